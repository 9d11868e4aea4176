package com.jaltatia.render.util;

/**
 * A byte buffer handed between the renderer and its native side.
 */
public abstract class TPByteArray {
    public abstract int size();
}
