/*
 * Four rotation types, Type0 through Type270, each mapped by getValue to a fixed code 0 to 3.
 */
package com.jaltatia.render.common;

public enum SensorRotateType {
    Type0(0),
    Type90(1),
    Type180(2),
    Type270(3);

    private final int value;

    SensorRotateType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
