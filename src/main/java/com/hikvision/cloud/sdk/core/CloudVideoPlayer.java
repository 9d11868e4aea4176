/*
 * Wraps one EZPlayer created for a device serial and channel. It forwards control calls to that
 * player and turns the player's handler messages into calls on the live, playback and voice-talk
 * listeners. Player messages reach mMsgCallback through mMsgHandler, which dispatches them by
 * message code. mStreamEvent is armed when a stream starts, submitted on success, and cleared on
 * failure or stop. Voice talk keeps its own state in mVoicTalkStatus, and stopVoiceTalk schedules
 * a delayed check on mDelayHandler that reports a timeout if no stop confirmation has switched
 * that state off.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.data.StreamEvent;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/**
 * 流媒体播放器
 * 封装了萤石播放器的功能，并提供消息回调设置。
 */
public class CloudVideoPlayer implements IPlayerControl {

    /**
     * The only message code mDelayCallback reacts to; stopVoiceTalk sends it.
     */
    private static final int PLAYER_FUNCTION_STOP_VOICE_TALK = 0x1001;//停止对讲
    private EZPlayer mEzPlayer;
    private CloudOpenSDKListener.OnRealPlayListener mRealPlayListener;
    private CloudOpenSDKListener.OnBackPlayListener mBackPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener mVoicTalkListener;
    private String mDeviceSerial;
    private int mChannelNo;
    /**
     * Built in the constructor with the creating thread's Looper, so the constructor must run on a
     * thread that has one, and player messages are handled on that thread.
     */
    private Handler mMsgHandler;//接收萤石EZPlayer消息
    private Handler mDelayHandler;//延时消息
    //声音对讲状态
    private volatile int mVoicTalkStatus = VoicTalkStatus.OFF;
    /**
     * True only while the timeout failure is being delivered. While it is true, message 115 skips
     * onStopVoiceTalkSuccess.
     */
    private volatile boolean isInterceptVoiceTalkCallback =false;
    //流事件
    private StreamEvent mStreamEvent;

    /**
     * Fires 10000 ms after stopVoiceTalk. When message 115 arrives, the status turns OFF and the
     * pending message is removed, so nothing is reported. If the status is
     * still ON, the listener gets OPERATION_TIME_OUT with null module and solution. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback mDelayCallback =new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what ==PLAYER_FUNCTION_STOP_VOICE_TALK){
                if(null != mVoicTalkListener && mVoicTalkStatus == VoicTalkStatus.ON) {
                    isInterceptVoiceTalkCallback = true;
                    //操作超时
                    mVoicTalkListener.onVoiceTalkFail(CloudErrorCode.OPERATION_TIME_OUT.getCode(),
                            null,
                            CloudErrorCode.OPERATION_TIME_OUT.getMsg(), null);
                    isInterceptVoiceTalkCallback =false;
                }
            }
            return false;
        }
    };

    /**
     * Maps EZPlayer message codes to listener calls on mMsgHandler's thread. For live and
     * playback, success codes submit the stream event and failure codes clear it before the
     * listener hears about it. Unknown codes fall to default and are only logged.
     */
    private Handler.Callback mMsgCallback =new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what =msg.what;
            int arg1 =msg.arg1;
            switch (what){
                case 102: //直播成功
                    mStreamEvent.recordStreamEndTimeAndSubmit(true);
                    if(mRealPlayListener!=null){
                        mRealPlayListener.onRealPlaySuccess();
                    }
                   break;
                case 103: //直播失败
                    //此错误码将sdk的错误码转换为自定义错误码
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String module= errorInfo.moduleCode;
                    String description=errorInfo.description;
                    String solution = errorInfo.solution;
                    String newDescription =ErrorInfoConverter.getDescription(errorCode);
                    if(!TextUtils.isEmpty(newDescription)){
                        description =newDescription;
                    }
                    mStreamEvent.clear();

                    if(mRealPlayListener!=null){
                        mRealPlayListener.onRealPlayFailed(errorCode,module,description,solution);
                    }
                    break;
                case 133: //停止直播成功
                    if(mRealPlayListener!=null){
                        mRealPlayListener.onStopRealPlaySuccess();
                    }
                    break;
                case 205: //回放成功
                    mStreamEvent.recordStreamEndTimeAndSubmit(true);
                    if(mBackPlayListener!=null){
                        mBackPlayListener.onBackPlaySuccess();
                    }
                    break;
                case 206: //回放失败
                    // Same conversion as code 103, but reported to the playback listener.
                    ErrorInfo errorInfo1 = (ErrorInfo) msg.obj;
                    int errorCode1 = errorInfo1.errorCode;
                    String module1= errorInfo1.moduleCode;
                    String description1=errorInfo1.description;
                    String solution1 = errorInfo1.solution;
                    String newDescription1 =ErrorInfoConverter.getDescription(errorCode1);
                    if(!TextUtils.isEmpty(newDescription1)){
                        description1 =newDescription1;
                    }
                    mStreamEvent.clear();
                    if(mBackPlayListener!=null){
                        mBackPlayListener.onBackPlayFailed(errorCode1,module1,description1,solution1);
                    }
                    break;
                case 221: //停止回放成功
                    if(mBackPlayListener!=null){
                        mBackPlayListener.onStopBackPlaySuccess();
                    }
                    break;
                case 201: //回放结束
                    if(mBackPlayListener!=null){
                        mBackPlayListener.onBackPlayFinish();
                    }
                    LogUtils.deBug("EZCallBack:MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    break;
                case 134:
                    //播放器获取到视频画面大小改变的情况下，会通过此通知出来，
                    //其中包含新的图像的宽和高
                    String str = (String) msg.obj;
                    // msg.obj is a "width:height" string, so "1920:1080" splits into 1920 and
                    // 1080. Both listeners are told, whichever kind of stream is running.
                    String[] strings =str.split(":");
                    int videWidth =Integer.parseInt(strings[0]);
                    int videHeight =Integer.parseInt(strings[1]);
                    if(mRealPlayListener!=null){
                        mRealPlayListener.onVideoSizeChanged(videWidth,videHeight);
                    }
                    if(mBackPlayListener!=null){
                        mBackPlayListener.onVideoSizeChanged(videWidth,videHeight);
                    }
                    break;
                case 113:
                    //对讲开启成功
                    mVoicTalkStatus =VoicTalkStatus.ON;
                    if(mVoicTalkListener!=null){
                        mVoicTalkListener.onStartVoiceTalkSuccess();
                    }
                    break;
                case 114: //对讲失败
                    //此错误码将sdk的错误码转换为自定义错误码
                    ErrorInfo errorInfo2 = (ErrorInfo) msg.obj;
                    int errorCode2 = errorInfo2.errorCode;
                    String module2= errorInfo2.moduleCode;
                    String description2=errorInfo2.description;
                    String solution2 = errorInfo2.solution;
                    String newDescription2 =ErrorInfoConverter.getDescription(errorCode2);
                    if(!TextUtils.isEmpty(newDescription2)){
                        description2 =newDescription2;
                    }
                    if(mVoicTalkListener!=null){
                        mVoicTalkListener.onVoiceTalkFail(errorCode2,module2,description2,solution2);
                    }
                    break;
                case 115:
                    //对讲关闭成功
                    mVoicTalkStatus =VoicTalkStatus.OFF;
                    if(mDelayHandler != null){
                        mDelayHandler.removeMessages(PLAYER_FUNCTION_STOP_VOICE_TALK);
                    }
                    if(mVoicTalkListener!=null && !isInterceptVoiceTalkCallback){
                        mVoicTalkListener.onStopVoiceTalkSuccess();
                    }
                    break;
                default:
                    break;
            }
            Log.d("CloudVideoPlayer","msg.what="+what+",msg.arg1="+arg1);
            return false;
        }
    };

    public CloudVideoPlayer(String deviceSerial,int channelNo){
        // Uses the EZOpenSDK singleton, which EZAccountInfoTask sets up through initLib. The
        // handler is attached to the player before any stream can start, and the stream event is
        // bound to the same serial and channel.
        EZOpenSDK ezOpenSDK =EZOpenSDK.getInstance();
        mDeviceSerial =deviceSerial;
        mChannelNo =channelNo;
        //创建播放器
        mEzPlayer =ezOpenSDK.createPlayer(deviceSerial,channelNo);
        mMsgHandler =new Handler(mMsgCallback);
        mEzPlayer.setHandler(mMsgHandler);

        mStreamEvent =new StreamEvent(deviceSerial,channelNo);
    }

    public EZPlayer getEzPlayer(){
        return mEzPlayer;
    }

    /**
     * 释放资源
     */
    @Override
    public void release(){
        // Detaches the handler from the player before releasing it and drops queued messages, so
        // listeners get no further calls from those handlers. Afterwards mEzPlayer is null, so
        // every control method returns false without reaching the now-null mStreamEvent.
        if(mEzPlayer != null){
            mEzPlayer.setHandler(null);
            mEzPlayer.release();
            mEzPlayer =null;
        }
        if(mMsgHandler!=null){
            mMsgHandler.removeCallbacksAndMessages(null);
            mMsgHandler =null;
        }
        if(mDelayHandler !=null){
            mDelayHandler.removeCallbacksAndMessages(null);
            mDelayHandler =null;
        }
        //listener
        mRealPlayListener =null;
        mBackPlayListener =null;
        mVoicTalkListener =null;
        //handler callback
        mMsgCallback =null;
        mDelayCallback =null;

        // Pending stream measurement is discarded before the reference is dropped.
        mStreamEvent.clear();
        mStreamEvent =null;

        mDeviceSerial =null;
        //restore default
        isInterceptVoiceTalkCallback =false;
        mVoicTalkStatus =VoicTalkStatus.OFF;
    }

    /**
     * 设置SurfaceHolder播放器
     * @param surfaceHolder
     * @return
     */
    public boolean setSurfaceHolder(SurfaceHolder surfaceHolder){
        // Returns false when the player has been released.
        if(mEzPlayer != null){
            return mEzPlayer.setSurfaceHold(surfaceHolder);
        }
        return false;
    }

    public boolean setSurfaceTexture(SurfaceTexture surfaceTexture){
        if(mEzPlayer != null){
            return mEzPlayer.setSurfaceEx(surfaceTexture);
        }
        return false;
    }

    public Handler getDelayHandler(){
        // Created lazily on the first call and bound to that caller's Looper. release removes its
        // pending messages, including a scheduled timeout.
        if(mDelayHandler ==null){
            mDelayHandler =new Handler(mDelayCallback);
        }
        return mDelayHandler;
    }

    /**
     * 设置消息handler
     * @param handler
     */
    public void setMsgHandler(Handler handler){
        // Stores the handler and attaches it to the player; release later clears messages on
        // whatever handler is stored here.
        mMsgHandler = handler;
        if(mEzPlayer != null){
            mEzPlayer.setHandler(handler);
        }
    }

    /**
     * Listeners may be null; every dispatch in mMsgCallback checks for null first.
     */
    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener realPlayListener){
        mRealPlayListener = realPlayListener;
    }
    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener EZBackPlayListener){
        this.mBackPlayListener = EZBackPlayListener;
    }
    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener voicTalkListener){
        this.mVoicTalkListener =voicTalkListener;
    }

    @Override
    public void setSpeakerphoneOn(boolean on) {
        if(mEzPlayer == null){
            return;
        }
        mEzPlayer.setSpeakerphoneOn(on);

    }

    @Override
    public boolean startRealPlay() {
        if (mEzPlayer != null) {
            // Arms the stream event before starting, with false as the first argument here and
            // true for every playback start. The return value only tells whether the start call
            // was accepted; the outcome arrives later as message 102 or 103.
            mStreamEvent.updateParams(false,true);
            return mEzPlayer.startRealPlay();
        }
        return false;
    }

    @Override
    public boolean stopRealPlay() {
        if (mEzPlayer != null) {
            // Clearing before stopping means a stopped stream submits no measurement.
            mStreamEvent.clear();
            return mEzPlayer.stopRealPlay();
        }
        return false;
    }

    @Override
    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        if (mEzPlayer != null) {
            // The outcome arrives later as message 205 or 206; the other two playback overloads
            // arm the event the same way.
            mStreamEvent.updateParams(true,true);
            return mEzPlayer.startPlayback(startTime, stopTime);
        }
        return false;
    }

    @Override
    public boolean startPlayback(EZCloudRecordFile recordFile) {
        if (mEzPlayer != null) {
            mStreamEvent.updateParams(true,true);
            return mEzPlayer.startPlayback(recordFile);
        }
        return false;
    }

    @Override
    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        if (mEzPlayer != null) {
            mStreamEvent.updateParams(true,true);
            return mEzPlayer.startPlayback(recordFile);
        }
        return false;
    }

    @Override
    public boolean stopPlayback() {
        if (mEzPlayer != null) {
            mStreamEvent.clear();
            return mEzPlayer.stopPlayback();
        }
        return false;
    }

    @Override
    public boolean seekPlayback(Calendar time) {
        if (mEzPlayer != null) {
            // Seeking and rate changes leave the stream event untouched.
            return mEzPlayer.seekPlayback(time);
        }
        return false;
    }

    @Override
    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (mEzPlayer != null) {
            return mEzPlayer.setPlaybackRate(rate);
        }
        return false;
    }

    @Override
    public boolean closeSound() {
        if (mEzPlayer != null) {
            return mEzPlayer.closeSound();
        }
        return false;
    }

    @Override
    public boolean openSound() {
        if (mEzPlayer != null) {
            return mEzPlayer.openSound();
        }
        return false;
    }

    @Override
    public boolean startLocalRecordWithFile(String file) {
        if (mEzPlayer != null) {
            return mEzPlayer.startLocalRecordWithFile(file);
        }
        return false;
    }

    @Override
    public boolean stopLocalRecord() {
        if (mEzPlayer != null) {
            return mEzPlayer.stopLocalRecord();
        }
        return false;
    }

    @Override
    public boolean setVideoLevel(int level) throws BaseException {
        // Goes through the SDK singleton by serial and channel rather than through the player, so
        // it has no null-player guard and lets BaseException propagate.
        return EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial, mChannelNo, level);
    }

    @Override
    public boolean startVoiceTalk() {
        if (mEzPlayer != null) {
            // Success arrives later as message 113, which sets the status to ON.
            return mEzPlayer.startVoiceTalk();
        }
        return false;
    }

    @Override
    public boolean startVoiceTalk(boolean support) {
        if (mEzPlayer != null) {
            return mEzPlayer.startVoiceTalk(support);
        }
        return false;
    }

    @Override
    public boolean stopVoiceTalk() {
        if(mEzPlayer !=null){
            // The timeout is scheduled whether or not the stop call returned true. If message 115
            // arrives within 10000 ms, the status is OFF and the check stays silent.
            boolean isStop =mEzPlayer.stopVoiceTalk();
            //停止通话，发送延时10秒，没有收到回调则反馈错误
            getDelayHandler().sendEmptyMessageDelayed(PLAYER_FUNCTION_STOP_VOICE_TALK,
                    10000L);
            return isStop;
        }
        return false;
    }

    @Override
    public void setVoiceTalkStatus(boolean status) {
        if(mEzPlayer !=null){
            mEzPlayer.setVoiceTalkStatus(status);
        }
    }

    @Override
    public Bitmap capturePicture() {
        // Returns null when the player has been released.
        if(mEzPlayer == null){
            return null;
        }
        return mEzPlayer.capturePicture();
    }

    /**
     * 直播或回放设置视频加密密码
     * @param verifyCode
     */
    public void setPlayVerifyCode(String verifyCode){
        if (mEzPlayer != null) {
            mEzPlayer.setPlayVerifyCode(verifyCode);
        }
    }

    /**
     * Values stored in mVoicTalkStatus; the code only compares them for equality.
     */
    public static class VoicTalkStatus {
        public static final int OFF = 0x101;// 停止
        public static final int ON = 0x102;// 开始
    }
}
