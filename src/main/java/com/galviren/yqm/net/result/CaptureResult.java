/*
 * Holds the outcome of a capture: a status and a message, plus the picture url and its time.
 */
package com.galviren.yqm.net.result;

public class CaptureResult {
    private String message;
    /**
     * A boxed Long, so it is null when missing, and this class does not fix its unit.
     */
    private Long picTime;
    private String picUrl;
    private String status;

    public String getMessage() {
        return message;
    }

    public Long getPicTime() {
        return picTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicTime(Long picTime) {
        this.picTime = picTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
