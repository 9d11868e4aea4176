package com.lorreno.common.play;

/**
 * Stand-in for the native player's callback interface: the events PlayWindow reports.
 */
public interface IPlayListener {
    void onStreamCallback(String strMark, byte[] data, int dataSize);

    void onPlayBegan(String strContext);

    void onPlayFinished(String strContext);

    void onNetworkDisconnected(String strContext);

    void onDataAnalysis(int strContext, String code);

    void onIVSRawInfo(String strContext, String ivsId, long ivsLen, long ivsStreamId, long ivsType);

    void onFrameLost(String strContext);

    void onBadFile(String strContext);

    void onPlayerResult(String strContext, String code, int resultSource);

    void onPlayerTime(String strContext, long second);

    void onRecordStop(String strContext, int type);

    void onFishEyeInfo(String strContext, String info);

    void onDevPassword(String strContext, String psw, String time);

    void onDevPasswordStart(String strContext);

    void onAutoTrackInfo(String strContext, boolean status);

    void onAssistFrameInfo(String strContext, String info);

    void onReceiveData(String strContext, int receivedSize);

    void onNetStatus(String context, int bite);

    void onProgressStatus(String strContext, String msg);

    void onStreamLogInfo(String strContext, String info);

    void onResolutionChanged(String strContext, int width, int height);

    void onIVSInfo(String strContext, String ivsInfo, long type, long totalLength, long realLength);

    void onConnectInfoConfig(String strContext, String somark, String ip, int reSvrPort, int netConnectStr);

    void onFileTime(String strContext, long s, long e);
}
