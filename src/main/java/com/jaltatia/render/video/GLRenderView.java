package com.jaltatia.render.video;

import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.FlagState;

/**
 * Render surface driven by VideoOutput, which passes frames in, drains GL messages and forwards
 * touch and shader settings.
 */
public interface GLRenderView {
    void setUseGLThreadInternal(boolean internal);

    /**
     * Marks whether the current frame is still in use.
     *
     * @param curFrameInUse tells whether the current frame is still in use
     */
    void setCurFrameInUse(boolean curFrameInUse);
    /**
     * While this returns true for either view, VideoOutput does not take the next frame from the
     * queue.
     */
    boolean isCurFrameInUse();

    /**
     * Checks whether the surface has been successfully created.
     *
     * @return {@code true} if the associated surface has been successfully created
     */
    boolean isSurfaceCreated();

    boolean isInVideoArea(float x, float y);

    /**
     * Passes the current video display area (surface in view) to the view.
     */
    void onGetDisplayParams(float rect_left, float rect_top, float rect_right, float rect_bottom);

    boolean reqGetBitmapOfSnapshot();
    void setGetSnapshotListener(TPTextureVideoView.GetSnapshotListener getSnapshotListener);

    /**
     * Releases all resources.
     */
    void release();

    void renderFrame(TPAVFrame frame);

    /**
     * VideoOutput skips handleGLMessage for idle views and only starts the next frame when every
     * view is idle.
     */
    boolean isIdle();

    /**
     * Handles the pending GL messages.
     */
    int handleGLMessage();

    /**
     * VideoOutput counts playback as stopped only when this returns true.
     */
    boolean stop();

    DisplayMode getDisplayMode();

    /**
     * 取得当前显示参数.
     */
    TPByteArrayJNI getDisplayParams();

    /**
     * 更新shader运行的显示参数
     *
     * @param displayMode   要显示的模式
     * @param paramsLength  参数长度
     * @param displayParams 显示参数
     *
     * @see VideoOutput#updateDisplayParams(DisplayMode, int, TPByteArrayJNI)
     */
    void updateDisplayParams(DisplayMode displayMode, int paramsLength, TPByteArrayJNI displayParams);

    /**
     * 单击
     *
     * @param x screen x
     * @param y screen y
     */
    int singleTouch(int sensorType, int x, int y, long tick);

    /**
     * 双击，返回 zoomState 当前所处的缩放状态
     *
     * @param x screen x
     * @param y screen y
     */
    int doubleClick(int sensorType, int x, int y);

    /**
     * 双指操作
     *
     * @param p1x screen x
     * @param p1y screen y
     * @param p2x screen x
     * @param p2y screen y
     */
    int doubleTouch(int sensorType, int p1x, int p1y, int p2x, int p2y);

    int cancelZoom();

    /**
     * update render listener, if null, it will not invoke its methods
     *
     * @param renderListener the new renderListener
     */
    void setRenderListener(VideoRenderer.RenderListener renderListener);

    void setFishEyeCruise(int step);

    void setDewarpParameterList(JNIDewarpParameter[] dewarpParams);

    void setDewarping(boolean toDewarp);

    void setOnVideoAreaListener(TPTextureVideoView.VideoAreaListener videoAreaListener);

    /**
     * 透雾增强
     */
    void setHazerm(boolean hazerm);

    /**
     * 纹理的镜像和翻转
     */
    void setMirroring(FlagState  mirroring);

    void setSwap(boolean mSwap);
}
