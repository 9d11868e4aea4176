package com.aliyun.emas.apm.remote.log;

/** What the gateway's remote-log calls carry: the device and, for a post, the log text. */
public final class RemoteLogMessage {
    private final String deviceId;
    private final String content;

    public RemoteLogMessage(String deviceId, String content) {
        this.deviceId = deviceId;
        this.content = content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getContent() {
        return content;
    }
}
