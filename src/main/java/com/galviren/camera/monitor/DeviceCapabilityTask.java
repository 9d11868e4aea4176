/*
 * Runs one of five jobs chosen by kind and reuses the generic target, callback, data and channelNo
 * fields differently for each job. Kinds 0 and 1 gather a device's talk, PTZ and video-level
 * capabilities and post the reply through a main handler. Kind 2 runs a follow-up only while its
 * session is still current. Kind 3 finishes a playback session. Every other kind, including 4 from
 * the search constructor, delivers a search result only if no newer search has started.
 */
package com.galviren.camera.monitor;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceDetailPublicInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// Device capability queries and main-thread steps of the monitor handlers, selected by kind.
public final class DeviceCapabilityTask implements Runnable {
  public final Object target;
  public final Object callback;
  public final Object data;
  /**
   * Holds a camera number, channel id, request version, window id or search generation, depending
   * on kind.
   */
  public final int channelNo;
  public final int kind;

  public DeviceCapabilityTask(
            int searchGeneration,
            HikCloudMethodHandler target,
            MethodChannel.Result result,
            HashMap searchResult) {
    // Kind 4 has no case of its own, so it is handled by the default branch of run.
    this.kind = 4;
    this.target = target;
    this.channelNo = searchGeneration;
    this.callback = result;
    this.data = searchResult;
  }

  public DeviceCapabilityTask(
            PlaybackFinishListener target,
            LcMethodHandler.Session session,
            int winId,
            String finishType) {
    this.kind = 3;
    this.target = target;
    this.callback = session;
    this.channelNo = winId;
    this.data = finishType;
  }

  /**
   * Builds kinds 0 to 2. The second argument lands in data (a device id or a session) and the
   * fourth in callback (a result or a follow-up Runnable), the reverse of the playback
   * constructor.
   */
  public DeviceCapabilityTask(
            MethodChannel.MethodCallHandler target, Object session, int id,
            Object payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.data = session;
    this.channelNo = id;
    this.callback = payload;
  }

  public void run() {
    switch (kind) {
      case 0: {
        OblatixMethodHandler handler = (OblatixMethodHandler) target;
        String deviceId = (String) data;
        int cameraNo = channelNo;
        MethodChannel.Result result = (MethodChannel.Result) callback;
        HashMap<String, Object> cap = new HashMap<String, Object>();
        try {
          EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceId);
          cap.put("supportPtz", deviceInfo.isSupportPTZ());
          cap.put(
              "supportTalk",
              deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
          cap.put("supportPreset", Boolean.FALSE);
          ArrayList levels = new ArrayList();
          OblatixMethodHandler.Session session = null;
          // Linear scan over the open sessions; the first one matching both the serial and the
          // camera number wins.
          Iterator iterator = handler.sessions.values().iterator();
          while (iterator.hasNext()) {
            OblatixMethodHandler.Session candidate = (OblatixMethodHandler.Session) iterator.next();
            if (candidate.deviceSerial.equals(deviceId) && candidate.channelNo == cameraNo) {
              session = candidate;
              break;
            }
          }
          // Prefer the qualities reported by an open session, then those of the camera list.
          if (session != null) {
            EZDeviceDetailPublicInfo detail = session.player.getDeviceDetailInfo();
            if (detail != null) {
              ArrayList qualities = detail.videoQualityInfos;
              if (qualities != null) {
                qualities.forEach(new VideoLevelCollector(handler, levels, 1));
              }
            }
          }
          // The camera list is consulted only when no open session supplied qualities, and only
          // the first camera with the requested number and a quality list is used.
          if (levels.isEmpty()) {
            List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
            if (cameras != null) {
              for (EZCameraInfo camera : cameras) {
                if (camera.getCameraNo() == cameraNo && camera.getVideoQualityInfos() != null) {
                  camera.getVideoQualityInfos().forEach(new VideoLevelCollector(handler, levels, 2));
                  break;
                }
              }
            }
          }
          // When no qualities are found, the key is left out entirely rather than sent as an empty
          // list.
          if (!levels.isEmpty()) {
            cap.put("supportedVideoLevels", levels);
          }
        } catch (Exception ignored) {
          // Replies with whatever was gathered before the failure.
        }
        // The reply is posted to the main handler rather than sent here, so this branch can run on
        // a worker thread.
        handler.mainHandler.post(new ProbeSuccessReply(result, cap, 3));
        return;
      }
      case 1: {
        LcMethodHandler handler = (LcMethodHandler) target;
        String deviceId = (String) data;
        int channelId = channelNo;
        MethodChannel.Result result = (MethodChannel.Result) callback;
        HashMap<String, Object> cap = new HashMap<String, Object>();
        // A failed token lookup or request is logged and leaves talk and PTZ unset, but presets
        // and levels are still added below and a reply is always sent.
        try {
          DeviceInfo request = new DeviceInfo();
          request.data.token = handler.requireSdkToken();
          request.data.deviceId = deviceId;
          String ability =
              LcDeviceCapabilities.getChannelAbility(
                  (DeviceInfo.Response) LCOpenSDK_Api.request(request, 60000), channelId);
          cap.put(
              "supportTalk",
              ability != null && (ability.contains("AudioTalk") || ability.contains("AudioTalkV1")));
          cap.put("supportPtz", LcDeviceCapabilities.hasPtz(ability));
        } catch (Throwable error) {
          MonitorLog.warning("MonitorLC", "getDeviceCapability failed", error);
        }
        cap.put("supportPreset", Boolean.FALSE);
        // Levels are fixed at 0 and 1 for this kind, regardless of the channel's ability string.
        ArrayList<Integer> levels = new ArrayList<Integer>();
        levels.add(Integer.valueOf(0));
        levels.add(Integer.valueOf(1));
        cap.put("supportedVideoLevels", levels);
        LcMethodHandler.mainHandler.post(new ProbeSuccessReply(result, cap, 18));
        return;
      }
      case 2: {
        LcMethodHandler handler = (LcMethodHandler) target;
        LcMethodHandler.Session session = (LcMethodHandler.Session) data;
        int version = channelNo;
        Runnable next = (Runnable) callback;
        // Identity comparison: the follow-up runs only if this same session object still owns its
        // view id and no newer request has changed its version; otherwise it is dropped without
        // notice.
        if (handler.sessions.get(session.viewId) == session
            && session.requestVersion == version) {
          next.run();
        }
        return;
      }
      case 3: {
        PlaybackFinishListener listener = (PlaybackFinishListener) target;
        LcMethodHandler.Session session = (LcMethodHandler.Session) callback;
        int winId = channelNo;
        String finishType = (String) data;
        // Pending seek and range work is cancelled first, before the finish is logged and
        // recording is stopped.
        LcMethodHandler.cancelSeekAndRange(session);
        MonitorLog.debug(
            "MonitorLC",
            "[PlaybackVerify] onPlayFinished viewId="
                + session.viewId
                + " winId="
                + winId
                + " context="
                + finishType
                + " range="
                + session.playbackStartMs
                + "-"
                + session.playbackEndMs
                + " recordId="
                + session.fileId
                + " recordingBeforeStop="
                + session.recording
                + " recordPath="
                + session.recordingPath);
        LcMethodHandler handler = listener.handler;
        // Stops any recording using the view currently registered under the session's id, if there
        // is one, and then reports the stopped status on the event stream.
        handler.stopRecordInternal(
            session, handler.viewFactory.views.get(session.viewId));
        handler.eventEmitter.emitStatus(session.viewId, "stopped");
        return;
      }
      default: {
        HikCloudMethodHandler handler = (HikCloudMethodHandler) target;
        int generation = channelNo;
        MethodChannel.Result result = (MethodChannel.Result) callback;
        HashMap searchResult = (HashMap) data;
        // Only the generation check runs under the search lock; the reply is sent after the lock
        // is released. A superseded search returns here, so its caller gets no reply from this
        // task.
        synchronized (handler.searchLock) {
          if (generation != handler.searchGeneration) {
            return;
          }
        }
        result.success(searchResult);
        return;
      }
    }
  }
}
