package com.galviren.camera.monitor;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Network callback for one hotspot request. networkId is compared with hotspotRequestCount so that
 * callbacks from superseded requests do nothing.
 */
class TplinkHotspotNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final int networkId;
    public final TplinkMethodHandler this$0;

    public TplinkHotspotNetworkCallback(TplinkMethodHandler tplinkMethodHandler, int networkId, ConnectivityManager connectivityManager) {
        super();
        this.this$0 = tplinkMethodHandler;
        this.networkId = networkId;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(Network network) {
        boolean isCurrentRequest;
        synchronized (this.this$0.hotspotLock) {
            isCurrentRequest = this.networkId == this.this$0.hotspotRequestCount;
            if (!isCurrentRequest) {
                return;
            }
            this.this$0.boundNetwork = network;
        }
        // Binding runs outside the lock, so the request count is checked again afterwards.
        boolean bindProcessToNetwork = this.connectivityManager.bindProcessToNetwork(network);
        TplinkMethodHandler.PendingResult pendingResult;
        synchronized (this.this$0.hotspotLock) {
            isCurrentRequest = this.networkId == this.this$0.hotspotRequestCount;
            if (isCurrentRequest) {
                // Taking the pending result and nulling it under the lock means it is answered
                // only once.
                pendingResult = this.this$0.pendingHotspotResult;
                this.this$0.pendingHotspotResult = null;
            } else {
                pendingResult = null;
            }
        }
        if (!isCurrentRequest) {
            // A newer request took over while binding; undo the binding.
            this.connectivityManager.bindProcessToNetwork((Network) null);
        } else {
            // A failed bind releases the network and reports false.
            if (!bindProcessToNetwork) {
                this.this$0.releaseHotspotNetwork();
            }
            if (pendingResult != null) {
                pendingResult.success(bindProcessToNetwork);
            }
        }
    }

    @Override
    public void onLost(Network network) {
        boolean isBound;
        synchronized (this.this$0.hotspotLock) {
            // Only losing the currently bound network releases it; other losses are ignored.
            isBound = network.equals(this.this$0.boundNetwork);
        }
        if (isBound) {
            this.this$0.releaseHotspotNetwork();
        }
    }

    @Override
    public void onUnavailable() {
        TplinkMethodHandler.PendingResult pendingResult;
        synchronized (this.this$0.hotspotLock) {
            // Unavailability of a stale request leaves the current state untouched.
            if (this.networkId != this.this$0.hotspotRequestCount) {
                return;
            }
            pendingResult = this.this$0.pendingHotspotResult;
            this.this$0.pendingHotspotResult = null;
        }
        this.this$0.releaseHotspotNetwork();
        if (pendingResult != null) {
            pendingResult.success(Boolean.FALSE);
        }
    }
}
