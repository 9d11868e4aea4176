/*
 * Handles the outcome of one network request, identified by networkId, and ignores callbacks once
 * handler.hotspotRequestCount has moved past that id. In this class the shared handler fields
 * boundNetwork and pendingHotspotResult are read and written only under hotspotLock, while binding
 * and release run outside the lock. A pending Flutter result is taken and nulled under the lock,
 * so only the callback that takes it answers. The answer is the bind result, or false when the
 * network is unavailable.
 */
package com.galviren.camera.monitor;

import android.net.ConnectivityManager;
import android.net.Network;

class TplinkHotspotNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final int networkId;
    public final TplinkMethodHandler handler;

    public TplinkHotspotNetworkCallback(TplinkMethodHandler tplinkMethodHandler, int networkId, ConnectivityManager connectivityManager) {
        super();
        this.handler = tplinkMethodHandler;
        this.networkId = networkId;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(Network network) {
        boolean isCurrentRequest;
        synchronized (this.handler.hotspotLock) {
            isCurrentRequest = this.networkId == this.handler.hotspotRequestCount;
            if (!isCurrentRequest) {
                return;
            }
            this.handler.boundNetwork = network;
        }
        // Binding runs outside the lock, so the request count is checked again afterwards.
        boolean bindProcessToNetwork = this.connectivityManager.bindProcessToNetwork(network);
        TplinkMethodHandler.PendingResult pendingResult;
        synchronized (this.handler.hotspotLock) {
            isCurrentRequest = this.networkId == this.handler.hotspotRequestCount;
            if (isCurrentRequest) {
                pendingResult = this.handler.pendingHotspotResult;
                this.handler.pendingHotspotResult = null;
            } else {
                pendingResult = null;
            }
        }
        if (!isCurrentRequest) {
            // A newer request took over while binding; undo the binding.
            this.connectivityManager.bindProcessToNetwork((Network) null);
        } else {
            // A failed bind releases the hotspot setup and still answers, with false.
            if (!bindProcessToNetwork) {
                this.handler.releaseHotspotNetwork();
            }
            if (pendingResult != null) {
                pendingResult.success(bindProcessToNetwork);
            }
        }
    }

    @Override
    public void onLost(Network network) {
        boolean isBound;
        synchronized (this.handler.hotspotLock) {
            // onLost does not check networkId; it releases whenever the lost network is the one
            // currently bound.
            isBound = network.equals(this.handler.boundNetwork);
        }
        if (isBound) {
            this.handler.releaseHotspotNetwork();
        }
    }

    @Override
    public void onUnavailable() {
        TplinkMethodHandler.PendingResult pendingResult;
        synchronized (this.handler.hotspotLock) {
            if (this.networkId != this.handler.hotspotRequestCount) {
                return;
            }
            pendingResult = this.handler.pendingHotspotResult;
            this.handler.pendingHotspotResult = null;
        }
        this.handler.releaseHotspotNetwork();
        if (pendingResult != null) {
            pendingResult.success(Boolean.FALSE);
        }
    }
}
