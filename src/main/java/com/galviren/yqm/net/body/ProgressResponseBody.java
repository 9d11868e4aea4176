/*
 * Wraps an OkHttp response body so that reading it reports download progress. Content type and
 * length come straight from the wrapped body. source() builds one buffered source, only once, over
 * a forwarding source whose read() counts bytes from an offset parsed out of the content range.
 * Reports are throttled to one every 100 ms except when the count reaches the total, and are sent
 * only for media or package-archive content types.
 */
package com.galviren.yqm.net.body;

import android.text.TextUtils;

import com.galviren.yqm.tools.LogUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import events.ApkDownloadEvent;
import events.DownloadProgressEvent;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 拦截响应体，用于统计文件下载进度
 */

public class ProgressResponseBody extends ResponseBody {

  private final ResponseBody responseBody;
  private BufferedSource bufferedSource;
  private final String fileName;
  /**
   * Offset the count starts from; it stays 0 when contentRange is null, has no digits, or its
   * first digit run overflows int, because the exception is swallowed.
   */
  private int startSize = 0;

  public ProgressResponseBody(ResponseBody responseBody, String contentRange, String fileName) {
    this.responseBody = responseBody;
    try {
      String regEx = "\\d+";
      Pattern pattern = Pattern.compile(regEx);
      Matcher matcher = pattern.matcher(contentRange);
      if (matcher.find()) {
        // Takes the first run of digits, so "bytes 200-999/1000" gives 200.
        startSize = Integer.parseInt(matcher.group());
      }
    } catch (Exception ex) {
    }
    this.fileName = fileName;
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public BufferedSource source() {
    if (bufferedSource == null) {
      // Built once and cached, so every caller reads through the same counting wrapper and the
      // running count is never reset.
      bufferedSource = Okio.buffer(source(responseBody.source()));
    }
    return bufferedSource;
  }

  private Source source(Source source) {
    return new ForwardingSource(source) {

      // Starts at the resume offset so progress covers the bytes before this range; updateTime of
      // 0 makes the first read always pass the time check.
      int downloadSize = startSize;
      long updateTime = 0;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {

        long bytesRead = super.read(sink, byteCount);
        final int fullLength = (int) contentLength();
        // With startSize 200 and a body length of 800, totalSize is 1000, and a first 300-byte
        // read brings downloadSize to 500.
        int totalSize = fullLength + startSize;


        // read() returns the number of bytes read, or -1 if this source is exhausted.
        int size = (int) (bytesRead != -1 ? bytesRead : 0);
        long currentTimeMillis = System.currentTimeMillis();
        downloadSize += size;

        //每100毫秒通知一次
        if (currentTimeMillis - updateTime < 100 && downloadSize < totalSize) {
          return bytesRead;
        }

        // The timestamp is set before the content-type checks, so a read with no usable type still
        // restarts the 100 ms window.
        updateTime = currentTimeMillis;
        MediaType type = contentType();
        if (type == null) {
          return bytesRead;
        }
        String contentType = type.toString();

        if (TextUtils.isEmpty(contentType)) {
          return bytesRead;
        }
        LogUtils.log("contentType=" + contentType + " downloadSize=" + downloadSize + "/" + totalSize);

        // Media types post a DownloadProgressEvent with total, count and file name; the
        // package-archive type posts an ApkDownloadEvent with no counts; any other type is only
        // logged.
        if (contentType.startsWith("video") || contentType.startsWith("image") || contentType.startsWith("audio")) {
          EventBus.getDefault().post(new DownloadProgressEvent(totalSize, downloadSize, fileName));
        } else if (contentType.startsWith("application/vnd.android.package-archive")) {
          EventBus.getDefault().post(new ApkDownloadEvent());
        }
        return bytesRead;
      }
    };
  }
}
