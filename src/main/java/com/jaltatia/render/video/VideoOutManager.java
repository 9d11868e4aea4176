/*
 * Keeps one VideoOutput per channel id in a concurrent map and drives all of them from a single
 * background render thread. Callers on other threads look up the channel, apply a setting, frame
 * queue or gesture to its VideoOutput, then signal the shared SemaphoreJNI so the render thread
 * wakes. submitFrame and postFrame create a channel the first time a non-zero frame queue address
 * arrives, which also starts the thread. Later calls swap the channel's queue, and a zero address
 * tears the channel down. The render thread also removes channels whose renderNextFrame returns
 * true, so a lookup can miss at any time; the per-channel methods then do nothing or return a
 * default.
 */
package com.jaltatia.render.video;

import android.content.Context;
import android.os.Process;

import com.jaltatia.render.AVSyncContext;
import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.frame.JNITPAVFrameQueue;
import com.jaltatia.render.util.SemaphoreJNI;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.CommandBundle;
import com.jaltatia.smbcloudsdk.FlagState;
import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.PlayerState;
import com.jaltatia.smbcloudsdk.ResultCode;
import com.jaltatia.smbcloudsdk.ZoomState;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoOutManager {
    /**
     * Maps channel id to its output. It is concurrent so caller threads can add and remove entries
     * while the render thread iterates without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<Long, VideoOutput> channels = new ConcurrentHashMap<>();
    /**
     * Created lazily, under lock, by ensureThreadStarted and never cleared, so at most one render
     * thread is started per manager.
     */
    private VideoOutThread outputThread;
    /**
     * Guards only the lazy creation of outputThread.
     */
    private final Object lock = new Object();
    /**
     * Shared wake-up signal. It is handed to each new VideoOutput and signalled after most state
     * changes so the render thread's wait ends early.
     */
    private final SemaphoreJNI frameSignal = new SemaphoreJNI();

    /**
     * Releases the channel's render resources before removing it from the map. The signal is sent
     * even when the channel does not exist.
     */
    public void destroyChannel(long channelId) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.release2(); // 释放渲染资源
            channels.remove(channelId); // 从映射表移除
        }
        frameSignal.safeSignal(); // 唤醒输出线程
    }

    /**
     * The first call starts the render thread and later calls only wake it. The lock stops two
     * concurrent first calls from each starting a thread.
     */
    public void ensureThreadStarted() {
        synchronized (lock) {
            if (this.outputThread == null) {
                this.outputThread = new VideoOutThread();
                this.outputThread.start();
            } else {
                this.frameSignal.safeSignal();
            }
        }
    }

    /**
     * Calls cancelZoom2 on the channel when it exists, wakes the render thread and always returns
     * ResultCode.OK (0).
     */
    public int flushChannel(long channelId) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.cancelZoom2();
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * A missing channel yields DisplayMode.Invalid rather than null.
     */
    public DisplayMode getDisplayMode(long channelId) {
        VideoOutput output = channels.get(channelId);
        return output != null ? output.getDisplayMode() : DisplayMode.Invalid;
    }

    /**
     * Returns the channel's display parameters, or null when the channel does not exist.
     */
    public TPByteArrayJNI getFrameBuffer(long channelId) {
        VideoOutput output = channels.get(channelId);
        return output != null ? output.getDisplayParams() : null;
    }

    public GLRenderView getFrameInfo(long channelId) {
        VideoOutput output = channels.get(channelId);
        return output != null ? output.getMainView() : null;
    }

    /**
     * Creates, updates or removes the channel according to frameQueueAddr (see updateOrCreate),
     * then wakes the render thread. postFrame does exactly the same.
     */
    public void submitFrame(long channelId, long frameQueueAddr, AVSyncContext avSync, VideoOutput.PlaybackCallback callback) {
        updateOrCreate(channelId, frameQueueAddr, avSync, callback);
        frameSignal.safeSignal();
    }

    /**
     * A missing channel counts as finished, so a caller polling after the render thread removed it
     * sees true.
     */
    public boolean isFinished(long channelId) {
        VideoOutput output = channels.get(channelId);
        return output == null || output.isFinished(); // 通道不存在或已完成
    }

    public boolean isPaused(long channelId) {
        VideoOutput output = channels.get(channelId);
        // True only when the channel exists and its isResetPending reports true. A missing channel
        // gives false.
        return output != null && output.isResetPending();
    }

    public void postFrame(long channelId, long frameQueueAddr, AVSyncContext avSync, VideoOutput.PlaybackCallback callback) {
        updateOrCreate(channelId, frameQueueAddr, avSync, callback);
        frameSignal.safeSignal();
    }

    public int clearChannel(long channelId) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.requestReset(); // 请求重置渲染状态
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * With a non-zero address, an existing channel gets a fresh JNITPAVFrameQueue wrapper around
     * that address. A new channel is built only if callback.getContext returns a Context;
     * otherwise nothing is created and the call has no effect. With a zero address, the channel is
     * released and removed if present.
     */
    private void updateOrCreate(long channelId, long frameQueueAddr, AVSyncContext avSync, VideoOutput.PlaybackCallback callback) {
        VideoOutput output = channels.get(channelId);
        if (frameQueueAddr != 0) { // 非空队列，创建/更新通道
            if (output != null) {
                output.setFrameQueue(new JNITPAVFrameQueue(frameQueueAddr, false));
            } else {
                // The callback is dereferenced only on this creation path, so a null callback
                // throws a NullPointerException here.
                Context context = callback.getContext(channelId);
                if (context != null) { // 获取上下文成功，创建新通道
                    VideoOutput newOutput = new VideoOutput(
                            context,
                            new JNITPAVFrameQueue(frameQueueAddr, false),
                            channelId,
                            frameSignal,
                            avSync,
                            callback
                    );
                    // The channel is put into the map before ensureThreadStarted, so a newly
                    // started thread finds it on its first pass.
                    channels.put(channelId, newOutput);
                    ensureThreadStarted(); // 启动渲染线程
                }
            }
        } else { // 空队列，销毁通道
            if (output != null) {
                output.release2();
                channels.remove(channelId);
            }
        }
    }

    /**
     * The int mode is converted with DisplayMode.Companion.valueOf before being passed on,
     * together with the codec and parameter buffer.
     */
    public int renderFrame(long channelId, int modeValue, int codec, TPByteArrayJNI params) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.updateDisplayParams(DisplayMode.Companion.valueOf(modeValue), codec, params);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    public int setFlipped(long channelId, boolean flipped) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setHazerm(flipped);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    public int setEnabled(long channelId, boolean enabled) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setDewarping(enabled);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    public int setOrientation(long channelId, boolean inward) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            // Maps the boolean to an int: true sends 1 and false sends 0.
            output.setFishEyeCruise(inward ? 1 : 0);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * 设置画面矫正参数。
     *
     * @param channelId 通道标识符
     * @param params    矫正参数列表
     */
    public int setDewarpParams(long channelId, JNIDewarpParameter[] params) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setDewarpParameterList(params);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * Unlike the other setters, this one does not signal frameSignal.
     */
    public int setTimestamp(long channelId, long timestamp) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setBaseUtc(timestamp);
        }
        return ResultCode.OK.getValue();
    }

    public void setMirrorFlags(long channelId, boolean horizontal, boolean vertical) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setMirroring(new FlagState(horizontal, vertical));
        }
        frameSignal.safeSignal();
    }

    public int setConfig(long channelId, PlayerState state) {
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            output.setPlayState(state);
        }
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * Ignores all its arguments. It only wakes the render thread and returns OK.
     */
    public int setSource(long channelId, String parameter, int type) {
        frameSignal.safeSignal();
        return ResultCode.OK.getValue();
    }

    /**
     * Command type 0 is a single touch using the first three values plus the long value. Type 1 is
     * a double touch using five values, and type 2 is a double click using the second, third and
     * extra values. An unknown type or a missing channel returns ZoomState.Idle's value, and the
     * signal is sent in every case.
     */
    public int dispatchCommand(long channelId, CommandBundle cmd) {
        int result = ZoomState.Idle.getValue();
        VideoOutput output = channels.get(channelId);
        if (output != null) {
            switch (cmd.getCommandType()) {
                case 0:
                    result = output.singleTouch(cmd.getFirstValue(), cmd.getSecondValue(),
                            cmd.getThirdValue(), cmd.getLongValue());
                    break;
                case 1:
                    result = output.doubleTouch(cmd.getFirstValue(), cmd.getSecondValue(),
                            cmd.getThirdValue(), cmd.getFourthValue(), cmd.getFifthValue());
                    break;
                case 2:
                    result = output.doubleClick(cmd.getSecondValue(), cmd.getThirdValue(), cmd.getExtraValue());
                    break;
            }
        }
        frameSignal.safeSignal();
        return result;
    }

    /**
     * 视频输出线程（循环驱动所有通道的渲染）
     */
    public class VideoOutThread extends Thread {

        public VideoOutThread() {
            super("TPVideoOutThread"); // 线程命名
        }

        /**
         * Each pass renders every channel, drops the ones that report completion, decides whether
         * to wait on frameSignal, and then sleeps 1 ms.
         */
        @Override
        public void run() {
            // Priority is raised only on API level 28 and above. Older releases keep the default
            // thread priority.
            if (android.os.Build.VERSION.SDK_INT >= 28) { // 优化线程优先级
                Process.setThreadPriority(Process.THREAD_PRIORITY_VIDEO);
            }
            while (true) {
                // Thread.interrupted clears the flag, so the loop ends on the pass after an
                // interrupt, including one restored by the sleep handler below.
                if (Thread.interrupted()) break;
                // 遍历所有通道渲染帧
                Iterator<Map.Entry<Long, VideoOutput>> iter = channels.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, VideoOutput> entry = iter.next();
                    // A true result means the channel is done. It is released, removed through the
                    // iterator (which ConcurrentHashMap supports during iteration), and
                    // notifyStart is called on it after removal.
                    if (entry.getValue().renderNextFrame()) {
                        RenderLogger.info("VideoOut", "destroy: " + entry.getKey());
                        entry.getValue().release2();
                        iter.remove();
                        entry.getValue().notifyStart();
                    }
                }
                // 计算下一次唤醒时间（最近的帧 PTS）
                iter = channels.entrySet().iterator();
                // If any channel's shouldRenderNext is false, the wait is skipped and the loop
                // repeats after the 1 ms sleep. Otherwise minPts is the smallest non-negative PTS
                // across channels; for example, PTS values 40, -1 and 25 give 25. With no
                // channels, or only negative PTS values, minPts stays Long.MAX_VALUE.
                boolean skipWait = false;
                long minPts = Long.MAX_VALUE;
                while (iter.hasNext()) {
                    Map.Entry<Long, VideoOutput> entry = iter.next();
                    if (!entry.getValue().shouldRenderNext()) {
                        // 有通道未就绪，不等待信号
                        skipWait = true;
                        break;
                    }
                    long pts = entry.getValue().getFramePts();
                    if (pts >= 0) { // 有效的 PTS
                        minPts = Math.min(pts, minPts);
                    }
                }
                if (!skipWait) { // 等待信号
                    frameSignal.timedWaitSignal(minPts);
                }
                try {
                    // Runs on every pass, so passes with skipWait set still pause instead of
                    // spinning.
                    Thread.sleep(1); // 休眠 1ms，让出 CPU
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the check at the top of the loop ends the
                    // thread.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
