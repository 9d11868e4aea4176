package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * <p>
 * Defines what type of touch event occurred.
 * <p>
 * See {@link #None} dedicated for an unsupported event type.
 *
 */
public enum TouchAction {

    /**
     * Type of touch event is unknown / unsupported.
     */
    None(-1),

    /**
     * A pressed gesture has started, the motion contains the initial starting location.
     */
    Down(0),

    /**
     * A change has happened during a press gesture (between Down and Up).
     * The motion contains the most recent point.
     */
    Move(1),

    /**
     * A pressed gesture has finished, the motion contains the final release location as well as
     * any intermediate points since the last down or move event.
     */
    Up(2);

    /**
     * None maps to -1, so each value is one less than its ordinal (Down is ordinal 1 but value 0).
     * Always use getValue when sending a value.
     */
    private static final EnumEntries<TouchAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    TouchAction(int value) {
        this.value = value;
    }

    private final int value;

    /**
     * Returns the integer value of the specific touch event.
     */
    public final int getValue() {
        return value;
    }

    public static EnumEntries<TouchAction> getEntries() {
        return $ENTRIES;
    }
}
