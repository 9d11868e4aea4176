/*
 * A texture-backed GL video view that sends frames, display settings and gestures to a
 * VideoRenderer and redraws on demand. Most setters and gesture calls take lock, change renderCore
 * and then call requestRender. The render callbacks onSurfaceCreated, onDrawFrame and
 * onSurfaceChanged take the same lock to rebuild textures from pendingFrame, draw it, and resize.
 * renderFrame fills pendingFrame and raises curFrameInUse, which onDrawFrame passes to the
 * renderer and then clears. Snapshot work is handed to queueEvent, and surface lifecycle events
 * update surfaceReady and notify the renderer's listener.
 */
package com.jaltatia.render.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.common.SensorRotateType;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.ChannelInfo;
import com.jaltatia.smbcloudsdk.FlagState;
import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.ResultCode;
import com.jaltatia.smbcloudsdk.RgbColor;
import com.jaltatia.smbcloudsdk.ZoomState;

import java.util.HashSet;
import java.util.Set;

public class TPTextureGLRenderView extends TPTextureVideoView implements TPTextureVideoView.Renderer, TPTextureVideoView.SurfaceHolderCallback, GLRenderView, JNIGLProgram.VertexCoordinatesListener {
    private static final String TAG2 = "TPTextureGLRenderView";

    /**
     * 正在使用的/待渲染的/待删除的帧
     */
    private final TPAVFrame pendingFrame;
    /**
     * Held by onDrawFrame while drawing, so callers that lock cannot change renderCore or
     * pendingFrame in the middle of a draw.
     */
    private final Object lock;
    private final VideoRenderer renderCore;
    private boolean surfaceReady;
    /**
     * Set by renderFrame and cleared by onDrawFrame after drawing; surfaceDestroyed and
     * setCurFrameInUse can also change it without the lock.
     */
    private boolean curFrameInUse;


    /**
     * Static accessor that the queued snapshot tasks use to reach renderCore from inside their
     * anonymous Runnable.
     */
    public static VideoRenderer getRenderCore(TPTextureGLRenderView target) {
        return target.renderCore;
    }


    public TPTextureGLRenderView(Context context) {
        super(context);
        setRenderer((Renderer) this);
        setSurfaceHolderCallback(this);
        // Created once and reused: each later frame is loaded into this object by renderFrame
        // rather than replacing it.
        pendingFrame = new TPAVFrame();
        curFrameInUse = false;
        lock = new Object();
        renderCore = new VideoRenderer();
        this.swap = true;
        this.surfaceReady = false;
        smartBoxTypes = new HashSet<>();
        typeColors = new SparseArray();
        // Runs after typeColors exists; the static colors are already set, because class
        // initialization completes before any constructor runs.
        initSmartBoxColors();
    }

    /**
     * Maps smart box type ids 0, 1 and 6 to blue, orange and mint; other ids have no entry, so
     * SparseArray.get returns null for them.
     */
    private void initSmartBoxColors() {
        typeColors.put(0, colorBlue);
        typeColors.put(1, colorOrange);
        typeColors.put(6, colorMint);
    }

    /**
     * Components are fractions in 0..1, e.g. orange is full red, 0.5333 green (about 136/255) and
     * no blue.
     */
    private static final RgbColor colorBlue = new RgbColor(0.1176f, 0.749f, 0.9803f);
    private static final RgbColor colorOrange = new RgbColor(1.0f, 0.5333f, 0.f);
    private static final RgbColor colorMint = new RgbColor(0.3568f, 0.8901f, 0.7568f);


    @Override
    public DisplayMode getDisplayMode() {
        return this.renderCore.getDisplayMode();
    }

    public int getDisplayParamsLength() {
        synchronized (lock) {
            // Returns the same value that getDisplayParams uses as its buffer size, read under
            // lock.
            return this.renderCore.getColorFormat();
        }
    }

    @Override
    public TPByteArrayJNI getDisplayParams() {
        synchronized (lock) {
            // Allocates a fresh buffer on every call, sized by renderCore.getColorFormat, and
            // fills it while holding the lock that onDrawFrame also holds.
            TPByteArrayJNI buffer = new TPByteArrayJNI(this.renderCore.getColorFormat());
            this.renderCore.updateFrameBuffer(buffer);
            return buffer;
        }
    }

    @Override
    public float getDisplayRatio() {
        return renderCore.getZoomScale();
    }

    @Override
    public ScaleMode getScaleMode() {
        return this.renderCore.getScaleMode();
    }

    @Override
    public int getVerticalOffset() {
        return this.renderCore.getRotationOffset();
    }

    @Override
    public boolean isSurfaceCreated() {
        return this.surfaceReady;
    }

    @Override
    public boolean isInVideoArea(float x, float y) {
        return renderCore.isInVideoArea(x, y);
    }

    @Override
    public void onGLMessageEnqueue() {
        // Forwards only when a listener is set; otherwise the event is dropped.
        VideoRenderer.RenderListener renderListener = this.renderCore.getRenderListener();
        if (renderListener != null) {
            renderListener.onGLMessageEnqueue();
        }
    }

    @Override
    public boolean onViewAvailable() {
        VideoRenderer.RenderListener renderListener = this.renderCore.getRenderListener();
        // Reports false when no listener is set.
        return renderListener != null && renderListener.onViewAvailable();
    }

    public void setDisplayInfo(AbstractDisplayInfo info) {
        renderCore.setDisplayInfo(info);
    }

    public void initDisplayParams(DisplayMode displayMode, TPByteArrayJNI buffer) {
        // Unlike updateDisplayParams, this takes no lock and requests no redraw.
        this.renderCore.setDisplayParams(displayMode, buffer);
    }

    @Override
    public void updateDisplayParams(DisplayMode displayMode, int displayScreenId, TPByteArrayJNI buffer) {
        synchronized (lock) {
            this.renderCore.updateDisplayParams(displayMode, displayScreenId, buffer);
            requestRender();
        }
    }

    public void setDisplayMode(DisplayMode displayMode) {
        synchronized (lock) {
            // Redraws only when renderCore.setDisplayMode returns true.
            if (this.renderCore.setDisplayMode(displayMode)) {
                requestRender();
            }
        }

    }

    @Override
    public void setDewarpParameterList(JNIDewarpParameter[] list) {
        this.renderCore.setDewarpParameterList(list);
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        this.renderCore.setScaleMode(scaleMode);
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode, float scale, int anchorType) {
        this.renderCore.setScale(scaleMode, scale, anchorType);
    }

    @Override
    public boolean isCurFrameInUse() {
        return this.curFrameInUse;
    }

    @Override
    public void setCurFrameInUse(boolean curFrameInUse) {
        this.curFrameInUse = curFrameInUse;
    }

    @Override
    public void setVideoBackgroundColor(int color) {
        // Compares against the value getVideoBackgroundColor reads back, so setting the same color
        // again does nothing; otherwise it sets shouldRender before requesting the redraw.
        if (color != getVideoBackgroundColor()) {
            this.renderCore.setCruiseStep(color);
            this.renderCore.setShouldRender(true);
            requestRender();
        }
    }

    @Override
    public int getVideoBackgroundColor() {
        return this.renderCore.getCruiseStep();
    }

    public void setPrivacy(boolean privacy) {
        synchronized (lock) {
            this.renderCore.setSwap(privacy);
            requestRender();
        }
    }

    public double getZoomMultiple(int centerPosition, int screenPosition) {
        synchronized (lock) {
            return this.renderCore.getVideoScale(centerPosition, screenPosition);
        }
    }

    public ZoomState getZoomStatus() {
        return this.renderCore.getZoomState();
    }

    public int singleTouch(int type, int x, int y) {
        synchronized (lock) {
            // Like the other gesture methods, this requests a redraw whatever renderCore returns,
            // then returns that result.
            int nextMinus = renderCore.doubleClickAt(type, x, y);
            requestRender();
            return nextMinus;
        }
    }

    @Override
    public int doubleClick(int type, int width, int height) {
        synchronized (lock) {
            int result = this.renderCore.dragView(type, width, height);
            requestRender();
            return result;

        }
    }

    @Override
    public int doubleTouch(int type, int x1, int y1, int x2, int y2) {
        synchronized (lock) {
            int result = renderCore.doubleTouch(type, x1, y1, x2, y2);
            requestRender();
            return result;
        }
    }


    @Override
    public int cancelZoom() {
        synchronized (lock) {
            int result = this.renderCore.cancelZoom();
            requestRender();
            return result;
        }
    }

    @Override
    public void renderFrame(TPAVFrame frame) {
        synchronized (lock) {
            // pendingFrame is filled from frame through RefFrom and flagged, so the next
            // onDrawFrame passes true for it.
            pendingFrame.RefFrom(frame);
            curFrameInUse = true;
            this.requestRender();
        }
    }

    @Override
    public void release() {
        // The base view is released first; renderCore is then released under lock, which waits for
        // any draw that holds it.
        super.release();
        synchronized (lock) {
            this.renderCore.release();
        }
    }

    @Override
    public void setHazerm(boolean hazerm) {
        synchronized (lock) {
            this.renderCore.setHazerm(hazerm);
            requestRender();
        }
    }

    @Override
    public boolean reqGetBitmapOfSnapshot() {
        synchronized (lock) {
            // The snapshot is taken under lock, but delivery through onGetBitmapOfSnapshot is
            // queued, so true means queued, not delivered.
            Bitmap bitmap = this.renderCore.takeSnapshot();
            if (bitmap == null) {
                return false;
            } else {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        TPTextureGLRenderView.this.onGetBitmapOfSnapshot(bitmap);
                    }
                });
                return true;
            }
        }
    }

    public boolean reqGetFileOfSnapshot(ChannelInfo info) {
        synchronized (lock) {
            // Fails at once when there is no program; otherwise the save runs later in the queued
            // task, and true only means it was queued.
            if (renderCore.getProgram() == null) {
                return false;
            }
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    boolean result = TPTextureGLRenderView.getRenderCore(TPTextureGLRenderView.this)
                            .saveSnapshot(info.getLabel());
                    // The outcome is written back into info: the ResultCode value goes through
                    // setPriority, followed by setEnabled(true).
                    ResultCode code = result ? ResultCode.OK : ResultCode.Fail;
                    info.setPriority(code.getValue());
                    info.setEnabled(true);
                }
            });
            return true;
        }
    }

    public boolean reqGetFileOfSnapshot(final String label, final SnapshotFileListener listener) {
        synchronized (lock) {
            if (renderCore.getProgram() == null) {
                return false;
            }
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    boolean result = TPTextureGLRenderView.getRenderCore(TPTextureGLRenderView.this)
                            .saveSnapshot(label);
                    int code = (result ? ResultCode.OK : ResultCode.Fail).getValue();
                    // A null listener is allowed; the save still runs, but its result is dropped.
                    if (listener != null) {
                        listener.onFileOperationResult(code);
                    }
                }
            });
            return true;
        }
    }

    @Override
    public void setFishEyeCruise(int cruiseStep) {
        synchronized (lock) {
            this.renderCore.setFishEyeCruise(cruiseStep);
            requestRender();
        }
    }


    @Override
    public void setMirroring(FlagState isHorizontal) {
        synchronized (lock) {
            this.renderCore.setMirroring(isHorizontal);
            requestRender();
        }
    }

    @Override
    public void setRenderListener(VideoRenderer.RenderListener listener) {
        this.renderCore.setRenderListener(listener);
    }


    @Override
    public void setDewarping(boolean dewarping) {
        synchronized (lock) {
            this.renderCore.setDewarping(dewarping);
            requestRender();
        }
    }

    @Override
    public int singleTouch(int type, int x, int y, long pointerId) {
        synchronized (lock) {
            int result = renderCore.singleTouch(type, x, y, pointerId);
            requestRender();
            return result;
        }
    }

    private Set smartBoxTypes;
    private SparseArray typeColors;

    public void setSmartBoxTypesEnable(Set<Integer> logic) {
        synchronized (lock) {
            // Clearing happens before copying, so a null argument makes addAll throw
            // NullPointerException and leaves the set empty.
            this.smartBoxTypes.clear();
            smartBoxTypes.addAll(logic);
        }
    }

    public void setRotateType(SensorRotateType type) {
        synchronized (lock) {
            renderCore.setSensorRotate(type);
            requestRender();
        }
    }

    public void stopAnimation() {
        // Takes no lock and requests no redraw.
        renderCore.stop();
    }

    @Override
    public void onSurfaceCreated() {
        synchronized (lock) {
            // After the surface is recreated, textures are rebuilt from the last frame kept in
            // pendingFrame.
            renderCore.rebuildTexture(pendingFrame);
        }
    }

    @Override
    public boolean onDrawFrame() {
        synchronized (lock) {
            // curFrameInUse is passed before it is cleared, so only the first draw after
            // renderFrame sees true; any later draw without a new frame sees false.
            boolean render_result = renderCore.renderFrame(this.pendingFrame, this.curFrameInUse);
            if (curFrameInUse) {
                curFrameInUse = false;
            }

            // startDisplay runs on every draw, whatever render_result is.
            startDisplay();
            return render_result;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        synchronized (lock) {
            // Only records the new size in renderCore; no redraw is requested here.
            renderCore.setViewSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed() {
        surfaceReady = false;
        // Clearing the flag means a frame received before destruction is not passed as new to the
        // next draw.
        curFrameInUse = false;
        onGLMessageEnqueue();
        RenderLogger.log(TAG2, "SurfaceHolderCallback: surfaceDestroyed");
    }

    @Override
    public void surfaceCreated() {
        surfaceReady = true;
        // Created, changed and destroyed events all notify the renderer's listener through
        // onGLMessageEnqueue.
        onGLMessageEnqueue();
        RenderLogger.log(TAG2, "SurfaceHolderCallback: surfaceCreated");
    }

    @Override
    public void surfaceChanged() {
        onGLMessageEnqueue();
        RenderLogger.log(TAG2, "SurfaceHolderCallback: surfaceChanged");
    }

    @Override
    public void onVertexCoordinatesUpdate(float bottomLeft0, float bottomLeft1, float bottomLeft2, float bottomLeft3) {

    }

    public void setDisplayInfo(TPByteArrayJNI info) {
        renderCore.setDisplayInfoBuffer(info);
    }

    public void setOnDrawFrameListener(OnDrawFrameListener listener) {
    }

    public void setDisplayAreaChangeListener(DisplayAreaChangeListener listener) {
    }

    public interface DisplayAreaChangeListener {
    }

    public interface OnDrawFrameListener {
    }

    public interface SnapshotFileListener {
        /**
         * result is OK when saveSnapshot succeeded and Fail otherwise.
         */
        void onFileOperationResult(int result /* ResultCode.getValue() */);
    }

}
