/*
 * Prepares and signs one open-API call. build writes the JSON body from the subclass's data field,
 * and setTimingOffset fixes the time in seconds. setSignature hashes that time, a nonce and the
 * app secret from ClientEnvironment, and setHeadvalue or getHeadvalue emit the x-lc headers. The
 * signature and headers read time as it stands, so setTimingOffset must come before setSignature,
 * and both before the headers; otherwise they carry time 0 or an empty sign.
 */
package com.lorreno.opensdk.api.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreno.opensdk.api.utils.Utils;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An open-API request: POST /openapi/{method} with the body {"id", "method", "params"}, params
 * being the subclass's public "data" field. The headers carry the app id, time, nonce and the
 * signature MD5("time:{t},nonce:{n},appSecret:{secret}") in hex. The response type is the
 * subclass's nested Response class.
 */
public abstract class BaseRequest {
    private static final Gson GSON = new Gson();

    private final String method;
    private String body = "";
    private String contentType = "application/json";
    /**
     * Fixed once per request object, so reusing a request repeats its nonce.
     */
    private final String nonce = UUID.randomUUID().toString();
    private long time;
    private String sign = "";

    protected BaseRequest(String method) {
        this.method = method;
    }

    public int getApiId() {
        return 0;
    }

    /**
     * count becomes the body's id. getField sees only public fields, so a subclass without a
     * public data field returns false and leaves body unchanged. For ControlPTZ and count 3 the
     * body reads {"id":3,"method":"controlPTZ","params":{...}}.
     */
    public boolean build(int count) {
        try {
            JsonObject json = new JsonObject();
            json.addProperty("id", count);
            json.addProperty("method", method);
            Object data = getClass().getField("data").get(this);
            json.add("params", GSON.toJsonTree(data));
            body = json.toString();
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public String getUri() {
        return "/openapi/" + method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethod() {
        return "POST";
    }

    public String getNonce() {
        return nonce;
    }

    public int getKeepAlive() {
        return 0;
    }

    public void setTimingOffset(Date date) {
        // Milliseconds are truncated to whole seconds; 1,234,999 ms gives time 1234.
        time = date.getTime() / 1000;
    }

    /**
     * The digest takes the nonce argument, while x-lc-nonce sends request.nonce. Masking with 0xff
     * keeps each byte in 0 to 255 (byte -1 becomes ff), so the 16-byte MD5 gives 32 hex
     * characters.
     */
    public void setSignature(BaseRequest request, String nonce) throws Exception {
        byte[] md5 = Utils.getBytesMD5("time:" + request.time + ",nonce:" + nonce + ",appSecret:"
                + ClientEnvironment.getBodySk());
        StringBuilder sb = new StringBuilder();
        for (byte b : md5) {
            sb.append(String.format("%02x", b & 0xff));
        }
        request.sign = sb.toString();
    }

    private Map<String, String> headers(BaseRequest request) {
        // LinkedHashMap keeps the order appid, time, nonce, sign for both the connection and the
        // text form.
        Map<String, String> h = new LinkedHashMap<>();
        h.put("x-lc-appid", ClientEnvironment.getBodyAk());
        h.put("x-lc-time", String.valueOf(request.time));
        h.put("x-lc-nonce", request.nonce);
        h.put("x-lc-sign", request.sign);
        return h;
    }

    public void setHeadvalue(HttpURLConnection connection, BaseRequest request) {
        for (Map.Entry<String, String> e : headers(request).entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    /** The headers as "name: value" lines. */
    public String getHeadvalue(BaseRequest request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : headers(request).entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        return sb.toString();
    }

    public String getHeadvalueOld() {
        return getHeadvalue(this);
    }

    public BaseResponse createResponse() {
        try {
            // Loads the nested class by its binary name, such as ControlPTZ$Response. Without that
            // class or an accessible no-arg constructor, the caller gets a plain BaseResponse
            // whose parse ignores data.
            return (BaseResponse) Class.forName(getClass().getName() + "$Response").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new BaseResponse();
        }
    }

    @Override
    public String toString() {
        return method;
    }
}
