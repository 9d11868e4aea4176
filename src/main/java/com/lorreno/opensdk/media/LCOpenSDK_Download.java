/*
 * Downloads a device record into a local text file. startDeviceDownload queues a task on the
 * "Download"+index queue. The task resolves the device and its playback address, opens the stream,
 * and writes a header, one line per frame and an end line. Progress and failures reach the single
 * static listener through state(). stopDownload marks the index in STOPPED, which the write loop
 * polls, and queues a kind-2 task on the same key.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.play.StreamSource;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a device record to a file: the record's stream address comes from the open API, then
 * the stream is read into the file (a recording the local play window plays). Each download has
 * an index and runs on its own task queue; stopDownload breaks it.
 */
public final class LCOpenSDK_Download {
    private static volatile LCOpenSDK_DownloadListener listener;
    /**
     * Holds the download indexes asked to stop. It is a concurrent map because stopDownload writes
     * it from the caller's thread while the download thread reads it.
     */
    private static final Map<Integer, Boolean> STOPPED = new ConcurrentHashMap<>();

    private LCOpenSDK_Download() {
    }

    public static void setListener(LCOpenSDK_DownloadListener l) {
        listener = l;
    }

    /**
     * Copies the volatile listener into a local first, so a concurrent setListener(null) between
     * the check and the call cannot cause a NullPointerException.
     */
    private static void state(int index, String code, int type, String path) {
        LCOpenSDK_DownloadListener l = listener;
        if (l != null) {
            l.onDownloadState(index, code, type, path);
        }
    }

    public static void startDeviceDownload(final int index, final String token, final String playToken,
                                           final String deviceId, final String path, final String recordId,
                                           final String psk, final long offsetTime, final int type, final float speed,
                                           final String productId, final Boolean tlsEnable, final int channelId) {
        // Clears any stop left over from an earlier download with the same index. Without this,
        // the new download would quit at its first frame.
        STOPPED.remove(index);
        RunnableRest.addTask(new com.lorreno.opensdk.media.rest.RunnableRest() {
            @Override
            public void run(long breakPointTime) {
                Device device = getDeviceStatus(token, deviceId, "");
                if (getBreakPoint(breakPointTime)) {
                    return;
                }
                // Only error code "0" goes on. Any other code is reported with type 99.
                if (!"0".equals(mErrorCode)) {
                    state(index, mErrorCode, 99, path);
                    return;
                }
                device.setTlsEnable(Boolean.TRUE.equals(tlsEnable));
                String address = getPlayAddress(device, "/playback/" + recordId, token, deviceId, false, "", -1,
                        productId);
                if (address == null) {
                    state(index, mErrorCode, 99, path);
                    return;
                }
                StreamSource source;
                try {
                    source = StreamSource.open(address, 5000);
                } catch (IOException e) {
                    // A failure to open the stream is reported as "3", and nothing is written.
                    state(index, "3", 0, path);
                    return;
                }
                // A stream whose end is 0 or less is reported as "-1" before any file is created.
                if (source.end <= 0) {
                    state(index, "-1", 0, path);
                    return;
                }
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // "1" is reported before the file is opened. If the open fails, "1" is therefore
                // followed by "7" from the catch below.
                state(index, "1", 0, path);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Example: for a 640x480 stream with begin 10 and end 13, the file holds
                    // "LCREC 640x480 from 10", then "frame 11" to "frame 13", then "end 13".
                    out.write(("LCREC " + source.width + "x" + source.height + " from " + source.begin + "\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    for (long t = source.begin + 1; t <= source.end; t++) {
                        // A stop is checked before each frame. Returning here closes the file
                        // without its end line and reports no further state.
                        if (getBreakPoint(breakPointTime) || STOPPED.containsKey(index)) {
                            return;
                        }
                        out.write(("frame " + t + "\n").getBytes(StandardCharsets.US_ASCII));
                    }
                    out.write(("end " + source.end + "\n").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    state(index, "7", 0, path);
                    return;
                }
                // "5" is reported only after the end line has been written and the file closed.
                state(index, "5", 0, path);
            }
        }, "Download" + index, 1, 0);
    }

    /**
     * The STOPPED mark ends a running write loop. The empty kind-2 task on the same key runs after
     * the download task on that key's single thread.
     */
    public static void stopDownload(int index) {
        STOPPED.put(index, Boolean.TRUE);
        RunnableRest.addTask(new Runnable() {
            @Override
            public void run() {
            }
        }, "Download" + index, 2, 0);
    }
}
