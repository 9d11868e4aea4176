/*
 * Four zoom end types, from Default to HorizontalFull, each exposing a fixed integer code 0 to 3
 * through getValue.
 */
package com.jaltatia.render.common;

public enum ZoomFinalType {
    Default(0),
    MaxMagnification(1),
    VerticalFull(2),
    HorizontalFull(3);

    private final int value;

    ZoomFinalType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
