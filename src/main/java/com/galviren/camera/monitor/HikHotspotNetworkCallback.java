package com.galviren.camera.monitor;

import android.net.ConnectivityManager;
import android.net.Network;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

/** connectDeviceHotspot 网络回调 */
class HikHotspotNetworkCallback extends ConnectivityManager.NetworkCallback {
    public static final int INITIAL_VALUE = 0;
    public final HikCloudMethodHandler handler;
    public final int val$requestId;
    public final ConnectivityManager val$connectivityManager;
    public final String val$ssid;
    public final AtomicBoolean val$completed;
    public final MethodChannel.Result val$result;

    public HikHotspotNetworkCallback(HikCloudMethodHandler this$0, int val$requestId, ConnectivityManager val$connectivityManager, String val$ssid, AtomicBoolean val$completed, MethodChannel.Result result) {
        this.handler = this$0;
        this.val$requestId = val$requestId;
        this.val$connectivityManager = val$connectivityManager;
        this.val$ssid = val$ssid;
        this.val$completed = val$completed;
        this.val$result = result;
    }

    @Override
    public final void onAvailable(Network network) {
        synchronized (handler.networkLock) {
            // A callback from an older request is dropped once networkGeneration has moved on, so
            // it cannot rebind the process.
            if (val$requestId != handler.networkGeneration) {
                return;
            }
            handler.boundNetwork = network;
        }
        // boundNetwork is recorded under the lock before binding. That way onLost can match this
        // network even if the bind fails.
        boolean ok = val$connectivityManager.bindProcessToNetwork(network);
        HikCloudMethodHandler.logDebug("connectDeviceHotspot available ssid=" + val$ssid
            + " bound=" + ok + " network=" + network);
        handler.logWifiState("deviceHotspotAvailable", null);
        // A failed bind clears the binding, but the result is still answered, with false.
        if (!ok) {
            handler.unbindNetwork();
        }
        // completed makes sure the result is answered only once, whichever of onAvailable or
        // onUnavailable gets there first.
        if (val$completed.compareAndSet(false, true)) {
            HikCloudMethodHandler.mainHandler.post(new BooleanResultReply(val$result, ok, 1));
        }
    }

    @Override
    public final void onUnavailable() {
        synchronized (handler.networkLock) {
            if (val$requestId != handler.networkGeneration) {
                return;
            }
        }
        handler.unbindNetwork();
        HikCloudMethodHandler.logError("connectDeviceHotspot unavailable ssid=" + val$ssid);
        if (val$completed.compareAndSet(false, true)) {
            HikCloudMethodHandler.mainHandler.post(new ResultReply(1, val$result));
        }
    }

    @Override
    public final void onLost(Network network) {
        boolean isBound;
        synchronized (handler.networkLock) {
            // No generation check is done here. The process is unbound only if the lost network is
            // the one recorded in boundNetwork.
            isBound = network.equals(handler.boundNetwork);
        }
        if (isBound) {
            handler.unbindNetwork();
        }
    }
}
