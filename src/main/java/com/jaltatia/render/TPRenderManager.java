/*
 * Connects a native media engine with Java audio and video renderers, keeping per-stream state
 * under a long handle (named stdPort in most methods). Commands such as addProgram, changeProgram,
 * flush and setRenderMode go out to a VideoOutManager and a PlaybackManager, and each handle's
 * AVSyncContext in programs carries sync, speed and statistics settings. Flush and stop finish in
 * two steps: the command records the handle and returns Wait, and the renderer callbacks then call
 * onFlushed or onFinished, which complete and notify native code only once both renderers report
 * done. RenderListeners registered per handle, with -1 as a catch-all, supply the view, Context
 * and surface state that the video callbacks ask for.
 */
package com.jaltatia.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.render.common.AudioFrameInfo;
import com.jaltatia.render.common.RenderPlayInfo;
import com.jaltatia.render.frame.JNITPAVFrameQueue;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.util.SemaphoreJNI;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.render.video.GLRenderView;
import com.jaltatia.render.video.JNIDewarpParameter;
import com.jaltatia.render.video.TPDisplayInfoFishEye;
import com.jaltatia.render.video.TPTextureGLRenderView;
import com.jaltatia.render.video.VideoOutManager;
import com.jaltatia.render.video.VideoOutput;
import com.jaltatia.smbcloudsdk.AudioOutput;
import com.jaltatia.smbcloudsdk.BufferState;
import com.jaltatia.smbcloudsdk.CommandBundle;
import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.PlaybackManager;
import com.jaltatia.smbcloudsdk.PlayerState;
import com.jaltatia.smbcloudsdk.ResultCode;
import com.jaltatia.smbcloudsdk.TuningParams;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TPRenderManager{
    private static final String TAG = TPRenderManager.class.getSimpleName();

    static {
        // Both libraries load when the class initializes, so they are present before the
        // nativeHandle field initializer calls constructNative. c++_shared is the NDK shared C++
        // runtime and is loaded before render.
        System.loadLibrary("c++_shared");
        System.loadLibrary("render");
    }

    /**
     * Key -1 is the fallback entry that findListener uses. ConcurrentHashMap rejects nulls, so
     * addListener with a null listener throws NullPointerException.
     */
    private final Map<Long, RenderListener> renderListeners = new ConcurrentHashMap<>();

    /**
     * addProgram or changeProgram creates the entry, and removeProgram or a completed onFinished
     * removes it.
     */
    private final ConcurrentHashMap<Long, AVSyncContext> programs = new ConcurrentHashMap<>();
    /**
     * Holds the video queue pointer recorded for each handle, with 0 meaning the program has no
     * video. changeProgram reads this value to detect when video first appears.
     */
    private final ConcurrentHashMap<Long, Long> videoQueues = new ConcurrentHashMap<>();
    private final PlaybackManager audioRender = new PlaybackManager();
    private final VideoOutManager videoRender = new VideoOutManager();
    /**
     * Holds handles whose flush has been requested but not yet reported. Because this is a set, a
     * second flush before completion still yields one renderFlushedNative call.
     */
    private final Set<Long> flushingHandles = new CopyOnWriteArraySet<>();
    /**
     * Same role as flushingHandles, but for Stop and StopUntilFinish requests waiting on
     * onFinished.
     */
    private final Set<Long> finishingHandles = new CopyOnWriteArraySet<>();

    public static void logHandle(long handle, String msg) {
        RenderLogger.log(TAG, "handle: " + handle + ", " + msg);
    }

    /**
     * Video is wired, and a view is attached, only for a nonzero video queue, and audio only for a
     * nonzero audio queue. Both maps are filled even when both pointers are 0, so the handle still
     * counts as a program.
     */
    private void addProgram(long handle, long vFrameQueue, long aFrameQueue) {
        logHandle(handle, "addProgram, vframeQueue: " + vFrameQueue + ", aFrameQueue: " + aFrameQueue);

        AVSyncContext syncContext = new AVSyncContext(handle);
        syncContext.setListener(playStatCallback);
        if(vFrameQueue != 0) {
            videoRender.submitFrame(handle, vFrameQueue, syncContext, videoRenderCallback);
            RenderListener renderListener = findListener(handle);
            if (renderListener != null) {
                renderListener.attachView(videoRender.getFrameInfo(handle), handle, TPRenderManager.this);
            }
        }

        if(aFrameQueue != 0) {
            audioRender.createPlayer(handle, new JNITPAVFrameQueue(aFrameQueue, false), syncContext, audioRenderCallback);
        }

        // The 0 is stored on purpose, because changeProgram attaches a view only when the recorded
        // value is 0, not when it is missing.
        videoQueues.put(handle, vFrameQueue);
        programs.put(handle, syncContext);
    }

    /**
     * Each adjustment here is per stream. Audio overflow speeds audio up, audio shortage switches
     * on silence filling, and video overflow pauses the sync context. resetAVSync restores the two
     * audio settings.
     */
    private void avBufferAbnormal(long handle, final int videoState, final int audioState) {
        logHandle(handle, "avBufferAbnormal v:" + videoState + " a:" + audioState);
        AVSyncContext syncContext = programs.get(handle);
        if(audioState == BufferState.Overflow.getValue()) {
            // This passes a 12/10 pair, the same two-argument form that resetAVSync puts back to
            // 1/1.
            audioRender.setSpeedRatio(handle, 12, 10);
        } else if(audioState == BufferState.Shortage.getValue()) {
            audioRender.setFillSilence(handle, true);
        }

        if(videoState == BufferState.Overflow.getValue() && syncContext != null) {
            syncContext.setPaused(true);
        }
    }

    private void cancelZoom(long stdPort) {
        logHandle(stdPort, "cancelZoom");
        videoRender.flushChannel(stdPort);
    }

    private void changeDisplayParam(long stdPort, int len, int width, long ptr) {
        logHandle(stdPort, "changeDisplayParam");
        // Wraps the native pointer ptr with width. len and width are also passed on to
        // renderFrame.
        TPByteArrayJNI buf = new TPByteArrayJNI(ptr, width);
        videoRender.renderFrame(stdPort, len, width, buf);
    }

    /**
     * Unlike addProgram, both queues are always passed to the renderers, even when they are 0. A
     * missing context is created here, but no videoQueues entry is added for it.
     */
    private void changeProgram(long stdPort, long vFrameQueue, long aFrameQueue) {
        logHandle(stdPort, "changeProgram");
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext == null) {
            syncContext = new AVSyncContext(stdPort);
            syncContext.setListener(playStatCallback);
            programs.put(stdPort, syncContext);
        }

        videoRender.postFrame(stdPort, vFrameQueue, syncContext, videoRenderCallback);
        audioRender.updatePlayback(stdPort, aFrameQueue, syncContext, audioRenderCallback);

        Long oldFrameQueue = videoQueues.get(stdPort);
        // A view is attached only on a change from a recorded 0 to nonzero. Example: after
        // addProgram(h, 0, a), changeProgram(h, v, a) attaches once and records v, so a later
        // switch from v to another nonzero queue attaches nothing and keeps v recorded. A handle
        // with no record never attaches.
        if(oldFrameQueue != null && oldFrameQueue == 0 && vFrameQueue != 0) {
            RenderListener renderListener = findListener(stdPort);
            if(renderListener != null) {
                renderListener.attachView(videoRender.getFrameInfo(stdPort), stdPort, TPRenderManager.this);
            }
            videoQueues.put(stdPort, vFrameQueue);
        }
    }

    private void configPlayRateRule(long stdPort, int time, int delay, int maxCount, int stableCount) {
        logHandle(stdPort, "configPlayRateRule");
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
            // Field mapping is time to timeoutMs, delay to startIndex, maxCount to endIndex and
            // stableCount to threshold. Nothing is stored when the handle has no context.
            TuningParams params = new TuningParams();
            params.timeoutMs = time;
            params.startIndex = delay;
            params.endIndex = maxCount;
            params.threshold = stableCount;
            syncContext.setConfig(params);
        }
    }

    private void enablePlayRateStatistics(long stdPort, boolean enable) {
        logHandle(stdPort, "enablePlayRateStatistics " + enable);
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
           syncContext.setEnabled(enable);
        }
    }

    /**
     * Returns Wait, not OK. The caller learns of completion through renderFlushedNative, which
     * onFlushed calls after both renderers report and this handle is found in flushingHandles.
     */
    private int flush(long stdPort) {
        logHandle(stdPort, "flush");
        videoRender.clearChannel(stdPort);
        audioRender.requestFlush(stdPort);
        flushingHandles.add(stdPort);
        return ResultCode.Wait.getValue();
    }

    private int getAudioBufferDuration(long stdPort) {
        logHandle(stdPort, "getAudioBufferDuration");
        // The stats getChannel value serves as the buffer duration, the same value
        // getRenderPlayInfo returns as durationMs.
        return audioRender.getStats(stdPort).getChannel();
    }

    private long getAudioPlayStartTime(long stdPort) {
        logHandle(stdPort, "getAudioPlayStartTime");
        return audioRender.getStats(stdPort).getFirstTs(1);
    }

    private int getDisplayMode(long stdPort) {
        logHandle(stdPort, "getDisplayMode");
        return videoRender.getDisplayMode(stdPort).getValue();
    }

    private TPByteArrayJNI getDisplayParam(long stdPort) {
        logHandle(stdPort, "getDisplayParam");

        return videoRender.getFrameBuffer(stdPort);
    }

    /**
     * Without a context, the PTS values stay -1 and the ratio stays 1/1, while the duration is
     * still read from audio stats. Example: an unknown handle gives (-1, -1, 1, 1, duration).
     */
    private RenderPlayInfo getRenderPlayInfo(long stdPort) {
        logHandle(stdPort, "getRenderPlayInfo");

        long videoPTS = -1;
        long audioPTS = -1;
        int numerator = 1;
        int denominator = 1;
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
            videoPTS = syncContext.getVideoPts();
            audioPTS = syncContext.getAudioPts();
            numerator = syncContext.getTimeScale();
            denominator = syncContext.getClockRate();
        }

        long durationMs = audioRender.getStats(stdPort).getChannel();
        return new RenderPlayInfo(videoPTS, audioPTS, numerator, denominator, durationMs);

    }

    /**
     * Stops both renderers and drops the handle's context and queue record right away, with no
     * Wait and no renderFinishNative. Listeners and the flushing and finishing sets are left as
     * they are.
     */
    private void removeProgram(long stdPort) {
        logHandle(stdPort, "removeProgram");
        videoRender.setConfig(stdPort, PlayerState.Stop);
        audioRender.stop(stdPort);

        programs.remove(stdPort);
        videoQueues.remove(stdPort);
    }

    /**
     * Called from onFlushed when a flush completes. It clears the context and undoes the audio
     * speed and silence settings made by avBufferAbnormal.
     */
    private void resetAVSync(long stdPort) {
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null)
            syncContext.reset();

        audioRender.setSpeedRatio(stdPort, 1, 1);
        audioRender.setFillSilence(stdPort, false);
    }

    private void resetAVSync4PendingPTS(long stdPort, boolean video, long pts) {
        logHandle(stdPort, "resetAVSync4PendingPTS " + stdPort);
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null)
            syncContext.setPendingPts(pts, video);
    }

    private void resetPlayRateStatistics(long stdPort) {
        logHandle(stdPort, "resetPlayRateStatistics");
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
            // The stable ratio is reported before resetStats, so the report covers the statistics
            // gathered since the previous reset.
            syncContext.reportStableRatio();
            syncContext.resetStats();
        }
    }

    private void setAVSyncMode(long stdPort, int mode, long mainStdPort) {
        logHandle(stdPort, "setAVSyncMode: " + mode);
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
            syncContext.setMode(mode);
            // In mode 3 this context follows the context of mainStdPort. If mainStdPort has no
            // context, the lookup gives null and the result matches the other modes.
            if(mode == 3) {
                syncContext.setSyncSource(programs.get(mainStdPort));
            } else {
                syncContext.setSyncSource((AVSyncContext) null);
            }
        }
    }

    private void setCruise(long stdPort, boolean cruise) {
        logHandle(stdPort, "setCruise");
        videoRender.setOrientation(stdPort, cruise);
    }

    private void setDewarpParamList(long stdPort, JNIDewarpParameter[] params) {
        logHandle(stdPort, "setDewarpParamList");
        videoRender.setDewarpParams(stdPort, params);
    }

    private void setDewarping(long stdPort, boolean dewarping) {
        logHandle(stdPort, "setDewarping");
        videoRender.setEnabled(stdPort, dewarping);
    }

    /**
     * Applies only when the handle's view is a TPTextureGLRenderView. A view of another type, or
     * no view at all, makes instanceof false, and the call does nothing, without logging.
     */
    private void setDisplayInfo(long stdPort, boolean horizontalFlip, boolean verticalFlip, float x, float y, float inRadius, float outRadius) {
        TPDisplayInfoFishEye info = new TPDisplayInfoFishEye(horizontalFlip, verticalFlip, x, y, inRadius, outRadius);
        GLRenderView frameInfo = videoRender.getFrameInfo(stdPort);
        if(frameInfo instanceof TPTextureGLRenderView) {
            TPTextureGLRenderView renderView = (TPTextureGLRenderView) frameInfo;
            renderView.setDisplayInfo(info);
        }
    }

    private void setFirstPlayPTS(long stdPort, long pts) {
        logHandle(stdPort, "setFirstPlayPTS: " + pts);
        videoRender.setTimestamp(stdPort, pts);
    }

    private void setHazerm(long stdPort, boolean hazerm) {
        logHandle(stdPort, "setHazerm");
        videoRender.setFlipped(stdPort, hazerm);
    }

    private void setMirroring(long stdPort, boolean horizontal, boolean vertical) {
        logHandle(stdPort, "setMirroring");
        videoRender.setMirrorFlags(stdPort, horizontal, vertical);
    }

    /**
     * Stop and StopUntilFinish return OK at once, with nothing recorded, when video is finished
     * and audio is stopped. Otherwise the state is set, the handle goes into finishingHandles and
     * Wait is returned, to be completed by onFinished. Any other mode is applied to both renderers
     * and returns OK.
     */
    private int setRenderMode(long stdPort, int playMode) {
        logHandle(stdPort, "setRenderMode " + stdPort + " " + playMode);
        if(playMode == PlayerState.Stop.getCode() || playMode == PlayerState.StopUntilFinish.getCode()) {
            if(videoRender.isFinished(stdPort) && audioRender.isStopped(stdPort)) {
                return ResultCode.OK.getValue();
            } else {
                videoRender.setConfig(stdPort, PlayerState.Factory.fromCode(playMode));//mark render finish
                audioRender.setPlayState(stdPort, PlayerState.Factory.fromCode(playMode));
                finishingHandles.add(stdPort);
                return ResultCode.Wait.getValue();
            }
        } else {
            videoRender.setConfig(stdPort, PlayerState.Factory.fromCode(playMode));
            audioRender.setPlayState(stdPort, PlayerState.Factory.fromCode(playMode));
            return ResultCode.OK.getValue();
        }
    }

    private void setScaleMode(long stdPort, int mode, double ratio) {
        logHandle(stdPort, "setScaleMode");
    }

    /**
     * The speed is stored on the sync context only. The audio renderer is not told here.
     */
    private void setSpeed(long stdPort, float speed) {
        logHandle(stdPort, "setSpeed: " + speed);
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null) {
            syncContext.setPlaybackRate(speed);
        }
    }

    private void setVolume(long stdPort, float volumeLevel, boolean isVolumeOutputLevel) {
        logHandle(stdPort, "setVolume: " + volumeLevel + ", isCoefficient" + isVolumeOutputLevel);
        // The value is handed straight to the audio renderer along with the flag.
        audioRender.setVolume(stdPort, volumeLevel, isVolumeOutputLevel);
    }

    private void snapshot(long stdPort, String filePath, int format) {
        logHandle(stdPort, "snapshot");
        // The snapshot path and format reach the video renderer through setSource.
        videoRender.setSource(stdPort, filePath, format);
    }

    private void streamFinish(long stdPort, boolean finished) {
        logHandle(stdPort, "streamFinish " + stdPort);
        AVSyncContext syncContext = programs.get(stdPort);
        if(syncContext != null)
            syncContext.armSync(finished);
    }

    private int touchEvent(long stdPort, int eventID, int x1, int y1, int x2, int y2, int deltaX, int deltaY, long timestamp) {
        logHandle(stdPort, "touchEvent");
        CommandBundle commandBundle = new CommandBundle(eventID, x1, y1, x2, y2, deltaX, deltaY, timestamp);
        // The video renderer's result goes back to the caller unchanged.
        return videoRender.dispatchCommand(stdPort, commandBundle);
    }

    //
    // Audio & Video playback listener callback
    //
    public void onFlushed(long stdPort) {
        // Both renderer callbacks call this method, and whichever arrives second completes the
        // flush. flushingHandles.remove is checked last, so the handle stays recorded until both
        // renderers are done, and its atomic result lets only one caller reset sync and notify
        // native code.
        if(!audioRender.isFlushPending(stdPort) && !videoRender.isPaused(stdPort) && flushingHandles.remove(stdPort)) {
            resetAVSync(stdPort);
            renderFlushedNative(stdPort);
        }
    }

    public void onFinished(long stdPort) {
        // Mirrors onFlushed for stop requests. On completion it destroys the video channel, stops
        // audio, resets and drops the context, and then notifies native code. The videoQueues
        // entry is left in place.
        if(audioRender.isStopped(stdPort) && videoRender.isFinished(stdPort) && finishingHandles.remove(stdPort)) {
            videoRender.destroyChannel(stdPort);
            audioRender.stop(stdPort);

            AVSyncContext syncContext = programs.get(stdPort);
            if(syncContext != null) {
                syncContext.reset();
                programs.remove(stdPort);
            }

            TPRenderManager.this.renderFinishNative(stdPort);
        }
    }

    /**
     * onFrameStart goes to the flush check and onPlayStart goes to the finish check. Each listener
     * query gives null or false when findListener finds no listener for the handle.
     */
    private final VideoOutput.PlaybackCallback videoRenderCallback = new VideoOutput.PlaybackCallback() {
        @Override
        public void onFrameStart(long handle) {
            TPRenderManager.logHandle(handle, "video render flushed");
            onFlushed(handle);
        }

        @Override
        public Context getContext(long handle) {
            RenderListener listener = findListenerOf(TPRenderManager.this, handle);
            return listener != null ? listener.getContext(handle) : null;
        }

        @Override
        public void onPlayStart(long handle) {
            logHandle(handle, "video render finish");
            onFinished(handle);
        }

        @Override
        public boolean isSurfaceReady(long handle) {
            RenderListener listener =  findListenerOf(TPRenderManager.this, handle);
            return listener != null && listener.isPlayable(handle);
        }

        @Override
        public boolean canRenderVideo(long handle) {
            RenderListener listener = findListenerOf(TPRenderManager.this, handle);
            // Returns true only when a listener exists and its isPaused reports true for this
            // handle.
            return listener != null && listener.isPaused(handle);
        }

        @Override
        public boolean isViewAvailable(long handle) {
            // Reports the video renderer's own isFinished state for the handle.
            return getVideoRender(TPRenderManager.this).isFinished(handle);
        }

        @Override
        public void onFramePts(long handle, long framePts) {
            // The frame PTS and play progress are forwarded unchanged to native code.
            updateVideoPTSNative(handle, framePts);
        }

        @Override
        public void onProgress(long handle, long progress, long realTime) {
            updatePlayTimeNative(handle, progress, realTime);
        }
    };

    /**
     * Audio flush and finish events reach the same shared checks as video, so neither renderer can
     * complete a flush or stop on its own.
     */
    private final AudioOutput.PlaybackListener audioRenderCallback = new AudioOutput.PlaybackListener() {
        @Override
        public void onFlushed(long stdPort) {
            logHandle(stdPort, "audio render flushed");
            TPRenderManager.this.onFlushed(stdPort);
        }

        @Override
        public void onFinished(long stdPort) {
            logHandle(stdPort, "audio render finish");
            TPRenderManager.this.onFinished(stdPort);
        }

        @Override
        public void onFrame(long stdPort, TPAVFrame avFrame) {
            // Passes the frame to native code by its native pointer, not as a Java object.
            playAudioFrameNative(stdPort, avFrame.getNativeAVFramePointer());
        }

        @Override
        public void onSilence(long stdPort, AudioFrameInfo frameInfo) {
            playSilenceDataNative(stdPort, frameInfo);
        }
    };

    /**
     * Every context created here shares this single listener. The mapping goes by code: onStutter
     * to reportAbnormalFPSNative, onStable to reportPlayStuckNative, onRenderRateUpdate to
     * reportLowPFSRateNative and onFpsReport to reportPlayRateNative.
     */
    private final AVSyncContext.SyncListener playStatCallback = new AVSyncContext.SyncListener() {
        @Override
        public void onStutter(long stdPort) {
            reportAbnormalFPSNative(stdPort);
        }

        @Override
        public void onStable(long stdPort) {
            reportPlayStuckNative(stdPort);
        }

        @Override
        public void onRenderRateUpdate(long stdPort, double renderRate) {
            reportLowPFSRateNative(stdPort, renderRate);
        }

        @Override
        public void onFpsReport(long stdPort, int fps) {
            reportPlayRateNative(stdPort, fps);
        }
    };

    //
    // Native playback callback
    //
    public native void playAudioFrameNative(long handle, long pointer);
    public native void playSilenceDataNative(long handle, AudioFrameInfo frameInfo);
    /**
     * renderFinishNative and renderFlushedNative complete the Wait results returned by
     * setRenderMode and flush.
     */
    public native void renderFinishNative(long handle);
    public native void renderFlushedNative(long handle);
    public native void reportAbnormalFPSNative(long handle);
    public native void reportLowPFSRateNative(long handle, double playRatio);
    public native void reportPlayRateNative(long handle, int fps);
    public native void reportPlayStuckNative(long handle);
    public native void updatePlayTimeNative(long handle, long videoPTS, long renderSystemTime);
    public native void updateVideoPTSNative(long handle, long videoPTS);

    public abstract static class SingletonHolder {
        /**
         * The JVM creates INSTANCE once, during holder class initialization on the first
         * getInstance call. The holder class is abstract, so it cannot be instantiated itself.
         */
        static final TPRenderManager INSTANCE = new TPRenderManager();
    }

    /**
     * Listeners supply the view attach target, the surface-ready and pause checks used by
     * videoRenderCallback, and the Context for a handle.
     */
    public interface RenderListener {
        void attachView(GLRenderView glRenderView, long stdPort, TPRenderManager render);
        boolean isPlayable(long stdPort);
        boolean isPaused(long stdPort);
        Context getContext(long stdPort);

    }

    public static TPRenderManager getInstance() {
        return  SingletonHolder.INSTANCE;
    }

    /**
     * Lets the anonymous renderer callbacks reach the manager's private state through a given
     * instance.
     */
    public static VideoOutManager getVideoRender(TPRenderManager mgr) {
        return mgr.videoRender;
    }

    public static RenderListener findListenerOf(TPRenderManager mgr, long handle) {
        return mgr.findListener(handle);
    }

    /**
     * An exact handle match wins, then the -1 fallback, else null. Example: with entries {-1: A,
     * 5: B}, handle 5 gets B and handle 7 gets A.
     */
    private RenderListener findListener(long handle) {
        if(renderListeners.containsKey(handle)) {
            return renderListeners.get(handle);
        } else if(renderListeners.containsKey(-1L)) {
            return renderListeners.get(-1L);
        } else {
            return null;
        }
    }

    public void addListener(long handle, RenderListener listener) {
        // Replaces any listener already set for the handle. Passing handle -1 registers the
        // fallback.
        renderListeners.put(handle, listener);
    }

    /**
     * Removes every entry whose value is this same instance, compared by identity, which covers a
     * listener registered under several handles. The ConcurrentHashMap iterator supports remove.
     */
    public void removeListener(RenderListener listener) {
        Iterator<Map.Entry<Long, RenderListener>> iterator = renderListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            if(iterator.next().getValue() == listener) {
                iterator.remove();
            }
        }
    }

    public void removeListenerFor(long handle, RenderListener listener) {
        // The entry is removed only while it still holds this instance, so a newer listener
        // registered for the handle is left in place.
        if(listener == renderListeners.get(handle)) {
            renderListeners.remove(handle);
        }
    }

    /**
     * Set by constructNative during construction, after the earlier field initializers have run in
     * textual order.
     */
    private final long nativeHandle = constructNative();
    private final SemaphoreJNI frameSemaphore = new SemaphoreJNI();
    private final SemaphoreJNI renderSemaphore = new SemaphoreJNI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private native long constructNative();
}
