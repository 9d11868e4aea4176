/*
 * Owns one GLProgram that is created lazily from the first frame's color format and recreated when
 * that format changes, carrying the old program's display params over. Display options such as
 * mode, mirroring, swap, haze, dewarping and sensor rotation only set needUpdate, and renderFrame
 * rebuilds the shader before its next draw. renderFrame notifies the RenderListener around each
 * draw, while touch, zoom and snapshot calls map view pixels to normalized coordinates and forward
 * them, returning idle or empty results when no program exists.
 */
package com.jaltatia.render.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.common.SensorRotateType;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.TPByteArray;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.FlagState;
import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.ZoomState;

public class VideoRenderer {
    private static final String TAG = "TPGLRenderer";

    public interface RenderListener {
        /**
         * 当GLProgram对象创建后回调通知。
         *
         * @param program 创建的GLProgram实例。
         */
        void onProgramCreated(GLProgram program);

        /**
         * 当渲染一帧开始时回调。
         */
        void onRenderStart();

        /**
         * 当一帧渲染结束时回调。
         *
         * @param stat 渲染一帧后的状态值，创建GLProgram失败时为-1。
         */
        void onFrameState(int stat);

        void onGLMessageEnqueue();

        boolean onViewAvailable();
    }

    /**
     * Cruise value given to newly created programs while fish-eye cruise is enabled.
     */
    private final static int FISHEYE_CRUISE = 1;

    /**
     * Scale mode, zoom scale and rotation offset always reach the program together through
     * setScaleMode.
     */
    protected ScaleMode scaleMode = ScaleMode.Fill;
    protected float zoomScale = 0;
    protected int rotationOffset = 0;
    protected int cruiseStep = 0;

    private int viewWidth, viewHeight;
    private int colorFormat;
    protected boolean shouldRender = true;

    /**
     * Last frame size seen by updateProgram; used to pick a dewarp parameter.
     */
    private int frameWidth, frameHeight;
    /**
     * One-shot display params: the next shader build uses them and clears the field.
     */
    private TPByteArrayJNI displayParams;
    /**
     * Applied to each program created after it is set; an existing program is not updated.
     */
    private TPByteArrayJNI displayInfoBuffer;

    private final FlagState mirroring = new FlagState();
    private DisplayMode displayMode = DisplayMode.Origin;
    private SensorRotateType sensorRotate = SensorRotateType.Type0;
    private JNIDewarpParameter[] dewarpParams = null;

    /**
     * Zoom state taken from the program's last touch or zoom result.
     */
    private ZoomState state = ZoomState.Idle;
    private RenderListener renderListener;

    private GLProgram program;
    private boolean stopped = false;

    /**
     * Counts renderFrame calls since the last setViewSize; the first two set the GL clear color.
     */
    private int warmupFrames;
    /**
     * Set by option changes and cleared by applyShaderOptions; while set, renderFrame rebuilds the
     * shader before drawing.
     */
    private boolean needUpdate;
    private boolean dewarping = false;
    private boolean hazerm = false;
    private boolean fishEyeEnabled = false;
    private boolean swap = false;

    /**
     * A size change alone only records the new frame size; the program is recreated only when
     * missing or when the color format changes. colorFormat is stored before createProgram because
     * that method picks the program type from the field.
     */
    private void updateProgram(int colorFormat, int width, int height) {
        if (program == null || colorFormat != this.colorFormat || width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            if (program == null) {
                this.colorFormat = colorFormat;
                program = createProgram();
                if (program != null) {
                    program.setCruise(fishEyeEnabled ? FISHEYE_CRUISE : 0);
                }
            } else if (colorFormat != this.colorFormat) {
                this.colorFormat = colorFormat;
                // The old program's display params are saved so the new program is built with them
                // through applyShaderOptions, and transition state carries over: if the old
                // program was not transitioning, the new one's transition is cancelled.
                this.displayParams = new TPByteArrayJNI(program.getDisplayParamsLength());
                program.readDisplayParams(this.displayParams);
                boolean transitioning = program.isInTransition();
                if (program instanceof JNIGLProgram) {
                    GLProgram old = program;
                    ((JNIGLProgram) old).release(true);
                    program = null;
                }
                program = createProgram();
                if (program != null) {
                    program.setCruise(fishEyeEnabled ? FISHEYE_CRUISE : 0);
                    if (!transitioning) {
                        program.cancelTransition();
                    }
                }
            }
        }
    }

    private void flushProgram() {
        if (program != null) {
            program.buildDefaultProgram();
        }
    }

    /**
     * This and the other touch and zoom calls return Idle's value and leave state unchanged
     * without a program; otherwise the program's result also becomes the new zoom state.
     */
    public int doubleClickAt(int sensorId, int x, int y) {
        int ret = ZoomState.Idle.getValue();
        if (program != null) {
            ret = program.singleTouch(sensorId, toNormalizedX(x), toNormalizedY(y));
            state = ZoomState.Companion.fromValue(ret);
        }
        return ret;
    }

    public int singleTouch(int sensorId, int x, int y, long tick_p) {
        int ret = ZoomState.Idle.getValue();
        if (program != null) {
            ret = program.singleTouchWithId(sensorId, toNormalizedX(x), toNormalizedY(y), tick_p);
            state = ZoomState.Companion.fromValue(ret);
        }
        return ret;
    }

    public int doubleTouch(int sensorId, int point1x, int point1y, int point2x, int point2y) {
        int ret = ZoomState.Idle.getValue();
        if (program != null) {
            ret = program.doubleTouch(sensorId,
                                      toNormalizedX(point1x), toNormalizedY(point1y),
                                      toNormalizedX(point2x), toNormalizedY(point2y));
            state = ZoomState.Companion.fromValue(ret);
        }
        return ret;
    }

    public int dragView(int x, int y, int type) {
        int ret = ZoomState.Idle.getValue();
        if (program != null) {
            ret = program.doubleClick(toNormalizedX(x), toNormalizedY(y), type);
            state = ZoomState.Companion.fromValue(ret);
        }
        return ret;
    }

    public int cancelZoom() {
        int ret = ZoomState.Idle.getValue();
        if (program != null) {
            ret = program.cancelZoom();
            state = ZoomState.Companion.fromValue(ret);
        }
        return ret;
    }

    /**
     * Without a program the scale defaults to 1.
     */
    public double getVideoScale(int x, int y) {
        if (program != null) {
            return program.getZoomMultiple(toNormalizedX(x), toNormalizedY(y));
        }
        return 1;
    }

    /**
     * Coordinates are truncated to int before normalizing; false without a program.
     */
    public boolean isInVideoArea(float x, float y) {
        if (program != null) {
            return program.isInVideoArea(toNormalizedX((int)x), toNormalizedY((int)y));
        }
        return false;
    }

    /**
     * Reads the whole view as RGBA; scaling x by -1 and then rotating 180 degrees amounts to a
     * vertical flip. Returns null without a program or when the read fails, and the temporary
     * bitmap is recycled either way.
     */
    public Bitmap takeSnapshot() {
        Bitmap bitmap = null;
        if (program != null) {
            Bitmap tmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            if (program.readPixelsRGBA8888(0, 0, viewWidth, viewHeight, tmp)) {
                RenderLogger.log(TAG, "readPixelsRGBA8888 success");

                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(tmp, 0, 0, viewWidth, viewHeight, matrix, true);
            }
            tmp.recycle();
        }
        return bitmap;
    }

    public boolean saveSnapshot(String filename) {
        if (program != null) {
            return program.readPixelsToJpgFile(0, 0, viewWidth, viewHeight, filename, true);
        }
        return false;
    }

    /**
     * Returns true only when drawFrame yields 1, 2 or 3 and stop has not been called. With a frame
     * and shouldDraw the program is updated and textures rebuilt; otherwise the last built
     * textures are redrawn, if any. onRenderStart is sent every call, onFrameState only after a
     * draw or a failed program creation.
     */
    public boolean renderFrame(TPAVFrame frame, boolean shouldDraw) {
        if (renderListener != null) {
            renderListener.onRenderStart();
        }

        // setViewSize resets the counter, so each resize refreshes the clear color for two frames.
        if (warmupFrames < 2) {
            warmupFrames++;
            JNIGLProgram.setClearColor(getCruiseStep());
        }

        if (frame != null && shouldDraw) {
            updateProgram(frame.format, frame.width, frame.height);
            // Program construction failed; the listener receives -1 as the frame state.
            if (program == null) {
                if (renderListener != null) {
                    renderListener.onFrameState(-1);
                }
                return false;
            }

            // Pending option changes rebuild the shader before the new textures are uploaded.
            if (needUpdate) {
                RenderLogger.log(TAG, "update shader program, fishEyeMode = " + displayMode);
                applyShaderOptions(program);
            }

            program.buildTextures(frame);
            int state = program.drawFrame();
            if (renderListener != null) {
                renderListener.onFrameState(state);
            }
            return (state == 2 || state == 1 || state == 3) && !stopped;
        }

        if (program != null) {
            if (needUpdate) {
                RenderLogger.log(TAG, "update shader program with no new frame, fishEyeMode = " + displayMode);
                applyShaderOptions(program);
            }
            if (program.hasTextureBuilt()) {
                if (isShouldRender()) { //确保刚建立完纹理能被渲染一次
                    setShouldRender(false);
                    program.setBackgroundColor(getCruiseStep());
                }
                int state = program.drawFrame();

                if (renderListener != null) {
                    renderListener.onFrameState(state);
                }
                if ((state == 2 || state == 1 || state == 3) && !stopped) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Rebuilds the default program and, if a frame is given, its textures from that frame. */
    public void rebuildTexture(TPAVFrame frame) {
        // Does nothing without a program; the default program is rebuilt before any textures.
        if (program != null) {
            flushProgram();
            if (frame != null) {
                RenderLogger.log(TAG, "buildTexture by latestConsumedFrame");
                program.buildTextures(frame);
            }
        }
    }

    /**
     * This and the other option setters mark needUpdate only on a real change, so repeating a
     * value causes no shader rebuild.
     */
    public void setSwap(boolean swap) {
        if (this.swap != swap) {
            this.swap = swap;
            this.needUpdate = true;
        }
    }

    public void setHazerm(boolean hazerm) {
        if (this.hazerm != hazerm) {
            this.hazerm = hazerm;
            this.needUpdate = true;
        }
    }

    /**
     * Only an on/off transition reaches an existing program, with the raw value; e.g. 1 then 2
     * sends only 1. A program created later gets FISHEYE_CRUISE while enabled.
     */
    public void setFishEyeCruise(int cruise) {
        boolean needCruise = cruise != 0;
        if (fishEyeEnabled != needCruise) {
            fishEyeEnabled = needCruise;
            if (program != null) {
                program.setCruise(cruise);
            }
        }
    }

    /**
     * Copies the program's current display params into frameBuffer; nothing happens without a
     * program.
     */
    public void updateFrameBuffer(TPByteArray frameBuffer) {
        if (program != null) {
            program.readDisplayParams(frameBuffer);
        }
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public int getDisplayParamsLength() {
        if (program != null) {
            return program.getDisplayParamsLength();
        }
        return 0;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public GLProgram getProgram() {
        return program;
    }

    public RenderListener getRenderListener() {
        return renderListener;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public int getRotationOffset() {
        return rotationOffset;
    }

    public int getCruiseStep() {
        return cruiseStep;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public ZoomState getZoomState() {
        return state;
    }

    /**
     * Without a program, the next drawn frame recreates one through updateProgram.
     */
    public void release() {
        if (program != null) {
            if (program instanceof JNIGLProgram) {
                ((JNIGLProgram) program).release(false);
            }
            program = null;
        }
    }

    /**
     * Only makes renderFrame report false; drawing itself continues.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * A positive length copies params into a fresh buffer, so params must be non-null then; length
     * zero keeps any earlier pending params. needUpdate is set either way.
     */
    public void updateDisplayParams(DisplayMode displayMode, int paramsLength, TPByteArrayJNI params) {
        this.displayMode = displayMode;
        if (paramsLength > 0) {
            this.displayParams = new TPByteArrayJNI(paramsLength);
            this.displayParams.putObject(params.getBufferPointer(), paramsLength);
        }
        this.needUpdate = true;
    }

    /**
     * Returns true only when the mode changed and a rebuild is now pending.
     */
    public boolean setDisplayMode(DisplayMode displayMode) {
        if (this.displayMode != displayMode) {
            this.displayMode = displayMode;
            this.needUpdate = true;
            return true;
        }
        return false;
    }

    /**
     * Stores the buffer itself without setting needUpdate; it is used at the next shader build.
     */
    public void setDisplayParams(DisplayMode displayMode, TPByteArrayJNI params) {
        this.displayMode = displayMode;
        this.displayParams = params;
    }

    /**
     * Resets warm-up and pushes the size to the GL viewport and to the program. Rotation offset is
     * passed as a fraction of view height, e.g. 120 over 480 gives 0.25.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        JNIGLProgram.setViewPort(0, 0, width, height);
        warmupFrames = 0;

        if (program != null) {
            program.setScaleMode(getScaleMode(), getZoomScale(), (float) getRotationOffset() / viewHeight);
            program.setScreenSize(this.viewWidth, this.viewHeight);
        }
    }

    public void setSensorRotate(SensorRotateType rotate) {
        if (this.sensorRotate != rotate) {
            this.sensorRotate = rotate;
            this.needUpdate = true;
        }
    }

    /**
     * The step sets the warm-up clear color, the background color of a new program, and the
     * one-time background before a redraw without a new frame.
     */
    public void setCruiseStep(int step) {
        cruiseStep = step;
    }

    /* Whether the background color still has to be applied before the next draw without a new frame. */
    public boolean isShouldRender() {
        return shouldRender;
    }

    public void setShouldRender(boolean isShouldRender) {
        shouldRender = isShouldRender;
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * Unlike setScale, this does not reach an existing program; it applies at the next setViewSize
     * or program creation.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * A null displayInfo keeps the previous buffer.
     */
    public void setDisplayInfo(AbstractDisplayInfo displayInfo) {
        if (displayInfo != null) {
            displayInfoBuffer = new TPByteArrayJNI(displayInfo.getNativeHandle(), displayInfo.getLength());
        }
    }

    public void setDisplayInfoBuffer(TPByteArrayJNI buffer) {
        displayInfoBuffer = buffer;
    }

    /**
     * Pushed to an existing program immediately.
     */
    public void setScale(ScaleMode scaleMode, float zoomScale, int rotationOffset) {
        this.scaleMode = scaleMode;
        this.zoomScale = zoomScale;
        this.rotationOffset = rotationOffset;
        if (program != null) {
            program.setScaleMode(getScaleMode(), getZoomScale(), (float) getRotationOffset() / viewHeight);
        }
    }

    public void setDewarpParameterList(JNIDewarpParameter[] paramList) {
        dewarpParams = paramList;
    }

    public void setDewarping(boolean dewarping) {
        if (this.dewarping != dewarping) {
            this.dewarping = dewarping;
            this.needUpdate = true;
        }
    }

    /**
     * needUpdate is set only when updateFrom returns true.
     */
    public void setMirroring(FlagState flags) {
        if (mirroring.updateFrom(flags)) {
            needUpdate = true;
        }
    }

    /**
     * Formats 10 and 19 use program type 0, 11 uses type 1, and any other format falls back to
     * type 0. A constructor exception is logged and leaves null. The new program gets display
     * info, shader options, background color, scale and screen size before the listener's
     * onProgramCreated sees it.
     */
    private GLProgram createProgram() {
        // create program
        GLProgram program = null;
        if (colorFormat == 10 || colorFormat == 19) {
            RenderLogger.log(TAG, "do create a GLProgramI420.");
            try {
                program = new JNIGLProgram(0);
            }
            catch (Exception e) {
                RenderLogger.log(TAG, "create GLprogram failed." + e);
            }
        }
        else if (colorFormat == 11) {

            RenderLogger.log(TAG, "do create a GLProgramNV12.");
            try {
                program = new JNIGLProgram(1);
            }
            catch (Exception e) {
                RenderLogger.log(TAG, "create GLProgram failed." + e);
            }
        }
        else {
            RenderLogger.log(TAG, "VideoGLPlayer unknown color format: " + colorFormat +
                           ", create GLProgramI420 as also.");
            try {
                program = new JNIGLProgram(0);
            }
            catch (Exception e) {
                RenderLogger.log(TAG, "create GLprogram failed." + e);
            }
        }

        if (program != null) {
            if (displayInfoBuffer != null) {
                program.setDisplayInfo(displayInfoBuffer);
            }
            applyShaderOptions(program);

            program.setBackgroundColor(getCruiseStep());
            program.setScaleMode(getScaleMode(), getZoomScale(), (float) getRotationOffset() / viewHeight);
            program.setScreenSize(this.viewWidth, this.viewHeight);
        }
        if (program != null && renderListener != null) {
            renderListener.onProgramCreated(program);
        }

        return program;
    }

    /**
     * The dewarp handle stays 0 unless dewarping is on and a parameter matches the frame size.
     * Pending display params are used once and cleared, and needUpdate is cleared after every
     * build.
     */
    private void applyShaderOptions(GLProgram program) {
        long dewarpParamHandle = 0;
        if (dewarping) {
            JNIDewarpParameter dp = findDewarpParameter(frameWidth, frameHeight);
            if (dp != null) {
                dewarpParamHandle = dp.getNativeHandle();
            }
        }
        JNIShaderBuildOption opt = new JNIShaderBuildOption(mirroring.primary, mirroring.secondary,
                hazerm, dewarping, dewarpParamHandle,
                displayMode, sensorRotate, swap);

        if (displayParams == null) {
            program.buildProgram(opt);
        }
        else {
            program.buildProgramWithData(opt, displayParams);
            displayParams = null;
        }
        needUpdate = false;
    }

    /**
     * Returns the first entry whose integer width ratio to the frame equals its integer height
     * ratio. E.g. a 2560x1440 frame against 1280x720 gives 2 and 2 and matches; 1920x1080 gives 1
     * and 1 and matches too. Null when the list is null or nothing matches.
     */
    private JNIDewarpParameter findDewarpParameter(int actualWidth, int actualHeight) {
        if (dewarpParams != null) {
            for (int i = 0; i < dewarpParams.length; i++) {
                if (actualWidth / dewarpParams[i].getWidth() == actualHeight / dewarpParams[i].getHeight()) {
                    return dewarpParams[i];
                }
            }
        }
        return null;
    }

    /**
     * E.g. viewWidth 800: x 0 gives -1, x 200 gives -0.5, x 800 gives 1.
     */
    private float toNormalizedX(int x) {
        // maps a view x coordinate to [-1, 1]
        return (x * 2.0f - this.viewWidth) / this.viewWidth;
    }

    /**
     * E.g. viewHeight 600: y 0 gives 1, y 150 gives 0.5, y 600 gives -1.
     */
    private float toNormalizedY(int y) {
        // maps a view y coordinate to [-1, 1], with y pointing up
        return (this.viewHeight - y * 2.0f) / this.viewHeight;
    }
}
