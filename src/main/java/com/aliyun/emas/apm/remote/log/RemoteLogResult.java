package com.aliyun.emas.apm.remote.log;

/** The gateway's answer to a remote-log call. */
public final class RemoteLogResult {
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
