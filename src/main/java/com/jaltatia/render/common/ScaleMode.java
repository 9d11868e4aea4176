/*
 * Three scale modes, each carrying a fixed integer code 0 to 2, read through getValue.
 */
package com.jaltatia.render.common;

public enum ScaleMode {
    Fill(0),
    AspectFit(1),
    FillCrop(2);

    private final int value;

    ScaleMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
