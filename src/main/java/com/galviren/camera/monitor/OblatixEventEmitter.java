/*
 * Sends OBLATIX player status, error, mute and talk updates to Flutter over an event channel. Each
 * send method builds a small data map. postEvent wraps that map with the view id and posts an
 * ActionRunnable of kind 0 to the main looper. onListen and onCancel set or clear the sink.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

/**
 * Streams OBLATIX player events to Flutter, keyed by view id.
 */
final class OblatixEventEmitter implements EventChannel.StreamHandler {
  /**
   * Set by onListen and cleared by onCancel, so it is null while Dart has no listener.
   */
  public EventChannel.EventSink sink;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public OblatixEventEmitter(FlutterPlugin.FlutterPluginBinding binding) {
    // Registering in the constructor lets Dart subscribe as soon as the plugin is attached.
    new EventChannel(binding.getBinaryMessenger(), "com.galviren.yqm/monitor_oblatix_events")
        .setStreamHandler(this);
  }

  public final void sendStatus(String viewId, String status) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("status", status);
    postEvent(viewId, data);
  }

  public final void sendError(int code, String viewId, String message) {
    HashMap<String, Object> data = new HashMap<>();
    // Errors reuse the status key with the value "error", so Dart can read them through the same
    // field as other statuses.
    data.put("status", "error");
    data.put("error", message);
    data.put("errorCode", code);
    postEvent(viewId, data);
  }

  public final void sendMuted(String viewId, boolean isEnable) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("isMuted", isEnable);
    postEvent(viewId, data);
  }

  public final void sendTalking(String viewId, boolean isEnable) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("isTalking", isEnable);
    postEvent(viewId, data);
  }

  /**
   * For example, sendMuted("3", true) posts {viewId: "3", data: {isMuted: true}}.
   */
  public final void postEvent(String viewId, HashMap data) {
    HashMap<String, Object> event = new HashMap<>();
    event.put("viewId", viewId);
    event.put("data", data);
    mainHandler.post(new ActionRunnable(this, 0, event));
  }

  @Override
  public final void onListen(Object arguments, EventChannel.EventSink events) {
    this.sink = events;
  }

  @Override
  public final void onCancel(Object arguments) {
    this.sink = null;
  }
}
