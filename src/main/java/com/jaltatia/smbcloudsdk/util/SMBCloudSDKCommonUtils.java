/*
 * Static helpers shared across the SDK: decimal version comparison, file and directory creation
 * under the app's internal files directory, DES encryption keyed from a per-install UUID, network
 * queries (IP, gateway, DNS, connectivity), unit conversion from the system display metrics, and
 * JPEG saving. Per-user folder names chain several of these: the account is encrypted by
 * desEncryptWithUUID, made filename-safe by toValidFileName and placed under getInternalRootPath.
 * The UUID is created and persisted through SMBCloudSDKStorageUtil on first use.
 * SMBCloudSDKContext.INSTANCE must already hold a context before the path helpers and the IPv4
 * check run.
 */
package com.jaltatia.smbcloudsdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import kotlin.text.Charsets;

public class SMBCloudSDKCommonUtils {

    /**
     * Both strings are parsed as BigDecimal, so versions compare as decimal numbers. For example,
     * "1.10" vs "1.9" gives -1 because 1.10 < 1.9, and "1.0" equals "1.00" since compareTo ignores
     * scale. Text such as "1.2.3" throws NumberFormatException.
     */
    public static int compareToVersion(String version1, String version2) {
        BigDecimal versionNum1 = new BigDecimal(version1);
        BigDecimal versionNum2 = new BigDecimal(version2);
        return versionNum1.compareTo(versionNum2);
    }

    /**
     * Returns 1 as soon as any entry is greater than version2. Otherwise it returns 0 if some
     * entry equals it, and -1 if none does. An empty list gives -1. Example: ["1.0", "2.0"]
     * against "1.5" returns 1 on the second entry.
     */
    public static int compareToVersions(List<String> versions1, String version2) {
        int result = -1;

        for (String version1 : versions1) {
            int compareToResult = compareToVersion(version1, version2);

            // BigDecimal.compareTo returns exactly -1, 0 or 1, so comparing against 1 and 0 covers
            // every outcome.
            if (compareToResult == 1) {
                result = 1;
                break;
            }

            if (compareToResult == 0) {
                result = 0;
            }
        }

        return result;
    }

    public static boolean createDir(String dirPath) {
        File file = new File(dirPath);
        // An existing path returns true without checking that it is a directory. mkdirs also
        // creates missing parent directories.
        return file.exists() || file.mkdirs();
    }

    /**
     * Returns true if the file already existed or was just created. It returns false when creation
     * fails or throws. The result of createDir is ignored, so a missing directory shows up as a
     * failed createNewFile.
     */
    public static boolean createFileIfNotExist(String filePath, String fileName) {
        boolean result = false;
        createDir(filePath);
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            try {
                result = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * @param content 需要被解密的文本
     * @param password DES解密需要的偏移量，通过uuid加密后获得
     */
    private static String desDecrypt(String content, String password) {
        // The key is the password extended with the native key until it has at least 8 characters.
        // DESKeySpec reads only the first 8 bytes, taken in the platform default charset. The
        // content must be Base64 text, and a cryptographic failure yields an empty string.
        try {
            String desKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
            StringBuilder desKeyBuilder = new StringBuilder(password);
            // Each pass appends the whole native key. A password that already has 8 or more
            // characters is used as is.
            while (desKeyBuilder.length() < 8) {
                desKeyBuilder.append(desKey);
            }
            String newKey = desKeyBuilder.toString();
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(newKey.getBytes()));
            // A bare "DES" selects the provider's default mode and padding, so encryption and
            // decryption must run with the same transformation.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Base64.DEFAULT decoding skips the line breaks that desEncrypt's Base64.DEFAULT
            // encoding inserts.
            byte[] byteResult = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(byteResult, Charsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException
                | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param content 需要被加密的文本
     * @param password DES加密需要的偏移量，通过uuid加密后获得
     */
    private static String desEncrypt(String content, String password) {
        // Uses the same key derivation as desDecrypt. The plaintext is encoded in the platform
        // default charset, and the ciphertext is returned as Base64.DEFAULT text. On failure the
        // plaintext comes back unchanged, so the result alone doesn't show whether encryption
        // happened.
        try {
            String desKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
            StringBuilder desKeyBuilder = new StringBuilder(password);
            while (desKeyBuilder.length() < 8) {
                desKeyBuilder.append(desKey);
            }
            String newKey = desKeyBuilder.toString();
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(newKey.getBytes()));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] byteResult = cipher.doFinal(content.getBytes());
            // The Base64 alphabet includes '/', which toValidFileName turns into '_' when this
            // text is used as a folder name.
            return new String(Base64.encode(byteResult, Base64.DEFAULT), Charsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException
                | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return content;
        }
    }

    /**
     * The password is itself derived: the stored UUID is DES-encrypted under the native key, and
     * that Base64 text becomes the key. The ciphertext is therefore readable only where both the
     * same UUID and the same native key are present. This password has well over 8 characters, so
     * desDecrypt adds no padding.
     */
    public static String desDecryptWithUUID(String content) {
        return desDecrypt(content, desEncrypt(getUUID(), SMBCloudSDKContext.INSTANCE.getDesKeyNative()));
    }

    /**
     * Uses the same UUID-derived password as desDecryptWithUUID, so the output of this method
     * round-trips through it.
     */
    public static String desEncryptWithUUID(String content) {
        return desEncrypt(content, desEncrypt(getUUID(), SMBCloudSDKContext.INSTANCE.getDesKeyNative()));
    }

    /**
     * Multiplies by the system density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(int dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 as a double performs the sum in double precision before the cast.
        return (int) (dp * scale + 0.5);
    }

    /**
     * The folder name is the account's UUID-keyed ciphertext with path-illegal characters
     * replaced, cut to 255 characters, a common file-system limit for a single name. The directory
     * is created on every call if absent.
     */
    public static String getCurrentUserRootDir(String account) {
        String accountCiphertext = toValidFileName(desEncryptWithUUID(account));
        String userPathName = accountCiphertext.substring(0, Math.min(accountCiphertext.length(), 255));
        String userRootDir = getInternalRootPath() + File.separator + userPathName;
        createDir(userRootDir);
        return userRootDir;
    }

    /**
     * Returns the user's directory, not the database file path. deviceInfo.db is only pre-created
     * inside that directory.
     */
    public static String getDBDeviceInfoPath(String account) {
        String dbDeviceInfoPath = getCurrentUserRootDir(account);
        createFileIfNotExist(dbDeviceInfoPath, "deviceInfo.db");
        return dbDeviceInfoPath;
    }

    /**
     * Repeats the folder derivation of getCurrentUserRootDir, with createFileIfNotExist creating
     * the folder. Unlike getDBDeviceInfoPath, it returns the full path of the database file.
     */
    public static String getDbProjectRegionTreePath(String account) {
        String accountCiphertext = toValidFileName(desEncryptWithUUID(account));
        String userPathName = accountCiphertext.substring(0, Math.min(accountCiphertext.length(), 255));
        String dbDirPath = getInternalRootPath() + File.separator + userPathName;
        createFileIfNotExist(dbDirPath, "projectRegionTree.db");
        return dbDirPath + File.separator + "projectRegionTree.db";
    }

    public static Pair<String, String> getDnsPair(Context context) {
        String[] dnsServers = getDnsServers(context);
        // The fallback DNS servers come from the setting smbcloudsdk.fallback.dns ("first,second", a system
        // property); this machine when it is unset.
        String[] fallbackDns = System.getProperty("smbcloudsdk.fallback.dns", "127.0.0.1,127.0.0.1").split(",");
        String dns1 = fallbackDns[0];
        // A property holding a single address fills both slots.
        String dns2 = fallbackDns.length > 1 ? fallbackDns[1] : fallbackDns[0];
        if (dnsServers.length == 0) {
            return new Pair<String, String>(dns1, dns2);
        } else if (isValidIpv4(dnsServers[0])) {
            // The fallback primary moves to the secondary slot, so a lone valid server still
            // yields a pair.
            dns2 = dns1;
            dns1 = dnsServers[0];
            if (dnsServers.length > 1 && isValidIpv4(dnsServers[1]))
                dns2 = dnsServers[1];
        } else if (dnsServers.length > 1 && isValidIpv4(dnsServers[1])) {
            dns2 = dnsServers[1];
        }
        return new Pair<String, String>(dns1, dns2);
    }

    public static String getGateWay(Context context) {
        // The fallback gateway comes from the setting smbcloudsdk.fallback.gateway (a system property); this
        // machine when it is unset.
        String gatewayIp = System.getProperty("smbcloudsdk.fallback.gateway", "127.0.0.1");
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo di = wifiManager.getDhcpInfo();
        if (null == di) {
            return gatewayIp;
        }
        return intToIp(di.gateway);
    }

    /**
     * 获取IP地址
     *
     * @param context the context
     * @return the ip address
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        // Only active mobile and Wi-Fi networks are handled. Any other type, or no connection,
        // returns null.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    //当前使用2G/3G/4G网络
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    if (en == null) {
                        return null;
                    }
                    // Returns the first non-loopback IPv4 address in the platform's listing of all
                    // interfaces, which is not necessarily the cellular interface. It returns null
                    // if there is none or the listing throws.
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses();
                        while (enumIpAddress.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                //当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int intIP = wifiManager.getConnectionInfo().getIpAddress();
                return intToIp(intIP);

            }
        }

        return null;
    }

    /**
     * The path is the app files directory plus "SMBCloudSDK". It is not created here; callers such
     * as getCurrentUserRootDir create it.
     */
    public static String getInternalRootPath() {
        return SMBCloudSDKContext.INSTANCE.getContext().getFilesDir().getAbsolutePath()
                + File.separator + "SMBCloudSDK";
    }

    public static boolean isPasswordInvalid(int errorCode){
        return errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID ||
                errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_UNAUTH ||
                errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_DEVICE_UNAUTH;
    }

    /**
     * Index 0 holds the width and index 1 the height, in pixels, from the system display metrics.
     */
    public static int[] getScreenSize() {
        int result[] = new int[2];
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        result[0] = dm.widthPixels;
        result[1] = dm.heightPixels;
        return result;
    }

    /**
     * A fixed GMT+8 offset with no daylight saving. The default locale sets the month and day
     * names. A fresh instance is returned each call because SimpleDateFormat isn't thread-safe.
     */
    public static SimpleDateFormat getSimpleDateFormatInGMT8(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat;
    }

    /**
     * The UUID is created lazily and persisted under the key "uuid". An empty stored value counts
     * as absent. Later calls return the stored value, so every key derived from it stays stable
     * while that storage persists.
     */
    public static String getUUID() {
        String uuidKey = "uuid";
        String uuid = SMBCloudSDKStorageUtil.getString(uuidKey, "");
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SMBCloudSDKStorageUtil.putString(uuidKey, uuid);
        }
        return uuid;
    }

    /**
     * Returns false when the connectivity service is missing, a SecurityException occurs, or no
     * mobile network is connected.
     */
    public static boolean hasMobileConnection(Context mContext) {
        NetworkInfo mobileInfo = null;
        try {
            ConnectivityManager conman = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conman != null)
                mobileInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return mobileInfo == null ? false : mobileInfo.isConnected();
    }

    public static boolean hasNetworkConnection(Context mContext) {
        // Wi-Fi is checked first, and either connection being up gives true.
        return hasWiFiConnection(mContext) || hasMobileConnection(mContext);
    }

    public static boolean hasWiFiConnection(Context mContext) {
        NetworkInfo wifiInfo = null;
        try {
            ConnectivityManager conman = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conman != null)
                wifiInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return wifiInfo == null ? false : wifiInfo.isConnected();
    }


	/**
	 * The lowest byte becomes the first octet. Example: 0x0101A8C0 gives 192.168.1.1. Masking each
	 * shift with 0xFF discards sign extension for negative ints.
	 */
	private static String intToIp(int intIP) {
        return (intIP & 0xFF) + "."
                + ((intIP >> 8) & 0xFF) + "." + ((intIP >> 16) & 0xFF)
                + "." + (intIP >> 24 & 0xFF);
    }

    public static boolean isLandscape() {
        // Reads the system configuration rather than any activity's.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTPQrCodeValid(String qrCode) {
        // && binds tighter than ||, so valid codes are either 23 characters starting "TP1" or 24
        // characters starting "TP2". A null code throws.
        return qrCode.length() == 23 && qrCode.startsWith("TP1") || qrCode.length() == 24 && qrCode.startsWith("TP2");
    }

    /**
     * mkdir creates only the last directory level, so the parent must exist. The
     * try-with-resources block closes the stream before the gallery insert and media scan, so both
     * see the complete JPEG. Quality follows Bitmap.compress (0–100). An IOException is only
     * logged, and the remaining steps are skipped.
     */
    public static void saveBitmapToJpgFile(Context context, Bitmap bitmap, int quality, File file, String photoName, boolean insertToLocal) {
        if (!file.exists()) {
            file.mkdir();
        }
        File myfile = new File(file, photoName);
        try {
            try (FileOutputStream fos = new FileOutputStream(myfile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            }
            if (insertToLocal) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), myfile.getAbsolutePath(), photoName, null);
            }
            MediaScannerConnection.scanFile(context, new String[]{myfile.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int sp2px(int sp) {
        // applyDimension uses the scaled density, which includes the font scale, and the result is
        // truncated rather than rounded as in dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Replaces each of the nine characters \ / : * ? " < > | with an underscore. Example: "a/b:c"
     * becomes "a_b_c".
     */
    public static String toValidFileName(String origin) {
        String invalidFileNameChars = "\\/:*?\"<>|";
        String newName = origin;
        for (int i = 0; i < invalidFileNameChars.length(); i++) {
            String invalidChar = String.valueOf(invalidFileNameChars.charAt(i));
            if (newName.contains(invalidChar)) {
                // Pattern.quote is needed because characters such as \, *, ? and | are regex
                // metacharacters.
                newName = newName.replaceAll(Pattern.quote(invalidChar), "_");
            }
        }
        return newName;
    }

    /**
     * Collects DNS servers from every connected network of the same type as the active one, in
     * getAllNetworks order, not only from the active network itself. A missing context, service,
     * active network or server list gives an empty array. Entries may be IPv6 text, which
     * getDnsPair's IPv4 check skips.
     */
    private static String[] getDnsServers(Context context) {
        List<String> dnsServers = new LinkedList<>();
        if (context == null) {
            return new String[0];
        }
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return new String[0];
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return new String[0];
        }
        Network[] allNetworks = connectivityManager.getAllNetworks();

        for (Network network : allNetworks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == activeNetworkInfo.getType() && networkInfo.isConnected()) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                if (linkProperties != null) {
                    List<InetAddress> servers = linkProperties.getDnsServers();
                    for (InetAddress ip : servers) {
                        dnsServers.add(ip.getHostAddress());
                    }
                }
            }
        }

        int size = dnsServers.size();
        if (dnsServers.isEmpty()) {
            return new String[0];
        }
        return dnsServers.toArray(new String[size]);
    }
    private static boolean isValidIpv4(String ip) {
        // The pattern comes from a string resource, so the context in SMBCloudSDKContext must be
        // set. matches() requires the whole string to fit the pattern.
        return ip.matches(SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.Reg_IPV4_Valid));
    }
}
