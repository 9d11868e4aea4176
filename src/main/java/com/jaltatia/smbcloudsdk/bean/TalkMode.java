/*
 * Two talk modes, each with a fixed int code (HalfDuplex 0, FullDuplex 2) returned by getValue.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TalkMode {
    HalfDuplex(0),
    FullDuplex(2);

    /**
     * Built once from values() when the enum initializes; getEntries returns it.
     */
    private static final EnumEntries<TalkMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    TalkMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<TalkMode> getEntries() {
        return $ENTRIES;
    }
}
