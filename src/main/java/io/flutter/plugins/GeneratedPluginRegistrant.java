package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's native plugins with an engine; FlutterActivity's configureFlutterEngine calls
 * it. Flutter's tooling writes this file from the app's plugin list.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.aliyun.emas.apm.flutter.AlicloudApmPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin alicloud_apm, com.aliyun.emas.apm.flutter.AlicloudApmPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.galviren.yqm.pushadapter.YqmPushPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yqm_push, com.galviren.yqm.pushadapter.YqmPushPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.galviren.camera.monitor.MonitorPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin camera_monitor, com.galviren.camera.monitor.MonitorPlugin", e);
        }
    }
}
