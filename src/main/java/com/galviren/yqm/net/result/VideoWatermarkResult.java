/*
 * Posted on EventBus when a video has been given its watermark: where the new video is.
 */
package com.galviren.yqm.net.result;

public class VideoWatermarkResult {
    private final String path;

    public VideoWatermarkResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
