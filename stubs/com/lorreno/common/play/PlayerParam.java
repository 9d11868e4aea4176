package com.lorreno.common.play;

import com.lorreno.opensdk.data.AudioSampleCfg;
import com.lorreno.opensdk.media.VideoSampleCfg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native player's parameter block. Each constructor fills the fields its callers
 * pass; toJsonString hands them to PlayWindow.play as the native player takes them.
 */
public class PlayerParam {
    private final JSONObject json = new JSONObject();
    private String context = "";

    private PlayerParam put(String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Local file play. */
    public PlayerParam(String filePath) {
        put("kind", "file").put("filePath", filePath);
    }

    /** Play over a NetSDK login handle. */
    public PlayerParam(int channelId, int streamType, long handle) {
        put("kind", "netsdk").put("channelId", channelId).put("streamType", streamType).put("handle", handle);
    }

    public PlayerParam(boolean isPlayback, String url, int encryptMode, String key, double speed) {
        put("kind", "rtsp").put("isPlayback", isPlayback).put("url", url).put("encryptMode", encryptMode)
                .put("key", key).put("speed", speed);
    }

    public PlayerParam(boolean isPlayback, String url, int encryptMode, String key, double speed, String p2pUri,
                       boolean useP2pUri) {
        this(isPlayback, url, encryptMode, key, speed);
        put("p2pUri", p2pUri).put("useP2pUri", useP2pUri);
    }

    public PlayerParam(boolean isPlayback, String url, int encryptMode, String key, double speed, String p2pUri,
                       boolean useP2pUri, boolean tls) {
        this(isPlayback, url, encryptMode, key, speed, p2pUri, useP2pUri);
        put("tls", tls);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double speed, boolean tls) {
        this(isPlayback, url, encryptMode, key, speed);
        put("user", user).put("password", password).put("tls", tls);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double speed, String p2pUri, boolean useP2pUri, boolean tls) {
        this(isPlayback, url, user, password, encryptMode, key, speed, tls);
        put("p2pUri", p2pUri).put("useP2pUri", useP2pUri);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double speed, String deviceId, String extra, int assist, String assistMark, boolean tls,
                       String salt) {
        this(isPlayback, url, user, password, encryptMode, key, speed, tls);
        put("deviceId", deviceId).put("extra", extra).put("assist", assist).put("assistMark", assistMark)
                .put("salt", salt);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double speed, String deviceId, String extra, int assist, String assistMark, boolean tls,
                       String p2pUri, boolean useP2pUri, String salt) {
        this(isPlayback, url, user, password, encryptMode, key, speed, deviceId, extra, assist, assistMark, tls, salt);
        put("p2pUri", p2pUri).put("useP2pUri", useP2pUri);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double speed, String deviceId, String extra, int assist, String assistMark, boolean tls,
                       String p2pUri, boolean useP2pUri, String salt, AudioSampleCfg audio, VideoSampleCfg video) {
        this(isPlayback, url, user, password, encryptMode, key, speed, deviceId, extra, assist, assistMark, tls,
                p2pUri, useP2pUri, salt);
        put("talkback", audio != null || video != null);
    }

    /** Cloud record play. */
    public PlayerParam(String url, String slicePrefix, String key, int encryptMode, int startTime, int timeout,
                       int type, String user, String password, String deviceId, String productId) {
        put("kind", "cloud").put("isPlayback", true).put("url", url).put("slicePrefix", slicePrefix).put("key", key)
                .put("encryptMode", encryptMode).put("startTime", startTime).put("timeout", timeout)
                .put("user", user).put("password", password).put("deviceId", deviceId).put("productId", productId)
                .put("speed", 1.0);
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
        put("context", context);
    }

    public String toJsonString() {
        return json.toString();
    }
}
