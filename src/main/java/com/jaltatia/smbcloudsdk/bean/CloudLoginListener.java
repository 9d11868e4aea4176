/*
 * Receives account login and logout events, plus changes among Wi-Fi, mobile and no network.
 */
package com.jaltatia.smbcloudsdk.bean;

public interface CloudLoginListener {

    void onNewAccountLogin(boolean isNewAccount);

    void onLastAccountLoginOut(boolean isLastAccount);

    /**
     * WIFI-在WIFI热点上，移动网络-在移动网络联网
     */
    void onNetworkChanged(NetworkType networkType);
}
