/*
 * Rendering contract for a GL video program, implemented here by JNIGLProgram. A program is built
 * (default, with options, or with options plus data), textures are built from a frame, and then
 * frames are drawn. The remaining calls set scale, colors, screen size and display info, feed
 * touch and zoom gestures, and read pixels back into a bitmap or a JPEG file.
 */
package com.jaltatia.render.video;

import android.graphics.Bitmap;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.TPByteArray;

public interface GLProgram {

    void buildDefaultProgram();

    void buildProgram(JNIShaderBuildOption jniShaderBuildOption);

    void buildProgramWithData(JNIShaderBuildOption jniShaderBuildOption, TPByteArray data);

    void buildTextures(TPAVFrame avFrame);

    void cancelTransition();

    int cancelZoom();

    int doubleClick(float x, float y, int action);

    int doubleTouch(int actionMask, float x0, float y0, float x1, float y1);

    int drawFrame();

    double getZoomMultiple(float x, float y);

    int getDisplayParamsLength();

    boolean hasTextureBuilt();

    boolean isInTransition();

    boolean isInVideoArea(float x, float y);

    int readDisplayParams(TPByteArray data);

    void setScaleMode(ScaleMode scaleMode, float scale, float fixedAspect);

    void setBackgroundColor(int color);

    void setCruise(int cruise);

    void setDisplayInfo(TPByteArray displayInfo);

    void setScreenSize(int width, int height);

    int singleTouch(int actionMask, float x, float y);

    boolean readPixelsRGBA8888(int x, int y, int width, int height, Bitmap outBitmap);

    boolean readPixelsToJpgFile(int x, int y, int width, int height, String filePath, boolean flipHorizontal);

    /**
     * Same as singleTouch but with a pointer id; JNIGLProgram's singleTouch sends -1 in its place.
     */
    int singleTouchWithId(int actionMask, float x, float y, long pointerId);
}
