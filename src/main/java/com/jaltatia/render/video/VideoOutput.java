/*
 * Plays one video channel: each renderNextFrame call takes the head of a TPAVFrameQueue, asks the
 * AVSyncContext whether it is due, drops late frames, records stats and reports pts and progress
 * through PlaybackCallback, then hands the chosen frame to a main view and, when the surface was
 * ready at construction, to a second view. Both views are told not to use an internal GL thread,
 * and renderNextFrame pumps their GL messages itself; a view enqueuing a message signals the
 * shared semaphore. Play state, a pending-reset flag and the stopped/finished pair decide whether
 * frames are dequeued and when output counts as finished.
 */
package com.jaltatia.render.video;

import android.content.Context;

import com.jaltatia.render.AVSyncContext;
import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.frame.TPAVFrameQueue;
import com.jaltatia.render.util.SemaphoreJNI;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.ChannelInfo;
import com.jaltatia.smbcloudsdk.FlagState;
import com.jaltatia.smbcloudsdk.FrameStats;
import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.PlayerState;

public class VideoOutput implements TPTextureVideoView.GetSnapshotListener,
                                    JNIGLProgram.WinPlaneParamsListener,
                                    TPTextureVideoView.VideoAreaListener,
                                    VideoRenderer.RenderListener {
    private static final String LOG_TAG = "TPVideoOut";

    private final int queueCapacity = 10;
    private final int queueThreshold = 3;

    private final ChannelInfo timer;
    /**
     * Stats for index 0 of the channel; requestReset clears them fully, and stopPlayback only
     * resets the pts/utc values.
     */
    private final FrameStats ptsState;
    /**
     * May be null; when present its native handle is given to every frame queue as its condition
     * mutex, and it is signalled whenever a view enqueues a GL message.
     */
    private final SemaphoreJNI frameSemaphore;
    private final AVSyncContext syncContext;
    private final long channelId;

    private final PlaybackCallback callback;
    private TPAVFrameQueue frameQueue;
    private PlayerState playState;

    private final GLRenderView mainView;
    private GLRenderView subView;
    /**
     * stopped is set once the main view stops; finished additionally needs the sub-view stopped or
     * absent, and isFinished requires both.
     */
    private boolean stopped;
    private boolean finished;
    /**
     * Set by requestReset and consumed at the start of the next renderNextFrame, so the queue
     * reset runs inside that call rather than in the caller of requestReset.
     */
    private boolean needReset = false;

    /**
     * Sync result from the latest renderNextFrame or shouldRenderNext call; -1 when no frame was
     * synced.
     */
    private long framePts;
    /**
     * Holds the pts of the first reported frame and is the zero point for progress; -1 means take
     * it from the next frame, and a reset does not clear it.
     */
    private long baseUtc = -1;
    /**
     * lastLatency and lastReportTime hold the progress in ms and the frame utc of the last
     * onProgress report, used to throttle reports.
     */
    private long lastLatency = 0;
    private long lastReportTime = -1;

    /**
     * Listener for the sub-view only: it signals the semaphore on GL messages and answers view
     * availability, while program creation, render start and frame state are ignored, so swap
     * toggling and win-plane forwarding follow the main view alone.
     */
    private final VideoRenderer.RenderListener renderListener = new VideoRenderer.RenderListener() {
        @Override
        public void onProgramCreated(GLProgram program) {

        }

        @Override
        public void onRenderStart() {
        }

        @Override
        public void onGLMessageEnqueue() {
            if (frameSemaphore != null) {
                frameSemaphore.safeSignal();
            }
        }

        @Override
        public boolean onViewAvailable() {
            // True when the callback exists and reports the channel's view as not available.
            return callback != null && !callback.isViewAvailable(channelId);
        }

        @Override
        public void onFrameState(int stat) {

        }
    };

    public interface PlaybackCallback {
        /**
         * @param id video 的 channelId
         */
        boolean canRenderVideo(long id);

        /**
         * @param id video 的 channelId
         */
        boolean isViewAvailable(long id);

        /**
         * @param id video 的 channelId
         */
        boolean isSurfaceReady(long id);
        Context getContext(long id);

        /**
         * 重置帧队列后回调
         *
         * @param id video 的 channelId
         */
        void onFrameStart(long id);

        /**
         * 播放 pts 更新时通知应用层
         *
         * @param id   video 的 channelId
         * @param pts  渲染帧的 PTS
         */
        void onFramePts(long id, long pts);

        /**
         * 向上回报播放进度
         *
         * @param id    video 的 channelId
         * @param utc   渲染帧的 UTC / ms
         * @param pts   相对起点的播放进度 / ms
         */
        void onProgress(long id, long utc, long pts);

        /**
         * Playback has just started.
         *
         * @param id   video 的 channelId
         */
        void onPlayStart(long id);
    }

    /**
     * The callback must be non-null here because isSurfaceReady is called on it directly. When the
     * surface is not ready, no sub-view is made and finished starts true, so isFinished then
     * depends only on stopped.
     */
    public VideoOutput(Context context, TPAVFrameQueue frameQueue, long id, SemaphoreJNI semaphore,
                       AVSyncContext syncContext, final PlaybackCallback aCallback) {
        channelId = id;
        this.frameQueue = frameQueue;
        playState = PlayerState.Idle;
        ptsState = new FrameStats(-1, -1, -1, -1);
        stopped = false;
        finished = false;
        mainView = new TPTextureGLRenderView(context);
        // The main view reports to this object, so its program creation, render start and frame
        // state drive the swap and win-plane handling below.
        mainView.setRenderListener(this);
        mainView.setUseGLThreadInternal(false);
        mainView.setGetSnapshotListener(this);
        mainView.setOnVideoAreaListener(this);
        if (aCallback.isSurfaceReady(id)) {
            subView = new TPTextureGLRenderView(context);
            subView.setUseGLThreadInternal(false);
            subView.setRenderListener(renderListener);
        }
        else {
            finished = true;
        }

        timer = new ChannelInfo();
        frameSemaphore = semaphore;
        if (frameSemaphore != null) {
            this.frameQueue.setCondMutex(frameSemaphore.getNativeHandle());
        }
        this.syncContext = syncContext;
        framePts = -1;

        this.callback = aCallback;
    }

    public void notifyStart() {
        if (callback != null) {
            callback.onPlayStart(channelId);
        }
    }

    public void cancelZoom2() {
        mainView.cancelZoom();
    }

    /**
     * Frames are dequeued only in Play, StopUntilFinish and Skip, while GL messages are pumped in
     * every state. Returns true only when the main view's GL message handling returned 3;
     * otherwise the sync clock is ticked and false is returned.
     */
    public boolean renderNextFrame() {
        // A pending reset empties the queue and clears stats and progress throttling before the
        // callback learns a new frame sequence starts.
        if (needReset) {
            frameQueue.reset();
            ptsState.set(-1, -1, -1);
            ptsState.clear();
            needReset = false;
            lastReportTime = -1;
            lastLatency = 0;

            if (callback != null) {
                callback.onFrameStart(channelId);
            }
        }

        // Cleared every call so getFramePts reflects only this call's sync result.
        framePts = -1;

        switch (playState) {
        case Play:
        case StopUntilFinish:
        case Skip:
            // While either view still holds the current frame, nothing is dequeued; the GL message
            // pump below still runs.
            if (!isFrameInUse()) {
                TPAVFrameQueue queue = frameQueue;
                if (queue != null) {
                    TPAVFrame frame = queue.firstFrame();
                    if (frame == null) {
                        // An empty queue ends StopUntilFinish by switching to Stop, which runs
                        // stopPlayback.
                        if (playState == PlayerState.StopUntilFinish) {
                            setPlayState(PlayerState.Stop);
                        }
                        break;
                    }

                    syncContext.setTimeScale(frame.ptsTimeScale);
                    framePts = syncContext.syncVideoFrame(frame.pts);
                    // A positive sync result leaves the frame queued for a later call and draws
                    // nothing.
                    if (framePts > 0) {
                        break;
                    }

                    // skip late frames, keeping the last one that was still in the queue
                    TPAVFrame current = frame;
                    // A result of -1 drops the frame while at least two remain. E.g. four frames
                    // where the first three return -1 and the fourth 0: three advances, and the
                    // fourth is drawn. The loop stops at the first result other than -1 and draws
                    // that frame; if every result is -1, the single frame left is drawn with
                    // framePts still -1.
                    while (framePts == -1 && queue.numberFrames() >= 2) {
                        queue.advance();
                        frame = queue.firstFrame();
                        if (frame == null) {
                            break;
                        }
                        current = frame;
                        framePts = syncContext.syncVideoFrame(frame.pts);
                    }

                    // Stamps the wall-clock ms as index 0's first timestamp only while it still
                    // reads zero.
                    if (ptsState.getFirstTs(0) == 0) {
                        ptsState.setFirstTs(System.currentTimeMillis(), 0);
                    }
                    ptsState.set(current.pts, current.utc, 0);
                    // The count passed is the number of frames still queued behind the current
                    // one.
                    syncContext.onVideoFrame(current.pts, queue.numberFrames() - 1);

                    if (callback != null) {
                        callback.onFramePts(channelId, current.pts);
                    }
                    reportProgress(current.utc, current.pts, current.ptsTimeScale);

                    // Skip consumes and reports frames without drawing them.
                    if (playState != PlayerState.Skip) {
                        if (mainView.isSurfaceCreated()) {
                            mainView.renderFrame(current);
                        }
                        if (subView != null && subView.isSurfaceCreated()) {
                            subView.renderFrame(current);
                        }
                    }

                    // The head is removed after the hand-off in every branch that reaches here,
                    // Skip included.
                    queue.advance();
                }
            }

        // Play, StopUntilFinish and Skip fall through to here.
        default:
            break;
        }

        //所有状态都需要处理glMessage然后return
        if (mainView instanceof TPTextureGLRenderView) {
            boolean rendered = false;

            // isIdle2 is false only when a sub-view exists and is busy, so subView is non-null
            // here; its result is not used.
            if (!isIdle2()) {
                subView.handleGLMessage();
            }

            if (!mainView.isIdle()) {
                if (mainView.handleGLMessage() == 3) {
                    rendered = true;
                }
            }

            if (!rendered) {
                syncContext.tick();
            }

            return rendered;
        }
        else {
            return isFinished();
        }
    }

    /**
     * The reset itself happens on the next renderNextFrame call.
     */
    public void requestReset() {
        needReset = true;
    }

    public DisplayMode getDisplayMode() {
        return mainView.getDisplayMode();
    }

    public TPByteArrayJNI getDisplayParams() {
        return mainView.getDisplayParams();
    }

    @Override
    public boolean isInVideoArea(float x, float y) {
        return mainView.isInVideoArea(x, y);
    }

    public GLRenderView getMainView() {
        return mainView;
    }

    public long getFramePts() {
        return framePts;
    }

    public boolean isResetPending() {
        return needReset;
    }

    public boolean isFinished() {
        return stopped && finished;
    }

    /**
     * Returns false unless both views are idle, output is not finished, the state is not
     * StopUntilFinish and no reset is pending. In Play or Skip it also sets framePts: a -1 sync
     * result becomes 0, and a positive report delay below the result replaces it; e.g. sync 40 and
     * delay 25 give 25 and true. With no queued frame, framePts becomes the report delay and the
     * result is true.
     */
    public boolean shouldRenderNext() {
        boolean only_idle_view = mainView.isIdle() && isIdle2() && !isFinished();
        if (!only_idle_view || playState == PlayerState.StopUntilFinish || needReset) {
            return false;
        }

        if (playState == PlayerState.Play || playState == PlayerState.Skip) {
            long playbackTs = syncContext.getReportDelay();
            if (frameQueue != null && frameQueue.firstFrame() != null) {
                framePts = syncContext.syncVideoFrame(frameQueue.firstFrame().pts);
                if (framePts == -1) {
                    framePts = 0;
                }

                if (playbackTs > 0 && (framePts == -1 || playbackTs < framePts)) {
                    framePts = playbackTs;
                }

                return framePts >= 0;
            }
            else {
                framePts = playbackTs;
            }
            return true;
        }

        // For other states the same idle checks already passed above, so this repeats them.
        return mainView.isIdle() && isIdle2();
    }

    /**
     * Sets both flags so isFinished is true, releases the views and drops the queue;
     * renderNextFrame then skips dequeuing because the queue is null.
     */
    public void release2() {
        stopped = true;
        finished = true;

        syncContext.reportStableRatio();

        mainView.release();
        if (subView != null) {
            subView.release();
        }

        frameQueue = null;
    }

    @Override
    public void onGLMessageEnqueue() {
        if (frameSemaphore != null) {
            frameSemaphore.safeSignal();
        }
    }

    @Override
    public boolean onViewAvailable() {
        return callback != null && !callback.isViewAvailable(channelId);
    }

    /**
     * The flags change only when the main view's stop succeeds, and finished also needs the
     * sub-view stopped or absent, so a later call can complete a partial stop.
     */
    public void stopPlayback() {
        //reset the pts statistics
        ptsState.set(-1, -1, -1);

        if (mainView.stop()) {
            stopped = true;

            GLRenderView textureView = subView;
            if (textureView == null || textureView.stop()) {
                finished = true;
            }
        }
    }

    @Override
    public boolean reqGetBitmapOfSnapshot() {
        return mainView.reqGetBitmapOfSnapshot();
    }

    private boolean isIdle2() {
        return subView == null || subView.isIdle();
    }

    public int doubleClick(int sensorId, int x, int y) {
        return mainView.doubleClick(sensorId, x, y);
    }

    public void setFishEyeCruise(int step) {
        mainView.setFishEyeCruise(step);
    }

    public int doubleTouch(int sensorId, int p1x, int p1y, int p2x, int p2y) {
        return mainView.doubleTouch(sensorId, p1x, p1y, p2x, p2y);
    }

    public void setHazerm(boolean hazerm) {
        mainView.setHazerm(hazerm);
    }

    /**
     * Either view still holding its current frame blocks dequeuing.
     */
    private boolean isFrameInUse() {
        return mainView.isCurFrameInUse() || (subView != null && subView.isCurFrameInUse());
    }

    /**
     * Casts the program to JNIGLProgram and calls the callback without a null check. The main
     * view's vertex listener is set after the sub-view's, so when the channel can render video the
     * main view is set last.
     */
    @Override
    public void onProgramCreated(GLProgram program) {
        if(program != null) {
            ((JNIGLProgram)program).setWinPlaneParamsListener(this);
            if (subView != null && subView instanceof TPTextureGLRenderView) {
                ((JNIGLProgram) program).setVertexCoordinatesListener(((TPTextureGLRenderView) subView));
            }
            if (callback.canRenderVideo(channelId)) {
                ((JNIGLProgram) program).setVertexCoordinatesListener(((TPTextureGLRenderView) mainView));
            }
        }
    }

    /**
     * Swap is turned off when a frame starts rendering and back on when its state is reported,
     * including the -1 state of failed program creation.
     */
    @Override
    public void onRenderStart() {
        mainView.setSwap(false);
    }

    @Override
    public void onFrameState(int stat) {
        mainView.setSwap(true);
    }

    /**
     * Registered on each program in onProgramCreated; forwards the window-plane rectangle to the
     * main view as its display area.
     */
    @Override
    public void onWinPlaneParamsUpdate(float left, float top, float right, float bottom) {
        if (mainView != null) {
            mainView.onGetDisplayParams(left, top, right, bottom);
        }
    }

    /**
     * Clears the main view's in-use flag so the next renderNextFrame can dequeue from the new
     * queue. Only stopped is cleared, finished keeps its value, and replacement must be non-null
     * when a semaphore exists.
     */
    public void setFrameQueue(TPAVFrameQueue replacement) {
        mainView.setCurFrameInUse(false);
        frameQueue = replacement;
        if (frameSemaphore != null) {
            frameQueue.setCondMutex(frameSemaphore.getNativeHandle());
        }
        stopped = false;
        framePts = -1;
    }

    public void setDewarpParameterList(JNIDewarpParameter[] dewarpParams) {
        mainView.setDewarpParameterList(dewarpParams);
    }

    public void setDewarping(boolean dewarping) {
        mainView.setDewarping(dewarping);
    }

    public void updateDisplayParams(DisplayMode displayMode, int paramsLength, TPByteArrayJNI displayParams) {
        RenderLogger.log(LOG_TAG, "setDisplayParams::paramsLength = " + paramsLength);
        mainView.updateDisplayParams(displayMode, paramsLength, displayParams);
    }

    public void setBaseUtc(long baseUtc) {
        this.baseUtc = baseUtc;
    }

    public void setMirroring(FlagState mirroring) {
        mainView.setMirroring(mirroring);
    }

    /**
     * Setting Stop runs stopPlayback every time, even if already stopped.
     */
    public void setPlayState(PlayerState playState) {
        this.playState = playState;
        if (playState == PlayerState.Stop) {
            stopPlayback();
        }
    }

    public int singleTouch(int id, int x, int y, long tick) {
        return mainView.singleTouch(id, x, y, tick);
    }

    /**
     * Progress is ms since the base pts: (pts - baseUtc) * 1000 / ptsTimeScale, e.g. timescale
     * 90000, base 0 and pts 45000 give 500. A report goes out when 500 ms of utc passed, progress
     * grew by 500 ms, or progress is 0, so the first frame is always reported. A timescale of zero
     * or less reports nothing.
     */
    private void reportProgress(long utc, long pts, int ptsTimeScale) {
        if (ptsTimeScale > 0) {
            if (baseUtc == -1) {
                baseUtc = pts;
            }

            if (lastReportTime == -1) {
                lastReportTime = utc;
            }

            long progress = (pts - baseUtc) * 1000 / ptsTimeScale;//keep ms.
            if (utc - lastReportTime >= 500 || progress - lastLatency >= 500 || progress == 0) {
                lastReportTime = utc;
                lastLatency = progress;

                if (callback != null) {
                    callback.onProgress(channelId, utc, progress);
                }
            }
        }
    }
}
