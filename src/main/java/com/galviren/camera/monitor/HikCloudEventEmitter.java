/*
 * Sends per-view events to Flutter over the monitor_hik_events event channel. The sink is stored
 * when Flutter starts listening and cleared on cancel. Each emit helper builds a data map, and
 * emit wraps it as viewId plus data. The event is delivered directly when already on the main
 * thread and otherwise through a posted ActionRunnable.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

public class HikCloudEventEmitter implements EventChannel.StreamHandler {
    /**
     * Null while no Dart listener is attached; events emitted then are dropped rather than queued.
     */
    public EventChannel.EventSink eventSink;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HikCloudEventEmitter(FlutterPlugin.FlutterPluginBinding binding) {
        EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), "com.galviren.yqm/monitor_hik_events");
        eventChannel.setStreamHandler(this);
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink sink) {
        eventSink = sink;
    }

    @Override
    public final void onCancel(Object arguments) {
        eventSink = null;
    }

    public final void emitStatus(String viewId, String status) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", status);
        emit(viewId, data);
    }

    public final void emitMuted(String viewId, boolean isMuted) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("isMuted", isMuted);
        emit(viewId, data);
    }

    public final void emitTalking(String viewId, boolean isTalking) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("isTalking", isTalking);
        emit(viewId, data);
    }

    /**
     * The solution key is added only when it is non-null and non-empty, and status is always error
     * for these events.
     */
    public final void emitError(int errorCode, String viewId, String message, String solution) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", "error");
        data.put("error", message);
        data.put("errorCode", errorCode);
        if (solution != null && !solution.isEmpty()) {
            data.put("solution", solution);
        }
        emit(viewId, data);
    }

    public final void emit(String viewId, HashMap<String, Object> data) {
        if (eventSink == null) return;
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("viewId", viewId);
        payload.put("data", data);
        // Event sink calls must happen on the platform main thread, hence the hop through
        // mainHandler from other threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventSink.success(payload);
        } else {
            mainHandler.post(new ActionRunnable(this, 17, payload));
        }
    }
}
