/*
 * Adapts the public ERTCEngine API onto a BaseEngineInterface delegate that is created during
 * initialization, and most methods forward to it only once it exists. initInner does the cheap
 * setup on the caller's thread: config, log level, REST utilities, a three-thread pool and
 * optional file logging. It then queues doInitInner on that pool, which looks up the delegate,
 * gives it the pool and an optional statistics manager, initializes it and only then publishes it
 * in the volatile baseEngine field. Calls made before that publication are dropped or return a
 * default (null, 0, false or -1). Statistics from the manager come back through
 * statisticSubmitListener, which stamps them with room, user and session ids before submitting
 * them.
 */
package com.ez.ertcengine.impl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.ez.baselib.utils.LogFileService;
import com.ez.baselib.utils.LogUtil;
import com.ez.baselib.utils.SPUtils;
import com.ez.basertc.OnApplyResultListener;
import com.ez.basertc.RTCCallBack;
import com.ez.basertc.RTCConstant;
import com.ez.basertc.RTCListener;
import com.ez.basertc.RTCPreviewTextureCallBack;
import com.ez.basertc.RTCSpeedTestListener;
import com.ez.basertc.api.BaseEngineInterface;
import com.ez.basertc.mode.EZRtcAdapterStrategy;
import com.ez.basertc.mode.EZRtcConferenceInfo;
import com.ez.basertc.utils.ConnectionDetector;
import com.ez.basertc.utils.audiorouter.EZAudioRouterMenu;
import com.ez.basertc.utils.audiorouter.EZRouterEvent;
import com.ez.basertc.view.VideoCanvasView;
import com.ez.dclog.EZDcLogManager;
import com.ez.dclog.EZDcLogPresenter;
import com.ez.dclog.RTCStatsListener;
import com.ez.dclog.RtcStatisticSubmitListener;
import com.ez.dclog.params.ERTCDetailStatistics;
import com.ez.dclog.params.ERTCMainStat;
import com.ez.dclog.utils.SystemUtils;
import com.ez.ertcengine.ERTCEngine;
import com.ez.network.BaseRTC;
import com.ez.network.RestfulUtils;
import com.ez.rtcplugin.ErtcEngineManger;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加入房间接口实现
 *
 */
public class ERTCEngineImpl extends ERTCEngine {

    /**
     * Application context saved in initInner. The statistics listener needs it to submit records
     * and to read the network type.
     */
    private Context context;
    /**
     * Last user id passed to either enterRoom overload. The statistics listener copies it onto
     * every record.
     */
    private String userId;
    /**
     * Last room id from either enterRoom overload, stored as text. The meeting overload converts
     * its room id with String.valueOf.
     */
    private String roomId;
    /**
     * Volatile because doInitInner writes it on a pool thread while callers read it on their own
     * threads. It stays null until the delegate has finished init.
     */
    private volatile BaseEngineInterface baseEngine;
    /**
     * Created in initInner and also handed to the delegate through setCupExecutorService. It is
     * null before initInner and after destroy, and while it is null every method that queues work
     * here does nothing.
     */
    private ExecutorService cpuThreadPool;
    /**
     * Set at the start of initInner. The getERtcInfo tasks read its appId, and both enterRoom
     * overloads refuse to run while it is null.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private RTCConstant.RTCEngineConfig engineConfig;

    // 是否开启文档打点功能
    private boolean docLogEnable = true;
    /**
     * Only created when docLogEnable is true at the moment doInitInner runs, so
     * setDocLogEnable(false) must be called before initInner to take effect. It stays null until
     * then, and the stats and exit calls that use it are skipped.
     */
    private EZDcLogManager dcLogManager;

    /**
     * Has no effect if it runs before doInitInner has created the statistics manager, or when doc
     * logging is disabled. The listener is not kept for a later attempt.
     */
    @Override
    public void setRtcStatsListener(RTCStatsListener rtcStatsListener) {
        if (dcLogManager != null) {
            dcLogManager.setRtcStatsListener(rtcStatsListener);
        }
    }

    @Override
    public void autoSubscribeAudio(boolean autoSubscribeAudio) {
        if (null != baseEngine) {
            baseEngine.autoSubscribeAudio(autoSubscribeAudio);
        }
    }

    /**
     * Detaches the pool from the delegate before destroying the delegate. shutdown lets tasks
     * already queued run, but accepts no new ones. Nulling the field turns later queued calls into
     * no-ops, and a later initInner would build a fresh pool.
     */
    public synchronized void destroy() {
        if (null != baseEngine) {
            baseEngine.setCupExecutorService(null);
            baseEngine.destroy();
        }
        if (null != cpuThreadPool) {
            cpuThreadPool.shutdown();
            cpuThreadPool = null;
        }
        // 停止打印SDK层文件日志
        LogFileService.stop();

    }

    /**
     * Records the exit statistic before the delegate dissolves the room, the same order exitRoom
     * uses.
     */
    @Override
    public void dissolveRoom() {
        if (dcLogManager != null) {
            dcLogManager.mainStatExit();
        }
        if (null != baseEngine) {
            baseEngine.dissolveRoom();
        }
    }

    @Override
    public void enableAudioDataCallback(boolean enable) {
        if (null != baseEngine) {
            baseEngine.enableAudioDataCallback(enable);
        }
    }

    @Override
    public synchronized void enableAudioVolumeEvaluation(int interval) {
        if (null != baseEngine) {
            baseEngine.enableAudioVolumeEvaluation(interval);
        }
    }

    @Override
    public synchronized void enableDualStreamMode(boolean enable) {
        if (null != baseEngine) {
            baseEngine.enableDualStreamMode(enable);
        }
    }

    @Override
    public void enableHardAec(boolean enabled) {
        if (null != baseEngine) {
            baseEngine.enableHardAec(enabled);
        }
    }

    /**
     * Queued on the pool, so it returns before the change is applied. If the delegate is still
     * unpublished when the task runs, the request is lost.
     */
    @Override
    public synchronized void enableLocalAudio(boolean enable) {
        if (cpuThreadPool != null) {
            cpuThreadPool.submit(() -> doEnableLocalAudio(enable));
        }
    }

    /**
     * Runs on a pool thread. It checks baseEngine again because the delegate may not be published
     * yet when the task runs.
     */
    private void doEnableLocalAudio(boolean enable) {
        if (null != baseEngine) {
            baseEngine.enableLocalAudio(enable);
        }
    }

    /**
     * Same queued path as enableLocalAudio: the call returns at once and does nothing without a
     * pool.
     */
    @Override
    public synchronized void enableLocalVideo(boolean enable) {
        if (cpuThreadPool != null) {
            cpuThreadPool.submit(() -> doEnableLocalVideo(enable));
        }
    }

    private void doEnableLocalVideo(boolean enable) {
        if (null != baseEngine) {
            baseEngine.enableLocalVideo(enable);
        }
    }

    @Override
    public void enableRoomSound(boolean enable) {
        if (null != baseEngine) {
            baseEngine.enableRoomSound(enable);
        }
    }

    /**
     * Each call starts a new session id in the shared static field, so later statistics records
     * are tagged with it. The user and room ids are updated even when the entry itself is skipped
     * because init has not finished.
     */
    @Override
    public synchronized void enterRoom(RTCConstant.EnterParam param, RTCConstant.Scene scene) {
        EZDcLogManager.sessionId = UUID.randomUUID().toString();
        userId = EZDcLogManager.userId = param.userId;
        roomId = param.roomId;
        if ((null != baseEngine) && (null != engineConfig) && (null != cpuThreadPool)) {
            cpuThreadPool.submit(() -> doEnterRoom(param, scene));
        }
    }

    /**
     * The token goes onto the shared BaseRTC singleton first, and only then does the delegate
     * enter the room. Both steps run on a pool thread.
     */
    private void doEnterRoom(RTCConstant.EnterParam param, RTCConstant.Scene scene) {
        BaseRTC.getInstance().setAccessToken(param.token);
        baseEngine.enterRoom(param, scene);
    }

    /**
     * Unlike the other overload, this one runs on the caller's thread, does not need the pool and
     * does not set an access token. customerId serves as the user id.
     */
    @Override
    public void enterRoom(RTCConstant.EnterMeetingParam param) {
        EZDcLogManager.sessionId = UUID.randomUUID().toString();
        userId = EZDcLogManager.userId = param.customerId;
        roomId = String.valueOf(param.roomId);
        if ((null != baseEngine) && (null != engineConfig)) {
            baseEngine.enterRoom(param);
        }
    }

    /**
     * Records the exit statistic first, then the delegate leaves the room. Both steps are skipped
     * while their objects are null.
     */
    @Override
    public synchronized void exitRoom() {

        if (dcLogManager != null) {
            dcLogManager.mainStatExit();
        }
        if (null != baseEngine) {
            baseEngine.exitRoom();
        }
    }

    @Override
    public void forceCloseOtherScreenShare() {
        if (null != baseEngine) {
            baseEngine.forceCloseOtherScreenShare();
        }
    }

    /**
     * Returns null until the delegate is published.
     */
    @Override
    public EZRtcAdapterStrategy getAdapterStrategy() {
        if (null != baseEngine) {
            return baseEngine.getAdapterStrategy();
        }
        return null;
    }

    /**
     * Returns null until the delegate is published.
     */
    @Override
    public AudioManager getAudioManager() {
        if (null != baseEngine) {
            return baseEngine.getAudioManager();
        }
        return null;
    }

    /**
     * Returns 0 when no delegate exists.
     */
    @Override
    public int getDecodeEngine(String decodeAccelerateEngine) {
        if (null != baseEngine) {
            return baseEngine.getDecodeEngine(decodeAccelerateEngine);
        }
        return 0;
    }

    @Override
    public void getERtcInfo(String roomId, String userId, RTCCallBack<EZRtcConferenceInfo> rtcCallBack) {
        // Does nothing without cpuThreadPool (before initInner or after destroy). engineConfig.appId
        // is read when the task runs, not when it is submitted.
        if (cpuThreadPool != null) {
            cpuThreadPool.submit(() -> doGetERtcInfo(roomId, userId, rtcCallBack));
        }
    }

    /**
     * Reads engineConfig.appId at run time. engineConfig is assigned in initInner before the pool
     * exists, so it is set whenever this task can run.
     */
    private void doGetERtcInfo(String roomId, String userId, RTCCallBack<EZRtcConferenceInfo> rtcCallBack) {
        if (null != baseEngine) {
            baseEngine.getERtcInfo(engineConfig.appId, roomId, userId, rtcCallBack);
        }
    }

    @Override
    public void getERtcInfo(String roomId, String userId, String subject, RTCCallBack<EZRtcConferenceInfo> rtcCallBack) {
        // Same queued pattern as the three-argument overload, with a subject passed through.
        if (cpuThreadPool != null) {
            cpuThreadPool.submit(() -> doGetERtcInfoWithType(roomId, userId, subject, rtcCallBack));
        }
    }

    private void doGetERtcInfoWithType(String roomId, String userId, String subject, RTCCallBack<EZRtcConferenceInfo> rtcCallBack) {
        if (null != baseEngine) {
            baseEngine.getERtcInfo(engineConfig.appId, roomId, userId, subject, rtcCallBack);
        }
    }

    /**
     * Returns before the engine is usable. Callers must wait for OnInitListener.onInitialization
     * before room or media calls will do anything. The pool is created only if none exists, so a
     * repeated call reuses it.
     */
    public void initInner(RTCConstant.RTCEngineConfig rtcEngineConfig, OnInitListener callBack) {
        engineConfig = rtcEngineConfig;
        LogUtil.setLogLevel(rtcEngineConfig.logLevel);

        RestfulUtils.init(rtcEngineConfig.context);

        // 创建线程池
        if (cpuThreadPool == null) {
            // A scheduled pool with three threads, so queued tasks may run at the same time and
            // are not guaranteed to finish in the order they were submitted.
            cpuThreadPool = Executors.newScheduledThreadPool(3);
        }

        // 用于SDK日志存储
        if (!TextUtils.isEmpty(rtcEngineConfig.logPath)) {
            // Builds a name from a four-digit year, then two-digit month, day and hour. Calendar
            // months count from 0, hence the +1: January's 0 becomes 01. A new init in a different
            // hour therefore writes to a new file.
            Calendar calendar = Calendar.getInstance();
            String fileName = "/log_" +
                    String.format(Locale.CHINA,
                            "%04d%02d%02d_%02d",
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.HOUR_OF_DAY));
            // The result is logPath followed by "/log_", the stamp and ".txt". logPath should
            // therefore not end in a slash.
            fileName = rtcEngineConfig.logPath + fileName + ".txt";
            LogFileService.start(fileName, rtcEngineConfig.logLevel);
        }

        // Keeps the application context rather than the caller's context, so a passed Activity is
        // not held for the engine's lifetime.
        context = rtcEngineConfig.context.getApplicationContext();
        cpuThreadPool.submit(() -> doInitInner(rtcEngineConfig, callBack));
    }

    /**
     * 初始化重要方法，上层客户需要关注返回的数据。
     *
     * @param rtcEngineConfig 引擎配置信息
     * @param callBack        回调
     */
    private void doInitInner(RTCConstant.RTCEngineConfig rtcEngineConfig, OnInitListener callBack) {
        // Sets up the BaseRTC singleton and preferences before asking for the delegate.
        BaseRTC.getInstance().setAppId(rtcEngineConfig.appId);
        BaseRTC.getInstance().setVersion(ERTCEngine.getSDKVersion());
        SPUtils.init(rtcEngineConfig.context);
        BaseRTC.getInstance().initHardwareCode();
        // A null result sends the error code to the callback and leaves baseEngine null, so every
        // forwarding method stays inert.
        BaseEngineInterface engine = ErtcEngineManger.getEzrtcEngineInstance();
        if (null != engine) {
            // The delegate gets the pool before init, so its own tasks share these three threads.
            engine.setCupExecutorService(cpuThreadPool);
            if (docLogEnable) {
                dcLogManager = EZDcLogManager.getInstance();
                dcLogManager.setStatisticListener(statisticSubmitListener);
                engine.setDcLogManager(dcLogManager);
            }
            // baseEngine is assigned only after init returns. Callers therefore never reach a
            // half-initialized delegate.
            engine.init(rtcEngineConfig, rtcEngineConfig.appId);
            baseEngine = engine;
            if (null != callBack) {
                // The callback fires on a pool thread, not the caller's thread.
                callBack.onInitialization(this);
            }
        } else {
            if (null != callBack) {
                callBack.onError(100002);
            }
        }
    }

    @Override
    public void initShareScreen(String token, OnApplyResultListener incrementSize) {
        if (null != baseEngine) {
            baseEngine.initShareScreen(token, incrementSize);
        }
    }

    @Override
    public boolean isBluetoothConnect() {
        if (null != baseEngine) {
            return baseEngine.isBluetoothConnect();
        }
        return false;
    }

    @Override
    public boolean isHeadphonesPlugged() {
        if (null != baseEngine) {
            return baseEngine.isHeadphonesPlugged();
        }
        return false;
    }

    @Override
    public void onScreenShareActivityResult(int requestCode, int resultCode, Intent data, Service service) {
        if (null != baseEngine) {
            baseEngine.onScreenShareActivityResult(requestCode, resultCode, data, service);
        }
    }

    @Override
    public void registerAudioDevicesStateEvent(EZRouterEvent eventInterface) {
        if (null != baseEngine) {
            baseEngine.registerAudioDevicesStateEvent(eventInterface);
        }
    }

    @Override
    public void releaseAudioRouter() {
        if (null != baseEngine) {
            baseEngine.releaseAudioRouter();
        }
    }

    @Override
    public void requestShareScreenPermission(Activity activity, int resultCode) {
        if (null != baseEngine) {
            baseEngine.requestShareScreenPermission(activity, resultCode);
        }
    }

    /**
     * Returns -1 when no delegate exists; otherwise it returns the delegate's result.
     */
    @Override
    public int sendCustomMsg(String message) {
        if (null != baseEngine) {
            return baseEngine.sendCustomMsg(message);
        }
        return -1;
    }

    @Override
    public void setAudioRouterCheckParams(int systemApiLevel, int retestTime) {
        if (null != baseEngine) {
            baseEngine.setAudioRouterCheckParams(systemApiLevel, retestTime);
        }
    }

    @Override
    public void setBeautyConfig(float smoothness, float whiteness, float ruddy) {
        if (null != baseEngine) {
            baseEngine.setBeautyConfig(smoothness, whiteness, ruddy);
        }
    }

    @Override
    public void setBeautyEnable(boolean enable) {
        if (null != baseEngine) {
            baseEngine.setBeautyEnable(enable);
        }
    }

    @Override
    public void setBeautyFilter(int filterIndex, float filterScore) {
        if (null != baseEngine) {
            baseEngine.setBeautyFilter(filterIndex, filterScore);
        }
    }

    @Override
    public void setBeautyLocalView(VideoCanvasView beautyLocalView) {
        if (null != baseEngine) {
            baseEngine.setBeautyLocalView(beautyLocalView);
        }
    }

    @Override
    public void setCameraTextureCallback(RTCPreviewTextureCallBack cameraTextureCallback) {
        if (null != baseEngine) {
            baseEngine.setCameraTextureCallback(cameraTextureCallback);
        }
    }

    @Override
    public void setDisplayRegion(int channelIndex, int displaySize, int X, int Y) {
        if (null != baseEngine) {
            baseEngine.setDisplayRegion(channelIndex, displaySize, X, Y);
        }
    }

    /**
     * Only read inside doInitInner. Changing it later does not add or remove the statistics
     * manager.
     */
    @Override
    public void setDocLogEnable(boolean enable) {
        this.docLogEnable = enable;
    }

    @Override
    public void setERTCDebugAudioLog(boolean enable) {
        if (null != baseEngine) {
            baseEngine.setERTCDebugAudioLog(enable);
        }
    }

    @Override
    public void setERTCDebugVideoLog(boolean enable) {
        if (null != baseEngine) {
            baseEngine.setERTCDebugVideoLog(enable);
        }
    }

    @Override
    public void setHardDecodePriority(boolean hardDecodePriorityF) {
        if (null != baseEngine) {
            baseEngine.setHardDecodePriority(hardDecodePriorityF);
        }
    }

    @Override
    public synchronized void setLocalView(VideoCanvasView surfaceView) {
        if (null != baseEngine) {
            baseEngine.setLocalPreview(surfaceView);
        }
    }

    @Override
    public void setLocalViewChanged(VideoCanvasView videoCanvasView) {
        if (null != baseEngine) {
            baseEngine.setLocalViewChanged(videoCanvasView);
        }
    }

    @Override
    public void setLogLevelDebug(RTCConstant.BavLogLevel level) {
        if (null != baseEngine) {
            baseEngine.setLogLevelDebug(level);
        }
    }

    @Override
    public void setQualityInterval(int i) {
        if (null != baseEngine) {
            baseEngine.setQualityInterval(i);
        }
    }

    @Override
    public void setRTCListener(RTCListener rtcListener) {
        if (null != baseEngine) {
            baseEngine.setRtcListener(rtcListener);
        }
    }

    @Override
    public synchronized void setRemoteVideoStreamType(String userId, int remoteVideoStreamType) {
        if (null != baseEngine) {
            baseEngine.setRemoteVideoStreamType(userId, remoteVideoStreamType);
        }
    }

    @Override
    public synchronized void setRemoteView(String userId, int remoteVideoStreamType, final VideoCanvasView videoCanvasView) {
        if (null != baseEngine) {
            baseEngine.setRemoteView(userId, remoteVideoStreamType, videoCanvasView);
        }
    }

    @Override
    public void setRemoteViewChanged(VideoCanvasView videoCanvasView, String userId) {
        if (null != baseEngine) {
            baseEngine.setRemoteViewChanged(videoCanvasView, userId);
        }
    }

    /**
     * A null param is ignored silently, even when the delegate exists.
     */
    @Override
    public void setScreenShareEncoderParam(final RTCConstant.ERTCVideoEncParam param) {
        if (null != baseEngine) {
            if (null != param) {
                baseEngine.setScreenShareEncoderParam(param);
            }
        }
    }

    @Override
    public void setScreenShareWindow(VideoCanvasView surfaceView) {
        if (null != baseEngine) {
            baseEngine.setScreenShareWindow(surfaceView);
        }
    }

    @Override
    public void setSensorMode(int mode) {
        if (null != baseEngine) {
            baseEngine.setSensorMode(mode);
        }
    }

    @Override
    public void setShareViewScaleEnable(boolean enabled) {
        if (null != baseEngine) {
            baseEngine.setShareViewScaleEnable(enabled);
        }
    }

    @Override
    public synchronized void setSpeakerPhoneOn(boolean enable) {
        if (null != baseEngine) {
            baseEngine.setSpeakerPhoneOn(enable);
        }
    }

    @Override
    public void setSpeedTestListener(RTCSpeedTestListener listener) {
        if (null != baseEngine) {
            baseEngine.setSpeedTestListener(listener);
        }
    }

    @Override
    public void startSpeedTest(int maxQueryTimes, int maxResponseTime, int throughputTimes) {
        if (null != baseEngine) {
            baseEngine.startSpeedTest(maxQueryTimes, maxResponseTime, throughputTimes);
        }
    }

    @Override
    public void stopScreenShare() {
        if (null != baseEngine) {
            baseEngine.stopScreenShare();
        }
    }

    @Override
    public void stopSpeedTest() {
        if (null != baseEngine) {
            baseEngine.stopSpeedTest();
        }
    }

    @Override
    public void subScribe(String userId, int remoteVideoStreamType, boolean enable) {
        if (null != baseEngine) {
            baseEngine.subScribe(userId, remoteVideoStreamType, enable);
        }
    }

    @Override
    public void subScribeAudio(String userId, boolean enable) {
        if (null != baseEngine) {
            baseEngine.subScribeAudio(userId, enable);
        }
    }

    @Override
    public synchronized void switchCamera() {
        if (null != baseEngine) {
            baseEngine.switchCamera();
        }
    }

    @Override
    public void switchRouter(EZAudioRouterMenu menu) {
        if (null != baseEngine) {
            baseEngine.switchRouter(menu);
        }
    }

    @Override
    public void unregisterAudioDevicesStateEvent(EZRouterEvent eventInterface) {
        if (null != baseEngine) {
            baseEngine.unregisterAudioDevicesStateEvent(eventInterface);
        }
    }

    @Override
    public void updateRouterDevice() {
        if (null != baseEngine) {
            baseEngine.updateRouterDevice();
        }
    }

    @Override
    public void useCustomAudioRoute(boolean isCustomAudio) {
        if (null != baseEngine) {
            baseEngine.useCustomAudioRoute(isCustomAudio);
        }
    }

    /**
     * A null param is ignored silently.
     */
    @Override
    public void setSmallVideoEncodeParam(RTCConstant.ERTCVideoEncParam videoEncParam, boolean isStart) {
        if (null != baseEngine) {
            if (null != videoEncParam) {
                baseEngine.setSmallVideoEncodeParam(videoEncParam, isStart);
            }
        }
    }

    /**
     * Shorthand for the two-argument form with isStart false.
     */
    @Override
    public void setSmallVideoEncodeParam(RTCConstant.ERTCVideoEncParam videoEncParam) {
        if (null != baseEngine) {
            if (null != videoEncParam) {
                baseEngine.setSmallVideoEncodeParam(videoEncParam, false);
            }
        }
    }

    /**
     * A null param is ignored silently.
     */
    @Override
    public synchronized void setVideoEncoderParam(RTCConstant.ERTCVideoEncParam videoEncParam, boolean isEncoderRotation) {
        if (null != baseEngine) {
            if (null != videoEncParam) {
                baseEngine.setVideoEncoderParam(videoEncParam, isEncoderRotation);
            }
        }
    }

    /**
     * Shorthand for the two-argument form with isEncoderRotation false.
     */
    @Override
    public synchronized void setVideoEncoderParam(RTCConstant.ERTCVideoEncParam videoEncParam) {
        if (null != baseEngine) {
            if (null != videoEncParam) {
                baseEngine.setVideoEncoderParam(videoEncParam, false);
            }
        }
    }

    /**
     * 做统计用的。
     */
    private final RtcStatisticSubmitListener statisticSubmitListener = new RtcStatisticSubmitListener() {

        // Called by the statistics manager on whatever thread it uses. It overwrites the record's
        // ids with this engine's current room, user and session.
        @Override
        public void onDetailStatistics(ERTCDetailStatistics detailStats) {
            detailStats.roomId = roomId;
            // String.valueOf turns a null userId into the text "null" when no room has been
            // entered.
            detailStats.userId = String.valueOf(userId);
            detailStats.sid = EZDcLogManager.sessionId;
            // 发送/拉流统计打点
            EZDcLogPresenter.getInstance().submit(
                    context.getApplicationContext(),
                    detailStats);
        }

        @Override
        public void onMainStatistics(ERTCMainStat mainStats) {
            // The main record also gets device details: "Android " plus the release string, brand
            // and model joined by a space, and the current connection type.
            mainStats.roomId = roomId;
            mainStats.userId = String.valueOf(userId);
            mainStats.sid = EZDcLogManager.sessionId;
            mainStats.osVersion = "Android " + Build.VERSION.RELEASE;
            mainStats.devModel = SystemUtils.getDevBrand() + " " + SystemUtils.getDevModel();
            mainStats.netType = ConnectionDetector.getConnectionType(context);
            // 详单的打点
            EZDcLogPresenter.getInstance().submit(
                    context.getApplicationContext(),
                    mainStats);
        }
    };

    /**
     * Does nothing by itself. Until initInner has run and doInitInner has published the delegate,
     * most calls are no-ops.
     */
    public ERTCEngineImpl() {
    }
}
