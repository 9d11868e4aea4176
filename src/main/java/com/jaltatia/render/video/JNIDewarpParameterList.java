/*
 * Frees a native dewarp parameter list through its handle when the object is finalized.
 */
package com.jaltatia.render.video;

public class JNIDewarpParameterList {
    private long nativeHandle;

    @Override
    public void finalize() throws Throwable {
        nativeFinalize(this.nativeHandle);
        super.finalize();
    }

    private native void nativeFinalize(long nativeHandle);
}
