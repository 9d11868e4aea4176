/*
 * Java handle for a native GL render program: the constructor creates the native object for a
 * codec, and most methods forward to a native call with that handle. Textures, shader builds,
 * drawing, scaling, touch and zoom gestures, and pixel readback all happen on the native side.
 * Native code calls back into onVertexCoordinatesUpdate and onWinPlaneParamsUpdate once the
 * matching register call has been made, and these relay to the Java listeners. The native object
 * is freed by release, which zeroes the handle, or by finalize if release never ran.
 */
package com.jaltatia.render.video;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.TPByteArray;
import com.jaltatia.render.util.TPByteArrayJNI;

public class JNIGLProgram implements GLProgram {

    /**
     * Address of the native program; set to 0 by release, and both release and finalize test it so
     * the native object is freed at most once.
     */
    long nativeHandle;

    private VertexCoordinatesListener vertexCoordinatesListener;
    private WinPlaneParamsListener winPlaneParamsListener;

    /**
     * codec is only forwarded to nativeConstruct.
     */
    public JNIGLProgram(int codec) {
        this.nativeHandle = nativeConstruct(codec);
    }

    @Override
    public int getDisplayParamsLength() {
        return nativeGetDisplayParamsLength(this.nativeHandle);
    }

    @Override
    public int readDisplayParams(TPByteArray bytes) {
        // bytes must be a TPByteArrayJNI or the cast throws ClassCastException; only its buffer
        // pointer reaches native code, with no size.
        return nativeGetDisplayParams(((TPByteArrayJNI) bytes).getBufferPointer(), this.nativeHandle);
    }

    @Override
    public void setScreenSize(int width, int height) {
        nativeSetScreenSize(width, height, this.nativeHandle);
    }

    /**
     * Static and handle-free, so it can be called without any program instance.
     */
    public static void setViewPort(int left, int bottom, int width, int height) {
        nativeSetViewPort(left, bottom, width, height);
    }

    @Override
    public int drawFrame() {
        return nativeDrawFrame(this.nativeHandle);
    }

    @Override
    public void setCruise(int step) {
        nativeSetCruise(step, this.nativeHandle);
    }

    public static void setClearColor(int color) {
        // Splits the packed ARGB int into four floats in 0..1 by dividing each 8-bit channel by
        // 255, e.g. 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha 128/255 ≈ 0.502.
        nativeClearColor((float) (Color.red(color) / 255d), (float) (Color.green(color) / 255d), (float) (Color.blue(color) / 255d), (float) (Color.alpha(color) / 255d));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same channel conversion as setClearColor, but stored on this program through its handle.
        nativeSetBackgroundColor((float) (Color.red(color) / 255d), (float) (Color.green(color) / 255d), (float) (Color.blue(color) / 255d), (float) (Color.alpha(color) / 255d), this.nativeHandle);
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode, float scale, float fixedAspect) {
        // scaleMode must be non-null; only its integer value crosses to native code.
        nativeSetScaleMode(scaleMode.getValue(), scale, fixedAspect, this.nativeHandle);
    }

    @Override
    public int singleTouch(int actionMask, float x, float y) {
        // -1 stands in as the pointer id when the caller has none; otherwise this is the same
        // native call singleTouchWithId makes.
        return nativeSingleTouch(actionMask, x, y, -1, this.nativeHandle);
    }

    @Override
    public int singleTouchWithId(int actionMask, float x, float y, long pointerId) {
        return nativeSingleTouch(actionMask, x, y, pointerId, this.nativeHandle);
    }

    @Override
    public boolean isInVideoArea(float x, float y) {
        return nativeIsInVideoArea(x, y, this.nativeHandle);
    }

    @Override
    public int doubleTouch(int actionMask, float x0, float y0, float x1, float y1) {
        return nativeDoubleTouch(actionMask, x0, y0, x1, y1, this.nativeHandle);
    }

    @Override
    public double getZoomMultiple(float x, float y) {
        return nativeGetZoomMultiple(x, y, this.nativeHandle);
    }

    @Override
    public int cancelZoom() {
        return nativeCancelZoom(this.nativeHandle);
    }

    @Override
    public boolean hasTextureBuilt() {
        return nativeHasTextureBuilt(this.nativeHandle);
    }

    @Override
    public boolean readPixelsToJpgFile(int x, int y, int width, int height, String filePath, boolean flipHorizontal) {
        return nativeReadPixels2JpgFile(x, y, width, height, filePath, flipHorizontal, nativeHandle);
    }

    @Override
    public boolean readPixelsRGBA8888(int x, int y, int width, int height, Bitmap outBitmap) {
        return nativeReadPixelsRGBA8888(x, y, width, height, outBitmap, nativeHandle);
    }

    public void setVertexCoordinatesListener(VertexCoordinatesListener vertexCoordinatesListener) {
        // The listener is stored before registering, so a callback fired right after registration
        // already finds it.
        this.vertexCoordinatesListener = vertexCoordinatesListener;
        registerVertexCoordinatesCallBack(nativeHandle);
    }

    @Override
    public void buildDefaultProgram() {
        // Passes 0 for the option handle, data pointer and length, using the same native entry
        // point that buildProgram and buildProgramWithData fill in.
        nativeBuildProgram(0, 0, 0, nativeHandle);
    }

    @Override
    public void buildTextures(TPAVFrame avFrame) {
        // Only the frame's native AVFrame pointer is handed over; the Java frame object is not
        // kept.
        nativeBuildTextures(avFrame.getNativeAVFramePointer(), nativeHandle);
    }

    @Override
    public void buildProgram(JNIShaderBuildOption jniShaderBuildOption) {
        nativeBuildProgram(jniShaderBuildOption.getNativeHandle(), 0, 0, this.nativeHandle);
    }

    @Override
    public void buildProgramWithData(JNIShaderBuildOption jniShaderBuildOption, TPByteArray data) {
        // data must be a TPByteArrayJNI; both its pointer and size() are passed, unlike
        // readDisplayParams and setDisplayInfo, which pass the pointer alone.
        nativeBuildProgram(jniShaderBuildOption.getNativeHandle(), ((TPByteArrayJNI) data).getBufferPointer(), data.size(), this.nativeHandle);
    }

    @Override
    public void setDisplayInfo(TPByteArray displayInfo) {
        // displayInfo must be a TPByteArrayJNI or the cast throws ClassCastException.
        nativeSetDisplayInfo(((TPByteArrayJNI) displayInfo).getBufferPointer(), this.nativeHandle);
    }

    @Override
    public int doubleClick(float x, float y, int width) {
        // The third argument is forwarded unchanged as the native width argument.
        return nativeDoubleClick(x, y, width, this.nativeHandle);
    }

    @Override
    public boolean isInTransition() {
        return nativeIsInTransition(this.nativeHandle);
    }

    @Override
    public void cancelTransition() {
        nativeCancelTransition(this.nativeHandle);
    }

    @Override
    public void finalize() throws Throwable {
        // Skips the native free when release already zeroed the handle; this path always passes
        // false for isExitThread.
        if (this.nativeHandle != 0) {
            nativeFinalize(false, this.nativeHandle);
        }
        super.finalize();
    }

    public void setWinPlaneParamsListener(WinPlaneParamsListener winPlaneParamsListener) {
        // As with the vertex listener, the field is set before registering, so early callbacks
        // reach it.
        this.winPlaneParamsListener = winPlaneParamsListener;
        registerWinPlaneParamsCallBack(this.nativeHandle);
    }

    /**
     * native 层回调
     */
    public void onVertexCoordinatesUpdate(float param0, float param1, float param2, float param3) {
        // The null check lets native callbacks arrive safely when no listener has been set.
        if (this.vertexCoordinatesListener != null) {
            vertexCoordinatesListener.onVertexCoordinatesUpdate(param0, param1, param2, param3);
        }
    }

    /**
     * native 层回调
     */
    public void onWinPlaneParamsUpdate(float left, float top, float right, float bottom) {
        // release clears this listener, so callbacks that arrive after release go nowhere.
        if (this.winPlaneParamsListener != null) {
            winPlaneParamsListener.onWinPlaneParamsUpdate(left, top, right, bottom);
        }
    }

    public void release(boolean isExitThread) {
        if (this.nativeHandle != 0) {
            // isExitThread is forwarded to the native free; zeroing the handle afterwards makes a
            // second release or a later finalize skip the free.
            nativeFinalize(isExitThread, this.nativeHandle);
            this.nativeHandle = 0;
            this.winPlaneParamsListener = null;
        }
    }

    private native long nativeConstruct(int codec);

    private native void nativeFinalize(boolean isExitThread, long nativeHandle);

    private native int nativeDrawFrame(long nativeHandle);

    private native int nativeSetCruise(int step, long nativeHandle);

    private static native void nativeClearColor(float red, float green, float blue, float alpha);

    private static native void nativeSetViewPort(int left, int bottom, int width, int height);

    private native void nativeSetBackgroundColor(float red, float green, float blue, float alpha, long nativeHandle);

    private native void nativeSetScaleMode(int scaleMode, float scaleSize, float fixedAspect, long nativeHandle);

    private native int nativeSingleTouch(int actionMask, float x, float y, long pointerId, long nativeHandle);

    private native boolean nativeIsInVideoArea(float x, float y, long nativeHandle);

    private native int nativeDoubleTouch(int actionMark, float x0, float y0, float x1, float y1, long nativeHandle);

    private native int nativeGetDisplayParams(long bufferPointer, long nativeHandle);

    private native int nativeGetDisplayParamsLength(long nativeHandle);

    private native double nativeGetZoomMultiple(float x, float y, long nativeHandle);

    private native int nativeCancelZoom(long nativeHandle);

    private native boolean nativeHasTextureBuilt(long nativeHandle);

    private native boolean nativeReadPixels2JpgFile(int x, int y, int width, int height, String filePath, boolean flipHorizontal, long nativeHandle);

    private native boolean nativeReadPixelsRGBA8888(int x, int y, int width, int height, Object outBitmap, long nativeHandle);

    private native void registerVertexCoordinatesCallBack(long nativeHandle);

    private native void registerWinPlaneParamsCallBack(long nativeHandle);

    private native int nativeBuildTextures(long avFrame, long nativeHandle);

    private native int nativeBuildProgram(long jniShaderOption, long byteArray, int length, long nativeHandle);

    private native void nativeSetScreenSize(int width, int height, long nativeHandle);

    private native void nativeSetDisplayInfo(long displayInfo, long nativeHandle);

    private native int nativeDoubleClick(float x, float y, int width, long nativeHandle);

    private native boolean nativeIsInTransition(long nativeHandle);

    private native void nativeCancelTransition(long nativeHandle);


    /**
     * Receives the four edge values that native code reports through onWinPlaneParamsUpdate.
     */
    public interface WinPlaneParamsListener {
        void onWinPlaneParamsUpdate(float left, float top, float right, float bottom);
    }

    public interface VertexCoordinatesListener {
        void onVertexCoordinatesUpdate(float param0, float param1, float param2, float param3);
    }
}
