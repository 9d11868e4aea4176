/*
 * A recording's news on the event bus: status true while it records, false once it ended and the
 * video lies at path; source names the capture mode that asked for it (null when none did).
 */
package com.galviren.yqm.net.result;

public class VideoResult {
    private final String path;
    private final boolean status;
    private final String source;

    public VideoResult(String path, boolean status) {
        this(path, status, null);
    }

    public VideoResult(String path, boolean status, String source) {
        this.path = path;
        this.status = status;
        this.source = source;
    }

    public boolean getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }
}
