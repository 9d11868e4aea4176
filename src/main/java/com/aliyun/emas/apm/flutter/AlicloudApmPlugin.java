/*
 * Registers the plugin's five Dart-facing handlers on the engine's messenger when the plugin is
 * attached, and clears them when it is detached. Dart calls therefore reach an implementation only
 * between these two callbacks. Only the start-and-user handler is given the Application; the other
 * four are built with no arguments.
 */
package com.aliyun.emas.apm.flutter;

import android.app.Application;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * The alicloud_apm Flutter plugin: answers the Dart side's pigeon channels
 * (dev.flutter.pigeon.alicloud_apm.*) for start and user, configuration, custom events, launch
 * performance and the remote log.
 */
public class AlicloudApmPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        Context context = binding.getApplicationContext();
        // The application context is cast to Application. A ClassCastException here would stop
        // every registration below it.
        Application application = (Application) context.getApplicationContext();
        // All five APIs share one messenger and register on it in turn.
        GeneratedApmPlatformApi.ApmPlatformApi.setup(messenger, new ApmPlatformApiImpl(application));
        GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi.setup(messenger, new ApmConfigurationPlatformApiImpl());
        GeneratedCustomEventPlatformApi.CustomEventPlatformApi.setup(messenger, new CustomEventPlatformApiImpl());
        GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.setup(messenger, new PerformanceLaunchPlatformApiImpl());
        GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.setup(messenger, new RemoteLogPlatformApiImpl());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // Passing null removes the handlers set in onAttachedToEngine. After detaching, this
        // plugin answers no calls and drops its references to the handler objects.
        GeneratedApmPlatformApi.ApmPlatformApi.setup(messenger, null);
        GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi.setup(messenger, null);
        GeneratedCustomEventPlatformApi.CustomEventPlatformApi.setup(messenger, null);
        GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.setup(messenger, null);
        GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.setup(messenger, null);
    }
}
