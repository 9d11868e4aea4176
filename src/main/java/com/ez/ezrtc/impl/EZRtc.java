/*
 * Wraps one EZVideoMeeting engine instance behind a room-level API that works on string user ids,
 * and turns the engine's callbacks (which use numeric client ids) into EZRtcCallback events. A
 * join moves `state` from INIT to JOINING; the engine's onJoinSucceed then moves it to SUCCEED,
 * and a fatal error or move-out moves it to FAILED. Local camera and microphone start only in the
 * SUCCEED state, so requests made earlier are kept as flags and replayed on join. mClientMap,
 * filled by onJoinRoom and emptied by onQuitRoom, maps user ids to client ids for every subscribe,
 * view and stats call. Most engine calls are timed and reported through EZDcLogEventPresenter as
 * named events.
 */
package com.ez.ezrtc.impl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ez.baselib.utils.GsonUtils;
import com.ez.baselib.utils.LogUtil;
import com.ez.baselib.utils.NetLineConfigUtils;
import com.ez.basertc.OnApplyResultListener;
import com.ez.basertc.RTCCallBack;
import com.ez.basertc.RTCConstant;
import com.ez.basertc.RTCPreviewTextureCallBack;
import com.ez.basertc.RTCSpeedTestListener;
import com.ez.basertc.mode.EZRtcAdapterStrategy;
import com.ez.basertc.mode.EZRtcAdapterStrategy.AudioAptStrategy;
import com.ez.basertc.mode.EZRtcConferenceInfo;
import com.ez.basertc.mode.EZRtcInfo;
import com.ez.basertc.mode.EZRtcPublicKey;
import com.ez.basertc.mode.EZRtcSubscribePermission;
import com.ez.basertc.mode.UploadParam;
import com.ez.dclog.EZDcLogEventPresenter;
import com.ez.dclog.EZDcLogManager;
import com.ez.dclog.EZDcLogPresenter;
import com.ez.dclog.params.event.ERTCEventBeauty;
import com.ez.dclog.params.event.ERTCEventCloseDevice;
import com.ez.dclog.params.event.ERTCEventOpenDevice;
import com.ez.dclog.params.event.ERTCEventQuitRoom;
import com.ez.dclog.params.event.ERTCEventStartQualityCheck;
import com.ez.dclog.params.event.ERTCEventStartScreenshot;
import com.ez.dclog.params.event.ERTCEventStopScreenshot;
import com.ez.dclog.params.event.ERTCEventSubscribe;
import com.ez.dclog.params.event.ERTCEventSwitchStream;
import com.ez.dclog.params.event.ERTCEventVideoProfile;
import com.ez.ezrtc.api.EzRtcAPI;
import com.ez.ezrtc.callback.EZRtcCallback;
import com.ez.ezrtc.callback.EZRtcLogCallback;
import com.ez.ezrtc.model.EZRtcBavClientTransparent;
import com.ez.ezrtc.model.EZRtcClientInfo;
import com.ez.ezrtc.model.EZRtcParam;
import com.ez.ezrtc.model.EZRtcSpeedTestInfo;
import com.ez.ezrtc.model.EZRtcSubscribePermissionInfo;
import com.ez.ezrtc.model.EZRtcSubscribeResultInfo;
import com.ez.ezrtc.model.EZRtcSystemInfo;
import com.ez.ezrtc.model.NetLine;
import com.ez.network.BaseException;
import com.ez.network.BaseRTC;
import com.oblatix.mediarecoder.camera.CameraHolder;
import com.oblatix.mediarecoder.configuration.AECParam;
import com.oblatix.mediarecoder.configuration.AGCParam;
import com.oblatix.mediarecoder.configuration.AudioConfiguration;
import com.oblatix.mediarecoder.configuration.CameraConfiguration;
import com.oblatix.mediarecoder.configuration.VideoConfiguration;
import com.oblatix.mediarecoder.video.effect.BeautyParams;
import com.oblatix.mediarecoder.video.effect.FilterType;
import com.oblatix.videotalk.EZGlobalSDK;
import com.oblatix.videotalk.EZLogCallback;
import com.oblatix.videotalk.EZVideoMeeting;
import com.oblatix.videotalk.EZVideoMeetingCallBack;
import com.oblatix.videotalk.jna.BavClientAudioAvailable;
import com.oblatix.videotalk.jna.BavClientJoinInfo;
import com.oblatix.videotalk.jna.BavClientSBavLocalAudioStats;
import com.oblatix.videotalk.jna.BavClientSBavLocalVideoStats;
import com.oblatix.videotalk.jna.BavClientSBavRemoteAudioStats;
import com.oblatix.videotalk.jna.BavClientSBavRemoteVideoStats;
import com.oblatix.videotalk.jna.BavClientShareAvailable;
import com.oblatix.videotalk.jna.BavClientSpeedTestResult;
import com.oblatix.videotalk.jna.BavClientStatistics;
import com.oblatix.videotalk.jna.BavClientVideoAvailable;
import com.oblatix.videotalk.videomeeting.ConstVideoMeeting;
import com.oblatix.videotalk.videomeeting.SpeedTestParam;
import com.oblatix.videotalk.videomeeting.VideoMeetingParam;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the engine's message, log, display and PCM listener, so every callback below runs on
 * whatever thread the engine uses to deliver it.
 */
public class EZRtc extends EZVideoMeetingCallBack implements EZLogCallback, EZVideoMeeting.OnDisplayListener, EZVideoMeeting.OnPCMListener {

    private static final String TAG = "EZRtc";

    //视频会议对象
    private final EZVideoMeeting mMeeting;
    /**
     * Filled only by the server-query enterRoom overload, and read by analysisDcLogConfig.
     */
    public EZRtcInfo.EZRtcInfoData rtcInfo;
    /**
     * Holds the width and height of the first shared-screen frame; it is replaced each time client
     * 0 shows a first frame.
     */
    public EZRtcClientInfo shareEZRtcClientInfo;
    public RTCSpeedTestListener speedTestListener;
    /**
     * Parsed from the JSON in onBavGrayParam; it stays null until that callback arrives.
     */
    public EZRtcAdapterStrategy adapterStrategy;
    /**
     * Keyed by user id. A blank entry is added when a user joins, onFirstFrameDisplayed fills in
     * the video size, and onQuitRoom removes it. Unlike mClientMap it is a plain HashMap.
     */
    public Map<String, EZRtcClientInfo> clientInfoMap = new HashMap<>();
    /**
     * Keyed by user id. Holds the last time onDisplay reported a loading state for that user, used
     * to limit those reports to one per second.
     */
    public Map<String, Long> clientDisplayTimeMap = new HashMap<>();
    protected String roomId;
    /**
     * Set by both enterRoom overloads when a join starts.
     */
    protected long enterRoomStartTime = 0;
    /**
     * Start of the current speed test; onSpeedTestResult subtracts it to get the event duration.
     */
    protected long startSpeedTestStartTime = 0;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The local user and client id are kept apart from mClientMap; getUserId checks them first, so
     * callbacks about the local client resolve without a map lookup.
     */
    protected String localUserId;
    protected int localClientId;
    private final Context mContext;
    private EZRtcCallback callback;
    // 该设备当前加入房间调用此rtc api 是否成功
    private EZRtcParam.State state = EZRtcParam.State.INIT;
    /**
     * Camera and encode settings are kept so that each setter can rebuild the preview
     * configuration together with the other one.
     */
    private EZRtcParam.CameraParam cameraParam;
    private EZRtcParam.EncodeParam encodeParam;
    private EZRtcParam.ScreenEncodeParam screenEncodeParam;
    //用来标识是否启动本地音视频
    private boolean enableLocalAudio;
    /**
     * Record what the caller asked for even while the state is not SUCCEED; onJoinSucceed reads
     * them to start the devices after the join completes.
     */
    private boolean enableLocalVideo;
    private boolean recordAudio;
    private SpeedTestParam speedTestParam;
    private EZRtcLogCallback logCallback;
    private BeautyParams beautyParam;
    /**
     * When null, setAudioEncodeType falls back to OPUS.
     */
    private RTCConstant.ErtcAudioCodeType audioCodeType;
    private String debugAudioFilePath;
    private String debugVideoFilePath;
    /**
     * Maps user id to engine client id. It is a synchronized map because engine callbacks and API
     * calls both touch it; iteration in getUserId still locks it by hand.
     */
    private final Map<String, Integer> mClientMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * User ids that have a surface in region 0 (setRemoteWindow) and in region 1
     * (setRemoteWindowChange). A stream is only unsubscribed when a user is in neither list.
     */
    private final List<String> remoteSubScribeList = new ArrayList<>();
    private final List<String> remoteChangeSubScribeList = new ArrayList<>();
    //回声消除
    private boolean isCustomAecSet = false;
    /**
     * Only used when isCustomAecSet is true; enableHardAec sets both, and then setAudioEncodeType
     * ignores the AEC value it is given.
     */
    private boolean customAecSet = true;
    /**
     * Receives room-sound and microphone requests and reports isOnCalling; while that is true the
     * audio methods record the request but do not change the engine.
     */
    private final EZRtcCallStatusImpl mCallState;

    /**
     * Uses the application context for event reporting so that no Activity is held, while the
     * engine itself receives the context as passed in.
     */
    public EZRtc(Context ctx) {
        mContext = ctx.getApplicationContext();
        mMeeting = new EZVideoMeeting(ctx);
        mMeeting.setMsgCallBack(this);
        mMeeting.setOnDisplayListener(this);
        //添加默认配置
        mMeeting.setAgcType(1);
        mCallState = new EZRtcCallStatusImpl(ctx);
        // The call-status manager drives the same public methods the caller uses, so its sound and
        // microphone changes pass through the isOnCalling checks and the state rules below.
        mCallState.setCallSound(new EZRtcCallStatusImpl.RtcCallSoundListener() {
            @Override
            public void onCallSoundEnable(boolean isSoundEnable) {
                LogUtil.i("EZRtcCallStatusImpl", "onCallSoundEnable 通话管理器调用: " + isSoundEnable);
                enableRoomSound(isSoundEnable);
            }

            @Override
            public void onCallSoundMicroState(boolean isSoundEnable) {
                LogUtil.i("EZRtcCallStatusImpl", "onCallSoundMicroState 通话管理器调用: " + isSoundEnable);
                enableLocalAudio(isSoundEnable);
            }
        });
    }

    /**
     * Only an engine result of exactly 1 counts as success; 0, -1 or any other value is reported
     * as false.
     */
    private static void onApplyResult(final OnApplyResultListener listener, final int result) {
        listener.onResult(result == 1);
    }

    /**
     * Blocking server request for the room's conference data; it throws BaseException on failure
     * and is synchronized on this instance, like both enterRoom overloads.
     */
    private synchronized EZRtcInfo.EZRtcInfoData queryConferenceInfoInternal(String appId, String roomId, String customerId, String stsId) throws BaseException {
        EZRtcInfo.EZRtcInfoData result = EzRtcAPI.getInstance().queryConferenceInfo(getContext(), appId, roomId, customerId, stsId);
        return result;
    }

    public static void setLogPrintEnable(boolean isDevMode) {
        EZGlobalSDK.setLogPrintEnable(isDevMode);
    }

    /**
     * Reads statistics before dissolving, while the meeting still exists; the state is reset
     * first, so device requests fail from here on until a new join succeeds.
     */
    public void dissolveRoom() {
        this.state = EZRtcParam.State.INIT;
        mMeeting.getStatistics();
        mMeeting.dissolveMeeting();
    }

    /**
     * Registers this object as the PCM listener only while enabled; passing null stops
     * onPCMCallback from being called.
     */
    public void enableAudioDataCallback(boolean enabled) {
        mMeeting.setOnPCMListener(enabled ? this : null);
    }

    /**
     * The interval is passed unchanged to the engine.
     */
    public void enableAudioVolumeEvaluation(int interval) {
        mMeeting.enableAudioVolumeEvaluation(interval);
    }

    /***
     * 开启双流
     */
    public synchronized void enableDualVideoStreamMode(boolean enable) {
        mMeeting.enableDualVideoStreamMode(enable);
        LogUtil.i("EZRTC", "enableDualVideoStreamMode enable:" + enable);
    }

    private int audioChannel = 0;
    private int audioSampleRate = 0;

    @Override
    public void onAudioFormat(int sampleRate, int channel) {
        // Stored so that onPCMCallback can attach the format to each buffer. Until the engine
        // reports a format, both values are 0.
        audioChannel = channel;
        audioSampleRate = sampleRate;
    }

    @Override
    public void onPCMCallback(byte[] data, int dataSize) {
        if (callback != null) {
            callback.onPCMData(data, dataSize, audioSampleRate, audioChannel);
        }
    }

    /**
     * Takes effect only at the next setAudioEncodeType call, which happens in onBavGrayParam or at
     * the start of the server-query enterRoom.
     */
    public void enableHardAec(boolean isHardAec) {
        isCustomAecSet = true;
        customAecSet = isHardAec;
    }

    /**
     * Tells the call-status manager first, so it knows the room's wanted microphone state even
     * when the change is held back. While a call is active it returns 0 without storing the flag
     * or touching the engine. Enabling before SUCCEED stores the flag and returns -1, and
     * onJoinSucceed starts the microphone later; disabling works in any state.
     */
    public synchronized int enableLocalAudio(boolean enable) {
        mCallState.onRoomMicroStateChanged(enable);
        if (mCallState.isOnCalling()) {
            LogUtil.w("EZRTC", "enableLocalAudio isOnCalling");
            return 0;
        }
        enableLocalAudio = enable;
        if (enable) {
            if (this.state == EZRtcParam.State.SUCCEED) {
                LogUtil.i("EZRTC", "enableLocalAudio startAudio");
                startAudio();
            } else {
                LogUtil.e("EZRTC", "enableLocalAudio state != SUCCEED");
                return -1;
            }
        } else {
            LogUtil.i("EZRTC", "enableLocalAudio stopAudio");
            stopAudio();
        }
        return 0;
    }

    /**
     * Has no call-status check, unlike enableLocalAudio. enable=true before the join completes
     * returns -1 but keeps enableLocalVideo set, so onJoinSucceed starts the camera; false always
     * stops the camera and returns 0.
     */
    public int enableLocalVideo(boolean enable) {
        enableLocalVideo = enable;
        if (enable) {
            if (this.state == EZRtcParam.State.SUCCEED) {
                startVideo();
                LogUtil.i("EZRTC", "enableLocalVideo startVideo");
            } else {
                LogUtil.e("EZRTC", "enableLocalVideo state != SUCCEED :" + state.name());
                return -1;
            }
        } else {
            stopVideo();
            LogUtil.i("EZRTC", "enableLocalVideo stopVideo");
        }
        return 0;
    }

    /**
     * The manager is told first; while a call is active the engine's room sound is left unchanged.
     */
    public void enableRoomSound(boolean enable) {
        mCallState.onRoomSoundChanged(enable);
        if (mCallState.isOnCalling()) {
            LogUtil.i("EZRtcCallStatusImpl", "enableRoomSound isOnCalling");
            return;
        }
        LogUtil.i("EZRtcCallStatusImpl", "enableRoomSound: " + enable);
        mMeeting.enableRoomSound(enable);
    }

    /**
     * 进入房间
     */
    public synchronized void enterRoom(RTCConstant.EnterMeetingParam param) {
        if (state == EZRtcParam.State.SUCCEED) {
            return;
        }
        enterRoomStartTime = System.currentTimeMillis();
        roomId = String.valueOf(param.roomId);
        VideoMeetingParam video = new VideoMeetingParam();
        video.appId = param.appId;
        video.userRoomId = param.userRoomId;
        video.authType = param.authType;
        video.roomId = param.roomId;
        video.password = param.password;
        video.customerId = param.customerId;
        video.stsServer = param.stsServer;
        video.stsPort = param.stsPort;
        video.vcServer = param.vcServer;
        video.vcPort = param.vcPort;
        video.clientId = param.clientId;
        // Client type 204 and the system adaptation string are sent the same way by both enterRoom
        // overloads.
        video.iCltType = 204;
        String info = EZRtcSystemInfo.getInfo();
        LogUtil.i("EZRTC", "enterRoom AECParam:" + info);
        video.adaptParas = info;
        // Debug dump paths are only copied when set; otherwise the fields of VideoMeetingParam
        // keep their defaults.
        if (debugAudioFilePath != null) {
            video.debugAudioFilePath = debugAudioFilePath;
        }
        if (debugVideoFilePath != null) {
            video.debugVideoFilePath = debugVideoFilePath;
        }
        String pk = param.szPublicKey;
        if (pk != null) {
            video.szPublicKey = pk;
            video.publicKeyVersion = param.publicKeyVersion;
        }
        // The current net line id is serialized to JSON and sent as the extensions string;
        // startSpeedTest sends it the same way.
        video.extensions = GsonUtils.toJson(new NetLine(NetLineConfigUtils.getNetLineId(getContext())));
        // The local ids must be set before the engine can call back, so that getUserId can resolve
        // the local client.
        localUserId = param.customerId;
        localClientId = param.clientId;
        EZDcLogManager.roomUuid = param.roomUuid;
        mMeeting.enterMeeting(video);
        // Marked JOINING after enterMeeting returns; SUCCEED comes only from the engine's
        // onJoinSucceed.
        this.state = EZRtcParam.State.JOINING;
        initNetInfo();
    }

    private void initNetInfo() {
    }

    /**
     * The state is reset before exitMeeting. The reported duration covers only the exitMeeting
     * call, and roomId is sent as both room name and room id.
     */
    public void exitRoom() {
        this.state = EZRtcParam.State.INIT;
        long startTime = System.currentTimeMillis();
        mMeeting.exitMeeting();
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "quit_room", endTime - startTime, null,
                ERTCEventQuitRoom.getInstance()
                        .setRoomName(roomId)
                        .setRoomID(roomId));
    }

    public void forceCloseOtherScreenShare() {
        mMeeting.forceCloseOtherScreenShare();
    }

    public EZRtcParam.CameraParam getCameraParam() {
        return cameraParam;
    }

    /**
     * Builds the preview from the camera flags and fps. When an encode param is already set, its
     * size is added, passed as height then width. Calling setVideoEncodeParam afterwards rebuilds
     * the preview and uses the encode fps instead.
     */
    public void setCameraParameters(EZRtcParam.CameraParam cameraParam) {
        this.cameraParam = cameraParam;
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder()
                .setFacing(cameraParam.front ? CameraConfiguration.Facing.FRONT : CameraConfiguration.Facing.BACK)
                .setOrientation(cameraParam.portrait ? CameraConfiguration.Orientation.PORTRAIT : CameraConfiguration.Orientation.LANDSCAPE)
                .setFps(cameraParam.fps);
        if (encodeParam != null) {
            builder.setPreview(encodeParam.height, encodeParam.width);
        }
        CameraConfiguration configuration = builder.build();
        mMeeting.setPreviewConfig(configuration);
    }

    /**
     * Wraps the caller's texture callback in the engine's interface; the int it returns is passed
     * back to the engine unchanged. null removes the hook.
     */
    public void setCameraTextureCallback(RTCPreviewTextureCallBack callback) {
        if (callback != null) {
            final RTCPreviewTextureCallBack callback1 = callback;
            mMeeting.setCameraTextureCallback(new EZVideoMeeting.OnCameraTextureCallback() {
                @Override
                public int onPreviewTexture(int texture) {
                    return callback1.onPreviewTexture(texture);
                }
            });
        } else {
            mMeeting.setCameraTextureCallback(null);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns 0 for a user id not in mClientMap; otherwise it returns the engine's value for that
     * client.
     */
    public int getDecodeEngine(String appId) {
        Integer clientId = mClientMap.get(appId);
        if (clientId != null) {
            int engine = mMeeting.getDecodeEngine(clientId);
            return engine;
        }
        return 0;
    }

    public float getLastScale(int type, int userId) {
        float scale = mMeeting.getLastScale(type, userId);
        return scale;
    }

    /**
     * The engine's int result is turned into a boolean through onApplyResult.
     */
    public void initShareScreen(String customerId, OnApplyResultListener listener) {
        mMeeting.initShareScreen(customerId, result -> onApplyResult(listener, result));
    }

    /**
     * Writes global config key 7: 0 when audio should be auto-subscribed, 1 otherwise.
     */
    public void autoSubscribeAudio(boolean autoSubscribe) {
        LogUtil.i("EZRTC", "autoSubscribeAudio enable:" + autoSubscribe);
        EZGlobalSDK.setBavConfig(7, autoSubscribe ? 0 : 1);
    }

    /**
     * Receives a JSON array of typed messages. Reconnect and remote-rejoin payloads are passed
     * straight on. Subscribe-permission entries are collected and delivered together once the
     * whole array has been read. Subscribe results are sent one by one.
     */
    @Override
    public void onBavClientTransparent(String json) {
        LogUtil.i(TAG, "onBavClientTransparent data:" + json);
        // Returns null on unparsable input; then nothing is dispatched.
        List<EZRtcBavClientTransparent> list = GsonUtils.fromJson(json, new TypeToken<List<EZRtcBavClientTransparent>>() {
        }.getType());
        if (list == null) {
            LogUtil.i(TAG, "onBavClientTransparent list is null");
            return;
        }
        List<EZRtcSubscribePermission> subscribePermissionList = null;
        for (EZRtcBavClientTransparent client : list) {
            int type = client.type;
            if (type == EZRtcParam.TransparentType.RECONNECT_STATICS.value) {
                if (callback != null) {
                    callback.onBavClientReconnect(client.payload);
                }
            } else if (type == EZRtcParam.TransparentType.REMOTE_REJOIN.value) {
                if (callback != null) {
                    callback.onBavRemoteReconnect(client.payload);
                }
            } else if (type == EZRtcParam.TransparentType.SUBSCRIBE_PERMISSION.value) {
                // The payload has no fixed type, so it is written back to JSON and parsed again
                // into the typed class.
                EZRtcSubscribePermissionInfo permissionInfo = GsonUtils.fromJson(GsonUtils.toJson(client.payload), EZRtcSubscribePermissionInfo.class);
                if (permissionInfo != null) {
                    if (subscribePermissionList == null) {
                        subscribePermissionList = new ArrayList<>();
                    }
                    // The sub client id is mapped to a user id; an unknown client gives "".
                    subscribePermissionList.add(new EZRtcSubscribePermission(getUserId(permissionInfo.getSubClientId()), permissionInfo.getVideoStream(), permissionInfo.getAudioStream(), permissionInfo.getScreenStream()));
                } else {
                    // A permission payload that does not parse ends the method at once:
                    // permissions already collected are not delivered and later entries are
                    // skipped.
                    return;
                }
            } else if (type == EZRtcParam.TransparentType.SUBSCRIBE_RESULT.value) {
                EZRtcSubscribeResultInfo subscribeResultInfo = GsonUtils.fromJson(GsonUtils.toJson(client.payload), EZRtcSubscribeResultInfo.class);
                if (subscribeResultInfo != null) {
                    if (callback != null) {
                        callback.onSubscribeResult(getUserId(subscribeResultInfo.getSubClientId()), subscribeResultInfo.getUserStreamType(), subscribeResultInfo.getCode());
                    }
                } else {
                    // Same early exit as for permissions: the rest of the array and any collected
                    // permissions are dropped.
                    return;
                }
            }
        }
        // Sent once per message, only when at least one permission entry parsed.
        if (callback != null && subscribePermissionList != null && !subscribePermissionList.isEmpty()) {
            callback.onUserSubscribePermission(subscribePermissionList);
        }
    }

    @Override
    public void onBavGrayParam(String json) {
        try {
            LogUtil.i("EZRTC", "onBavGrayParam AECParam data:" + json);
            adapterStrategy = GsonUtils.fromJson(json, EZRtcAdapterStrategy.class);
            AudioAptStrategy audioStrategy = adapterStrategy.getAudioAptStrategy();
            AudioAptStrategy.AudioAec audioAec = audioStrategy.getAudioAec();
            AudioAptStrategy.AudioAgc audioAgc = audioStrategy.getAudioAgc();
            AudioAptStrategy.AudioAnr audioAnr = audioStrategy.getAudioAnr();
            boolean isAec = false;
            // AEC is turned on when the strategy's isSoft value is 0; when the AEC section is
            // missing, AEC stays off, unless enableHardAec has set an override.
            if (audioAec != null && audioAec.getIsSoft() == 0) {
                isAec = true;
            }
            // -1 marks ANR as not supplied; setAudioEncodeType leaves ANR out unless both values
            // differ from -1.
            int anrInput = -1;
            int anrLevel = -1;
            if (audioAnr != null) {
                anrInput = audioAnr.model;
                anrLevel = audioAnr.level;
            }
            LogUtil.i("EZRTC", "setAudioEncodeType anrInput:" + anrInput + " anrLevel:" + anrLevel + " isAec:" + isAec);
            setAudioEncodeType(anrInput, anrLevel, isAec);
            if (audioAec != null) {
                AudioAptStrategy.AudioAec.SoftPram softPram = audioAec.getSoftPram();
                if (softPram != null) {
                    // Copies each soft AEC field into the engine's AECParam one by one; when
                    // softPram is absent the engine keeps its current AEC tuning.
                    AECParam aecParam = new AECParam();
                    aecParam.mDLFReq = softPram.getD_LFREQ();
                    aecParam.mDHFReq = softPram.getD_HFREQ();
                    aecParam.mPLFReq = softPram.getP_LFREQ();
                    aecParam.mPHFReq = softPram.getP_HFREQ();
                    aecParam.mSHFReq = softPram.getS_HFREQ();
                    aecParam.mSLFReq = softPram.getS_LFREQ();
                    aecParam.mAECLevel = softPram.getAECLEVEL();
                    aecParam.mANRLevel = softPram.getANRLEVE();
                    aecParam.mRefLen = softPram.getREFLEN();
                    LogUtil.i("EZRTC", "onBavGrayParam setAECParam");
                    mMeeting.setAECParam(aecParam);
                }
            }
            // The AGC section is read without a null check, so when it is missing the catch below
            // ends the method after AEC has already been applied.
            AudioAptStrategy.AudioAgc.SoftPram softPram = audioAgc.getSoftPram();
            if (softPram != null) {
                EZRtcAdapterStrategy.AudioAptStrategy.AudioAgc.SoftPram agcSoft = softPram;
                AGCParam param = new AGCParam();
                param.agc_gain_level = agcSoft.agc_gain_level;
                param.agc_mode = agcSoft.agc_mode;
                param.agc_noise_level = agcSoft.agc_noise_level;
                param.agc_limit_flag = agcSoft.agc_limit_flag;
                param.agc_max_gain = agcSoft.agc_max_gain;
                param.agc_begin_first_flag = agcSoft.agc_begin_first_flag;
                param.agc_silence_level = agcSoft.agc_silence_level;
                param.agc_speed_level = agcSoft.agc_speed_level;
                LogUtil.i("EZRTC", "onBavGrayParam AGCParam");
                mMeeting.setAGCParam(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBadNet(int delay, int lostRate) {

    }

    @Override
    public void onClientAudioAvailable(BavClientAudioAvailable audioAvailable) {
        // m_sAvailable is passed both as a boolean (true only when it equals 1) and as its raw
        // value.
        if (callback != null) {
            String userId = getUserId(audioAvailable.m_uClientId);
            callback.onClientAudioAvailable(userId, audioAvailable.m_sAvailable == 1, audioAvailable.m_sAvailable);
        }
    }

    @Override
    public void onClientNetQuality(int clientId, ConstVideoMeeting.NetQuality txQuality, ConstVideoMeeting.NetQuality rxQuality) {
        if (callback != null) {
            String userId = getUserId(clientId);
            callback.onClientNetQuality(userId, txQuality, rxQuality);
        }
    }

    @Override
    public void onClientUpdated(BavClientJoinInfo bavClientJoinInfo) {

    }

    @Override
    public void onClientVideoAvailable(BavClientVideoAvailable videoAvailable) {
        if (callback != null) {
            String userId = getUserId(videoAvailable.m_uClientId);
            callback.onClientVideoAvailable(userId, videoAvailable.m_sAvailable);
        }
    }

    @Override
    public void onClientVolume(int clientId, int volume) {
        if (callback != null) {
            String userId = getUserId(clientId);
            callback.onUserVolume(userId, volume);
        }
    }

    @Override
    public void onClientVolumeList(int[] clientId, byte[] volume, int sum, int totalVolume) {
        if (callback != null) {
            ArrayList<RTCConstant.AudioVolumeInfo> list = new ArrayList<>();
            for (int i = 0; i < sum; i++) {
                String userId = getUserId(clientId[i]);
                RTCConstant.AudioVolumeInfo info = null;
                if (!userId.isEmpty()) {
                    info = new RTCConstant.AudioVolumeInfo(userId, volume[i]);
                } else if (clientId[i] == localClientId) {
                    info = new RTCConstant.AudioVolumeInfo(localUserId, volume[i]);
                }
                if (info != null) {
                    list.add(info);
                }
            }
            // Called even when no entry resolved, in which case the list is empty; totalVolume is
            // passed on unchanged.
            callback.onUserVolumeList(list, totalVolume);
        }
    }

    /**
     * Throttles loading-state reports per user: the first display only records the time. Example:
     * display at 0 ms stores 0; at 600 ms the gap is 600, so nothing is sent; at 1200 ms the gap
     * is 1200, so the callback gets 1200 and the stored time becomes 1200.
     */
    @Override
    public void onDisplay(int client, int type) {
        if (this.callback != null) {
            String clientId = this.getUserId(client);
            // Clients with no known user are ignored, so no time is stored for them.
            if (!clientId.isEmpty()) {
                long cur = System.currentTimeMillis();
                if (clientDisplayTimeMap.containsKey(clientId)) {
                    long diff = cur - clientDisplayTimeMap.get(clientId);
                    if (diff >= 1000) {
                        callback.onDisplayLoadingState(clientId, diff);
                        clientDisplayTimeMap.put(clientId, cur);
                    }
                } else {
                    clientDisplayTimeMap.put(clientId, cur);
                }
            }
        }
    }

    @Override
    public void onError(int code) {
        // Codes above 50000 mark the join as failed (50001 does, 50000 does not); every code is
        // still forwarded.
        if (code > 50000) {
            this.state = EZRtcParam.State.FAILED;
        }
        if (callback != null) {
            callback.onError(code);
        }
    }

    @Override
    public void onFirstFrameDisplayed(int width, int height, int client) {
        LogUtil.i("TextureOnTouchListener", "onFirstFrameDisplayed " + client + "width:" + width + " height:" + height);
        if (callback != null) {
            // Client 0 is the id this class uses for the shared screen, as in setScreenShareWindow
            // and setShareScaleType, so its size goes into shareEZRtcClientInfo and not into the
            // per-user map.
            if (client == 0) {
                shareEZRtcClientInfo = new EZRtcClientInfo();
                shareEZRtcClientInfo.videoWidth = width;
                shareEZRtcClientInfo.videoHeight = height;
                callback.onShareFirstFrameDisplayed(width, height);
            } else {
                String clientId = getUserId(client);
                callback.onFirstFrameDisplayed(width, height, clientId);
                // The size is only recorded when a callback is set and the user's entry exists,
                // which onJoinRoom creates.
                EZRtcClientInfo info = clientInfoMap.get(clientId);
                if (info != null) {
                    info.videoWidth = width;
                    info.videoHeight = height;
                }
            }
        }
    }

    @Override
    public void onForceStopShareScreen() {
        if (callback != null) {
            callback.onForceStopShareScreen();
        }
    }

    @Override
    public void onJoinRoom(BavClientJoinInfo bavClientJoinInfo) {
        // The custom id arrives as a zero-padded byte array and is decoded before being used as
        // the map key.
        String customerId = byteToString(bavClientJoinInfo.m_sCustomId);
        // A second join with the same user id overwrites the old client id and resets its info
        // entry.
        mClientMap.put(customerId, bavClientJoinInfo.m_uClientId);
        clientInfoMap.put(customerId, new EZRtcClientInfo());
        // Global config key 10 is set to 1 on every remote join.
        EZGlobalSDK.setBavConfig(10, 1);
        if (this.callback != null) {
            this.callback.onUserJoinRoom(customerId);
        }
    }

    @Override
    public void onJoinSucceed() {
        // Starts any devices the caller asked for before the join finished, camera before
        // microphone, and only then reports success.
        this.state = EZRtcParam.State.SUCCEED;
        if (enableLocalVideo) {
            startVideo();
        }
        if (enableLocalAudio) {
            startAudio();
        }
        if (this.callback != null) {
            callback.onJoinSucceed();
        }
    }

    @Override
    public void onLocalAudioStats(BavClientSBavLocalAudioStats audioStats) {
        if (this.callback != null) {
            this.callback.onLocalAudioStats(audioStats);
        }
    }

    @Override
    public void onLocalVideoStats(BavClientSBavLocalVideoStats videoStats, int width, int height) {
        if (this.callback != null) {
            this.callback.onLocalVideoStats(videoStats, width, height);
        }
    }

    @Override
    public void onMoveOut(ConstVideoMeeting.MoveRoomReason reason) {
        this.state = EZRtcParam.State.FAILED;
        if (callback != null) {
            callback.onMoveOut(reason);
        }
    }

    @Override
    public void onNetStatistics(BavClientStatistics statics) {

    }

    @Override
    public void onNotify(int code) {
        // Only notify codes from 10001 to 29999 are passed on, and they go out through onError;
        // other codes are ignored.
        if (code > 10000 && code < 30000) {
            if (this.callback != null) {
                this.callback.onError(code);
            }
        }
    }

    @Override
    public void onQuitRoom(int reason, int clientId) {
        // The user id must be resolved before removal: once the mapping is gone, getUserId would
        // return "" for this client.
        String customerId = this.getUserId(clientId);
        // All three per-user maps are cleared so that a later join under the same user id starts
        // fresh.
        mClientMap.remove(customerId);
        this.clientInfoMap.remove(customerId);
        this.clientDisplayTimeMap.remove(customerId);
        if (this.callback != null) {
            this.callback.onUserQuitRoom(customerId);
        }
    }

    @Override
    public void onRcvLog(int level, String log) {
        if (logCallback != null) {
            logCallback.onRecvLog(log);
        }
    }

    @Override
    public void onRecvCustomMsg(int clientId, byte[] msg, int length) {
        if (callback != null) {
            String customerId = this.getUserId(clientId);
            callback.onRecvCustomMsg(customerId, msg, length);
        }
    }

    @Override
    public void onRemoteAudioStats(BavClientSBavRemoteAudioStats audioStats) {
        if (callback != null) {
            String userId = this.getUserId(audioStats.clientId);
            callback.onRemoteAudioStats(userId, audioStats);
        }
    }

    @Override
    public void onRemoteVideoStats(BavClientSBavRemoteVideoStats videoStats, int level, int type) {
        if (callback != null) {
            String userId = this.getUserId(videoStats.clientId);
            callback.onRemoteVideoStats(userId, videoStats, level, type);
        }
    }

    /**
     * Passes the screen-capture permission result to the engine. The event reads width, height,
     * bitrate and fps from screenEncodeParam, so setScreenShareEncodeParam is expected to have run
     * first; bitrate is reported divided by 1024, e.g. 2097152 becomes 2048.
     */
    public void onScreenShareActivityResult(int requestCode, int resultCode, Intent data, Service service) {
        long startTime = System.currentTimeMillis();
        mMeeting.onActivityResult(requestCode, resultCode, data, service);
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "start_screenshot", endTime - startTime, null,
                ERTCEventStartScreenshot.getInstance()
                        .setCodec(MediaFormat.MIMETYPE_VIDEO_AVC)
                        .setResolution(screenEncodeParam.width + "x" + screenEncodeParam.height)
                        .setBitrate(screenEncodeParam.bitrate / 1024)
                        .setFramerate(screenEncodeParam.fps));
    }

    @Override
    public void onShareStateChange(BavClientShareAvailable shareAvailable) {
        if (callback != null) {
            String userId = this.getUserId(shareAvailable.m_uClientId);
            LogUtil.i("share", "ClientId:" + shareAvailable.m_uClientId + "userId:" + userId);
            // Sharing counts as active only when m_sAvailable is exactly 1.
            callback.onShareStateChanged(userId, shareAvailable.m_sAvailable == 1);
        }
    }

    /**
     * Performs a blocking server query; the conference info is both handed to the optional
     * callback and returned.
     */
    public synchronized EZRtcConferenceInfo queryConferenceInfo(String appId, String roomId, String customerId, String stsId, RTCCallBack<EZRtcConferenceInfo> back) throws BaseException {
        EZRtcInfo.EZRtcInfoData rtcInfo = queryConferenceInfoInternal(appId, roomId, customerId, stsId);
        if (back != null) {
            back.invoke(rtcInfo.getConferenceInfos());
        }
        return rtcInfo.getConferenceInfos();
    }

    /**
     * Asks the engine to re-subscribe the main or sub video of a joined user; for a user id not in
     * mClientMap nothing is sent and no event is reported.
     */
    public void reSubscribeStream(String appId, EZRtcParam.StreamType type) {
        ConstVideoMeeting.StreamState streamState = getStreamState(type);
        Integer client = mClientMap.get(appId);
        LogUtil.i("EZRTC", "EZRtc reSubscribeStream userId" + appId + " streamType:" + type.name() + " client:" + client);
        if (client != null) {
            long startTime = System.currentTimeMillis();
            mMeeting.reSubscribeStream(client, streamState);
            long endTime = System.currentTimeMillis();
            EZDcLogEventPresenter.getInstance().submitEvent(mContext, "switch_stream", endTime - startTime, null,
                    ERTCEventSwitchStream.getInstance().setMediaType(type.value).setPeerID(appId));
        }
    }

    public void refreshWindow(int type) {
        mMeeting.refreshWindow(type);
    }

    /**
     * Clears the beauty state, so the next setBeautyEnable or setBeautyParam starts with fresh
     * defaults.
     */
    public void release() {
        this.beautyParam = null;
        mMeeting.release();
        mCallState.release();
    }

    public void requestShareScreenPermission(Activity activity, int share_code) {
        mMeeting.requestShareScreenPermission(activity, share_code);
    }

    /**
     * Returns to no zoom: factor 1.0 with all offsets 0.
     */
    public int resetZoomScale(int type, int client) {
        return mMeeting.zoomScale(type, client, 1.0f, 0, 0, 0, 0);
    }

    public int sendCustomMsg(String userId) {
        int ret = mMeeting.sendCustomMsg(userId);
        return ret;
    }

    public void setAudioCodeType(RTCConstant.ErtcAudioCodeType type) {
        this.audioCodeType = type;
    }

    /**
     * Rebuilds the whole audio configuration on each call. A user AEC choice from enableHardAec
     * wins over isAec. ANR is added only when both values are not -1, and the codec is
     * audioCodeType or, when unset, OPUS.
     */
    public void setAudioEncodeType(int anrInput, int anrLevel, boolean isAec) {
        AudioConfiguration.Builder builder = new AudioConfiguration.Builder();
        if (isCustomAecSet) {
            LogUtil.i("EZRTC", "setAudioEncodeType 获取用户AEC配置 customAecSet:" + customAecSet + " isAec:" + isAec);
            isAec = customAecSet;
        }
        builder.setAec(isAec);
        if (anrInput != -1 && anrLevel != -1) {
            AudioConfiguration.ANRParam param = new AudioConfiguration.ANRParam();
            param.inout = anrInput;
            param.level = anrLevel;
            builder.setAnrParam(param);
        }
        if (audioCodeType != null) {
            builder.setAudioType(audioCodeType.getValue());
            LogUtil.i("EZRTCImpl", "setAudioEncodeType AECParam type:" + audioCodeType.getValue() + " isAec:" + isAec);
        } else {
            builder.setAudioType(RTCConstant.ErtcAudioCodeType.OPUS.getValue());
            LogUtil.i("EZRTCImpl", "setAudioEncodeType AECParam type:1 isAec:" + isAec);
        }
        AudioConfiguration configuration = builder.build();
        mMeeting.setAudioConfiguration(configuration);
    }

    /**
     * When no beauty params exist yet, they are created with all three intensities at 0, so
     * turning beauty on alone has no visible strength until setBeautyParam is called.
     */
    public void setBeautyEnable(boolean enable) {
        if (this.beautyParam == null) {
            this.beautyParam = new BeautyParams();
            this.beautyParam.whitenessIntensity = 0f;
            this.beautyParam.smoothnessIntensity = 0f;
            this.beautyParam.ruddyIntensity = 0f;
        }
        this.beautyParam.enable = enable;
        mMeeting.setBeautyParam(this.beautyParam);
        submitBeautyEvent(enable);
    }

    /**
     * Looks up the filter whose value equals `type`. With no match nothing is applied and no event
     * is sent; FILTER_NULL is reported as close_beauty without values.
     */
    public void setBeautyFilter(int type, float intensity) {
        FilterType[] array = FilterType.values();
        for (FilterType f : array) {
            if (f.getValue() == type) {
                mMeeting.setFilter(f, intensity);
                EZDcLogEventPresenter.getInstance().submitEvent(getContext(),
                        type != FilterType.FILTER_NULL.getValue() ? "open_beauty" : "close_beauty",
                        0, null, type != FilterType.FILTER_NULL.getValue() ? ERTCEventBeauty.getInstance().setFilterType(type).setFilterValue(intensity) : ERTCEventBeauty.getInstance());
                break;
            }
        }
    }

    /**
     * Creates params with enable=true when none exist, but leaves enable unchanged on existing
     * params, so values set after setBeautyEnable(false) stay disabled. Every intensity is clamped
     * to 0..1: 1.4 becomes 1, -0.2 becomes 0, 0.5 stays 0.5.
     */
    public void setBeautyParam(float whitenessIntensity, float smoothnessIntensity, float ruddyIntensity) {
        if (this.beautyParam == null) {
            this.beautyParam = new BeautyParams();
            this.beautyParam.enable = true;
        }
        whitenessIntensity = Math.min(Math.max(whitenessIntensity, 0f), 1f);
        smoothnessIntensity = Math.min(Math.max(smoothnessIntensity, 0f), 1f);
        ruddyIntensity = Math.min(Math.max(ruddyIntensity, 0f), 1f);
        this.beautyParam.whitenessIntensity = whitenessIntensity;
        this.beautyParam.smoothnessIntensity = smoothnessIntensity;
        this.beautyParam.ruddyIntensity = ruddyIntensity;
        mMeeting.setBeautyParam(this.beautyParam);
        // The event always reports open_beauty with the clamped values, whatever the current
        // enable flag is.
        submitBeautyEvent(true);
    }

    /**
     * Paths are read by enterRoom, so they must be set before entering to take effect.
     */
    public void setDebugAudioFilePath(String path) {
        this.debugAudioFilePath = path;
    }

    public void setDebugVideoFilePath(String path) {
        this.debugVideoFilePath = path;
    }

    public int setDisplayRegion(int width, int height, int adaptedWidth, int adaptedHeight) {
        // The region always starts at 0,0; the engine's int result is returned as is.
        int rect = mMeeting.setDisplayRegion(0, 0, width, height, adaptedWidth, adaptedHeight);
        return rect;
    }

    public void setHardDecodePriority(boolean isHardDecode) {
        EZVideoMeeting.setHardDecodePriority(isHardDecode);
    }

    public void setLocalView(Surface surface, int type, Activity activity) {
        LogUtil.i("EZRTC", "EZRtc setLocalView surface" + surface + " regionId:" + type);
        mMeeting.setLocalView(surface, type, activity);
    }

    /**
     * The engine's log callback goes to this object, and onRcvLog forwards only the text, dropping
     * the level.
     */
    public void setLogCallback(EZRtcLogCallback callback) {
        this.logCallback = callback;
        mMeeting.setLogCallback(this);
    }

    /**
     * Maps the public level onto the engine enum with the same numeric value; when no value
     * matches, the engine level is not changed.
     */
    public void setLogLevelDebug(RTCConstant.BavLogLevel level) {
        for (ConstVideoMeeting.BavLogLevel l : ConstVideoMeeting.BavLogLevel.values()) {
            if (l.getValue() == level.getValue()) {
                mMeeting.setBavLogLevel(l);
            }
        }
    }

    /**
     * Replaces the single message callback; all engine events are dropped while it is null.
     */
    public void setMsgCallback(EZRtcCallback callback) {
        this.callback = callback;
        mMeeting.setMsgCallBack(this);
    }

    public void setNetworkChange(int oprator) {
        EZGlobalSDK.setNetworkChange(oprator);
    }

    public void setQualityInterval(int interval) {
        EZVideoMeeting.setQualityIntervalByMs(interval);
    }

    /**
     * scaleType 0 selects FILL, 1 selects FIT, and any other value falls back to FILL. A user id
     * not in mClientMap is ignored.
     */
    public void setRemoteRenderMode(String userId, int scaleType) {
        Integer client = mClientMap.get(userId);
        ConstVideoMeeting.ScaleType type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FILL;
        switch (scaleType) {
            case 0:
                type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FILL;
                break;
            case 1:
                type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FIT;
                break;
        }
        if (client != null) {
            mMeeting.setRemoteScaleType(client, type);
        }
    }

    /**
     * Binds a surface to a joined user's region; unknown users are skipped. Engine exceptions are
     * logged and not rethrown.
     */
    public void setRemoteView(Surface surface, String appId, int regionId) {
        try {
            Integer client = mClientMap.get(appId);
            LogUtil.i("EZRTC", "EZRtc setRemoteView surface " + surface + " userId" + appId + " regionId:" + regionId + " client:" + client);
            if (client != null) {
                mMeeting.setRemoteView(surface, client, regionId);
            }
        } catch (Exception e) {
            LogUtil.e("EZRTC", "EZRtc setRemoteView error: " + e.getMessage());
        }
    }

    /**
     * Drives the main window (region 0). A surface subscribes the given stream; null unsubscribes
     * it, unless the user still has a surface in the change window. Example: user A is in both
     * windows; clearing only this one leaves A subscribed. The view is set or cleared in both
     * cases.
     */
    public void setRemoteWindow(Surface surface, String userId, EZRtcParam.StreamType type) {
        if (surface != null) {
            if (!remoteSubScribeList.contains(userId)) {
                remoteSubScribeList.add(userId);
            }
            subScribe(userId, type, true);
        } else {
            remoteSubScribeList.remove(userId);
            if (!remoteChangeSubScribeList.contains(userId)) {
                subScribe(userId, type, false);
            }
        }
        setRemoteView(surface, userId, 0);
    }

    /**
     * Same rules for region 1, but always with the MAIN stream, and it unsubscribes only when the
     * user has no surface in the main window.
     */
    public void setRemoteWindowChange(Surface surface, String userId) {
        if (surface != null) {
            if (!remoteChangeSubScribeList.contains(userId)) {
                remoteChangeSubScribeList.add(userId);
            }
            subScribe(userId, EZRtcParam.StreamType.MAIN, true);
        } else {
            remoteChangeSubScribeList.remove(userId);
            if (!remoteSubScribeList.contains(userId)) {
                subScribe(userId, EZRtcParam.StreamType.MAIN, false);
            }
        }
        setRemoteView(surface, userId, 1);

    }

    /**
     * The bitrate is passed twice to setBps; the shared screen is encoded as H.264 ("video/avc").
     */
    public void setScreenShareEncodeParam(EZRtcParam.ScreenEncodeParam param) {
        this.screenEncodeParam = param;
        VideoConfiguration configuration = new VideoConfiguration.Builder()
                .setMime("video/avc")
                .setBps(param.bitrate, param.bitrate)
                .setFps(param.fps)
                .setIfi(param.ifi)
                .build();
        mMeeting.setShareScreenConfig(configuration);
    }

    boolean screenShareSubscribed = false;

    /**
     * The shared screen is treated as client 0: a surface subscribes its share stream, null
     * unsubscribes it, and "0" is used as the peer id only for the event.
     */
    public void setScreenShareWindow(Surface surface) {
        if (surface != null) {
            screenShareSubscribed = true;
        } else {
            screenShareSubscribed = false;
        }
        meetingSubScribe("0", 0, ConstVideoMeeting.StreamState.BAV_SUB_STREAM_SHARE_VEDIO, surface != null);
        mMeeting.setRemoteView(surface, 0, 0);
    }

    public void setSensorMode(int mode) {
        mMeeting.setSensorMode(mode);
    }

    /**
     * Same 0/1 to FILL/FIT mapping as setRemoteRenderMode, applied to client 0, the shared screen.
     */
    public void setShareScaleType(int scaleType) {
        ConstVideoMeeting.ScaleType type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FILL;
        switch (scaleType) {
            case 0:
                type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FILL;
                break;
            case 1:
                type = ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FIT;
                break;
        }
        mMeeting.setRemoteScaleType(0, type);
    }

    /**
     * Sets the second, smaller encode stream; setBps gets the bitrate and twice that, e.g. 300000
     * and 600000. The event reports the built size, fps and bps/1024.
     */
    public void setSmallVideoEncodeParam(EZRtcParam.EncodeParam param) {
        VideoConfiguration configuration = new VideoConfiguration.Builder()
                .setFps(param.fps)
                .setSize(param.width, param.height)
                .setIfi(param.ifi)
                .setBps(param.bitrate, param.bitrate * 2)
                .build();
        long startTime = System.currentTimeMillis();
        mMeeting.setSmallVideoConfig(configuration);
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "video_profile", endTime - startTime, null,
                ERTCEventVideoProfile.getInstance()
                        .setCodec(MediaFormat.MIMETYPE_VIDEO_AVC)
                        .setResolution(configuration.width + "x" + configuration.height)
                        .setBitrate(configuration.bps / 1024)
                        .setFramerate(configuration.fps));
    }

    public void setSpeakerPhoneOn(boolean speakerPhoneOn) {
        long startTime = System.currentTimeMillis();
        mMeeting.setSpeakerPhoneOn(speakerPhoneOn);
        long endTime = System.currentTimeMillis();
        // Device type 3 is paired with the name "speaker" in these events.
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, speakerPhoneOn ? "open_device" : "close_device", endTime - startTime, null,
                speakerPhoneOn ? ERTCEventOpenDevice.getInstance().setDeviceType(3).setDeviceName("speaker")
                        : ERTCEventCloseDevice.getInstance().setDeviceType(3).setDeviceName("speaker"));
    }

    /**
     * null detaches the engine callback; otherwise results go through onSpeedTestResult, which
     * converts them and reports the event.
     */
    public void setSpeedTestListener(RTCSpeedTestListener speedTestListener) {
        this.speedTestListener = speedTestListener;
        if (speedTestListener == null) {
            mMeeting.setSpeedTestCallBack(null);
        } else {
            mMeeting.setSpeedTestCallBack(result -> onSpeedTestResult(speedTestListener, result));
        }
    }

    /**
     * When camera params exist, the preview is rebuilt with the encode size (height then width)
     * and the encode fps. Then the main encoder is set with bitrate and twice the bitrate, e.g.
     * 1000000 and 2000000, through setVideoConfig, which also reports the event.
     */
    public void setVideoEncodeParam(EZRtcParam.EncodeParam encodeParam) {
        this.encodeParam = encodeParam;
        if (cameraParam != null) {
            CameraConfiguration.Builder builder = new CameraConfiguration.Builder()
                    .setFacing(cameraParam.front ? CameraConfiguration.Facing.FRONT : CameraConfiguration.Facing.BACK)
                    .setOrientation(cameraParam.portrait ? CameraConfiguration.Orientation.PORTRAIT : CameraConfiguration.Orientation.LANDSCAPE);
            CameraConfiguration configuration = builder.setPreview(this.encodeParam.height, this.encodeParam.width)
                    .setFps(encodeParam.fps)
                    .build();
            mMeeting.setPreviewConfig(configuration);
        }
        VideoConfiguration configuration = new VideoConfiguration.Builder()
                .setFps(encodeParam.fps)
                .setSize(encodeParam.width, encodeParam.height)
                .setIfi(encodeParam.ifi)
                .setBps(encodeParam.bitrate, encodeParam.bitrate * 2)
                .build();
        setVideoConfig(configuration);
    }

    /**
     * The start time is stored before the blocking server query, so the duration reported later
     * includes that query. When the query returns null, no test starts and speedTestParam keeps
     * its earlier value.
     */
    public void startSpeedTest(int upBandwidth, int downBandwidth, int interval) throws BaseException {
        startSpeedTestStartTime = System.currentTimeMillis();
        EZRtcSpeedTestInfo speedTestInfo = EzRtcAPI.getInstance().querySpeedTestInfo(getContext());
        if (speedTestInfo != null) {
            this.speedTestParam = new SpeedTestParam();
            this.speedTestParam.upBandwidth = upBandwidth;
            this.speedTestParam.downBandwidth = downBandwidth;
            this.speedTestParam.ticket = speedTestInfo.ticket;
            this.speedTestParam.stsServer = speedTestInfo.vtmIp;
            this.speedTestParam.stsPort = speedTestInfo.vtmPort;
            this.speedTestParam.testInterval = interval;
            this.speedTestParam.extensions = GsonUtils.toJson(new NetLine(NetLineConfigUtils.getNetLineId(getContext())));
            mMeeting.startSpeedTest(speedTestParam);
        }
    }

    public void stopScreenShare() {
        long startTime = System.currentTimeMillis();
        mMeeting.stopShareScreen();
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "stop_screenshot", endTime - startTime, null,
                ERTCEventStopScreenshot.getInstance());
    }

    public void stopSpeedTest() {
        long startTime = System.currentTimeMillis();
        mMeeting.stopSpeedTest();
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "stop_quality_check", endTime - startTime, null, null);
    }

    /**
     * MAIN maps to the big stream and SUB to the small one; users not in mClientMap are skipped
     * without an event.
     */
    public void subScribe(String appId, EZRtcParam.StreamType type, boolean enable) {
        ConstVideoMeeting.StreamState streamState = getStreamState(type);
        Integer client = mClientMap.get(appId);
        LogUtil.i("EZRTC", "EZRtc subScribe userId" + appId + " streamType:" + type.name() + " subscribe:" + enable + " client:" + client);
        if (client != null) {
            meetingSubScribe(appId, client, streamState, enable);
        }
    }

    public void subScribeAudio(String appId, boolean enable) {
        Integer client = mClientMap.get(appId);
        LogUtil.i("EZRTC", "EZRtc subScribeAudio userId" + appId + " subscribe:" + enable + " client:" + client);
        if (client != null) {
            mMeeting.subScribeAudio(client, enable);
        }
    }

    public void switchCamera() {
        // Switches through the shared camera holder and not through the meeting instance.
        CameraHolder.instance().switchCamera();
    }

    public int zoomMove(int offsetX, int offsetY, float left, float top, int right, int bottom) {
        return mMeeting.zoomMove(offsetX, offsetY, left, top, right, bottom);
    }

    public int zoomScale(int left, int top, float right, float bottom, float factor, int screenTag, int sourceType) {
        return mMeeting.zoomScale(left, top, right, bottom, factor, screenTag, sourceType);
    }

    /**
     * Needs rtcInfo from the server-query enterRoom. Reporting is enabled only when the server
     * config exists and is enabled; otherwise the manager's settings are left as they are.
     */
    private void analysisDcLogConfig() {
        UploadParam dclog = rtcInfo.dclogConfig;
        if (dclog != null && dclog.enable) {
            EZDcLogManager instance = EZDcLogManager.getInstance();
            instance.enable = true;
            instance.interval = dclog.interval;
            instance.ip = dclog.ip;
            instance.isp = dclog.isp;
            instance.province = dclog.province;
            EZDcLogPresenter.getInstance().init(getContext(), true, dclog.address);
        }
    }

    /**
     * Static entry points so that code outside this class can deliver apply and speed-test results
     * through the same conversion.
     */
    public static void notifyApplyResult(OnApplyResultListener listener, int res) {
        onApplyResult(listener, res);
    }

    public static void notifySpeedTestResult(EZRtc ezVideoMeeting, RTCSpeedTestListener listener, BavClientSpeedTestResult result) {
        ezVideoMeeting.onSpeedTestResult(listener, result);
    }

    /**
     * Counts every non-zero byte in the array and decodes that many bytes from the start with the
     * platform charset. For a zero-padded buffer "abc\0\0\0", len is 3 and the result is "abc".
     */
    private String byteToString(byte[] bytes) {
        String text = "";
        int len = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != 0) {
                len += 1;
            }
        }
        text = new String(bytes, 0, len);
        return text;
    }

    /**
     * Any stream type other than MAIN or SUB gives BAV_STREAM_INVALID.
     */
    private ConstVideoMeeting.StreamState getStreamState(EZRtcParam.StreamType streamType) {
        ConstVideoMeeting.StreamState streamState = ConstVideoMeeting.StreamState.BAV_STREAM_INVALID;
        switch (streamType) {
            case MAIN:
                streamState = ConstVideoMeeting.StreamState.BAV_SUB_STREAM_BIG_VIDEO;
                break;
            case SUB:
                streamState = ConstVideoMeeting.StreamState.BAV_SUB_STREAM_MIN_VIDEO;
                break;
        }
        return streamState;
    }

    /**
     * Checks the local client first, then scans mClientMap. The scan holds the map's lock because
     * iterating a synchronized map needs it. Returns "" when no user has this client id; callers
     * treat "" as unknown.
     */
    private String getUserId(int clientId) {
        if (this.localClientId == clientId) {
            return this.localUserId;
        }
        synchronized (mClientMap) {
            for (Map.Entry<String, Integer> entry : mClientMap.entrySet()) {
                if (entry.getValue() == clientId) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Copies each engine result field into the public result before calling the listener. The
     * event reads speedTestParam and startSpeedTestStartTime, which startSpeedTest sets.
     */
    private void onSpeedTestResult(RTCSpeedTestListener listener, BavClientSpeedTestResult result) {
        LogUtil.d("EZVideoMeetingImpl", "onSpeedTestResult " + result.toJson());
        RTCConstant.SpeedTestResult res = new RTCConstant.SpeedTestResult();
        res.success = result.success;
        res.quality = result.quality;
        res.upLostRate = result.upLostRate;
        res.downLostRate = result.downLostRate;
        res.rtt = result.rtt;
        res.availableUpBandwidth = result.availableUpBandwidth;
        res.availableDownBandwidth = result.availableDownBandwidth;
        res.stsConnect = result.stsConnect;
        listener.onSpeedTestResult(res);
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "start_quality_check", endTime - startSpeedTestStartTime, null,
                ERTCEventStartQualityCheck.getInstance()
                        .setCheckUpBitrate(speedTestParam.upBandwidth)
                        .setCheckDownBitrate(speedTestParam.downBandwidth)
                        .setCheckTime(speedTestParam.testInterval));
    }

    /**
     * Shared by every video subscribe path: it times the engine call and reports subscribe or
     * unsubscribe with the stream's numeric value and the peer id.
     */
    private void meetingSubScribe(String appId, int client, ConstVideoMeeting.StreamState streamState, boolean enable) {
        long startTime = System.currentTimeMillis();
        mMeeting.subScribe(client, streamState, enable);
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, enable ? "subscribe" : "unsubscribe", endTime - startTime, null,
                ERTCEventSubscribe.getInstance()
                        .setMediaType(streamState.getValue())
                        .setPeerID(appId));
    }

    /**
     * Sets the main encoder and reports the built resolution, fps and bitrate divided by 1024,
     * e.g. 1048576 bps becomes 1024.
     */
    private void setVideoConfig(VideoConfiguration configuration) {
        long startTime = System.currentTimeMillis();
        mMeeting.setVideoConfig(configuration);
        long endTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "video_profile", endTime - startTime, null,
                ERTCEventVideoProfile.getInstance()
                        .setCodec(MediaFormat.MIMETYPE_VIDEO_AVC)
                        .setResolution(configuration.width + "x" + configuration.height)
                        .setBitrate(configuration.bps / 1024)
                        .setFramerate(configuration.fps));
    }

    /**
     * The four device helpers time one engine call each and report it with device type 1 for the
     * camera and 2 for the microphone.
     */
    private void startAudio() {
        long sTime = System.currentTimeMillis();
        mMeeting.startAudio();
        long eTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "open_device", eTime - sTime, null,
                ERTCEventOpenDevice.getInstance().setDeviceType(2).setDeviceName("microphone"));
    }

    private void startVideo() {
        long sTime = System.currentTimeMillis();
        mMeeting.startVideo();
        long eTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "open_device", eTime - sTime, null,
                ERTCEventOpenDevice.getInstance().setDeviceType(1).setDeviceName("camera"));
    }

    private void stopAudio() {
        long sTime = System.currentTimeMillis();
        mMeeting.stopAudio();
        long eTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "close_device", eTime - sTime, null,
                ERTCEventCloseDevice.getInstance().setDeviceType(2).setDeviceName("microphone"));
    }

    private void stopVideo() {
        long sTime = System.currentTimeMillis();
        mMeeting.stopVideo();
        // Stopping video also removes the local preview surface, so setLocalView must be called
        // again after a restart.
        mMeeting.setLocalView(null);

        long eTime = System.currentTimeMillis();
        EZDcLogEventPresenter.getInstance().submitEvent(mContext, "close_device", eTime - sTime, null,
                ERTCEventCloseDevice.getInstance().setDeviceType(1).setDeviceName("camera"));
    }

    /**
     * Reads beautyParam when enabling, so callers create it first; disabling sends an event
     * without levels.
     */
    private void submitBeautyEvent(boolean enable) {
        EZDcLogEventPresenter.getInstance().submitEvent(getContext(),
                enable ? "open_beauty" : "close_beauty", 0, null,
                enable ? ERTCEventBeauty.getInstance()
                        .setRuddynessLevel(beautyParam.ruddyIntensity)
                        .setWhitenessLevel(beautyParam.whitenessIntensity)
                        .setSmoothnessLevel(beautyParam.smoothnessIntensity) : ERTCEventBeauty.getInstance());
    }

    /**
     * Enters through a blocking server query for the room's addresses and keys. When the query
     * returns no conference info, nothing is entered and the state stays as it was. The query
     * throws BaseException on failure.
     */
    public synchronized void enterRoom(String roomId, String password, String customerId) throws BaseException {
        if (state == EZRtcParam.State.SUCCEED) {
            return;
        }
        enterRoomStartTime = System.currentTimeMillis();
        this.roomId = roomId;
        // Default audio (ANR values 1 and 3, AEC on) is applied before the query; onBavGrayParam
        // can replace it later.
        setAudioEncodeType(1, 3, true);
        rtcInfo = queryConferenceInfoInternal(BaseRTC.getInstance().getAppId(), roomId, customerId, null);
        EZRtcConferenceInfo info = rtcInfo.getConferenceInfos();
        if (info != null) {
            // Reporting is set up from the fresh rtcInfo before the meeting is entered, so the
            // join's events can use it.
            analysisDcLogConfig();
            VideoMeetingParam video = new VideoMeetingParam();
            video.appId = info.appId;
            video.userRoomId = info.strRoomId;
            // Auth type 26 is fixed here, while the other overload takes the caller's value.
            video.authType = 26;
            video.roomId = info.internalRoomId;
            video.password = password;
            video.customerId = customerId;
            video.stsServer = info.vtmIp;
            video.stsPort = info.vtmPort;
            video.vcServer = info.controlServerIp;
            video.vcPort = info.controlServerPort;
            video.clientId = info.clientId;
            video.iCltType = 204;
            String aecParam = EZRtcSystemInfo.getInfo();
            LogUtil.i("EZRTC", "enterRoom AECParam:" + aecParam);
            video.adaptParas = aecParam;
            if (debugAudioFilePath != null) {
                video.debugAudioFilePath = debugAudioFilePath;
            }
            if (debugVideoFilePath != null) {
                video.debugVideoFilePath = debugVideoFilePath;
            }
            EZRtcPublicKey pk = info.publicKey;
            if (pk != null) {
                video.szPublicKey = pk.key;
                video.publicKeyVersion = pk.version;
            }
            video.extensions = GsonUtils.toJson(new NetLine(NetLineConfigUtils.getNetLineId(getContext())));
            localUserId = customerId;
            // The local client id comes from the server response and not from the caller.
            localClientId = info.clientId;
            EZDcLogManager.roomUuid = info.roomUUID;
            mMeeting.enterMeeting(video);
            this.state = EZRtcParam.State.JOINING;
            initNetInfo();
        }
    }
}
