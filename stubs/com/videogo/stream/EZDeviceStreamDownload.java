/*
 * Stand-in (stubs/) for the absent EZ SDK's download of a device recording: start() pulls the
 * records of the virtual cloud (com.videogo.cloud.VirtualCloud) that lie in the file's time range
 * into filePath on a worker thread, then calls the callback. stop() abandons it and removes the
 * partial file.
 */
package com.videogo.stream;

import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class EZDeviceStreamDownload {
    private final String filePath;
    private final String deviceSerial;
    private final int channelNo;
    private final EZDeviceRecordFile recordFile;
    private String secretKey;
    private String streamToken;
    private EZOpenSDKListener.EZStreamDownloadCallback callback;
    private volatile boolean stopped;

    public EZDeviceStreamDownload(String filePath, String deviceSerial, int channelNo, EZDeviceRecordFile recordFile) {
        this.filePath = filePath;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.recordFile = recordFile;
    }

    /**
     * The key is stored but never read in this stub, so records of an encrypted device download
     * without it, whereas the SDK uses it to decrypt the stream.
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        stopped = false;
        new Thread(this::download, "EZDeviceStreamDownload").start();
    }

    private void download() {
        VirtualCloud.Device device = VirtualCloud.get().find(deviceSerial);
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        if (sdk == null || device == null || device.owner != VirtualCloud.Device.OWNER_SELF || !device.online
                || device.camera(channelNo) == null) {
            finish(EZOpenSDKListener.EZStreamDownloadError.ERROR_EZSTREAM_DOWNLOAD_DEVICE);
            return;
        }
        long start = recordFile.getStartTime().getTimeInMillis();
        long stop = recordFile.getStopTime().getTimeInMillis();
        List<long[]> records;
        synchronized (VirtualCloud.get()) {
            records = device.records(start, stop);
        }
        if (records.isEmpty()) {
            finish(EZOpenSDKListener.EZStreamDownloadError.ERROR_EZSTREAM_DOWNLOAD_NOT_FOUND);
            return;
        }
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long[] record : records) {
                if (stopped) {
                    break;
                }
                // Each record in range becomes one text line with its clipped start, end and type,
                // not the video data the SDK downloads.
                out.write(("VSTREAM " + deviceSerial + " channel=" + channelNo + " from=" + Math.max(start, record[0])
                        + " to=" + Math.min(stop, record[1]) + " type=" + record[2] + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            file.delete();
            finish(EZOpenSDKListener.EZStreamDownloadError.ERROR_EZSTREAM_DOWNLOAD_WRITE);
            return;
        }
        if (stopped) {
            file.delete();
            return;
        }
        EZOpenSDKListener.EZStreamDownloadCallback cb = callback;
        if (cb != null) {
            cb.onSuccess(filePath);
        }
    }

    private void finish(EZOpenSDKListener.EZStreamDownloadError error) {
        EZOpenSDKListener.EZStreamDownloadCallback cb = callback;
        if (!stopped && cb != null) {
            if (cb instanceof EZOpenSDKListener.EZStreamDownloadCallbackEx) {
                ((EZOpenSDKListener.EZStreamDownloadCallbackEx) cb).onErrorCode(error.ordinal());
            }
            cb.onError(error);
        }
    }

    public void stop() {
        stopped = true;
    }

    public void stopDeviceDownload() {
        stop();
    }
}
