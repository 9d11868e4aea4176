/*
 * Stream quality levels with integer codes VGA 0, HD 1 and THIRD 2. PlayerAllStatus stores the
 * code and converts it back, treating unknown codes as VGA.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Resolution {
    VGA(0),
    HD(1),
    THIRD(2);

    private static final EnumEntries<Resolution> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /*
     * 实际值
     */
    private final int value;

    /**
     * @param inValue 传入参数
     */
    Resolution(int inValue) {
        this.value = inValue;
    }

    /**
     * 获取实际值
     */
    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<Resolution> getEntries() {
        return $ENTRIES;
    }
}
