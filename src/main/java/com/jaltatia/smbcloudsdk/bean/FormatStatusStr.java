/*
 * Enumerates format job states as lowercase strings read through getValue; here FAILED maps to
 * "failed".
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FormatStatusStr {
    WAITING("waiting"),
    SUCCESS("success"),
    FAILED("failed");
    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries<FormatStatusStr> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    public final String getValue() {
        return this.value;
    }
    FormatStatusStr(String str) {
        this.value = str;
    }

    public static EnumEntries<FormatStatusStr> getEntries() {
        return $ENTRIES;
    }
}
