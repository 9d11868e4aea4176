/*
 * Enumerates disk detection states, each paired with the lowercase string that getValue returns;
 * FAILED maps to "fail", unlike the "failed" used by FormatStatusStr.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiskDetectStatusStr {
    NORMAL("normal"),
    DETECTING("detecting"),
    DILATANT("dilatant"),
    DILATANT_SUSPECT("dilatant_suspect"),
    LOW_SPEED("low_speed"),
    FAILED("fail"),
    CID_ILLEGAL("cid_illegal"),
    BROKEN("broken"),
    ABNORMAL("abnormal");

    /**
     * Kotlin EnumEntries view over values(), built once at class load and returned by getEntries.
     */
    private static final EnumEntries<DiskDetectStatusStr> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getValue() {
        return this.value;
    }

    private final String value;

    DiskDetectStatusStr(String str) {
        this.value = str;
    }

    public static EnumEntries<DiskDetectStatusStr> getEntries() {
        return $ENTRIES;
    }
}
