/*
 * Prepares a device stream download for one time range of recorded video and hands it to the main
 * handler. The task skips itself when the handler is busy. The range is wrapped in an
 * EZDeviceRecordFile, and the download gets the secret key and a HikStreamDownloadCallback tied to
 * the request id. MethodTask kind 5 then receives the ready download. On any exception, a download
 * that was already built is cleaned up through runAllCleanups, and MethodTask kind 6 receives the
 * exception.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.stream.EZDeviceStreamDownload;

import java.util.Calendar;

public final class DownloadRecordTask implements Runnable {
    public final HikCloudMethodHandler handler;
    public final String deviceSerial;
    public final int channelNo;
    public final long startTime;
    public final long stopTime;
    public final String downloadKey;
    public final String secretKey;
    /**
     * Used as the name for the download callback and the MethodTask.
     */
    public final String requestId;
    public final HikCloudMethodHandler.DownloadTask downloadTask;

    public DownloadRecordTask(HikCloudMethodHandler handler, String deviceSerial, int channelNo, long startTime,
            long stopTime, String downloadKey, String secretKey, String requestId,
            HikCloudMethodHandler.DownloadTask downloadTask) {
        this.handler = handler;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.downloadKey = downloadKey;
        this.secretKey = secretKey;
        this.requestId = requestId;
        this.downloadTask = downloadTask;
    }

    @Override
    public final void run() {
        // busy is set by the teardown step in HikCloudLifecycleTask. While it is set, no download
        // is built and nothing is posted.
        if (this.handler.busy) {
            return;
        }
        downloadPlaybackClip(this.deviceSerial, this.channelNo, this.startTime, this.stopTime, this.downloadKey, this.secretKey, this.requestId, this.downloadTask);
    }

    private void downloadPlaybackClip(String deviceSerial, int channelNo, long startMillis, long endMillis, String downloadKey, String secretKey, String name, HikCloudMethodHandler.DownloadTask downloadTask) {
        EZDeviceStreamDownload download = null;
        try {
            EZDeviceRecordFile recordFile = new EZDeviceRecordFile();
            // setTimeInMillis fixes the absolute instant. The default time zone of
            // Calendar.getInstance only affects field reads.
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(startMillis);
            recordFile.setStartTime(startTime);
            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(endMillis);
            recordFile.setStopTime(endTime);
            download = new EZDeviceStreamDownload(downloadKey, deviceSerial, channelNo, recordFile);
            download.setSecretKey(secretKey);
            download.setStreamDownloadCallback(new HikStreamDownloadCallback(handler, name, downloadTask, downloadKey));
            HikCloudMethodHandler.mainHandler.post(new MethodTask(5, name, handler, downloadTask, download));
        } catch (Exception e) {
            // download is still null if the failure came before or inside the constructor, so
            // cleanup runs only for a built download.
            if (download != null) {
                HikCloudMethodHandler.runAllCleanups(new IndexedRunnable(download, 12));
            }
            HikCloudMethodHandler.mainHandler.post(new MethodTask(6, name, handler, downloadTask, e));
        }
    }
}
