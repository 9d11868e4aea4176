/*
 * Turns native IPlayListener callbacks into Observable events: each handled callback marks the
 * object changed and notifies observers with one event object that carries the callback's
 * arguments. Because java.util.Observable notifies synchronously, observers run on whatever thread
 * made the callback, and the main-looper Handler does not change that. Most callbacks log first,
 * through LCLogger or ResultDispatcher. Seven callbacks have empty bodies, so observers never see
 * data analysis, raw IVS, fisheye, device password, auto-track or net-status callbacks.
 */
package com.lorreno.opensdk.media;

import app.video.encoder.LogMessageBuilder;

import android.os.Handler;
import android.os.Looper;

import dispatch.ResultDispatcher;

import app.util.ResourceUtils;

import com.lorreno.common.log.LCLogger;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.opensdk.base.event.AssistFrameInfoEvent;
import com.lorreno.opensdk.base.event.BadFileEvent;
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent;
import com.lorreno.opensdk.base.event.FileTimeEvent;
import com.lorreno.opensdk.base.event.FrameLostEvent;
import com.lorreno.opensdk.base.event.IVSInfoEvent;
import com.lorreno.opensdk.base.event.NetworkDisconnectedEvent;
import com.lorreno.opensdk.base.event.PlayBeganEvent;
import com.lorreno.opensdk.base.event.PlayFinishedEvent;
import com.lorreno.opensdk.base.event.PlayerResultEvent;
import com.lorreno.opensdk.base.event.PlayerTimeEvent;
import com.lorreno.opensdk.base.event.ProgressStatusEvent;
import com.lorreno.opensdk.base.event.ReceiveDataEvent;
import com.lorreno.opensdk.base.event.RecordStopEvent;
import com.lorreno.opensdk.base.event.ResolutionChangedEvent;
import com.lorreno.opensdk.base.event.StreamCallbackEvent;
import com.lorreno.opensdk.base.event.StreamLogInfoEvent;

import java.util.Observable;

/**
 * 流/视频/音频的播放监听器.
 */
public class LCMediaPlayListener extends Observable implements IPlayListener {
    public static final String TAG = "LCMediaPlayListener";
    /**
     * Bound to the main looper in the constructor, so it can post to the UI thread whichever
     * thread builds this listener.
     */
    public Handler mainHandler;

    public LCMediaPlayListener() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 字节流回调方法.
     *
     * @param strMark  the str mark
     * @param data     流数据
     * @param dataSize 流长度
     */
    @Override
    public void onStreamCallback(final String strMark, final byte[] data, final int dataSize) {
        LCLogger.d(TAG, "onStreamCallback context:" + strMark + ",len:" + dataSize);
        // setChanged is required first: Observable skips notification while the changed flag is
        // clear, and notifyObservers clears it again.
        setChanged();
        // The stream callback is logged with its mark and length only, not its bytes.
        notifyObservers(new StreamCallbackEvent(strMark, data, dataSize));
    }

    /**
     * 起播回调方法.
     */
    @Override
    public void onPlayBegan(final String strContext) {
        ResultDispatcher.log("onPlayBegan context:", strContext, TAG);
        setChanged();
        notifyObservers(new PlayBeganEvent(strContext));
    }

    /**
     * 播放结束.
     */
    @Override
    public void onPlayFinished(final String strContext) {
        ResultDispatcher.log("onPlayFinished context:", strContext, TAG);
        setChanged();
        notifyObservers(new PlayFinishedEvent(strContext));
    }

    /**
     * 网络异常断开回调方法.
     */
    @Override
    public void onNetworkDisconnected(final String strContext) {
        ResultDispatcher.log("onNetworkDisconnected context:", strContext, TAG);
        setChanged();
        notifyObservers(new NetworkDisconnectedEvent(strContext));
    }

    /**
     * Intentionally empty; no event is raised for this callback.
     */
    @Override
    public void onDataAnalysis(int strContext, String code) {

    }

    @Override
    public void onIVSRawInfo(String strContext, String ivsId, long ivsLen, long ivsStreamId, long ivsType) {

    }

    @Override
    public void onFrameLost(final String strContext) {
        ResultDispatcher.log("onFrameLost context:", strContext, TAG);
        setChanged();
        notifyObservers(new FrameLostEvent(strContext));
    }

    /**
     * 异常文件回调方法.
     */
    @Override
    public void onBadFile(final String strContext) {
        ResultDispatcher.log("onBadFile context:", strContext, TAG);
        setChanged();
        notifyObservers(new BadFileEvent(strContext));
    }

    /**
     * 播放发生错误.
     *
     * @param code code
     */
    @Override
    public void onPlayerResult(final String strContext, final String code, final int resultSource) {
        LCLogger.d(TAG, ResourceUtils.newBuilder5("onPlayerResult context:", strContext, ",code:", code,
                ",resultSource:").append(resultSource).toString());
        setChanged();
        notifyObservers(new PlayerResultEvent(strContext, code, resultSource));
    }

    /**
     * 进度条更新回调方法.
     */
    @Override
    public void onPlayerTime(final String strContext, final long second) {
        LCLogger.d(TAG, "onPlayerTime context:" + strContext + ",time:" + second);
        setChanged();
        notifyObservers(new PlayerTimeEvent(strContext, second));
    }

    /**
     * Callback for recording stop.
     */
    @Override
    public void onRecordStop(final String strContext, final int type) {
        LCLogger.d(TAG, "onRecordStop context:" + strContext + ",error:" + type);
        setChanged();
        notifyObservers(new RecordStopEvent(strContext, type));
    }

    @Override
    public void onFishEyeInfo(String strContext, String info) {

    }

    @Override
    public void onDevPassword(String strContext, String psw, String time) {

    }

    @Override
    public void onDevPasswordStart(String strContext) {

    }

    @Override
    public void onAutoTrackInfo(String strContext, boolean status) {

    }

    @Override
    public void onAssistFrameInfo(String strContext, String info) {
        // Unlike the other events, this one is built with a fixed 0 in place of the context
        // string, which is not forwarded.
        setChanged();
        notifyObservers(new AssistFrameInfoEvent(0, info));
    }

    /**
     * 流量统计回调方法.
     */
    @Override
    public void onReceiveData(final String strContext, final int receivedSize) {
        // This callback skips logging, unlike most others, and only notifies.
        setChanged();
        notifyObservers(new ReceiveDataEvent(strContext, receivedSize));
    }

    @Override
    public void onNetStatus(String context, int bite) {

    }

    /**
     * 流信息回调方法.
     */
    @Override
    public void onProgressStatus(final String strContext, final String msg) {
        LCLogger.d(TAG, "onProgressStatus context:" + strContext + ",logMessage:" + msg);
        setChanged();
        notifyObservers(new ProgressStatusEvent(strContext, msg));
    }

    @Override
    public void onStreamLogInfo(final String strContext, final String info) {
        LCLogger.d(TAG, "onStreamLogInfo context:" + strContext + ",logMessage:" + info);
        setChanged();
        // The message is passed first and the context second, the reverse of the other event
        // constructors here.
        notifyObservers(new StreamLogInfoEvent(info, strContext));
    }

    /**
     * 分辨率发生变化.
     */
    @Override
    public void onResolutionChanged(final String strContext, final int width, final int height) {
        // Logged as "onResolutionChanged context:<ctx>,width:<w>,height:<h>" using the shared
        // builder helper.
        LCLogger.d(TAG, LogMessageBuilder.startBuilder("onResolutionChanged context:", strContext, ",width:", width,
                ",height:").append(height).toString());
        setChanged();
        notifyObservers(new ResolutionChangedEvent(strContext, width, height));
    }

    /**
     * IVS信息.
     */
    @Override
    public void onIVSInfo(final String strContext, final String ivsInfo, final long type,
                          final long totalLength, final long realLength) {
        // The log line is built in pieces; the labels are type, len and realLen for the last three
        // arguments, in that order.
        StringBuilder builder = ResourceUtils.newBuilder5("onIVSInfo context:", strContext, ",ivsInfo:", ivsInfo, ",type:");
        builder.append(type);
        ResourceUtils.appendLong(builder, ",len:", totalLength, ",realLen:");
        LCLogger.d(TAG, builder.append(realLength).toString());
        setChanged();
        // The event receives type, totalLength and realLength in the callback's own order.
        notifyObservers(new IVSInfoEvent(strContext, ivsInfo, type, totalLength, realLength));
    }

    /**
     * 连接信息配置回调方法.
     */
    @Override
    public void onConnectInfoConfig(String strContext, String somark, String ip,
                                    int reSvrPort, int netConnectStr) {
        // The log labels differ from the parameter names: somark is logged as requestId, reSvrPort
        // as localPort and netConnectStr as remotePort.
        StringBuilder builder = ResourceUtils.newBuilder5("onConnectInfoConfig context:",
                strContext, ",requestId:", somark, ",ip:");
        ResultDispatcher.appendEndpoint(builder, ip, ",localPort:", reSvrPort, ",remotePort:");
        LCLogger.d(TAG, builder.append(netConnectStr).toString());
        setChanged();
        // All five callback arguments are passed into the event unchanged, in callback order.
        notifyObservers(new ConnectInfoConfigEvent(strContext, somark, ip, reSvrPort, netConnectStr));
    }

    /**
     * 录像文件总时间信息回调方法.
     */
    @Override
    public void onFileTime(final String strContext, final long s, final long e) {
        // The start and end times are logged and forwarded as received, with no conversion.
        LCLogger.d(TAG, "onFileTime context:" + strContext + ",begineTime:" + s + ",endTime:" + e);
        setChanged();
        notifyObservers(new FileTimeEvent(strContext, s, e));
    }

}
