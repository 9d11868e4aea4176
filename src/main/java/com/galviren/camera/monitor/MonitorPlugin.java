/*
 * Wires the monitor module into a Flutter engine and activity. On engine attach it opens a
 * diagnostics event channel, a LAN discovery handler and two method channels served by
 * onMethodCall. It also creates, for each camera vendor, an event emitter, a registered platform
 * view factory and a method handler; the Hik, Oblatix and Lorreno handlers are kept only inside
 * sdkRelease. onMethodCall opens the Wi-Fi settings, reports the Wi-Fi IPv4 address, and keeps a
 * set of named owners that decides whether the activity window carries FLAG_SECURE. Engine detach
 * tears these pieces down in turn and leaves the window unsecured.
 */
package com.galviren.camera.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Flutter plugin root for the monitor module.
 */
public class MonitorPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Null while no activity is attached; every window change checks it first.
     */
    public Activity activity;
    public Context appContext;
    /**
     * Names of callers currently asking for a secure window; being a set, one owner acquiring
     * twice is still removed by a single release.
     */
    public final HashSet<String> secureWindowOwners = new HashSet<>();

    public MonitorDiagnosticLog diagnosticLog;
    public LanDiscoveryHandler lanDiscoveryHandler;
    public DispatchTask sdkRelease;
    public TplinkMethodHandler tplinkHandler;
    public MethodChannel secureWindowChannel;
    public MethodChannel wifiSettingsChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger binaryMessenger = binding.getBinaryMessenger();
        MonitorDiagnosticLog log = new MonitorDiagnosticLog();
        // The log serves as its own stream handler, so Dart listens on this channel to receive
        // diagnostics; engine detach removes the handler again.
        log.channel = new EventChannel(binaryMessenger, "com.galviren.yqm/monitor_diagnostics");
        log.channel.setStreamHandler(log);
        diagnosticLog = log;
        appContext = binding.getApplicationContext();
        lanDiscoveryHandler = new LanDiscoveryHandler(binding.getBinaryMessenger(), appContext);

        // Both channels are served by this plugin, and onMethodCall tells calls apart only by
        // method name, so either channel reaches all of its logic.
        secureWindowChannel = new MethodChannel(
                binding.getBinaryMessenger(),
                "com.galviren.yqm/monitor_secure_window");
        secureWindowChannel.setMethodCallHandler(this);
        wifiSettingsChannel = new MethodChannel(
                binding.getBinaryMessenger(),
                "com.galviren.yqm/monitor_wifi_settings");
        wifiSettingsChannel.setMethodCallHandler(this);

        Context context = appContext;

        HikCloudEventEmitter hikEventEmitter = new HikCloudEventEmitter(binding);
        HikCloudVideoViewFactory hikViewFactory = new HikCloudVideoViewFactory();
        // Each view type string must match the one Dart passes when creating the platform view.
        binding.getPlatformViewRegistry().registerViewFactory("monitor_hik_view", hikViewFactory);
        HikCloudMethodHandler hikHandler = new HikCloudMethodHandler(
                binding,
                context,
                hikEventEmitter,
                hikViewFactory);

        OblatixEventEmitter oblatixEventEmitter = new OblatixEventEmitter(binding);
        OblatixVideoViewFactory oblatixViewFactory = new OblatixVideoViewFactory();
        binding.getPlatformViewRegistry().registerViewFactory("monitor_oblatix_view", oblatixViewFactory);
        OblatixMethodHandler oblatixHandler = new OblatixMethodHandler(
                binding,
                context,
                oblatixEventEmitter,
                oblatixViewFactory);

        LcEventEmitter lcEventEmitter = new LcEventEmitter(binding);
        LcVideoViewFactory lcViewFactory = new LcVideoViewFactory();
        binding.getPlatformViewRegistry().registerViewFactory("monitor_lc_view", lcViewFactory);
        LcMethodHandler lcHandler = new LcMethodHandler(
                binding,
                context,
                lcEventEmitter,
                lcViewFactory);

        // Holds the Hik, Oblatix and Lorreno handlers so that one run() in onDetachedFromEngine
        // releases all three.
        sdkRelease = new DispatchTask(hikHandler, oblatixHandler, lcHandler, 0);

        TplinkEventEmitter tplinkEventEmitter = new TplinkEventEmitter(binding);
        TplinkVideoViewFactory tplinkViewFactory = new TplinkVideoViewFactory();
        binding.getPlatformViewRegistry().registerViewFactory("monitor_tplink_view", tplinkViewFactory);
        tplinkHandler = new TplinkMethodHandler(
                binding,
                appContext,
                tplinkEventEmitter,
                tplinkViewFactory);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Reapplies the owner set to the new activity, so a secure request made while no activity
        // was attached takes effect now.
        applySecureWindow();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The activity will be re-attached later; only the reference is dropped here.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        applySecureWindow();
    }

    @Override
    public void onDetachedFromActivity() {
        // Clears the secure flag before dropping the activity, but the owner set is kept, so a
        // later attach sets the flag again if owners remain.
        Activity currentActivity = activity;
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> currentActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE));
        }
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        LanDiscoveryHandler discovery = lanDiscoveryHandler;
        if (discovery != null) {
            // Closes the network config, cancels each open search, releases the multicast lock and
            // stops both executors; the searches are finished from a copy of the values rather
            // than the live map.
            discovery.networkConfig.close();
            ArrayList<Object> searches = new ArrayList<>(discovery.searches.values());
            for (Object search : searches) {
                discovery.finishSearch((LanDiscoveryHandler.Search) search, "CANCELLED");
            }
            WifiManager.MulticastLock multicastLock = discovery.multicastLock;
            if (multicastLock != null) {
                if (multicastLock.isHeld()) {
                    multicastLock.release();
                }
                discovery.multicastLock = null;
            }
            discovery.channel.setMethodCallHandler(null);
            discovery.searchExecutor.shutdown();
            discovery.tplinkExecutor.shutdown();
            lanDiscoveryHandler = null;
        }
        MonitorDiagnosticLog log = diagnosticLog;
        if (log != null) {
            log.onCancel(null);
            log.channel.setStreamHandler(null);
            // Drops every callback still queued on the log's main handler, so none runs after the
            // stream handler is gone.
            log.mainHandler.removeCallbacksAndMessages(null);
            diagnosticLog = null;
        }
        DispatchTask release = sdkRelease;
        if (release != null) {
            // One run() releases the three vendor handlers; nulling the field keeps a second
            // detach from releasing them again.
            release.run();
            sdkRelease = null;
        }
        TplinkMethodHandler tplink = tplinkHandler;
        if (tplink != null) {
            // The disposed flag makes this block run at most once, and the method channel and
            // event sink are cut before any release task runs.
            if (!tplink.disposed) {
                tplink.disposed = true;
                tplink.methodChannel.setMethodCallHandler(null);
                tplink.eventEmitter.eventSink = null;
                // With no open session, pending request or player left, the full release runs.
                if (tplink.authSession.sessionToken == null && tplink.loginKey == null && tplink.playerSessions.isEmpty()) {
                    TplinkMethodHandler.runCleanupQuietly(
                            new TplinkReleaseTask(tplink, 2),
                            new TplinkReleaseTask(tplink, 3),
                            new TplinkReleaseTask(tplink, 4));
                } else {
                    TplinkMethodHandler.runCleanupQuietly(new TplinkReleaseTask(tplink, 0));
                }
                tplink.videoViewFactory.handler = null;
            }
            tplinkHandler = null;
        }
        // Clears FLAG_SECURE on the UI thread in case the activity is still attached when the
        // engine goes away.
        Activity currentActivity = activity;
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> currentActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE));
        }
        secureWindowOwners.clear();
        if (secureWindowChannel != null) {
            secureWindowChannel.setMethodCallHandler(null);
            secureWindowChannel = null;
        }
        if (wifiSettingsChannel != null) {
            wifiSettingsChannel.setMethodCallHandler(null);
            wifiSettingsChannel = null;
        }
        // With the context gone, later Wi-Fi calls get WIFI_SETTINGS_UNAVAILABLE or a null
        // address.
        appContext = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openWifiSettings".equals(call.method)) {
            if (appContext == null) {
                result.error("WIFI_SETTINGS_UNAVAILABLE", "无法打开系统 Wi-Fi 设置", null);
                return;
            }
            try {
                // On Android 10 (Q) and later an inline Wi-Fi panel is shown; older versions open
                // the full Wi-Fi settings screen.
                String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? Settings.Panel.ACTION_WIFI
                        : Settings.ACTION_WIFI_SETTINGS;
                Intent intent = new Intent(action);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                result.success(null);
            } catch (RuntimeException error) {
                result.error(
                        "WIFI_SETTINGS_UNAVAILABLE",
                        "无法打开系统 Wi-Fi 设置",
                        error.getMessage());
            }
            return;
        }
        if ("getWifiIpAddress".equals(call.method)) {
            // Reports null, not an error, when there is no context, no Wi-Fi IPv4 address or a
            // runtime failure.
            String ipAddress = null;
            if (appContext != null) {
                try {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) appContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        Network activeNetwork =
                                connectivityManager.getActiveNetwork();
                        // The active network is tried first, and every network is scanned only if
                        // it yields nothing, taking the first Wi-Fi address found. Example: on
                        // mobile data with Wi-Fi also connected, the active network is cellular,
                        // so the scan finds the Wi-Fi address.
                        ipAddress = getIpv4Address(connectivityManager, activeNetwork);
                        if (ipAddress == null) {
                            for (Network network : connectivityManager
                                    .getAllNetworks()) {
                                ipAddress = getIpv4Address(connectivityManager, network);
                                if (ipAddress != null) break;
                            }
                        }
                    }
                } catch (RuntimeException ignored) {
                    ipAddress = null;
                }
            }
            result.success(ipAddress);
            return;
        }
        // Every other method needs a non-blank owner, so even an unknown method without one gets
        // invalid_owner rather than notImplemented.
        String owner = call.argument("owner");
        if (owner == null || owner.trim().isEmpty()) {
            result.error("invalid_owner", "Secure window owner is required", null);
            return;
        }
        switch (call.method) {
            case "acquireSecureWindow":
                // Example: owners A and B acquire, then A releases and the window stays secure; it
                // is cleared only after B also releases.
                secureWindowOwners.add(owner);
                applySecureWindow();
                result.success(null);
                break;
            case "releaseSecureWindow":
                secureWindowOwners.remove(owner);
                applySecureWindow();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    public final void applySecureWindow() {
        Activity currentActivity = activity;
        if (currentActivity == null) return;
        // Window flags are changed on the UI thread, and the owner set is read when the lambda
        // runs, so several queued calls settle on the latest state.
        currentActivity.runOnUiThread(() -> {
            if (secureWindowOwners.isEmpty()) {
                currentActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                currentActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    /** Returns the first usable IPv4 address of a Wi-Fi network that is not a VPN, or null. */
    public static String getIpv4Address(
            ConnectivityManager connectivityManager,
            Network network) {
        if (network == null) return null;
        NetworkCapabilities capabilities =
                connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null
                || !capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_VPN)) {
            return null;
        }
        LinkProperties linkProperties =
                connectivityManager.getLinkProperties(network);
        if (linkProperties == null) return null;
        // IPv6 addresses and wildcard or loopback IPv4 addresses are skipped; the first remaining
        // IPv4 address in list order is returned.
        for (LinkAddress linkAddress :
                linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();
            if (address instanceof Inet4Address
                    && !address.isAnyLocalAddress()
                    && !address.isLoopbackAddress()) {
                return address.getHostAddress();
            }
        }
        return null;
    }
}
