/*
 * Holds a native dewarp parameter object created in the constructor and reads its width and height
 * back through the handle; finalize frees it.
 */
package com.jaltatia.render.video;

public class JNIDewarpParameter {
    private final boolean borrowed;
    private final long nativeHandle;

    public JNIDewarpParameter() {
        this.nativeHandle = nativeConstruct();
        this.borrowed = false;
    }

    public int getWidth() {
        return nativeGetWidthPre(this.nativeHandle);
    }

    public int getHeight() {
        return nativeGetHeightPre(this.nativeHandle);
    }

    public long getNativeHandle() {
        return this.nativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        // Only owned handles are freed; the constructor always sets borrowed to false, so
        // instances made here free their own handle.
        if (!this.borrowed) {
            nativeFinalize(this.nativeHandle);
        }
        super.finalize();
    }

    private native long nativeConstruct();

    private native void nativeFinalize(long nativeHandle);

    private native int nativeGetWidthPre(long nativeHandle);

    private native int nativeGetHeightPre(long nativeHandle);
}
