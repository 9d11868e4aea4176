/*
 * Joins a Wi-Fi network by SSID and password the Android 10 way: a network request for that
 * network; once it is available the app's traffic is bound to it and each registered callback
 * hears onSuccess (on the main thread), else onFailure. Callbacks remove themselves (they may do so while being told).
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectManager {
    public interface WifiConnectCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Created once by getInstance and shared by every caller, so there is one Wi-Fi request and
     * one callback list for the whole process.
     */
    private static WifiConnectManager instance;
    public final List<WifiConnectCallback> callbacks = new ArrayList<>();
    private final ConnectivityManager connectivityManager;
    /**
     * The request under way, or null; connect replaces it, and it stays registered after success
     * until the next connect.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /** The callbacks are told on the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WifiConnectManager(Context context) {
        // The application context is taken so the shared instance keeps no activity alive.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized so two first calls on different threads still create one instance; the context
     * passed to later calls is not used.
     */
    public static synchronized WifiConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiConnectManager(context);
        }
        return instance;
    }

    public void connect(String ssid, String password) {
        // Drops the earlier request first, so its late onAvailable cannot bind the process to the
        // old network; the IllegalArgumentException thrown for a callback no longer registered is
        // ignored.
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
            }
            networkCallback = null;
        }
        NetworkRequest request;
        try {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            // A null or empty password asks for an open network, with no passphrase set.
            if (password != null && !password.isEmpty()) {
                specifier.setWpa2Passphrase(password);
            }
            // With the internet capability removed, a network that has no internet access still
            // matches the request.
            request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
        } catch (IllegalArgumentException e) {
            // An SSID or passphrase the builder rejects fails at once, and here the callbacks are
            // told on the calling thread, not the main one.
            LogUtils.error(e);
            notifyAll(false);
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // From here on the process's new sockets go over this network.
                connectivityManager.bindProcessToNetwork(network);
                // onAvailable runs on a ConnectivityManager thread, so the callbacks are posted to
                // the main thread.
                mainHandler.post(() -> WifiConnectManager.this.notifyAll(true));
            }

            @Override
            public void onUnavailable() {
                mainHandler.post(() -> WifiConnectManager.this.notifyAll(false));
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    private void notifyAll(boolean success) {
        // Iterates a copy, so a callback removing itself while being told does not break the loop.
        for (WifiConnectCallback callback : new ArrayList<>(callbacks)) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
