package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

/**
 * Bridges LC playback callbacks to the Flutter {@code com.galviren.yqm/monitor_lc_events} channel.
 *
 * Callers may publish events from any thread; {@link #emit} dispatches them to the main thread.
 *
 * Events are structured messages with {@code viewId} and {@code data}.
 */
public final class LcEventEmitter implements EventChannel.StreamHandler {
    /**
     * EventSink must be used on the main thread, so every emit goes through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public EventChannel.EventSink eventSink;

    public LcEventEmitter(FlutterPlugin.FlutterPluginBinding flutterBinding) {
        new EventChannel(flutterBinding.getBinaryMessenger(), "com.galviren.yqm/monitor_lc_events")
                .setStreamHandler(this);
    }

    // EventChannel.StreamHandler.
    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        // Set and cleared by Flutter. It stays null while no Dart listener exists.
        eventSink = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    /**
     * Sends LC playback state to the Flutter monitor stream.
     *
     * <p>Thread-safe: Callers may invoke from any thread. Dispatch to the main thread happens
     * automatically to match EventChannel requirements.</p>
     *
     * @param viewId the platform view id identifying the source texture view.
     * @param data structured diagnostic event data.
     */
    public void emit(String viewId, HashMap<String, Object> data) {
        // Every event has the shape {viewId, data}.
        HashMap<String, Object> message = new HashMap<>();
        message.put("viewId", viewId);
        message.put("data", data);
        mainHandler.post(new ActionRunnable(this, 19, message));
    }

    /**
     * Publishes a playback status for the view.
     *
     * @param viewId the platform view id identifying the source view.
     * @param status the latest playback status string; nullable.
     */
    public void emitStatus(String viewId, String status) {
        emitField(viewId, "status", status);
    }

    /**
     * Publishes an SDK playback failure.
     */
    public void emitPlaybackError(int nativeCode, String viewId, String message,
                                  String status) {
        HashMap<String, Object> data = EventPayloadBuilder.ResultDispatcher.mapOf("status", "error");
        // A null or empty message is replaced by the default text.
        data.put("error", message != null && !message.isEmpty()
                ? message : "LC SDK playback failed");
        if (status != null) {
            // A numeric status goes out as int errorCode, e.g. "-1" becomes -1. Any other text
            // goes out as sdkErrorCode. A null status adds neither.
            try {
                data.put("errorCode", Integer.parseInt(status));
            } catch (NumberFormatException _parse) {
                data.put("sdkErrorCode", status);
            }
        }
        data.put("errorSource", nativeCode);
        emit(viewId, data);
    }

    /**
     * Reports that recording stopped, and whether it failed.
     */
    public void emitRecordingState(String viewId, boolean recordingFailed) {
        HashMap<String, Object> data = new HashMap<>();
        // This event always reports isRecording=false.
        data.put("isRecording", false);
        data.put("recordingFailed", recordingFailed);
        emit(viewId, data);
    }

    public void emitField(String viewId, String key, Object value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(key, value);
        emit(viewId, data);
    }
}
