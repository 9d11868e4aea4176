/*
 * Queries the Android Wi-Fi and connectivity services for the SSID, the DHCP gateway address and
 * the kind of active network. It also checks a host name against the peer certificate and looks up
 * auth-failure error codes. Each method reads system state afresh on every call, and the only data
 * kept is the error-code table.
 */
package com.lorreno.opensdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class NetWorkUtil {
    /**
     * Error numbers that isAuthFailed treats as authentication failures.
     */
    private static int[] errorCodesInt = new int[]{10001, 10003, 10005, 10015};

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static String getCurrentWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        String ssid = "";
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        if (mWifiInfo != null) {
            // The SSID is returned exactly as WifiInfo reports it, with no quote stripping; the
            // empty string is returned only when there is no connection info.
            return mWifiInfo.getSSID();
        }
        return ssid;
    }

    public static String getGatewayIp(Context context) {
        String ipAdr = "";
        DhcpInfo di = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo();
        if (di != null) {
            // DhcpInfo.gateway stores the first octet in its lowest byte, which is why long2ip
            // starts reading from the low end.
            return long2ip(di.gateway);
        }
        return ipAdr;
    }

    public static String long2ip(long ip) {
        return new StringBuffer().append(String.valueOf((int) (255 & ip))).append('.').append(String.valueOf((int) ((ip >> 8) & 255))).append('.').append(String.valueOf((int) ((ip >> 16) & 255))).append('.').append(String.valueOf((int) ((ip >> 24) & 255))).toString();
    }

    @SuppressLint("MissingPermission")
    public static NetworkType getNetworkType(Context context) {
        NetworkType netType = NetworkType.NETWORK_NO;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return netType;
        }
        NetworkInfo ns = cm.getActiveNetworkInfo();
        // A missing service, or no usable active network, is reported as NETWORK_NO.
        if (ns == null || !ns.isAvailable()) {
            return netType;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; every other
        // transport, such as Ethernet, counts as unknown.
        if (ns.getType() == 1) {
            return NetworkType.NETWORK_WIFI;
        }
        if (ns.getType() != 0) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Subtypes are TelephonyManager NETWORK_TYPE values. GPRS, EDGE, CDMA, 1xRTT and iDEN map
        // to 2G; UMTS, the EVDO revisions, the HSPA family and eHRPD map to 3G; LTE (13) maps to
        // 4G.
        switch (ns.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetworkType.NETWORK_2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NetworkType.NETWORK_3G;
            case 13:
                return NetworkType.NETWORK_4G;
            default:
                // Any other subtype, including newer radios, counts as 3G only if its name is
                // TD-SCDMA, WCDMA or CDMA2000, and as unknown otherwise.
                String subtypeName = ns.getSubtypeName();
                return (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) ? NetworkType.NETWORK_3G : NetworkType.NETWORK_UNKNOWN;
        }
    }

    @SuppressLint("MissingPermission")
    public static int getNetWorkType(Context context) {
        // Returns the raw ConnectivityManager type of the active network, or -1 when there is none
        // or it is unavailable.
        int netWorkState = -1;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (mConnectivityManager == null) {
            return -1;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            netWorkState = mNetworkInfo.getType();
        }
        return netWorkState;
    }

    @SuppressLint("MissingPermission")
    public static boolean isConnected(Context context) {
        boolean isConnected = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo ns = cm.getActiveNetworkInfo();
        // Connected here means an active network exists and reports itself as available.
        if (ns != null && ns.isAvailable()) {
            isConnected = true;
        }
        return isConnected;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                try {
                    // The leaf certificate at index 0 must have a subject whose first element,
                    // minus its first three characters, equals host ignoring case. For example,
                    // "CN=cam.local, O=X" accepts the host cam.local.
                    X509Certificate[] certificates = (X509Certificate[]) session.getPeerCertificates();
                    if (certificates != null && certificates.length > 0) {
                        X509Certificate x509Certificate = certificates[0];
                        // first RDN of the subject with its "CN=" prefix cut off
                        if (host.equalsIgnoreCase(x509Certificate.getSubjectDN().getName().split(",")[0].substring(3))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, such as an unverified peer or a first element shorter than
                    // three characters, is printed and the host is rejected.
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    public static boolean isAuthFailed(int errno) {
        // Linear scan of the four codes; any other value, including 0, is not treated as an auth
        // failure.
        for (int errorCode : errorCodesInt) {
            if (errno == errorCode) {
                return true;
            }
        }
        return false;
    }
}
