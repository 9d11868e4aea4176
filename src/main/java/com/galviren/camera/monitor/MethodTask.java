/*
 * A Runnable whose integer type picks the work done in run(). Case 0 queries device storage status
 * and replies through the main handler. Cases 1 and 5 start a device stream download only if its
 * task is still current. Cases 2–4 and 6–8 end a download with a path or an error. Case 9 records
 * and forwards an error, case 10 replies with an error at most once, and any other type replies
 * with an error directly. The meaning of target, token, callback and payload changes per type, so
 * a constructor must fill the slots the matching case casts from, or run() throws
 * ClassCastException.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.stream.EZDeviceStreamDownload;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 业务任务封装，按 type 分派执行。不同任务的字段含义由调用点的参数位置决定。
 */
public final class MethodTask implements Runnable {
  /**
   * Selects the branch in run(): 0 to 10 have their own cases, while 11 (from the four-argument
   * chain constructor) and any other value fall to default.
   */
  public final int type;
  public final Object target;
  public final String token;
  public final Object callback;
  public final Object payload;

  /**
   * Parameters arrive as (type, token, target, callback, payload), not in field order, so every
   * delegating constructor must follow this order.
   */
  public MethodTask(int type, String token, Object target, Object callback, Object payload) {
    this.type = type;
    this.target = target;
    this.token = token;
    this.callback = callback;
    this.payload = payload;
  }

  @Override
  public void run() {
    switch (type) {
      case 0: {
        OblatixMethodHandler oblatix = (OblatixMethodHandler) target;
        String deviceToken = token;
        String serial = (String) callback;
        MethodChannel.Result result = (MethodChannel.Result) payload;
        Handler mainHandler = oblatix.mainHandler;
        try {
          // A blank token skips setDeviceToken, and the query then runs with whatever token the
          // SDK already holds for this serial.
          if (!OblatixMethodHandler.isBlank(deviceToken)) {
            EZOpenSDK.getInstance().setDeviceToken(serial, deviceToken);
          }
          List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(serial);
          // A null list is treated as empty, so the reply is diskStatus "none" and rawStatuses is
          // logged as [].
          List<EZStorageStatus> statuses =
              storageStatus == null ? Collections.<EZStorageStatus>emptyList() : storageStatus;
          ArrayList<Integer> rawStatuses = new ArrayList<>();
          // 取所有存储中最严重的状态
          String diskStatus = "none";
          for (EZStorageStatus status : statuses) {
            rawStatuses.add(status.getStatus());
            int code = status.getStatus();
            String current;
            // Codes 0 to 3 have fixed names, and any other code, negative ones included, becomes
            // "abnormal".
            if (code == 0) {
              current = "normal";
            } else if (code == 1) {
              current = "none";
            } else if (code == 2) {
              current = "unformatted";
            } else if (code == 3) {
              current = "formatting";
            } else {
              current = "abnormal";
            }
            // The comparison is strict, so of two statuses with equal rank the earlier one is
            // kept.
            if (MonitorStorageStatus.parseStatus(current) > MonitorStorageStatus.parseStatus(diskStatus)) {
              diskStatus = current;
            }
          }
          MonitorLog.info("MonitorOblatix",
              "[StorageQuery] getStorageStatus response serial=" + serial + " rawStatuses=" + rawStatuses
              + " status=" + diskStatus);
          HashMap<String, Object> response = new HashMap<>();
          response.put("diskStatus", diskStatus);
          // Posted to mainHandler so the Flutter Result is answered on the main looper thread and
          // not on the thread running this task.
          mainHandler.post(new ProbeSuccessReply(result, response, 4));
        } catch (Exception ex) {
          // The error details always name the method and exception class, and add sdkCode only
          // when the exception is a BaseException.
          HashMap details = EventPayloadBuilder.ResultDispatcher.hashMapOf("method", "EZOpenSDK.getStorageStatus");
          details.put("exceptionType", ex.getClass().getName());
          if (ex instanceof BaseException) {
            details.put("sdkCode", ((BaseException) ex).getErrorCode());
          }
          MonitorLog.error("MonitorOblatix",
              "[StorageQuery] getStorageStatus failed serial=" + serial + " details=" + details + " message="
              + ex.getMessage(), ex);
          mainHandler.post(new DispatchTask(result, ex, details, 15));
        }
        break;
      }
      case 1:
        OblatixMethodHandler oblatix2 = (OblatixMethodHandler) target;
        String tok2 = token;
        OblatixMethodHandler.DownloadTask task2 = (OblatixMethodHandler.DownloadTask) callback;
        EZDeviceStreamDownload dl2 = (EZDeviceStreamDownload) payload;
        // The identity check (!=) treats the task as stale if the map now holds a different task
        // under the same token, even an equal one. A stale task only cleans up the stream and
        // never starts it.
        if (oblatix2.destroyed || oblatix2.downloadTasks.get(tok2) != task2 || task2.finished) {
          OblatixMethodHandler.runCleanupAll(new IndexedRunnable(dl2, 12));
        } else {
          // The stream is attached to the task before start(), so the task refers to it even while
          // start() is running.
          task2.stream = dl2;
          try {
            dl2.start();
          } catch (Exception ex) {
            // On a failed start, the stream is cleaned up first, then the download ends with a
            // null path, "download_failed" and the exception message.
            OblatixMethodHandler.runCleanupAll(new IndexedRunnable(dl2, 12));
            oblatix2.finishDownload(
                tok2, task2, null, "download_failed",
                ex.getMessage());
          }
        }
        break;
      case 2: {
        OblatixMethodHandler oblatix3 = (OblatixMethodHandler) target;
        String tok3 = token;
        OblatixMethodHandler.DownloadTask task3 = (OblatixMethodHandler.DownloadTask) callback;
        Exception ex3 = (Exception) payload;

        oblatix3.finishDownload(tok3, task3, null,
                        "download_failed", ex3.getMessage());
        break;
      }
      case 3: {
        DownloadCallback cb = (DownloadCallback) target;
        String tok3 = token;
        // Here the task comes from payload and the path from callback, which matches the slot
        // layout of the five-argument constructor.
        OblatixMethodHandler.DownloadTask task3 = (OblatixMethodHandler.DownloadTask) payload;
        String path = (String) callback;
        cb.handler.finishDownload(tok3, task3, path, null, null);
        break;
      }
      case 4: {
        DownloadCallback cb = (DownloadCallback) target;
        String tok4 = token;
        // Unlike case 3, the task is read from callback and the error enum from payload, so this
        // type must be built with the primary constructor.
        OblatixMethodHandler.DownloadTask task4 = (OblatixMethodHandler.DownloadTask) callback;
        EZOpenSDKListener.EZStreamDownloadError err = (EZOpenSDKListener.EZStreamDownloadError)
                payload;
        cb.handler.finishDownload(tok4, task4, null, "download_failed", err.name());
        break;
      }
      case 5:
        HikCloudMethodHandler hc5 = (HikCloudMethodHandler) target;
        String tok5 = token;
        HikCloudMethodHandler.DownloadTask task5 = (HikCloudMethodHandler.DownloadTask) callback;
        EZDeviceStreamDownload dev5 = (EZDeviceStreamDownload) payload;
        // Mirrors case 1 for the HikCloud handler, where busy and cancelled play the roles of
        // destroyed and finished.
        if (hc5.busy || hc5.downloadTasks.get(tok5) != task5 || task5.cancelled) {
          HikCloudMethodHandler.runAllCleanups(
                  new IndexedRunnable(dev5, 12));
        } else {
          task5.deviceDownload = dev5;
          try {
            dev5.start();
          } catch (Exception ex) {
            HikCloudMethodHandler.runAllCleanups(
                    new IndexedRunnable(dev5, 12));
            hc5.completeDownload(tok5, task5, null,
                            "download_failed", ex.getMessage());
          }
        }
        break;
      case 6:
        HikCloudMethodHandler hc6 = (HikCloudMethodHandler) target;
        String tok6 = token;
        HikCloudMethodHandler.DownloadTask task6 = (HikCloudMethodHandler.DownloadTask) callback;
        Exception ex6 = (Exception) payload;
        hc6.completeDownload(tok6, task6, null,
                        "download_failed", ex6.getMessage());
        break;
      case 7: {
        HikStreamDownloadCallback cb = (HikStreamDownloadCallback) target;
        String tok7 = token;
        HikCloudMethodHandler.DownloadTask task7 = (HikCloudMethodHandler.DownloadTask) payload;
        String path7 = (String) callback;
        cb.handler.completeDownload(tok7, task7, path7, null, null);
        break;
      }
      case 8: {
        HikStreamDownloadCallback cb = (HikStreamDownloadCallback) target;
        String tok8 = token;
        HikCloudMethodHandler.DownloadTask task8 = (HikCloudMethodHandler.DownloadTask) callback;
        EZOpenSDKListener.EZStreamDownloadError err8 = (EZOpenSDKListener.EZStreamDownloadError)
                payload;
        cb.handler.completeDownload(tok8, task8, null, "download_failed", err8.name());
        break;
      }
      case 9:
        StartupTrace trace = (StartupTrace) target;
        trace.mark("RESULT_ERROR");
        // Marks the trace before forwarding, with token as the error code, callback as the message
        // and payload as the details.
        trace.delegate.error(token, (String) callback, payload);
        break;
      case 10: {
        AtomicBoolean claim = (AtomicBoolean) target;
        MethodChannel.Result chainResult = (MethodChannel.Result) payload;
        String errMsg = (String) callback;
        String code = token;
        // All tasks sharing one AtomicBoolean reply at most once. For example, with two queued
        // tasks, the first flips false to true and calls error, and the second sees true and does
        // nothing.
        if (claim.compareAndSet(false, true)) {
          chainResult.error(code, errMsg, null);
        }
        break;
      }
      default:
        ((MethodChannel.Result) payload).error(token, (String) callback, target);
        break;
    }
  }

  public MethodTask(AtomicBoolean claim, MethodChannel.Result chainResult, String code, String errMsg) {
    // Puts claim in target, errMsg in callback and the Result in payload, as case 10 reads them.
    this(10, code, claim, errMsg, chainResult);
  }

  public MethodTask(MethodChannel.Result chainResult, String code, String errMsg, Object callback) {
    // Type 11 has no case, so the callback argument ends up as the details of the default branch's
    // error reply.
    this(11, code, callback, errMsg, chainResult);
  }

  public MethodTask(EZOpenSDKListener.EZStreamDownloadCallbackEx cb, String token, Object task,
      String path, int extra) {
    // extra becomes the type. Only cases 3 and 7 read this layout: callback in target, path in
    // callback, task in payload.
    this(extra, token, cb, path, task);
  }
}
