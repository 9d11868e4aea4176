package com.lorreno.common.play;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the native stream engine's connect: opens a stream address of a stand-in device
 * (plain http) and reads its description: picture size and the stream's first and last second
 * (epoch seconds; last 0 for a live stream).
 */
public final class StreamSource {
    public final int width;
    public final int height;
    public final long begin;
    public final long end;

    private StreamSource(int width, int height, long begin, long end) {
        this.width = width;
        this.height = height;
        this.begin = begin;
        this.end = end;
    }

    public static StreamSource open(String url, int timeoutMs) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no stream address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("stream refused: " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject info = new JSONObject(body.toString("UTF-8"));
            return new StreamSource(info.getInt("width"), info.getInt("height"),
                    info.optLong("begin", System.currentTimeMillis() / 1000), info.optLong("end", 0));
        } catch (org.json.JSONException e) {
            throw new IOException("not a stream: " + e.getMessage());
        } finally {
            connection.disconnect();
        }
    }
}
