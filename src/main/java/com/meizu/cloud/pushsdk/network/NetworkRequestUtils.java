/*
 * Sends HTTP requests through HttpURLConnection and wraps the outcome in a NetworkResponse. get
 * builds a query string from a parameter map, appends it to the url, sets 5-second timeouts and
 * headers, then hands the request to execute. execute applies each request setting to the
 * connection, writes the optional body, reads the response or error stream as text, and returns
 * the code, message, body and headers. Failures are not thrown; they come back as a response
 * holding the exception.
 */
package com.meizu.cloud.pushsdk.network;

import app.video.encoder.LogMessageBuilder;
import app.util.ResourceUtils;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class NetworkRequestUtils {
  /**
   * Each value is percent-encoded as UTF-8, so spaces become %20 and "&", "=", "#" are escaped,
   * and every pair ends in "&", so {"a":"x y"} gives "a=x%20y&". Keys and values must be Strings;
   * a null value is sent as "null".
   */
  public static NetworkResponse get(String url, HashMap<String, String> heads, HashMap hashMap) {
    if (hashMap != null) {
      StringBuilder sb = new StringBuilder();
      Iterator it = hashMap.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        // Keys are appended as they are, without encoding, and pair order follows the map's
        // iteration order, which a HashMap does not fix.
        sb.append((String) entry.getKey());
        sb.append("=");
        sb.append(Uri.encode((String) entry.getValue()));
        sb.append("&");
      }
      url = LogMessageBuilder.build(1, 0,
          LogMessageBuilder.newBuilder(ResourceUtils.concat2(url, "?")).append(sb.toString()).toString());
    }

    NetworkRequest networkRequest = new NetworkRequest.NetworkRequestBuilder(url)
                                        .setConnectTimeout(5000)
                                        .setReadTimeout(5000)
                                        .setHeaders(heads)
                                        .build();

    return execute(networkRequest);
  }

  public static NetworkResponse execute(NetworkRequest networkRequest) {
    if (networkRequest == null) {
      return null;
    }

    Log.d("NetworkRequestUtils", "networking request url:" + networkRequest.getUrl());
    Log.d("NetworkRequestUtils", "networking request parameters:" + networkRequest.getParams());

    NetworkResponse networkResponse;
    InputStream inputStream = null;
    DataOutputStream wr = null;
    HttpURLConnection conn = null;
    try {
      URL url = new URL(networkRequest.getUrl());
      conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod(networkRequest.getMethod());
      // Zero means not set, so the connection keeps its own defaults for timeouts and streaming
      // modes.
      if (networkRequest.getConnectTimeout() != 0) {
        conn.setConnectTimeout(networkRequest.getConnectTimeout());
      }

      if (networkRequest.getReadTimeout() != 0) {
        conn.setReadTimeout(networkRequest.getReadTimeout());
      }
      if (networkRequest.getChunkLength() != 0) {
        conn.setChunkedStreamingMode(networkRequest.getChunkLength());
      }

      if (networkRequest.getFixedLength() != 0) {
        conn.setFixedLengthStreamingMode(networkRequest.getFixedLength());
      }
      conn.setUseCaches(networkRequest.isUseCaches());
      conn.setDoInput(networkRequest.isDoInput());
      conn.setDoOutput(networkRequest.isDoOutput());
      if (networkRequest.getHeaders() != null) {
        for (Map.Entry entry : (Set<Map.Entry>) networkRequest.getHeaders().entrySet()) {
          conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
      }

      // A body is written only when params are present; getOutputStream fails unless the request
      // set doOutput, and that failure becomes an exception response.
      if (networkRequest.getParams() != null) {
        wr = new DataOutputStream(conn.getOutputStream());
        wr.write(networkRequest.getParams());
        wr.flush();
      }
      // getResponseCode sends the request if it has not been sent yet and waits for the status
      // line, so the connect and read timeouts apply here.
      int responseCode = conn.getResponseCode();

      // Only 200 counts as success; any other code, such as 201 or 404, reads the error stream
      // instead, and its text still becomes the body.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        inputStream = new BufferedInputStream(conn.getInputStream());
      } else {
        inputStream = new BufferedInputStream(conn.getErrorStream());
      }
      String body = readStream(inputStream);

      networkResponse =
          new NetworkResponse.NetworkResponseBuilder()
              .setRequest(networkRequest)
              .setCode(responseCode)
              .setMessage(conn.getResponseMessage())
              .setBody(body)
              .setHeaders(conn.getHeaderFields())
              .build();
    } catch (Exception e) {
      // The response built here has no code, body or headers set, so callers tell a failure apart
      // by its exception.
      e.printStackTrace();
      networkResponse = new NetworkResponse.NetworkResponseBuilder()
                            .setException(e)
                            .setMessage(e.getMessage())
                            .build();
    } finally {
      // Cleanup runs on success and failure alike; a close failure is only printed and does not
      // replace the response.
      if (conn != null) {
        conn.disconnect();
      }
      try {
        if (wr != null) {
          wr.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return networkResponse;
  }

  /**
   * Lines are joined without separators, so "a\nb" reads as "ab". Bytes are decoded with the
   * platform default charset, and an IOException mid-read returns what was read so far. The reader
   * is not closed here; execute closes the underlying stream.
   */
  private static String readStream(InputStream in) {
    StringBuilder sb = new StringBuilder();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String line = "";
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return sb.toString();
  }
}
