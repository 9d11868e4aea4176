package com.jaltatia.smbcloudsdk;

/**
 * A colour as red, green and blue parts from 0 to 1, as OpenGL takes them.
 */
public final class RgbColor {
    public final float r;
    public final float g;
    public final float b;

    public RgbColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
