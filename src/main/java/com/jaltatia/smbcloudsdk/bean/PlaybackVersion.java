/*
 * Playback versions mapped to integer codes: Unset is 0, V1_0 is 1 and V1_1 is 2, read back with
 * getValue.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackVersion {
    Unset(0),
    V1_0(1),
    V1_1(2);

    private static final EnumEntries<PlaybackVersion> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;

    PlaybackVersion( int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<PlaybackVersion> getEntries() {
        return $ENTRIES;
    }
}
