/*
 * Bridges IEzrtcEngineInterface onto one EZRtc engine: init creates it, installs an EZRtcCallback
 * that relays engine events to rtcListener and turns raw statistics into dcLogManager records, and
 * registers a NetworkReceiver that feeds network changes back to the engine. View setters reuse or
 * create the child TextureView of a VideoCanvasView and pass its Surface to the engine, at once
 * and from SurfaceTextureListener callbacks, reposting to the main thread when called from another
 * thread. Per-user maps keep render type, stream type and views, and two user id fields record who
 * owns the changed window. init must precede the other calls, and useCustomAudioRoute must precede
 * init.
 */
package com.ez.ezrtc.impl;

import app.dispatch.SwitchRunnable;
import profile.LocalPreviewTask;
import jalsavex.FlagDispatchTask;
import tasks.MultiCommandTask;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.media3.ui.k_2;

import com.ez.baselib.utils.GsonUtils;
import com.ez.baselib.utils.LogUtil;
import com.ez.basertc.OnApplyResultListener;
import com.ez.basertc.RTCCallBack;
import com.ez.basertc.RTCConstant;
import com.ez.basertc.RTCPreviewTextureCallBack;
import com.ez.basertc.RTCSpeedTestListener;
import com.ez.basertc.api.IEzrtcEngineInterface;
import com.ez.basertc.mode.EZRtcAdapterStrategy;
import com.ez.basertc.mode.EZRtcConferenceInfo;
import com.ez.basertc.mode.EZRtcSubscribePermission;
import com.ez.basertc.statistics.ReceiveAudioStatCollection;
import com.ez.basertc.statistics.ReceiveVideoStatCollection;
import com.ez.basertc.statistics.SendAudioStatCollection;
import com.ez.basertc.statistics.VideoStatCollection;
import com.ez.basertc.utils.AVFilesUtils;
import com.ez.basertc.utils.audiorouter.EZAudioRouterMenu;
import com.ez.basertc.utils.audiorouter.EZRouterEvent;
import com.ez.basertc.view.VideoCanvasView;
import com.ez.dclog.EZDcLogEventPresenter;
import com.ez.dclog.params.event.ERTCEventJoinRoom;
import com.ez.dclog.params.event.ERTCEventStartQualityCheck;
import com.ez.dclog.statistics.ERTCLocalAudioStats;
import com.ez.dclog.statistics.ERTCLocalVideoStats;
import com.ez.dclog.statistics.ERTCRemoteAudioStats;
import com.ez.dclog.statistics.ERTCRemoteVideoStats;
import com.ez.dclog.statistics.RTCRecvDetailStat;
import com.ez.dclog.statistics.RTCSendDetailStat;
import com.ez.dclog.utils.SystemUtils;
import com.ez.ezrtc.callback.EZRtcCallback;
import com.ez.ezrtc.callback.EZRtcLogCallback;
import com.ez.ezrtc.model.EZRtcParam;
import com.ez.ezrtc.utils.ERTCStreamTypeUtils;
import com.ez.ezrtc.utils.EZRtcErrorUtils;
import com.ez.ezrtc.utils.EZRtcNetworkQualityUtils;
import com.ez.ezrtc.utils.NetworkReceiver;
import com.ez.ezrtc.utils.audiorouter.EZAudioRouterUtil;
import com.ez.network.BaseException;
import com.ez.network.BaseRTC;
import com.oblatix.videotalk.EZGlobalSDK;
import com.oblatix.videotalk.jna.BavClientSBavLocalAudioStats;
import com.oblatix.videotalk.jna.BavClientSBavLocalVideoStats;
import com.oblatix.videotalk.jna.BavClientSBavRemoteAudioStats;
import com.oblatix.videotalk.jna.BavClientSBavRemoteVideoStats;
import com.oblatix.videotalk.videomeeting.ConstVideoMeeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the EZRtcLogCallback of its own engine: init registers this instance with
 * setLogCallback(this), and destroy clears it again before releasing the engine.
 */
public class EZRtcImpl extends IEzrtcEngineInterface implements EZRtcLogCallback {
    private static final String TAG = "EZRTC";
    /**
     * Written as ifi into all three encoder configurations (main, small and screen share), so
     * changing this one value changes the ifi of every encoded stream at once.
     */
    private final int DEFAULT_IFI = 2;
    // 音频设备管理类
    private EZAudioRouterUtil audioRouterUtil;
    /**
     * Created only in init. Nearly every delegating method dereferences it with no null check, so
     * calling them before init throws a NullPointerException; destroy is the exception and checks
     * for null first.
     */
    private EZRtc mEZRtc;
    // 渲染方式
    private final HashMap<String, Integer> renderTypeMap = new HashMap<>();
    // 码流类型
    private final HashMap<String, Integer> streamTypeMap = new HashMap<>();
    // 远端渲染控件
    private final HashMap<String, TextureView> textureViewMap = new HashMap<>();
    /**
     * Texture views of the changed window keyed by userId. setRemoteViewChanged fills it,
     * setRemoteWindowChange reads it to update the owning canvas, and exitRoom clears it together
     * with textureViewMap.
     */
    private final HashMap<String, TextureView> changedTextureViewMap = new HashMap<>();
    // 画中画放大缩小功能
    private boolean isShareViewScaleEnable = false;
    // 共享View
    private TextureView shareTextureView = null;
    // 本地编码渲染控件
    private TextureView localTextureView = null;
    // 本地解码渲染控件
    private TextureView localTextureViewChanged = null;
    /**
     * Set to the local user id while the local decoded picture occupies the changed window. The
     * setters and surface callbacks null one of this pair whenever they set the other, so at most
     * one user owns that window after each of them.
     */
    private String currentChangedLocalUserId;
    /**
     * Remote user currently shown in the changed window. It is also cleared when that user leaves
     * or when a permission update reports videoStream 1 for them, so later setters skip detaching
     * a window that is no longer theirs.
     */
    private String currentChangedRemoteUserId;
    // 网络状态监听
    private int currentNetworkType = -1;
    /**
     * Created and registered in init and unregistered in destroy; its listener compares each
     * report against currentNetworkType.
     */
    private NetworkReceiver networkReceiver;
    // 主线程
    private volatile Handler mainHandler = null;
    // 使用自定义音频路由
    private boolean useCustomAudioRouter = false;

    /**
     * Shorthand for the overload below with no extra JSON, so the query runs with exJson set to
     * null.
     */
    @Override
    public void getERtcInfo(String roomId, String token, String userId, RTCCallBack<EZRtcConferenceInfo> back) {
        getERtcInfo(roomId, token, userId, null, back);
    }

    @Override
    public void getERtcInfo(final String roomId, final String token, final String userId
            , String exJson, final RTCCallBack<EZRtcConferenceInfo> back) {
        // A BaseException is printed here and reported through back with a null info.
        try {
            mEZRtc.queryConferenceInfo(roomId, token, userId, exJson, back);
        } catch (BaseException e) {
            e.printStackTrace();
            if (back != null) {
                back.invoke(null);
            }
        }
    }

    /**
     * super.init runs first, then the engine is built and every callback is wired before the
     * network receiver starts, so no engine event or network report can arrive before its handler
     * exists. Calling init twice builds a second engine and registers a second receiver.
     */
    @Override
    public void init(RTCConstant.RTCEngineConfig config, String companyId) {
        super.init(config, companyId);
        mEZRtc = new EZRtc(config.context);
        mEZRtc.setLogCallback(this);
        mEZRtc.setAudioCodeType(config.audioCodeType);
        mEZRtc.setMsgCallback(new EZRtcCallback() {

            @Override
            public void onJoinSucceed() {
                LogUtil.d(TAG, "onEnterRoom result ");
                if (dcLogManager != null) {
                    dcLogManager.startMainStat();
                    dcLogManager.startQualityStats();
                }
                if (rtcListener != null) {
                    rtcListener.onEnterRoomSuccess();
                }

                // The success join_room event measures from mEZRtc.enterRoomStartTime to now, so a
                // join started 1200 ms earlier is logged with 1200 and status "0". The failure
                // path in enterRoom submits its own event with a locally captured start time.
                EZDcLogEventPresenter.getInstance().submitEvent(mEZRtc.getContext(),
                        "join_room",
                        (System.currentTimeMillis() - mEZRtc.enterRoomStartTime),
                        "0",//执行状态  0-成功
                        ERTCEventJoinRoom.getInstance()
                                .setRoomName(mEZRtc.roomId)//房间名称
                                .setRoomID(mEZRtc.roomId)//房间ID
                                .setUserType("26")//用户类型
                                .setMachineModel(SystemUtils.getDevModel())//设备型号
                                .setPlatform("3")//平台
                                .setOsName(SystemUtils.getOSName())//操作系统名称
                                .setOsVersion(SystemUtils.getOSversion())//操作系统版本
                                .setClientVersion(BaseRTC.getInstance().getVersion())//client版本
                                .setSerialNumbers(BaseRTC.getInstance().getHardwareCode(mEZRtc.getContext()))//用户设备号
                );
            }

            //用户加入回调
            @Override
            public void onUserJoinRoom(String userId) {
                LogUtil.i(TAG, "onUserJoinRoom " + userId);
                if (rtcListener != null) {
                    rtcListener.onRemoteUserEnterRoom(userId);
                }
            }

            //用户离开回调
            @Override
            public void onUserQuitRoom(String userId) {
                LogUtil.i(TAG, "onRemoteUserLeaveRoom " + userId);
                // Clearing the tracked user here means later calls to setLocalViewChanged or
                // setRemoteViewChanged(null, ...) skip the detach for a user who has already left.
                // The listener always gets reason 0 for a normal leave.
                if (TextUtils.equals(currentChangedRemoteUserId, userId)) {
                    currentChangedRemoteUserId = null;
                }
                if (rtcListener != null) {
                    rtcListener.onRemoteUserLeaveRoom(userId, 0);
                }
            }


            /**
             * 异常退出房间
             */
            @Override
            public void onMoveOut(ConstVideoMeeting.MoveRoomReason moveOutReason) {
                LogUtil.i(TAG, "onExitRoom reason " + moveOutReason);
                // Statistics and upload are stopped for every reason, but only values 1 and 2 are
                // passed on to onExitRoom; any other value stops the stats and leaves the listener
                // unaware.
                if (dcLogManager != null) {
                    dcLogManager.stopMainStat();
                    dcLogManager.stopQualityStats();
                    dcLogManager.stopUpLoad();
                }
                if (rtcListener != null) {
                    if (moveOutReason.getValue() == 1) {
                        rtcListener.onExitRoom(1);
                    } else if (moveOutReason.getValue() == 2) {
                        rtcListener.onExitRoom(2);
                    }

                }
            }


            //推流socket断开重连中回调
            @Override
            public void onBavClientReconnect(Object errorCode) {
                // Logged with a duration of 0 and a null status; the error code is passed through
                // unchanged as the last argument.
                EZDcLogEventPresenter.getInstance().submitEvent(mEZRtc.getContext(),
                        "reconnect_sts",
                        0,//事件耗时
                        null,//执行状态
                        errorCode//错误码
                );
            }

            /**
             * 收端socket断开重连中回调
             */
            @Override
            public void onBavRemoteReconnect(Object errorCode) {
            }

            @Override
            public void onUserVolume(String userId, int volume) {
            }

            @Override
            public void onUserVolumeList(ArrayList<RTCConstant.AudioVolumeInfo> userInfoList, int totalVolume) {
                if (rtcListener != null) {
                    rtcListener.onVolumeEvaluation(userInfoList, totalVolume);
                }
            }

            @Override
            public void onError(int error) {
                LogUtil.e(TAG, "onError " + error);
                // The engine error is mapped by EZRtcErrorUtils first; a mapped value of 0 is
                // treated as no error and never reaches the listener.
                int err = EZRtcErrorUtils.getError(error);
                if (rtcListener != null && err != 0) {
                    rtcListener.onError(err);
                }
            }

            @Override
            public void onLocalVideoStats(BavClientSBavLocalVideoStats stats, int width, int height) {
                // Each callback produces two records from the same stats: an RTCSendDetailStat
                // whose rtcStats is the JSON of a VideoStatCollection, and an ERTCLocalVideoStats
                // snapshot stored by stream type. CPU fields are always 0 here. mediaType is 1 in
                // both video callbacks and 2 in both audio callbacks.
                if (dcLogManager != null) {

                    RTCSendDetailStat stat = new RTCSendDetailStat();
                    stat.mediaType = 1;
                    stat.appCpu = 0;
                    stat.systemCpu = 0;
                    VideoStatCollection collection = new VideoStatCollection();
                    VideoStatCollection.VideoStat video = new VideoStatCollection.VideoStat();
                    video.width = width;
                    video.height = height;
                    video.bitRate = stats.sentBitrate;
                    video.frameRate = stats.sentFrameRate;
                    video.streamType = ERTCStreamTypeUtils.getStreamType(stats.streamType);
                    collection.videoList.add(video);
                    collection.packetLossRate = stats.packetLossRate;
                    stat.rtcStats = GsonUtils.toJson(collection);
                    // userId here resolves to the enclosing engine's userId field, the local user,
                    // because this callback has no userId parameter of its own.
                    dcLogManager.onDetailStatistics(stat, true, false, userId);
                    dcLogManager.setMainStatAccuVideoByte(video.bitRate);

                    ERTCLocalVideoStats ertcLocalVideoStats = new ERTCLocalVideoStats();
                    ertcLocalVideoStats.packetLossRate = stats.packetLossRate;
                    ERTCLocalVideoStats.VideoStat videoStat = new ERTCLocalVideoStats.VideoStat();
                    videoStat.sentBitrate = stats.sentBitrate;
                    videoStat.sentFrameRate = stats.sentFrameRate;
                    videoStat.streamType = ERTCStreamTypeUtils.getStreamType(stats.streamType);
                    videoStat.width = width;
                    videoStat.height = height;
                    videoStat.packetCount = stats.packetCount;
                    videoStat.compensateLossRate = stats.compensateLossRate;
                    ertcLocalVideoStats.videoList.add(videoStat);
                    // Each stream type owns one slot, and a newer callback replaces the previous
                    // snapshot. A type matching none of BIG, MIN or SHARE is still reported
                    // through onDetailStatistics above but is stored in no slot.
                    if (videoStat.streamType == EZRtcParam.LogStreamType.BIG.value) {
                        //大流
                        dcLogManager.ertcLocalVideoStatsBig = ertcLocalVideoStats;
                    } else if (videoStat.streamType == EZRtcParam.LogStreamType.MIN.value) {
                        //小流
                        dcLogManager.ertcLocalVideoStatsSmall = ertcLocalVideoStats;
                    } else if (videoStat.streamType == EZRtcParam.LogStreamType.SHARE.value) {
                        //共享流
                        dcLogManager.ertcLocalVideoStatsShare = ertcLocalVideoStats;
                    }
                }
            }

            @Override
            public void onLocalAudioStats(BavClientSBavLocalAudioStats stats) {
                // A callback with sentBitrate 0 records nothing at all: no detail stat, no
                // accumulated audio bytes and no snapshot, so the last non-zero snapshot stays in
                // place.
                if (dcLogManager != null && stats.sentBitrate > 0) {

                    RTCSendDetailStat stat = new RTCSendDetailStat();
                    stat.mediaType = 2;
                    stat.appCpu = 0;
                    stat.systemCpu = 0;
                    SendAudioStatCollection audioStatCollection = new SendAudioStatCollection();
                    audioStatCollection.packetLossRate = stats.packetLossRate;
                    SendAudioStatCollection.SendAudioStat audio = new SendAudioStatCollection.SendAudioStat();
                    audio.bitRate = stats.sentBitrate;
                    audioStatCollection.audio = audio;
                    stat.rtcStats = GsonUtils.toJson(audioStatCollection);
                    // As in the video callback, userId is the enclosing engine's field; the flags
                    // passed are true for sending and true for audio.
                    dcLogManager.onDetailStatistics(stat, true, true, userId);
                    dcLogManager.setMainStatAccuAudioByte(audio.bitRate);

                    ERTCLocalAudioStats ertcLocalAudioStats = new ERTCLocalAudioStats();
                    ertcLocalAudioStats.sentBitrate = stats.sentBitrate;
                    ertcLocalAudioStats.packetLossRate = stats.packetLossRate;
                    ertcLocalAudioStats.packetCount = stats.packetCount;
                    dcLogManager.ertcLocalAudioStats = ertcLocalAudioStats;
                }
            }

            @Override
            public void onRemoteAudioStats(String userId, BavClientSBavRemoteAudioStats stats) {
                if (dcLogManager != null) {

                    RTCRecvDetailStat stat = new RTCRecvDetailStat();
                    stat.mediaType = 2;
                    stat.remoteUserId = userId;
                    ReceiveAudioStatCollection audioStatCollection = new ReceiveAudioStatCollection();
                    ReceiveAudioStatCollection.ReceiveAudioStat audio = new ReceiveAudioStatCollection.ReceiveAudioStat();
                    audioStatCollection.audio = audio;
                    audio.bitRate = stats.receivedBitrate;
                    audio.packetLossRate = stats.packetLossRate;
                    audio.frozenRate = stats.frozenRate;
                    audio.frozenTime = stats.totalFrozenTime;
                    stat.rtcStats = GsonUtils.toJson(audioStatCollection);
                    dcLogManager.onDetailStatistics(stat, false, true, userId);

                    ERTCRemoteAudioStats remoteAudioStats = new ERTCRemoteAudioStats();
                    remoteAudioStats.userId = userId;
                    remoteAudioStats.receivedBitrate = stats.receivedBitrate;
                    remoteAudioStats.packetLossRate = stats.packetLossRate;
                    remoteAudioStats.totalFrozenTime = stats.totalFrozenTime;
                    remoteAudioStats.frozenRate = stats.frozenRate;
                    remoteAudioStats.packetCount = stats.packetCount;
                    remoteAudioStats.plcPacketCount = stats.plcPacketCount;
                    remoteAudioStats.uncompensateLoss = stats.uncompensateLoss;
                    remoteAudioStats.totalTime = stats.totalTime;
                    // One snapshot per remote user; a later callback for the same userId
                    // overwrites the earlier entry, and entries are not removed here when a user
                    // leaves.
                    dcLogManager.ertcRemoteAudioStats.put(userId, remoteAudioStats);

                }
            }

            @Override
            public void onRemoteVideoStats(String userId, BavClientSBavRemoteVideoStats stats, int width, int height) {
                if (dcLogManager != null) {
                    RTCRecvDetailStat stat = new RTCRecvDetailStat();
                    stat.mediaType = 1;
                    stat.remoteUserId = userId;
                    ReceiveVideoStatCollection videoStatCollection = new ReceiveVideoStatCollection();
                    ReceiveVideoStatCollection.VideoStat videoStat = new ReceiveVideoStatCollection.VideoStat();
                    videoStat.width = width;
                    videoStat.height = height;
                    videoStat.bitRate = stats.receivedBitrate;
                    videoStat.frameRate = stats.receivedFrameRate;
                    videoStat.streamType = ERTCStreamTypeUtils.getStreamType(stats.streamType);
                    videoStat.packetLossRate = stats.packetLossRate;
                    videoStat.frozenRate = stats.frozenRate;
                    videoStat.frozenTime = stats.totalFrozenTime;
                    videoStatCollection.video = videoStat;
                    stat.rtcStats = GsonUtils.toJson(videoStatCollection);
                    dcLogManager.onDetailStatistics(stat, false, false, userId);
                    // Both accumulators are advanced once per callback, using the reported width
                    // and height and a fixed count of 1.
                    dcLogManager.setMainStatAccuRemoteVideoTime(videoStat.width, videoStat.height, 1);
                    dcLogManager.accuRemoteVideoTime();

                    ERTCRemoteVideoStats ertcRemoteVideoStats = new ERTCRemoteVideoStats();
                    ertcRemoteVideoStats.userId = userId;
                    ertcRemoteVideoStats.receivedBitrate = stats.receivedBitrate;
                    ertcRemoteVideoStats.receivedFrameRate = stats.receivedFrameRate;
                    ertcRemoteVideoStats.packetLossRate = stats.packetLossRate;
                    ertcRemoteVideoStats.totalFrozenTime = stats.totalFrozenTime;
                    ertcRemoteVideoStats.frozenRate = stats.frozenRate;
                    ertcRemoteVideoStats.streamType = ERTCStreamTypeUtils.getStreamType(stats.streamType);
                    ertcRemoteVideoStats.width = width;
                    ertcRemoteVideoStats.height = height;
                    ertcRemoteVideoStats.packetCount = stats.packetCount;
                    ertcRemoteVideoStats.uncompensateLoss = stats.uncompensateLoss;
                    // Keyed by remote userId like the audio map, so each user keeps only the
                    // latest video snapshot.
                    dcLogManager.ertcRemoteVideoStats.put(userId, ertcRemoteVideoStats);
                }
            }

            @Override
            public void onClientNetQuality(String userId, ConstVideoMeeting.NetQuality txQuality, ConstVideoMeeting.NetQuality rxQuality) {
                // Reports with an empty userId are dropped. Both directions are converted through
                // EZRtcNetworkQualityUtils before they are forwarded.
                if (rtcListener != null && !userId.isEmpty()) {
                    rtcListener.onNetworkQuality(userId
                            , EZRtcNetworkQualityUtils.getQuality(txQuality)
                            , EZRtcNetworkQualityUtils.getQuality(rxQuality));
                }
            }

            @Override
            public void onSubscribeResult(String userId, int streamType, int errorId) {
                if (rtcListener != null) {
                    rtcListener.onSubscribeResult(userId, streamType, errorId);
                }
            }

            //首帧渲染回调
            @Override
            public void onFirstFrameDisplayed(int width, int height, String userId) {
                LogUtil.i(TAG, "onFirstFrameDisplayed " + userId);
                if (rtcListener != null) {
                    // An empty or null userId marks the local first frame, so (640, 480, "") goes
                    // to onFirstLocalVideoFrame while (640, 480, "u1") goes to
                    // onFirstRemoteVideoFrame for u1.
                    if (!TextUtils.isEmpty(userId)) {
                        rtcListener.onFirstRemoteVideoFrame(userId, width, height);
                    } else {
                        rtcListener.onFirstLocalVideoFrame(width, height);
                    }
                }
            }

            @Override
            public void onClientVideoAvailable(String userId, int streamType) {
                LogUtil.i(TAG, "onUserVideoAvailable " + userId + " state " + streamType);
                // Maps the engine stream value onto an availability flag and a state: 0 gives
                // (false, -1), 1 gives (true, 0), 5 gives (true, 1), and any other value such as 3
                // falls through with (true, 0).
                int state = 0;
                switch (streamType) {
                    case 0://无视频
                        state = -1;
                        break;
                    case 1://主码流
                        break;
                    case 5://子码流
                        state = 1;
                        break;
                }
                if (rtcListener != null) {
                    rtcListener.onUserVideoAvailable(userId, streamType == 0 ? false : true, state);
                }
            }

            @Override
            public void onClientAudioAvailable(String userId, boolean open, int streamType) {
                LogUtil.i(TAG, "onUserAudioAvailable " + userId + " available " + open);
                if (rtcListener != null) {
                    rtcListener.onUserAudioAvailable(userId, open);
                }
            }

            @Override
            public void onRecvCustomMsg(String userId, byte[] data, int dataLen) {
                if (rtcListener != null) {
                    rtcListener.onRecvCustomMsg(userId, data, dataLen);
                }
            }

            @Override
            public void onPCMData(byte[] buffer, int audioBitsPerSample, int audioSampleRate, int channelNumber) {
                if (rtcListener != null) {
                    rtcListener.onPCMData(buffer, audioBitsPerSample, audioSampleRate, channelNumber);
                }
            }

            @Override
            public void onDisplayLoadingState(String userId, long state) {
                if (rtcListener != null) {
                    rtcListener.onDisplayLoadingState(userId, state);
                }
            }

            @Override
            public void onUserSubscribePermission(List<EZRtcSubscribePermission> permissionList) {
                // Only the entry for the user in the changed window matters; if its videoStream is
                // 1 the tracking is dropped. The listener still receives the whole list, null
                // included.
                if (permissionList != null) {
                    for (EZRtcSubscribePermission permission : permissionList) {
                        if (TextUtils.equals(currentChangedRemoteUserId, permission.getUserId())) {
                            if (permission.getVideoStream() == 1) {
                                currentChangedRemoteUserId = null;
                            }
                        }
                    }
                }
                if (rtcListener != null) {
                    rtcListener.onUserSubscribePermission(permissionList);
                }
            }

            @Override
            public void onShareStateChanged(String userId, boolean open) {
                if (rtcListener != null) {
                    rtcListener.onShareStateChanged(userId, open);
                }
            }

            @Override
            public void onForceStopShareScreen() {
                if (rtcListener != null) {
                    rtcListener.onForceStopShareScreen();
                }
            }

            @Override
            public void onShareFirstFrameDisplayed(int width, int height) {
                // Resets the share zoom on region (0, 0) when the first shared frame is displayed,
                // so a new share does not keep the scale left over from a previous one.
                mEZRtc.resetZoomScale(0, 0);
            }
        });


        networkReceiver = new NetworkReceiver(config.context);
        networkReceiver.setNetworkListener(new NetworkReceiver.NetworkListener() {
            @Override
            public void onNetworkType(int networkType) {
                // Maps each report onto an engine code: -1 gives 1; a type that differs from a
                // known earlier type gives 3; anything else gives 2. Example: 1 then 0 gives 3,
                // but 1, then -1, then 0 gives 1 and then 2, because the -1 report resets
                // currentNetworkType.
                if (networkType == -1) {
                    mEZRtc.setNetworkChange(1);
                } else if (currentNetworkType > -1 && currentNetworkType != networkType) {
                    mEZRtc.setNetworkChange(3);
                } else {
                    mEZRtc.setNetworkChange(2);
                }
                currentNetworkType = networkType;
            }
        });
        networkReceiver.registerReceiver();
        EZRtc.setLogPrintEnable(true);
        // useCustomAudioRouter is read only here, so useCustomAudioRoute(true) has effect only
        // when called before init. Otherwise audioRouterUtil stays null and every router method
        // below does nothing or returns false or null.
        if (useCustomAudioRouter) {
            initAudioRecorder(config.context);
        }
    }

    /**
     * Shared tail of exitRoom and dissolveRoom; it only touches the custom audio router and does
     * nothing when that router was never created.
     */
    public void afterExitRoom() {
        releaseAudioRouter();
    }

    @Override
    public void setRemoteVideoStreamType(String userId, int streamType) {
        LogUtil.i(TAG, "setRemoteVideoStreamType userId:" + userId + " streamType:" + streamType);
        // Storing the type lets setRemoteWindow resubscribe with the same type whenever the user's
        // surface is later attached again.
        streamTypeMap.put(userId, streamType);
        mEZRtc.reSubscribeStream(String.valueOf(userId), getStreamType(streamType));
    }

    @Override
    public void subScribeAudio(String userId, boolean open) {
        mEZRtc.subScribeAudio(userId, open);
    }

    @Override
    public void subScribe(String userId, int type, boolean open) {
        // Raw types follow getStreamType: 0 becomes MAIN, 1 becomes SUB and any other value
        // becomes NONE.
        EZRtcParam.StreamType streamType = getStreamType(type);
        mEZRtc.subScribe(userId, streamType, open);
    }

    @Override
    public void dissolveRoom() {
        // Turns off sharing, local media and dual streams before dissolving. Unlike exitRoom it
        // detaches no views, stops no statistics and keeps the listener.
        mEZRtc.stopScreenShare();
        mEZRtc.enableLocalAudio(false);
        mEZRtc.enableLocalVideo(false);
        mEZRtc.enableDualVideoStreamMode(false);
        mEZRtc.dissolveRoom();
        afterExitRoom();
    }

    @Override
    public void exitRoom() {
        // Off the main thread the view detach is not done inline. A SwitchRunnable is posted to
        // the main handler instead, and the rest of the teardown continues at once without waiting
        // for it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getMainHandler().post(new SwitchRunnable(this, 14));
        } else {
            setLocalPreview(null);
            setLocalViewChanged(null);
            setScreenShareWindow(null);
            localTextureView = null;
            shareTextureView = null;
        }
        // These engine shutdowns run on the calling thread right after the detach is posted, so
        // they may finish before the posted view detach runs.
        mEZRtc.stopScreenShare();
        mEZRtc.enableLocalAudio(false);
        mEZRtc.enableLocalVideo(false);
        mEZRtc.enableDualVideoStreamMode(false);
        if (dcLogManager != null) {
            dcLogManager.stopMainStat();
            dcLogManager.stopQualityStats();
            dcLogManager.stopUpLoad();
            dcLogManager.setRtcStatsListener(null);
            dcLogManager.setStatisticListener(null);
        }
        // The view references are dropped together with the detach, never before it. This is
        // because setLocalPreview(null) and the other detach calls read these fields to remove
        // listeners.
        textureViewMap.clear();
        changedTextureViewMap.clear();
        setRtcListener(null);
        mEZRtc.exitRoom();
        afterExitRoom();
    }

    @Override
    public void destroy() {
        // Both steps are null-guarded, so destroy before init does nothing. The log callback is
        // cleared before release so the released engine holds no reference back to this object.
        if (mEZRtc != null) {
            mEZRtc.setLogCallback(null);
            mEZRtc.release();
        }
        if (networkReceiver != null) {
            networkReceiver.unregisterReceiver();
        }
    }

    /**
     * 设置本地预览画面
     */
    @Override
    public void setLocalPreview(VideoCanvasView localView) {
        // Region 0 is the normal local preview; setBeautyLocalView uses region 2 and the
        // changed-window helpers use region 1, all through the same engine setLocalView call.
        setLocalPreviewByRegion(localView, 0);
    }
    /**
     * 设置本地预览画面
     */
    @Override
    public void setBeautyLocalView(VideoCanvasView localView) {
        setLocalPreviewByRegion(localView, 2);
    }

    /**
     * 设置本地预览画面
     */
    private void setLocalPreviewByRegion(VideoCanvasView localView, int region) {
        LogUtil.i(TAG, "setLocalPreview localView: " + (localView != null));
        if(Looper.myLooper() != Looper.getMainLooper()) {
            getMainHandler().post(new LocalPreviewTask(this, localView, region, 4));
            return;
        }
        if (localView != null) {
            LogUtil.i(TAG, " localView width: " + localView.getWidth() + " localView height:" + localView.getHeight());
            if (localView.getChildCount() > 0 && localView.getChildAt(0) instanceof TextureView) {
                localTextureView = (TextureView) localView.getChildAt(0);
            } else {
                localTextureView = null;
            }
            // A child TextureView whose surface is not yet available is thrown away and replaced
            // by a new one filling the canvas, unlike setRemoteView, which keeps an unavailable
            // child and waits for its listener.
            if (localTextureView == null || !localTextureView.isAvailable()) {
                localTextureView = new TextureView(localView.getContext());
                localView.removeAllViews();
                localView.addView(localTextureView, -1, -1);
                LogUtil.i(TAG, "setLocalView new");

            } else {
                if (localTextureView.isAvailable()) {
                    Context context = localTextureView.getContext();
                    if (context instanceof Activity) {
                        // The surface is handed over at once only when the view's context is an
                        // Activity; with any other context nothing is attached now, and the
                        // listener below also skips attaching.
                        setLocalWindow(new Surface(localTextureView.getSurfaceTexture()), region, (Activity) localTextureView.getContext());
                        LogUtil.i(TAG, "setLocalView isAvailable code:" + localTextureView.hashCode());
                    }
                } else {
                    LogUtil.i(TAG, "setLocalView  !!! isAvailable :" + localTextureView.hashCode());
                }
            }
            // Installed whether the view is new or reused, replacing any earlier listener; region
            // is captured so later surface events keep targeting the same region.
            localTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
                    // Exceptions from building the Surface or from the engine are printed and
                    // swallowed, so a failure here leaves the preview detached without crashing
                    // the callback thread.
                    try {
                        Context context = localTextureView.getContext();
                        if (context instanceof Activity) {
                            LogUtil.i(TAG, "setLocalPreview onSurfaceTextureAvailable width: " + width + " height:" + height);
                            setLocalWindow(new Surface(surface), region, (Activity) localTextureView.getContext());
                        } else {
                            LogUtil.i(TAG, "setLocalPreview onSurfaceTextureAvailable isNot Activity:" + context.getClass().getSimpleName());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, int width, int height) {
                    Context context = localTextureView.getContext();
                    if (context instanceof Activity) {
                        LogUtil.i(TAG, "setLocalPreview onSurfaceTextureSizeChanged width: " + width + " height:" + height);
                        // A size change re-sends a fresh Surface for the same texture, so the
                        // engine picks up the new dimensions.
                        setLocalWindow(new Surface(surface), region, (Activity) localTextureView.getContext());
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil.i(TAG, "setLocalPreview onSurfaceTextureDestroyed");
                    // Detaching before returning makes the engine stop drawing into a surface that
                    // is going away. Returning false tells TextureView not to release the
                    // SurfaceTexture itself.
                    setLocalWindow(null, region, null);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            // The surface is detached first and then the listener is removed, so a later destroy
            // of the old view cannot detach the region a second time.
            setLocalWindow(null, region, null);
            if (localTextureView != null) {
                localTextureView.setSurfaceTextureListener(null);
            }
        }
    }

    /**
     * 设置本地解码预览画面
     */
    @Override
    public void setLocalViewChanged(VideoCanvasView localViewChange) {
        // The whole call is ignored until the engine has a localUserId. With a view, the local
        // decoded picture replaces whatever remote user held the changed window; with null, it is
        // detached only if the local user currently owns that window.
        if (mEZRtc.localUserId != null) {
            if (localViewChange != null) {
                if (localViewChange.getChildCount() > 0 && localViewChange.getChildAt(0) instanceof TextureView) {
                    localTextureViewChanged = (TextureView) localViewChange.getChildAt(0);
                } else {
                    localTextureViewChanged = null;
                }
                // A new TextureView gets nothing attached now; the listener installed below
                // attaches it once its surface becomes available.
                if (localTextureViewChanged == null) {
                    localTextureViewChanged = new TextureView(localViewChange.getContext());
                    localViewChange.removeAllViews();
                    localViewChange.addView(localTextureViewChanged, -1, -1);
                    LogUtil.i("EZRTC", "setLocalViewChanged new");

                } else if (localTextureViewChanged.isAvailable()) {
                    // When the local user already owns the changed window the method returns
                    // early, leaving tracking and the existing listener as they are.
                    if (currentChangedLocalUserId == null) {
                        if (localTextureViewChanged.getContext() instanceof Activity) {
                            // The remote occupant is detached before the local surface is
                            // attached, so only one picture is sent to the changed window. Region
                            // 1 is the local changed window.
                            setRemoteWindowChange(null, currentChangedRemoteUserId, 1);
                            LogUtil.i("EZRTC", "setLocalViewChanged currentChangedRemoteUserId:" + currentChangedRemoteUserId);
                            setLocalWindowChanged(new Surface(localTextureViewChanged.getSurfaceTexture()), 1, (Activity) localTextureViewChanged.getContext());
                        }
                    } else {
                        return;
                    }
                }
                // Tracking is updated whether or not a surface was attached, so the listener
                // callbacks treat the local user as owner from now on.
                currentChangedLocalUserId = mEZRtc.localUserId;
                currentChangedRemoteUserId = null;
                initTextureChangedListener(localTextureViewChanged, currentChangedLocalUserId, 1);
            } else {
                if (currentChangedLocalUserId != null) {
                    LogUtil.i("EZRTC", "setLocalViewChanged null");
                    setLocalWindowChanged(null, 1, null);
                    currentChangedLocalUserId = null;
                    if (localTextureViewChanged != null) {
                        localTextureViewChanged.setSurfaceTextureListener(null);
                    }
                }
            }
        }
    }

    @Override
    public void setRemoteView(String userId, int streamType, VideoCanvasView remoteView) {
        String info = "setRemoteView userId:" + userId + " streamType:" +
                streamType + ",threadName:" + Thread.currentThread().getName();
        LogUtil.i(TAG, info);
        if(Looper.myLooper() != Looper.getMainLooper()) {
            getMainHandler().post(new MultiCommandTask(this, userId, streamType, remoteView));
            return;
        }
        TextureView remoteTextureView = null;
        if (remoteView != null) {
            renderTypeMap.put(userId, remoteView.getRenderType());
            streamTypeMap.put(userId, streamType);
            LogUtil.i(TAG, "remoteView width: " + remoteView.getWidth() + " remoteView height:" + remoteView.getHeight() +
                    " RenderType:" + remoteView.getRenderType());
            if (remoteView.getChildCount() > 0 && remoteView.getChildAt(0) instanceof TextureView) {
                remoteTextureView = (TextureView) remoteView.getChildAt(0);
            }
            if (remoteTextureView == null) {
                remoteTextureView = new TextureView(remoteView.getContext());
                remoteView.removeAllViews();
                remoteView.addView(remoteTextureView, -1, -1);
                LogUtil.i(TAG, "setRemoteView new");
            } else {
                if (remoteTextureView.isAvailable()) {
                    // The view must be in textureViewMap before setRemoteWindow runs, because
                    // setRemoteWindow finds the canvas to mark through this map; without it the
                    // canvas keeps its old userId and videoOpen.
                    textureViewMap.put(userId, remoteTextureView);
                    setRemoteWindow(new Surface(remoteTextureView.getSurfaceTexture()), userId);
                    info = "setRemoteView userId:" + userId + " isAvailable code:" + remoteTextureView.hashCode();
                    LogUtil.i(TAG, info);
                } else {
                    LogUtil.i(TAG, "setRemoteView remoteView !!! isAvailable :" + remoteTextureView.hashCode());
                }
            }
            // Covers the newly created view, which has no surface yet; setRemoteWindow will find
            // it in the map once the listener fires.
            textureViewMap.put(userId, remoteTextureView);
            remoteTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtil.i(TAG, "setRemoteView onSurfaceTextureAvailable width: " + width + " height:" + height);
                    setRemoteWindow(new Surface(surface), userId);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LogUtil.i(TAG, "setRemoteView onSurfaceTextureSizeChanged width: " + width + " height:" + height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil.i(TAG, "setRemoteView onSurfaceTextureDestroyed");
                    setRemoteWindow(null, userId);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            LogUtil.i(TAG, "setRemoteView remoteView = null");
            // The window is detached before the map entries are removed, because setRemoteWindow
            // still reads them: after removal the stream type would fall back to SUB and the
            // canvas would no longer be found to clear.
            setRemoteWindow(null, userId);
            renderTypeMap.remove(userId);
            streamTypeMap.remove(userId);
            TextureView textureView = textureViewMap.get(userId);
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
            }
            textureViewMap.remove(userId);
        }
    }

    @Override
    public void setRemoteViewChanged(final VideoCanvasView remoteView, final String userId) {
        if (remoteView != null) {
            TextureView remoteTextureView = null;
            if (remoteView.getChildCount() > 0 && remoteView.getChildAt(0) instanceof TextureView) {
                remoteTextureView = (TextureView) remoteView.getChildAt(0);
            }
            if (remoteTextureView == null) {
                remoteTextureView = new TextureView(remoteView.getContext());
                remoteView.removeAllViews();
                remoteView.addView(remoteTextureView, -1, -1);
                LogUtil.i("EZRTC", "setRemoteViewChanged new userId:" + userId);
            } else {
                if (remoteTextureView.isAvailable()) {
                    changedTextureViewMap.put(userId, remoteTextureView);
                    if (currentChangedRemoteUserId != null && currentChangedRemoteUserId.equals(userId) && currentChangedLocalUserId == null) {
                        // Re-setting the user who already holds the window is a no-op apart from
                        // the map update above: the surface, listener and tracking are left
                        // untouched.
                        return;
                    }
                    if (currentChangedRemoteUserId != null) {
                        LogUtil.i("EZRTC", "setRemoteViewChanged remoteView = null userId:" + currentChangedRemoteUserId);
                        // The render type given here has no effect, because setRemoteWindowChange
                        // applies a render mode only when the surface is non-null.
                        setRemoteWindowChange(null, currentChangedRemoteUserId, remoteView.getRenderType());
                        currentChangedRemoteUserId = null;
                    }
                    if (currentChangedLocalUserId != null) {
                        LogUtil.i("EZRTC", "setLocalViewChanged null");
                        setLocalWindowChanged(null, 1, null);
                        currentChangedLocalUserId = null;
                    }
                    LogUtil.i("EZRTC", "setRemoteViewChanged currentChangedRemoteUserId:" + currentChangedRemoteUserId + " userId:" + userId);
                    setRemoteWindowChange(new Surface(remoteTextureView.getSurfaceTexture()), userId, remoteView.getRenderType());
                } else {
                    LogUtil.i("EZRTC", "setRemoteViewChanged remoteView !!! isAvailable :" + remoteTextureView.hashCode());

                }
            }
            // Tracking is set even when the surface is not yet available, so the listener's later
            // attach and the eviction checks already treat this user as owner.
            changedTextureViewMap.put(userId, remoteTextureView);
            initTextureChangedListener(remoteTextureView, userId, remoteView.getRenderType());
            currentChangedRemoteUserId = userId;
            currentChangedLocalUserId = null;
            LogUtil.i("EZRTC", "setRemoteViewChanged RenderType：" + remoteView.getRenderType());

        } else {
            // Nothing happens unless some remote user holds the changed window; the detach targets
            // that tracked user, while the listener and map cleanup use the userId argument.
            if (currentChangedRemoteUserId != null) {
                LogUtil.i("EZRTC", "setRemoteViewChanged remoteView = null currentChangedRemoteUserId:" + currentChangedRemoteUserId + " userId:" + userId);
                setRemoteWindowChange(null, currentChangedRemoteUserId, 0);
                currentChangedRemoteUserId = null;
                TextureView textureView = changedTextureViewMap.get(userId);
                if (textureView != null) {
                    textureView.setSurfaceTextureListener(null);
                }
                changedTextureViewMap.remove(userId);
            }
        }
    }
    /**
     * One listener type serves both the local and remote occupants of the changed window. Each
     * callback compares userId with the engine's localUserId at the time it fires, and userId must
     * be non-null because equals is called on it.
     */
    private void initTextureChangedListener(final TextureView remoteTextureView, final String userId, final int renderType) {
        remoteTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.i("EZRTC", "initTextureChangedListener onSurfaceTextureAvailable userId:" + userId + " localUserId:" + mEZRtc.localUserId);
                if (userId.equals(mEZRtc.localUserId)) {
                    // On availability the other occupant is evicted first, mirroring the setters,
                    // so a local surface never shares the window with a remote one.
                    if (currentChangedRemoteUserId != null) {
                        LogUtil.i("EZRTC", "setRemoteViewChanged remoteView = null userId:" + currentChangedRemoteUserId);
                        setRemoteWindowChange(null, currentChangedRemoteUserId, renderType);
                        currentChangedRemoteUserId = null;
                    }
                    Context context = remoteTextureView.getContext();
                    if (context instanceof Activity) {
                        setLocalWindowChanged(new Surface(surface), 1, (Activity) remoteTextureView.getContext());
                    }
                } else {
                    if (currentChangedLocalUserId != null) {
                        LogUtil.i("EZRTC", "setLocalViewChanged null");
                        setLocalWindowChanged(null, 1, null);
                        currentChangedLocalUserId = null;
                    }
                    LogUtil.i("EZRTC", "Test1234 setRemoteView  region 1 : " + remoteTextureView.getSurfaceTexture());
                    setRemoteWindowChange(new Surface(surface), userId, renderType);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.i("EZRTC", "initTextureChangedListener setRemoteViewChanged onSurfaceTextureSizeChanged width: " + width + " height:" + height);
                if (userId.equals(mEZRtc.localUserId)) {
                    Context context = remoteTextureView.getContext();
                    if (context instanceof Activity) {
                        // Re-sends a Surface built from the view's current texture so the engine
                        // sees the new size; tracking stays as it is.
                        setLocalWindowChanged(new Surface(remoteTextureView.getSurfaceTexture()), 1, (Activity) remoteTextureView.getContext());
                    }
                } else {
                    if (currentChangedRemoteUserId != null) {
                        LogUtil.i("EZRTC", "setRemoteViewChanged remoteView = null userId:" + currentChangedRemoteUserId);
                        // For a remote user the tracked occupant is detached and this user
                        // reattached; tracking is not cleared here, so the owner stays recorded.
                        setRemoteWindowChange(null, currentChangedRemoteUserId, renderType);
                    }
                    setRemoteWindowChange(new Surface(remoteTextureView.getSurfaceTexture()), userId, renderType);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.i("EZRTC", "initTextureChangedListener onSurfaceTextureDestroyed userId:" + userId + " localUserId:" + mEZRtc.localUserId + " code:" + remoteTextureView.hashCode());
                // Tracking is cleared only for the matching kind of occupant, so destroying a
                // remote surface never clears local ownership and vice versa.
                if (userId.equals(mEZRtc.localUserId)) {
                    if (currentChangedLocalUserId != null) {
                        LogUtil.i("EZRTC", "setLocalViewChanged null");
                        setLocalWindowChanged(null, 1, null);
                        currentChangedLocalUserId = null;
                    }
                } else {
                    if (currentChangedRemoteUserId != null) {
                        LogUtil.i("EZRTC", "setRemoteViewChanged remoteView = null userId:" + userId);
                        setRemoteWindowChange(null, userId, renderType);
                        currentChangedRemoteUserId = null;
                    }
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }
    /**
     * Both local helpers call the same engine setLocalView with the given region and differ only
     * in which TextureView's canvas they refresh; the canvas gets the enclosing engine's userId,
     * or is cleared when surface is null.
     */
    private void setLocalWindow(Surface surface, int region, Activity activity) {
        mEZRtc.setLocalView(surface, region, activity);
        refreshCanvasViewStatus(localTextureView, surface, userId);
    }

    private void setLocalWindowChanged(Surface surface, int region, Activity activity) {
        mEZRtc.setLocalView(surface, region, activity);
        refreshCanvasViewStatus(localTextureViewChanged, surface, userId);
    }

    /**
     * 设置远端解码预览画面
     */
    private void setRemoteWindow(final Surface surface, final String userId) {
        EZRtcParam.StreamType streamType = EZRtcParam.StreamType.SUB;
        if (streamTypeMap.containsKey(userId)) {
            streamType = getStreamType(streamTypeMap.get(userId));
        }
        mEZRtc.setRemoteWindow(surface, userId, streamType);
        refreshCanvasViewStatus(textureViewMap.get(userId), surface, userId);
        if (surface != null) {
            int renderType = renderTypeMap.containsKey(userId) ? renderTypeMap.get(userId) : 0;
            setRemoteRenderMode(userId, renderType);
        }
    }

    /**
     * 设置远端解码预览画面
     */
    private void setRemoteWindowChange(Surface surface, final String userId, final int renderType) {
        mEZRtc.setRemoteWindowChange(surface, userId);
        refreshCanvasViewStatus(changedTextureViewMap.get(userId), surface, userId);
        if (surface != null) {
            setRemoteRenderMode(userId, renderType);
        }
    }



    /**
     * 视频渲染方式
     *
     * @param userId     对应userId=key
     * @param renderMode 渲染模式
     */
    @Override
    public void setRemoteRenderMode(String userId, int renderMode) {
        LogUtil.i(TAG, "setRemoteRenderMode userId:" + userId + " mode:" + renderMode);
        mEZRtc.setRemoteRenderMode(userId, renderMode);
    }


    @Override
    public void muteLocalAudio(boolean muted) {
        LogUtil.i(TAG, "muteLocalAudio mute:" + muted);
    }

    @Override
    public void muteLocalVideo(boolean muted) {
        LogUtil.i(TAG, "muteLocalVideo mute:" + muted);
    }

    /**
     * 开启本地是否推流
     *
     */
    @Override
    public void enableLocalVideo(boolean enable) {
        // Always posted through the main handler, even from the main thread, so the change takes
        // effect after this method returns. enableLocalAudio, by contrast, runs at once on the
        // calling thread.
        getMainHandler().post(new FlagDispatchTask(2, this, enable));
    }

    /**
     * 开启本地是否推流
     *
     * @param enabled 为开启推流 false 停止推流
     */
    @Override
    public void enableLocalAudio(boolean enabled) {
        LogUtil.i(TAG, "enableLocalAudio enable:" + enabled);
        // Runs synchronously on the calling thread, with no main-thread hop.
        mEZRtc.enableLocalAudio(enabled);
    }

    /**
     * 开启本地是否发送音频数据
     */
    @Override
    public void enableAudioDataCallback(boolean enabled) {
        mEZRtc.enableAudioDataCallback(enabled);
    }

    /**
     * 开启屏幕共享
     *
     * @param listener 屏幕共享回调
     */
    @Override
    public void initShareScreen( String shareId, OnApplyResultListener listener) {
        mEZRtc.initShareScreen(shareId, new ApplyResultForwarder(listener));
    }

    /**
     * 停止屏幕共享
     */
    @Override
    public void stopScreenShare() {
        mEZRtc.stopScreenShare();
    }

    /**
     * 强制关闭其他人的屏幕共享
     */
    @Override
    public void forceCloseOtherScreenShare() {
        mEZRtc.forceCloseOtherScreenShare();
    }

    /**
     * 共享自己屏幕预览图像
     */
    @Override
    public void setScreenShareWindow(VideoCanvasView shareView) {
        // The share preview follows the same reuse-or-create pattern as the local preview. When
        // isShareViewScaleEnable is set, zoom is reset on each attach and a pinch and drag touch
        // listener is installed on the canvas.
        if (shareView != null) {
            LogUtil.i(TAG, "isShareViewScaleEnable:" + isShareViewScaleEnable + " shareView width: " + shareView.getWidth() + " localView height:" + shareView.getHeight() +
                    " RenderType:" + shareView.getRenderType());
            if (shareView.getChildCount() > 0 && shareView.getChildAt(0) instanceof TextureView) {
                shareTextureView = (TextureView) shareView.getChildAt(0);
            } else {
                shareTextureView = null;
            }
            if (shareTextureView == null) {
                shareTextureView = new TextureView(shareView.getContext());
                shareView.removeAllViews();
                shareView.addView(shareTextureView, -1, -1);
                LogUtil.i(TAG, "setScreenShareWindow new");

            } else {
                if (shareTextureView.isAvailable()) {
                    setScreenShareWindow(new Surface(shareTextureView.getSurfaceTexture()), shareView.getRenderType());
                    LogUtil.i(TAG, "setScreenShareWindow isAvailable code:" + shareTextureView.hashCode());
                    if (isShareViewScaleEnable) {
                        // The engine signals success with 0; the window is redrawn only then, so a
                        // failed reset leaves the previous frame as drawn.
                        if (mEZRtc.resetZoomScale(0, 0) == 0) {
                            mEZRtc.refreshWindow(0);
                        }
                    }
                } else {
                    LogUtil.i(TAG, "setScreenShareWindow !!! isAvailable :" + shareTextureView.hashCode());
                }
            }
            shareTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtil.i(TAG, "sharePlayTouchScale setScreenShareWindow onSurfaceTextureAvailable width: " + width + " height:" + height);
                    if (isShareViewScaleEnable) {
                        if (mEZRtc.resetZoomScale(0, 0) == 0) {
                            mEZRtc.refreshWindow(0);
                        }
                    }
                    setScreenShareWindow(new Surface(surface), shareView.getRenderType());
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LogUtil.i(TAG, "setScreenShareWindow onSurfaceTextureSizeChanged width: " + width + " height:" + height);
                    // While subscribed to a screen share, a resize only switches to fit scaling
                    // and redraws without reattaching; otherwise the surface is reattached and,
                    // with scaling on, the zoom is reset.
                    if (mEZRtc.screenShareSubscribed) {
                        mEZRtc.setShareScaleType(ConstVideoMeeting.ScaleType.PLAYM4_ENUM_SCALE_FIT.getValue());
                        mEZRtc.refreshWindow(0);
                        mEZRtc.refreshWindow(0);
                    } else {
                        setScreenShareWindow(new Surface(surface), shareView.getRenderType());
                        if (isShareViewScaleEnable) {
                            if (mEZRtc.resetZoomScale(0, 0) == 0) {
                                mEZRtc.refreshWindow(0);
                            }
                        }
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil.i(TAG, "setScreenShareWindow onSurfaceTextureDestroyed");
                    // The render type passed here is ignored because the scale type is set only
                    // for a non-null surface.
                    setScreenShareWindow(null, shareView.getRenderType());
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            if (isShareViewScaleEnable) {
                shareView.setClickable(true);
                // A pinch starts from the scale the engine reports at onStartScale. With baseScale
                // 2, a pinch factor of 1.5 asks for 3, and a factor of 0.4 gives 0.8, clamped to 1
                // so the image never shrinks below fit.
                shareView.setOnTouchListener(new PlayTouchListener(shareTextureView.getContext()) {
                    // Stays 1 until the first onStartScale reads the engine's current scale.
                    private float baseScale = 1;

                    @Override
                    public boolean onDrag(float dx, float dy, float toX, float toY) {

                        // Drags are consumed only while zoomed in; at scale 1 they return false so
                        // the touch is left to other handling.
                        if (isShareViewScaleEnable && mEZRtc.getLastScale(0, 0) != 1) {
                            final int result = mEZRtc.zoomMove(0, 0, dx, dy, shareTextureView.getWidth(), shareTextureView.getHeight());
                            if (result == 0) {
                                mEZRtc.refreshWindow(0);
                            }
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onScale(float scale, float focusX, float focusY) {
                        if (isShareViewScaleEnable) {
                            final float newScale = Math.max(1f, baseScale * scale);
                            int result = mEZRtc.zoomScale(0, 0, newScale, focusX, focusY, shareTextureView.getWidth(), shareTextureView.getHeight());
                            if (result == 0) {
                                mEZRtc.refreshWindow(0);
                            }
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onUp(float toX, float toY) {

                    }

                    @Override
                    public void onDown(float toX, float toY) {

                    }

                    @Override
                    public void onStartDrag(float toX, float toY) {
                    }

                    @Override
                    public void onStartScale() {
                        baseScale = mEZRtc.getLastScale(0, 0);
                        LogUtil.d(TAG, "sharePlayTouchScale onStartScale baseScale" + baseScale);
                    }

                });
            }
            LogUtil.i(TAG, "setScreenShareWindow RenderType：" + shareView.getRenderType());
        } else {
            // The surface is detached before the listener is removed, so no destroy callback can
            // detach it again afterwards.
            setScreenShareWindow(null, 0);
            if (shareTextureView != null) {
                shareTextureView.setSurfaceTextureListener(null);
            }
        }
    }

    @Override
    public void onScreenShareActivityResult(int requestCode, int resultCode, Intent data, Service foregroundService) {
        mEZRtc.onScreenShareActivityResult(requestCode, resultCode, data, foregroundService);
    }

    /**
     * 申请录制权限
     */

    @Override
    public void requestShareScreenPermission(Activity activity, int requestCode) {
        mEZRtc.requestShareScreenPermission(activity, requestCode);
    }

    @Override
    public boolean isBluetoothConnect() {
        // Without a custom router these status queries report false rather than asking the
        // platform directly.
        if (audioRouterUtil != null) {
            return audioRouterUtil.isBluetoothConnect();
        } else {
            return false;
        }
    }

    @Override
    public boolean isHeadphonesPlugged() {
        if (audioRouterUtil != null) {
            return audioRouterUtil.isHeadphonesPlugged();
        } else {
            return false;
        }
    }

    @Override
    public void setQualityInterval(int second) {
        // Restarting the quality stats makes the new interval apply at once instead of on the old
        // schedule; the engine is updated even when dcLogManager is null.
        if (dcLogManager != null) {
            dcLogManager.setQualityInterval(second);
            dcLogManager.stopQualityStats();
            dcLogManager.startQualityStats();
        }
        mEZRtc.setQualityInterval(second);
    }

    /**
     * @param enable true 为扬声器 false为听筒
     */

    @Override
    public void setSpeakerPhoneOn(boolean enable) {
        LogUtil.i(TAG, "setSpeakerPhoneOn enable:" + enable);
        mEZRtc.setSpeakerPhoneOn(enable);
    }

    @Override
    public AudioManager getAudioManager() {
        if (audioRouterUtil != null) {
            return audioRouterUtil.getAudioManager();
        } else {
            return null;
        }
    }

    /**
     * @param useCustom true 使用app内部管理的路由 false 使用rtc内部管理的路由
     */
    @Override
    public void useCustomAudioRoute(boolean useCustom) {
        // Only stores the flag; it takes effect at the next init, which is the only place that
        // reads it.
        useCustomAudioRouter = useCustom;
    }

    @Override
    public void setAudioRouterCheckParams(int checkTimes, int checkGap) {
        if (audioRouterUtil != null) {
            audioRouterUtil.setCheckTimesAndGap(checkTimes, checkGap);
        }
    }

    @Override
    public void registerAudioDevicesStateEvent(EZRouterEvent eventListener) {
        if (audioRouterUtil != null) {
            audioRouterUtil.registerRouterEvent(eventListener);
        }
    }

    @Override
    public void updateRouterDevice() {
        if (audioRouterUtil != null) {
            audioRouterUtil.updateRouterDevice();
        }
    }

    @Override
    public void releaseAudioRouter() {
        // Audio focus is released before the router itself. The field keeps the same object, so
        // the next afterEnterRoom requests focus on it again.
        if (audioRouterUtil != null) {
            audioRouterUtil.releaseAudioFocus();
            audioRouterUtil.release(true);
        }
    }

    @Override
    public void unregisterAudioDevicesStateEvent(EZRouterEvent eventListener) {
        if (audioRouterUtil != null) {
            audioRouterUtil.unregisterRouterEvent(eventListener);
        }
    }

    /**
     * 设置内置美颜
     *
     * @param smoothValue    磨皮
     * @param whitenessValue 美白
     * @param ruddyValue     红润
     */
    @Override
    public void setBeautyConfig(float smoothValue, float whitenessValue, float ruddyValue) {
        mEZRtc.setBeautyParam(smoothValue, whitenessValue, ruddyValue);
    }

    @Override
    public void setBeautyEnable(boolean open) {
        mEZRtc.setBeautyEnable(open);
    }

    @Override
    public void setBeautyFilter(int filter, float filterIntensity) {
        mEZRtc.setBeautyFilter(filter, filterIntensity);
    }

    @Override
    public void setHardDecodePriority(boolean enable) {
        mEZRtc.setHardDecodePriority(enable);
    }

    @Override
    public EZRtcAdapterStrategy getAdapterStrategy() {
        return mEZRtc.adapterStrategy;
    }

    @Override
    public void setDisplayRegion(int width, int height, int centerX, int centerY) {
        mEZRtc.setDisplayRegion(width, height, centerX, centerY);
    }

    @Override
    public void setERTCDebugVideoLog(boolean enable) {
        // Enabling passes a debug file path from AVFilesUtils, and disabling passes null, which
        // the engine receives as the off value.
        mEZRtc.setDebugVideoFilePath(enable ? AVFilesUtils.getAVVideoFilePath(mEZRtc.getContext()) : null);
    }

    @Override
    public void setERTCDebugAudioLog(boolean enable) {
        mEZRtc.setDebugAudioFilePath(enable ? AVFilesUtils.getAVAudioFilePath(mEZRtc.getContext()) : null);
    }

    /**
     * 开启房间音频回调
     */
    @Override
    public void enableRoomSound(boolean open) {
        LogUtil.i(TAG, "enableRoomSound " + open);
        mEZRtc.enableRoomSound(open);
    }

    /**
     * 订阅音频功能
     *
     * @param open true 为订阅 false 为不订阅
     */
    @Override
    public void autoSubscribeAudio(boolean open) {
        mEZRtc.autoSubscribeAudio(open);
    }

    /**
     * 开启双流功能
     *
     * @param dualEnable true 为开启双流  false 为关闭双流
     */
    @Override
    public void enableDualStreamMode(boolean dualEnable) {
        LogUtil.i(TAG, "enableDualStreamMode enable:" + dualEnable);
        mEZRtc.enableDualVideoStreamMode(dualEnable);
    }

    /**
     * 设置日志等级
     *
     * @param level {@link RTCConstant.BavLogLevel}
     */
    @Override
    public void setLogLevelDebug(RTCConstant.BavLogLevel level) {
        mEZRtc.setLogLevelDebug(level);
    }

    /**
     * 自定义消息发送
     */
    @Override
    public int sendCustomMsg(String msg) {
        return mEZRtc.sendCustomMsg(msg);
    }

    /**
     * 设置传感器模式
     */
    @Override
    public void setSensorMode(int sensorMode) {
        mEZRtc.setSensorMode(sensorMode);
    }

    /**
     * 视频编码配置
     *
     * @param videoParam 编码相关的所有配置，透传参数
     * @param smallVideo 为 true 时交换宽高
     */
    @Override
    public void setVideoEncoderParam(RTCConstant.ERTCVideoEncParam videoParam, boolean smallVideo) {
        // The camera fps and encoder fps both come from videoFps. With smallVideo, 1280x720 is
        // encoded as width 720 and height 1280. A videoBitrate of 0 or less falls back to the
        // resolution's recommended bitrate.
        LogUtil.i(TAG, "setVideoEncoderParam width: " + videoParam.videoResolution.getWidth() + " height:" + videoParam.videoResolution.getHeight());

        EZRtcParam.CameraParam cameraParam = EZRtcParam.CameraParam.createDefault();
        cameraParam.fps = videoParam.videoFps;
        mEZRtc.setCameraParameters(cameraParam);
        EZRtcParam.EncodeParam encodeParam = EZRtcParam.EncodeParam.createDefault();
        if (smallVideo) {
            encodeParam.width = videoParam.videoResolution.getHeight();
            encodeParam.height = videoParam.videoResolution.getWidth();
        } else {
            encodeParam.width = videoParam.videoResolution.getWidth();
            encodeParam.height = videoParam.videoResolution.getHeight();
        }
        encodeParam.bitrate = videoParam.videoBitrate > 0 ? videoParam.videoBitrate : videoParam.videoResolution.getRecommendBitrate();
        encodeParam.fps = videoParam.videoFps;
        encodeParam.ifi = DEFAULT_IFI;
        mEZRtc.setVideoEncodeParam(encodeParam);
    }

    /**
     * 小流编码配置
     *
     * @param videoParam 编码相关的所有配置，透传参数
     * @param smallVideo 为 true 时交换宽高
     */
    @Override
    public void setSmallVideoEncodeParam(RTCConstant.ERTCVideoEncParam videoParam, boolean smallVideo) {
        // Same sizing and bitrate rules as the main encoder, but the camera parameters are not
        // touched.
        LogUtil.i(TAG, "setSmallVideoEncodeParam width:" + videoParam.videoResolution.getWidth() + " height:" + videoParam.videoResolution.getHeight());
        EZRtcParam.EncodeParam encodeParam = EZRtcParam.EncodeParam.createDefault();
        if (smallVideo) {
            encodeParam.width = videoParam.videoResolution.getHeight();
            encodeParam.height = videoParam.videoResolution.getWidth();
        } else {
            encodeParam.width = videoParam.videoResolution.getWidth();
            encodeParam.height = videoParam.videoResolution.getHeight();
        }
        encodeParam.bitrate = videoParam.videoBitrate > 0 ? videoParam.videoBitrate : videoParam.videoResolution.getRecommendBitrate();
        encodeParam.fps = videoParam.videoFps;
        encodeParam.ifi = DEFAULT_IFI;
        mEZRtc.setSmallVideoEncodeParam(encodeParam);
    }

    /**
     * 设置屏幕共享编码参数
     */
    @Override
    public void setScreenShareEncoderParam(RTCConstant.ERTCVideoEncParam param) {
        // Unlike the camera encoders, bitrate is used as given with no recommended fallback, and
        // width and height are never swapped.
        EZRtcParam.ScreenEncodeParam encodeParam = new EZRtcParam.ScreenEncodeParam();
        encodeParam.bitrate = param.videoBitrate;
        encodeParam.fps = param.videoFps;
        encodeParam.ifi = DEFAULT_IFI;
        encodeParam.width = param.videoResolution.getWidth();
        encodeParam.height = param.videoResolution.getHeight();
        mEZRtc.setScreenShareEncodeParam(encodeParam);
    }

    /**
     * 发起网络质量测试
     */
    @Override
    public void startSpeedTest(final int expectUpBandwidth, final int expectDownBandwidth, final int iTestDuration) {
        // Runs on the executor so the caller is not blocked. Only a BaseException is handled here:
        // the listener gets onError and a start_quality_check event is logged with the error code
        // as status and the time since startSpeedTestStartTime.
        getCupExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mEZRtc.startSpeedTest(expectUpBandwidth, expectDownBandwidth, iTestDuration);
                } catch (BaseException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "网络检测失败" + e.getErrorCode());
                    if (mEZRtc.speedTestListener != null) {
                        mEZRtc.speedTestListener.onError(e.getErrorCode());
                    }
                    EZDcLogEventPresenter.getInstance().submitEvent(mEZRtc.getContext(),
                            "start_quality_check",
                            System.currentTimeMillis() - mEZRtc.startSpeedTestStartTime,//事件耗时
                            "" + e.getErrorCode(),//执行状态
                            ERTCEventStartQualityCheck.getInstance()
                                    .setCheckUpBitrate(expectUpBandwidth)
                                    .setCheckDownBitrate(expectDownBandwidth)
                                    .setCheckTime(iTestDuration)
                                    .setErrorCode("" + e.getErrorCode())
                    );
                }
            }
        });
    }

    /**
     * 停止网络质量测试
     */
    @Override
    public void stopSpeedTest() {
        mEZRtc.stopSpeedTest();
    }

    /**
     * 网络质量测试的回调
     */
    @Override
    public void setSpeedTestListener(RTCSpeedTestListener speedTestListener) {
        mEZRtc.setSpeedTestListener(speedTestListener);
    }

    @Override
    public void setCameraTextureCallback(RTCPreviewTextureCallBack texturecallBack) {
        mEZRtc.setCameraTextureCallback(texturecallBack);
    }


    /**
     * The share canvas is always marked with userId "0". The scale type, which holds the render
     * type here, is applied only when a surface is attached.
     */
    private void setScreenShareWindow(Surface surface, int renderType) {
        mEZRtc.setScreenShareWindow(surface);
        refreshCanvasViewStatus(shareTextureView, surface, "0");
        if (surface != null) {
            mEZRtc.setShareScaleType(renderType);
        }
    }

    @Override
    public void enterRoom(RTCConstant.EnterMeetingParam enterMeetingParam) {
        super.enterRoom( enterMeetingParam);
        // super.enterRoom runs synchronously; the rest is submitted to getCupExecutorService as a
        // k_2 built from this, 6 and the parameters, so the method returns before that work runs.
        getCupExecutorService().submit(new k_2(this, 6, enterMeetingParam));
    }

    /**
     * @param scene      {@link RTCConstant.Scene}
     */
    @Override
    public void enterRoom(RTCConstant.EnterParam enterParam, RTCConstant.Scene scene) {
        // Runs synchronously on the calling thread. The appId is replaced only when non-empty, so
        // a null or empty value keeps the one already set. Statistics and the audio router are set
        // up only after the engine call succeeds.
        super.enterRoom( enterParam, scene);
        long startTime = System.currentTimeMillis();
        try {
            if (enterParam.appId != null && !enterParam.appId.isEmpty()) {
                BaseRTC.getInstance().setAppId(enterParam.appId);
            }
            mEZRtc.enterRoom(enterParam.roomId, enterParam.token, enterParam.userId);
            if (dcLogManager != null) {
                dcLogManager.newMainStat(3);
            }
            afterEnterRoom();
        } catch (BaseException e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.msg)) {
                LogUtil.e(TAG, "加入房间失败" + e.msg);
            } else {
                LogUtil.e(TAG, "加入房间失败" + e.getErrorCode());
            }
            // The same mapped error goes both to the listener and into the join_room event as
            // status and error code, measured from startTime captured at the top of this method.
            int error = EZRtcErrorUtils.getError(e.getErrorCode());
            if (rtcListener != null) {
                rtcListener.onError(error);
            }

            EZDcLogEventPresenter.getInstance().submitEvent(mEZRtc.getContext(),
                    "join_room",
                    (System.currentTimeMillis() - startTime),
                    String.valueOf(error),
                    ERTCEventJoinRoom.getInstance()
                            .setRoomName(mEZRtc.roomId)//房间名称
                            .setRoomID(mEZRtc.roomId)//房间ID
                            .setUserType("26")//用户类型
                            .setMachineModel(SystemUtils.getDevModel())//设备型号
                            .setPlatform("3")//平台
                            .setOsName(SystemUtils.getOSName())//操作系统名称
                            .setOsVersion(SystemUtils.getOSversion())//操作系统版本
                            .setClientVersion(BaseRTC.getInstance().getVersion())//client版本
                            .setSerialNumbers(BaseRTC.getInstance().getHardwareCode(mEZRtc.getContext()))//用户设备号
                            .setErrorCode(String.valueOf(error))
            );
        }
    }

    /**
     * Runs only with the custom router. Focus is requested before switching to communication mode,
     * and the device is then chosen for that mode.
     */
    private void afterEnterRoom() {
        if (audioRouterUtil != null) {
            audioRouterUtil.requestAudioFocus();
            audioRouterUtil.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioRouterUtil.updateRouterDevice();
        }
    }


    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        LogUtil.i(TAG, "switchCamera");
        mEZRtc.switchCamera();
    }

    /**
     * 音频设备切换
     */
    @Override
    public void switchRouter(EZAudioRouterMenu routerMenu) {
        // Switches on the calling thread at once, with the same mapping as the delayed switch; any
        // other menu value is ignored.
        if (audioRouterUtil != null) {
            switch (routerMenu) {
                case HEADSET:
                    audioRouterUtil.changeToHeadset();
                    break;
                case SPEAKER:
                    audioRouterUtil.changeToSpeaker();
                    break;
                case BLUETOOTH:
                    audioRouterUtil.changeToBluetooth();
                    break;
            }
        }
    }

    @Override
    public void onRecvLog(String msg) {

    }

    private void initAudioRecorder(Context context) {
        // Engine-side audio routing is turned off before the app router starts, so only one of
        // them decides the device. Headset, and headset with Bluetooth, select HEADSET, a
        // Bluetooth device selects BLUETOOTH and no device selects SPEAKER, each after 300 ms.
        EZGlobalSDK.enableAudioRoute(false);
        audioRouterUtil = new EZAudioRouterUtil();
        audioRouterUtil.init(context);
        audioRouterUtil.registerRouterEvent(new EZRouterEvent() {
            @Override
            public void onHeadSetPlug() {
                switchAudioRouterDelay(EZAudioRouterMenu.HEADSET, 300);
            }

            @Override
            public void onBothHeadSetAndBluetooth() {
                switchAudioRouterDelay(EZAudioRouterMenu.HEADSET, 300);
            }

            @Override
            public void onBluetoothDevice() {
                switchAudioRouterDelay(EZAudioRouterMenu.BLUETOOTH, 300);
            }

            @Override
            public void onDevicesNone() {
                switchAudioRouterDelay(EZAudioRouterMenu.SPEAKER, 300);
            }

            @Override
            public void onAudioBecomingNoisy() {
            }

            @Override
            public void onBluetoothChangeError() {
            }
        });
    }

    private void switchAudioRouterDelay(final EZAudioRouterMenu menu, long delayMillis) {
        // The switch runs later as a k_2 built from this, 7 and the menu, on the handler chosen
        // below.
        getAudioRouterHandler().postDelayed(new k_2(this, 7, menu), delayMillis);
    }

    /**
     * A new Handler is made on each call, bound to the calling thread's looper, or to the main
     * looper when the thread has none, so the delayed switch runs on that thread.
     */
    private Handler getAudioRouterHandler() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        return new Handler(looper);
    }

    /**
     * 刷新渲染状态
     */
    private void refreshCanvasViewStatus(TextureView textureView, Surface surface, String userId) {
        // Only a TextureView whose parent is a VideoCanvasView is marked. An attached surface sets
        // the canvas userId and videoOpen true; a detach sets userId to "" and videoOpen false.
        if (textureView != null) {
            if (textureView.getParent() instanceof VideoCanvasView) {
                VideoCanvasView videoCanvasView = (VideoCanvasView) textureView.getParent();
                if (surface != null) {
                    videoCanvasView.userId = userId;
                    videoCanvasView.videoOpen = true;
                } else {
                    videoCanvasView.userId = "";
                    videoCanvasView.videoOpen = false;
                }
            }
        }
    }

    /**
     * These public static forwarders give outside code that holds an owner a way into the private
     * apply methods, each of which performs the matching work on the calling thread.
     */
    public static void dispatchExitRoom(EZRtcImpl owner) {
        owner.applyExitRoom();
    }

    public static void dispatchEnterRoom(EZRtcImpl owner, RTCConstant.EnterMeetingParam param) {
        owner.applyEnterRoom(param);
    }

    /**
     * Double-checked lazy creation: the volatile read avoids locking once the handler exists, and
     * the synchronized block ensures that only one Handler on the main looper is ever created.
     */
    private Handler getMainHandler() {
        if(mainHandler != null) {
            return mainHandler;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public static void dispatchEnableLocalVideo(EZRtcImpl owner, boolean enable) {
        owner.applyLocalVideo(enable);
    }

    public static void dispatchSetLocalPreviewByRegion(EZRtcImpl owner, VideoCanvasView localView, int region) {
        owner.applyLocalPreviewByRegion(localView, region);
    }

    public static void dispatchSetRemoteView(EZRtcImpl owner, String userId, int streamType, VideoCanvasView remoteView) {
        owner.applyRemoteView(userId, streamType, remoteView);
    }

    /**
     * Re-enters setLocalPreviewByRegion, which does the view work itself when it is on the main
     * thread and reposts otherwise.
     */
    private void applyLocalPreviewByRegion(VideoCanvasView localView, int region) {
        setLocalPreviewByRegion(localView, region);
    }

    public static void dispatchSwitchAudioRouter(EZRtcImpl owner, EZAudioRouterMenu menu) {
        owner.applySwitchAudioRouter(menu);
    }

    private void applyRemoteView(String userId, int streamType, VideoCanvasView remoteView) {
        setRemoteView(userId, streamType, remoteView);
    }

    /**
     * The listener must be non-null; onResult is called directly on the calling thread.
     */
    private static void applyShareScreenResult(OnApplyResultListener listener, boolean result) {
        listener.onResult(result);
    }

    /**
     * Unlike the EnterParam overload, this path has no BaseException handling and logs no
     * join_room failure event; statistics and the audio router are set up right after the engine
     * call.
     */
    private void applyEnterRoom(RTCConstant.EnterMeetingParam param) {
        mEZRtc.enterRoom(param);
        if (dcLogManager != null) {
            dcLogManager.newMainStat(3);
        }
        afterEnterRoom();
    }

    public static void notifyShareScreenResult(OnApplyResultListener listener, boolean result) {
        applyShareScreenResult(listener, result);
    }

    private void applySwitchAudioRouter(EZAudioRouterMenu menu) {
        if (audioRouterUtil != null) {
            switch (menu) {
                case HEADSET:
                    audioRouterUtil.changeToHeadset();
                    break;
                case SPEAKER:
                    audioRouterUtil.changeToSpeaker();
                    break;
                case BLUETOOTH:
                    audioRouterUtil.changeToBluetooth();
                    break;
            }
        }
    }

    /**
     * The local preview is rebuilt before video is enabled, so the engine starts sending into a
     * fresh surface.
     */
    private void applyLocalVideo(boolean enable) {
        if (enable) {
            resetLocalVideoViewIfInNeed();
        }
        mEZRtc.enableLocalVideo(enable);
    }

    /**
     * Repeats the main-thread branch of exitRoom: the detach calls run first because they read
     * localTextureView and shareTextureView to remove listeners, and only then are the references
     * dropped.
     */
    private void applyExitRoom() {
        setLocalPreview(null);
        setLocalViewChanged(null);
        setScreenShareWindow(null);
        localTextureView = null;
        shareTextureView = null;
    }

    /**
     * Removing all children leaves the canvas with no TextureView, so setLocalPreview creates a
     * new one and attaches it once its surface becomes available.
     */
    private void resetLocalVideoViewIfInNeed() {
        if(localTextureView != null) {
            ViewGroup localVideoView = (ViewGroup) localTextureView.getParent();
            if(localVideoView instanceof VideoCanvasView) {
                localVideoView.removeAllViews();
                setLocalPreview((VideoCanvasView) localVideoView);
            }
        }
    }

    /**
     * Only 0 and 1 have their own types; for example 5 or -1 map to NONE.
     */
    private EZRtcParam.StreamType getStreamType(int streamType) {
        switch (streamType) {
            case 0:
                return EZRtcParam.StreamType.MAIN;
            case 1:
                return EZRtcParam.StreamType.SUB;
            default:
                return EZRtcParam.StreamType.NONE;
        }
    }
}
