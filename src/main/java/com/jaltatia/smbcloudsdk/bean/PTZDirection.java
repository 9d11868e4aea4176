/*
 * Four move directions passed to IPTZMotorManager.onActionMove and echoed in its request and
 * response LiveData pairs.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PTZDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT;

    private static final EnumEntries<PTZDirection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PTZDirection> getEntries() {
        return $ENTRIES;
    }
}
