package com.galviren.camera.monitor;

import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.stream.EZDeviceStreamDownload;

// Creates the record stream download and hands it back to the main thread.
public final class OblatixDownloadTask
        implements Runnable
{
    public final String deviceSerial;
    public final String downloadId;
    public final OblatixMethodHandler handler;
    public final Integer channelNo;
    public final String secretKey;
    public final Number startTime;
    public final Number stopTime;
    public final OblatixMethodHandler.DownloadTask task;
    public final String verifyCode;
    public final String streamToken;

    public OblatixDownloadTask(OblatixMethodHandler oblatixMethodHandler, Number number, Number number2, String str, String str2, Integer num, String string, String string2, String str3, OblatixMethodHandler.DownloadTask task) {
        this.handler = oblatixMethodHandler;
        this.startTime = number;
        this.stopTime = number2;
        this.deviceSerial = str;
        this.verifyCode = str2;
        this.channelNo = num;
        this.secretKey = string;
        this.streamToken = string2;
        this.downloadId = str3;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OblatixMethodHandler oblatixMethodHandler = handler;
        Number number = startTime;
        Number number2 = stopTime;
        String str = deviceSerial;
        String str2 = verifyCode;
        Integer num = channelNo;
        String str3 = secretKey;
        String str4 = streamToken;
        String str5 = downloadId;
        OblatixMethodHandler.DownloadTask task = this.task;
        // After the handler is destroyed, nothing is created and no reply is posted.
        if (oblatixMethodHandler.destroyed) {
            return;
        }
        EZDeviceStreamDownload eZDeviceStreamDownload = null;
        try {
            EZDeviceRecordFile eZDeviceRecordFile = new EZDeviceRecordFile();
            // Start and stop are epoch milliseconds. A null value throws here and is reported
            // through the failure path.
            eZDeviceRecordFile.setStartTime(OblatixMethodHandler.millisToCalendar(number.longValue()));
            eZDeviceRecordFile.setStopTime(OblatixMethodHandler.millisToCalendar(number2.longValue()));
            eZDeviceStreamDownload = new EZDeviceStreamDownload(str, str2, num.intValue(), eZDeviceRecordFile);
            // A null or empty key or token is left unset on the download.
            if (str3 != null && !str3.isEmpty()) {
                eZDeviceStreamDownload.setSecretKey(str3);
            }
            if (str4 != null && !str4.isEmpty()) {
                eZDeviceStreamDownload.setStreamToken(str4);
            }
            eZDeviceStreamDownload.setStreamDownloadCallback(new DownloadCallback(oblatixMethodHandler, str5, task, str));
            // MethodTask mode 1 hands the new download to the main thread, and mode 2 carries the
            // exception.
            oblatixMethodHandler.mainHandler.post(new MethodTask(1, str5, oblatixMethodHandler, task, eZDeviceStreamDownload));
        } catch (Exception e) {
            // A download built before the failure is stopped through runCleanupAll before the
            // error is reported.
            if (eZDeviceStreamDownload != null) {
                OblatixMethodHandler.runCleanupAll(new IndexedRunnable(eZDeviceStreamDownload, 12));
            }
            oblatixMethodHandler.mainHandler.post(new MethodTask(2, str5, oblatixMethodHandler, task, e));
        }
    }
}
