/*
 * A recording's news on the event bus: status true while it records, false once it ended and the
 * video lies at path.
 */
package com.galviren.yqm.net.result;

public class VideoResult {
    private final boolean status;
    private final String path;

    public VideoResult(boolean status, String path) {
        this.status = status;
        this.path = path;
    }

    public boolean getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }
}
