/*
 * Base type for display-info objects that report a length and expose a native handle.
 */
package com.jaltatia.render.video;

public abstract class AbstractDisplayInfo {
    protected int displayType;

    public abstract int getLength();

    public abstract long getNativeHandle();
}
