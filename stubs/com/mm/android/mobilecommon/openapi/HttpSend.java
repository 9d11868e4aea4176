package com.mm.android.mobilecommon.openapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.mobilecommon.AppConsume.BusinessException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the open-API module's HTTP client: POST {base}/openapi/{method} with
 * {"system": {"ver", "appId", "time", "nonce", "sign"}, "id", "params"}, sign being the hex
 * MD5("time:{t},nonce:{n},appSecret:{secret}"). Answers the "data" of the result; a result code
 * other than "0", an HTTP error or a broken reply throws BusinessException with the code and
 * message.
 */
public final class HttpSend {
    private static final Gson GSON = new Gson();

    private HttpSend() {
    }

    static String sign(long time, String nonce, String secret) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("time:" + time + ",nonce:" + nonce + ",appSecret:" + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : md5) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static JsonObject execute(Map<String, Object> params, String method, int timeout) throws BusinessException {
        HttpURLConnection connection = null;
        try {
            long time = System.currentTimeMillis() / 1000;
            String nonce = UUID.randomUUID().toString();
            JsonObject system = new JsonObject();
            system.addProperty("ver", "1.0");
            system.addProperty("appId", CONST.appId);
            system.addProperty("time", time);
            system.addProperty("nonce", nonce);
            system.addProperty("sign", sign(time, nonce, CONST.appSecret));
            JsonObject body = new JsonObject();
            body.add("system", system);
            body.addProperty("id", nonce);
            body.add("params", params == null ? new JsonObject() : GSON.toJsonTree(params));

            connection = (HttpURLConnection) new URL(CONST.baseUrl() + "/openapi/" + method).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new BusinessException("HTTP " + status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
            }
            JsonObject result = JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject().getAsJsonObject("result");
            String code = result.get("code").getAsString();
            if (!"0".equals(code)) {
                BusinessException error = new BusinessException(code + ": "
                        + (result.has("msg") ? result.get("msg").getAsString() : ""));
                throw error;
            }
            JsonElement data = result.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new BusinessException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
