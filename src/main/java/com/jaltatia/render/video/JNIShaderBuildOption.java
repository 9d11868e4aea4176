/*
 * Creates a native shader-option object and fills every option in a single native call during
 * construction. JNIGLProgram.buildProgram and buildProgramWithData read it through
 * getNativeHandle, and finalize frees it.
 */
package com.jaltatia.render.video;

import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.common.SensorRotateType;

public class JNIShaderBuildOption {
    private final long nativeHandle;

    public JNIShaderBuildOption(boolean fishEye, boolean hasDewarpData, boolean isSmartBox, boolean fourScreens, long renderScheme, DisplayMode displayMode, SensorRotateType sensorRotateType, boolean isMultiFocal) {
        this.nativeHandle = nativeConstruct();
        // displayMode and sensorRotateType must be non-null, since only their getValue ints are
        // sent; the handle is assigned first, so it is valid for this call.
        nativeSetOption(this.nativeHandle, fishEye, hasDewarpData, isSmartBox, fourScreens, renderScheme, displayMode.getValue(), sensorRotateType.getValue(), isMultiFocal);
    }

    public long getNativeHandle() {
        return this.nativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize(this.nativeHandle);
        super.finalize();
    }

    private native long nativeConstruct();

    private native void nativeSetOption(long nativeHandle, boolean fishEye, boolean hasDewarpData, boolean isSmartBox, boolean fourScreens, long renderScheme, int displayMode, int sensorRotateType, boolean isMultiFocal);

    private native void nativeFinalize(long nativeHandle);
}
