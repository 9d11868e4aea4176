/*
 * Read/write attribute strings: RW is "rw", R is "r" and W is "w", returned by getValue.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SdRwAttrStr {
    RW("rw"),
    R("r"),
    W("w");
    /**
     * Built once from values() for getEntries.
     */
    private static final EnumEntries<SdRwAttrStr> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    public final String getValue() {
        return this.value;
    }
    SdRwAttrStr(String str) {
        this.value = str;
    }

    public static EnumEntries<SdRwAttrStr> getEntries() {
        return $ENTRIES;
    }
}
