/*
 * Gathers app and device facts for reporting: app name, version, signing-certificate SHA-1,
 * network type, Wi-Fi MAC address, model, user agent and a first-run flag. getInstance has to run
 * first, because it fills the static context by calling ActivityThread.currentApplication through
 * reflection, and all but the Build- and interface-based methods read that context. getNetworkType
 * checks it for null, but several others dereference it directly. Network methods report fixed
 * labels such as "NETWORK_4G" or "NETWORK_NONE", and most lookups print caught exceptions and fall
 * back to null or a label.
 */
package com.lorreno.opensdk.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class PhoneInfo {

    public static volatile PhoneInfo instance;

    /**
     * Static and shared by every caller; it is assigned only inside getInstance while the
     * singleton is first being created.
     */
    public static Context context;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    @SuppressLint("MissingPermission")
    public static PhoneInfo getInstance() {
        if (instance == null) {
            synchronized (PhoneInfo.class) {
                if (instance == null) {

                    // 通过反射获取当前 Application 作为 Context
                    try {
                        Class<?> cls = Class.forName("android.app.ActivityThread");
                        Method util = cls.getMethod("currentApplication");
                        // The method is static, so it is invoked with a null receiver; the result
                        // is the process's Application.
                        context = (Context) util.invoke(null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Runs even when reflection failed above, so the singleton can exist with a
                    // null context, and later context-based calls then fail or fall back.
                    instance = new PhoneInfo();
                }
            }
        }
        return instance;
    }


    public String getAppName() {
        String mAppName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A label given as a plain string leaves labelRes at 0; it is then read through the
            // package manager instead.
            int mAppNameId = packageInfo.applicationInfo.labelRes;
            mAppName = mAppNameId != 0 ? context.getResources().getString(mAppNameId)
                    : packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a null context caught as Exception, yields null rather than
            // the empty default.
            mAppName = null;
        }

        return mAppName;
    }

    /**
     * 获取签名SHA1
     */
    public String getSignatureSha1() {

        // Stays null if a caught exception fires first, and String.valueOf on a null builder then
        // returns the four-letter text "null".
        StringBuilder hexString = null;
        try {
            // Only the first certificate is hashed; an empty array would throw an index exception
            // that the catch below does not cover.
            Signature[] signArr = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] arr = md.digest(signArr[0].toByteArray());
            char[] HexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'};
            // A SHA-1 digest is 20 bytes, giving 40 uppercase hex characters with no separators.
            hexString = new StringBuilder(arr.length * 2);

            for (int i = 0; i < arr.length; i++) {
                // Masking before shifting keeps the index in 0–15 for negative bytes, e.g. 0xA7
                // gives (0xA0 >> 4) = 10 → 'A', then 0x07 → '7'.
                hexString.append(HexDigits[(arr[i] & 0xf0) >> 4]);
                hexString.append(HexDigits[arr[i] & 0x0f]);
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return String.valueOf(hexString);
    }

    /**
     * @說明 获取当前App版本名
     */
    public String getAppVersion() {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Produces "versionName-versionCode", e.g. name 1.2.0 and code 15 give "1.2.0-15"; a
            // missing versionName appears as "null".
            version = packageInfo.versionName + "-" + packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    public String getNetworkType() {
        String result = "";
        // Returns the empty string here, unlike the "NETWORK_NONE" label used by the other early
        // exits.
        if(context == null){
            return result;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NETWORK_NONE";
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is connected this returns the SSID of the current Wi-Fi connection and
        // never reaches the mobile checks below.
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiManager != null && wifiNetworkInfo != null && wifiNetworkInfo.isConnected()){
            WifiInfo info = wifiManager.getConnectionInfo();

            if (info != null){
                result = info.getSSID();
                return result;
            }else{
                // Wi-Fi counts as connected but no connection info is available, so the method
                // reports no network instead of falling through to mobile.
                return "NETWORK_NONE";
            }

        }

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            String type = info.getTypeName();

            // CONNECTING is treated the same as CONNECTED, so a network still coming up is already
            // classified.
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        result = "NETWORK_2G";
                        break;
                    }

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS: {
                        result = "NETWORK_3G";
                        break;
                    }

                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        result = "NETWORK_4G";
                        break;
                    }

                    // Unlisted subtypes fall back to the type name, e.g. a name of "WCDMA" in any
                    // letter case gives NETWORK_3G and anything else gives NETWORK_MOBILE.
                    default: {
                        if (type.equalsIgnoreCase("TD-SCDMA")
                                || type.equalsIgnoreCase("WCDMA")
                                || type.equalsIgnoreCase("CDMA2000")) {
                            result = "NETWORK_3G";
                        } else {
                            result = "NETWORK_MOBILE";
                        }
                    }
                }
            } else {
                result = "NETWORK_NONE";
            }
        } else {
            result = "NETWORK_NONE";
        }
        return result;

    }


    /**
     * 获取wlan mac地址
     *
     * @return 形如 "XX:XX:XX:XX:XX:XX" 的大写十六进制字符串
     */
    public String getWlanMacAddress() {
        // Stays null when no interface is named wlan0, when an exception is caught, or (via the
        // early return) when wlan0 has no hardware address.
        String strMacAddr = null;
        try {
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // For a byte, %X prints the unsigned value, so bytes 0x0A and 0xFF give
                        // "0A:FF:" before the trailing colon is removed.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    // Guards an empty address array, where deleteCharAt(-1) would throw.
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    strMacAddr = macBuilder.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }


    /**
     * 获取设备型号
     *
     * @return 如 LG-H818
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * 获取UserAgent
     *
     * @return "Android V3.12.12_openMedia " + 系统版本 + 品牌 + 型号
     */
    public String getUserAgent() {
        // A fixed prefix followed by the OS release, brand and model, separated by single spaces.
        return "Android V3.12.12_openMedia " + Build.VERSION.RELEASE + " " + Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 获取正在使用的网络类型
     */
    public String getActiveNetworkType() {
        // Unlike getNetworkType, this requires an available active network first and reports Wi-Fi
        // as the label "NETWORK_WIFI" rather than an SSID; Wi-Fi is tested before mobile, so a
        // device with both reports Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "NETWORK_NONE";
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return "NETWORK_WIFI";
                }
            }

            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) {
                NetworkInfo.State state = mobileNetworkInfo.getState();
                String type = mobileNetworkInfo.getTypeName();

                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    // The subtype, state and type name all come from the mobile network.
                    switch (mobileNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            return "NETWORK_2G";
                        }

                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS: {
                            return "NETWORK_3G";
                        }

                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            return "NETWORK_4G";
                        }

                        default: {
                            if (type.equalsIgnoreCase("TD-SCDMA")
                                    || type.equalsIgnoreCase("WCDMA")
                                    || type.equalsIgnoreCase("CDMA2000")) {
                                return "NETWORK_3G";
                            } else {
                                return "NETWORK_MOBILE";
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no available active network, or when neither Wi-Fi nor mobile is
        // connected or connecting, as with a different active transport.
        return "NETWORK_NONE";
    }


    public String getPackageName(){
        return context.getPackageName();
    }

    /**
     * wifi是否connected
     */
    public boolean isWifiConnected() {
        // Uses the same test as the Wi-Fi branch of getActiveNetworkType, so it is true exactly
        // when that method would return "NETWORK_WIFI".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only on the first call against this app's preference data; commit writes the
     * flag synchronously, so a second call in the same process already returns false.
     */
    public boolean isFirstInstall(){
        SharedPreferences pref = context.getSharedPreferences("SHARED_APP_TAG", Context.MODE_PRIVATE);
        boolean isFirstStart = pref.getBoolean("FirstInstall", true);

        if (isFirstStart){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("FirstInstall", false).commit();
            return true;
        }

        return false;
    }
}
