/*
 * Three network states passed to CloudLoginListener.onNetworkChanged: Wi-Fi, mobile, or INVALID
 * when there is no connection.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 *
 * NetworkType enum
 */
public enum NetworkType {
    WIFI,     //Wi-Fi
    MOBILE,   //蜂窝网络
    INVALID;  //无网络

    private static final EnumEntries<NetworkType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NetworkType> getEntries() {
        return $ENTRIES;
    }
}
