/*
 * Sends per-view TP-Link events to Flutter over the monitor_tplink_events event channel, which the
 * constructor registers with this object as its stream handler. Each event is a map holding the
 * viewId and a data map whose status key is either "error" or the given status. The sink is kept
 * from onListen until onCancel.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

final class TplinkEventEmitter implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TplinkEventEmitter(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        new EventChannel(flutterPluginBinding.getBinaryMessenger(), "com.galviren.yqm/monitor_tplink_events").setStreamHandler(this);
    }

    public final void sendError(int code, String viewId, String message) {
        HashMap payload = singleEntryMap("error", "status");
        payload.put("errorCode", code);
        if (message == null || message.isEmpty()) {
            // A null or empty message is replaced by text built from the code.
            message = LogMessages.LogMessageBuilder.concat(code, "TP-Link SDK error ");
        }
        payload.put("error", message);
        sendEvent(viewId, payload);
    }

    public final void sendStatus(String viewId, String status) {
        sendEvent(viewId, singleEntryMap(status, "status"));
    }

    public final void sendEvent(String viewId, HashMap data) {
        HashMap event = new HashMap();
        event.put("viewId", viewId);
        event.put("data", data);
        ActionRunnable task = new ActionRunnable(this, 12, event);
        // The send runs immediately when the caller is already on the main thread and is otherwise
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            this.mainHandler.post(task);
        }
    }

    /**
     * The value comes before the key, so singleEntryMap("error", "status") yields a map from
     * status to error.
     */
    public static HashMap singleEntryMap(Object value, String key) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public final void onCancel(Object arguments) {
        this.eventSink = null;
    }
}
