/*
 * Pairs a device token with a user id, both plain strings stored unchanged, with no checks for
 * null or empty values.
 */
package com.galviren.yqm.net.body;

public class UmengTokenBody {
    private String umengDeviceToken;
    private String userId;

    public UmengTokenBody(String umengDeviceToken, String userId) {
        this.umengDeviceToken = umengDeviceToken;
        this.userId = userId;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public UmengTokenBody() {
    }

    public String getUmengDeviceToken() {
        return umengDeviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUmengDeviceToken(String umengDeviceToken) { this.umengDeviceToken = umengDeviceToken; }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
