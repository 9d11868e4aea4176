/*
 * Maps media file kinds to integer codes: Video is 1 and Picture is 2, read back with getValue.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaFileType {
    Video(1),
    Picture(2);

    /**
     * Cached entries list returned by getEntries.
     */
    private static final EnumEntries<MediaFileType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /*
     * 实际值
     */
    private final int value;

    /**
     * @param inValue 传入参数
     */
    MediaFileType(int inValue) {
        this.value = inValue;
    }

    /**
     * 获取实际值
     */
    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<MediaFileType> getEntries() {
        return $ENTRIES;
    }
}
