/*
 * Buffer fill levels with fixed int codes, from -1 for None to 2 for Overflow, read through
 * getValue.
 */
package com.jaltatia.smbcloudsdk;

public enum BufferState {
    None(-1),
    Shortage(0),
    Normal(1),
    Overflow(2);

    private final int value;

    BufferState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
