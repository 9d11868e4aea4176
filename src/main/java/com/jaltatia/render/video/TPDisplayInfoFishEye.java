/*
 * Fish-eye display info: keeps the flip flags, center and radii in Java fields and passes the same
 * values to a native object built in the constructor. getNativeHandle returns that object's handle
 * and finalize frees it.
 */
package com.jaltatia.render.video;

public class TPDisplayInfoFishEye extends AbstractDisplayInfo {
    boolean horizontalFlip;
    float centerX;
    float centerY;
    float radiusX;
    float radiusY;
    long nativeHandle;

    public TPDisplayInfoFishEye(boolean horizontalFlip, boolean verticalFlip, float centerX, float centerY, float radiusX, float radiusY) {
        // Type 1 is set on the inherited displayType and is also passed as the first native
        // argument.
        displayType = 1;
        this.horizontalFlip = horizontalFlip;
        this.verticalFlip = verticalFlip;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        nativeHandle = nativeConstruct(1, horizontalFlip, verticalFlip, centerX, centerY, radiusX, radiusY);
    }

    /**
     * Declared after the constructor but still an ordinary field, assigned there like the others.
     */
    boolean verticalFlip;

    @Override
    public int getLength() {
        // nativeLength is static, so every instance reports the same length whatever its values.
        return nativeLength();
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize(nativeHandle);
        super.finalize();
    }

    private native long nativeConstruct(
            int display_type,
            boolean horizontal_flip,
            boolean vertical_flip,
            float center_x,
            float center_y,
            float radius_x,
            float radius_y
    );

    private native void nativeFinalize(long native_ptr);

    private static native int nativeLength();
}
