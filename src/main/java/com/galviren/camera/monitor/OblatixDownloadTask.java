/*
 * Builds an EZDeviceStreamDownload for a recorded time range and hands it to the main handler as a
 * MethodTask in mode 1; if setup throws, it hands over the exception in mode 2 instead. The
 * download's callback is a DownloadCallback for the same handler, download id, task and serial. A
 * destroyed handler stops the work before anything is created.
 */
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

    public OblatixDownloadTask(OblatixMethodHandler handler, Number startTime, Number stopTime, String deviceSerial, String verifyCode, Integer channelNo, String secretKey, String streamToken, String downloadId, OblatixMethodHandler.DownloadTask task) {
        this.handler = handler;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.deviceSerial = deviceSerial;
        this.verifyCode = verifyCode;
        this.channelNo = channelNo;
        this.secretKey = secretKey;
        this.streamToken = streamToken;
        this.downloadId = downloadId;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Number startTime = this.startTime;
        Number stopTime = this.stopTime;
        String deviceSerial = this.deviceSerial;
        String verifyCode = this.verifyCode;
        Integer channelNo = this.channelNo;
        String secretKey = this.secretKey;
        String streamToken = this.streamToken;
        String downloadId = this.downloadId;
        OblatixMethodHandler.DownloadTask task = this.task;
        if (handler.destroyed) {
            return;
        }
        EZDeviceStreamDownload download = null;
        try {
            EZDeviceRecordFile recordFile = new EZDeviceRecordFile();
            // Times are passed as millisecond longs to millisToCalendar. A null time or channel
            // throws a NullPointerException inside the try, so it takes the mode 2 path like any
            // other setup failure.
            recordFile.setStartTime(OblatixMethodHandler.millisToCalendar(startTime.longValue()));
            recordFile.setStopTime(OblatixMethodHandler.millisToCalendar(stopTime.longValue()));
            download = new EZDeviceStreamDownload(deviceSerial, verifyCode, channelNo.intValue(), recordFile);
            // A null or empty secret key or stream token leaves the matching setter uncalled.
            if (secretKey != null && !secretKey.isEmpty()) {
                download.setSecretKey(secretKey);
            }
            if (streamToken != null && !streamToken.isEmpty()) {
                download.setStreamToken(streamToken);
            }
            download.setStreamDownloadCallback(new DownloadCallback(handler, downloadId, task, deviceSerial));
            handler.mainHandler.post(new MethodTask(1, downloadId, handler, task, download));
        } catch (Exception e) {
            if (download != null) {
                // A download that was created before the failure is wrapped in an IndexedRunnable
                // and passed to runCleanupAll before the error is posted.
                OblatixMethodHandler.runCleanupAll(new IndexedRunnable(download, 12));
            }
            handler.mainHandler.post(new MethodTask(2, downloadId, handler, task, e));
        }
    }
}
