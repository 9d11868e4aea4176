/*
 * Handles the network request for connecting to a device hotspot and answers its Flutter call
 * once. onAvailable and onUnavailable are ignored when requestId no longer equals
 * handler.networkGeneration, which is read under handler.networkLock. The completed flag, shared
 * with the code that built this callback, lets only the first reply through. On availability the
 * process is bound to the network, and losing the bound network unbinds it.
 */
package com.galviren.camera.monitor;

import android.net.ConnectivityManager;
import android.net.Network;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

/** connectDeviceHotspot 网络回调 */
class HikHotspotNetworkCallback extends ConnectivityManager.NetworkCallback {
    public static final int INITIAL_VALUE = 0;
    public final HikCloudMethodHandler handler;
    public final int requestId;
    public final ConnectivityManager connectivityManager;
    public final String ssid;
    public final AtomicBoolean completed;
    public final MethodChannel.Result result;

    public HikHotspotNetworkCallback(HikCloudMethodHandler handler, int requestId, ConnectivityManager connectivityManager, String ssid, AtomicBoolean completed, MethodChannel.Result result) {
        this.handler = handler;
        this.requestId = requestId;
        this.connectivityManager = connectivityManager;
        this.ssid = ssid;
        this.completed = completed;
        this.result = result;
    }

    @Override
    public final void onAvailable(Network network) {
        synchronized (handler.networkLock) {
            if (requestId != handler.networkGeneration) {
                return;
            }
            // The network is stored under the same lock as the generation check, so a newer
            // request cannot change the generation between the check and the store.
            handler.boundNetwork = network;
        }
        boolean ok = connectivityManager.bindProcessToNetwork(network);
        HikCloudMethodHandler.logDebug("connectDeviceHotspot available ssid=" + ssid
            + " bound=" + ok + " network=" + network);
        handler.logWifiState("deviceHotspotAvailable", null);
        // A failed bind is undone at once, and the reply carries the same false that
        // bindProcessToNetwork returned.
        if (!ok) {
            handler.unbindNetwork();
        }
        // compareAndSet lets only the first completion reply; any later onAvailable or
        // onUnavailable for this request finds completed already true.
        if (completed.compareAndSet(false, true)) {
            HikCloudMethodHandler.mainHandler.post(new BooleanResultReply(result, ok, 1));
        }
    }

    @Override
    public final void onUnavailable() {
        synchronized (handler.networkLock) {
            if (requestId != handler.networkGeneration) {
                return;
            }
        }
        handler.unbindNetwork();
        HikCloudMethodHandler.logError("connectDeviceHotspot unavailable ssid=" + ssid);
        if (completed.compareAndSet(false, true)) {
            HikCloudMethodHandler.mainHandler.post(new ResultReply(1, result));
        }
    }

    @Override
    public final void onLost(Network network) {
        boolean isBound;
        synchronized (handler.networkLock) {
            // onLost skips the generation check and acts only when the lost network equals the one
            // recorded as bound, whichever request bound it.
            isBound = network.equals(handler.boundNetwork);
        }
        if (isBound) {
            handler.unbindNetwork();
        }
    }
}
