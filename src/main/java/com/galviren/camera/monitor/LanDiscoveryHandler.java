/*
 * Serves the monitor LAN discovery MethodChannel. Calls whose method starts with "network" go to
 * the shared LanNetworkConfig, and "search" and "cancel" calls drive one Search per source. A
 * search is registered in searches under its source and gets a timeout DispatchTask on the main
 * handler. It runs a LanSearchTask on tplinkExecutor for "tplink", or on searchExecutor with a
 * ChannelBroadcastDiscovery for the other sources. Results come in through acceptResult, and
 * finishSearch removes the session, cancels its timeout and answers Dart. Configuration and
 * searches refuse each other, and the multicast lock is released once neither needs it.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the monitor LAN-discovery MethodChannel and its search sessions. Only the current search
 * for a source may accept results or complete.
 */
final class LanDiscoveryHandler implements MethodChannel.MethodCallHandler {
    /**
     * Tag shared by the Logcat lines and the diagnostic records written in logEvent.
     */
    private static final String TAG = "LanDiscovery";
    /**
     * Delay before the timeout task fires for "hikOblatix" and "imou" searches.
     */
    private static final int LAN_DISCOVERY_TIMEOUT_MILLISECONDS = 10_000;
    /**
     * The "tplink" search gets twice as long as the other sources before its timeout fires.
     */
    private static final int TP_LINK_DISCOVERY_TIMEOUT_MILLISECONDS = 20_000;

    /** Tracks one active discovery source and the timeout that owns its lifetime. */
    public static final class Search {
        public final String source;
        public final long session;
        public final MethodChannel.Result result;
        /**
         * Insertion order is kept, so Dart receives devices in the order they were first seen.
         * Re-putting an existing key replaces the map but keeps its position.
         */
        public final LinkedHashMap<String, Map<String, Object>> results = new LinkedHashMap<>();
        /**
         * Set only for non-tplink sources; it stays null for a "tplink" search.
         */
        public ChannelBroadcastDiscovery broadcastDiscovery;
        /**
         * Kept so finishSearch can remove the pending timeout from mainHandler.
         */
        public DispatchTask timeoutTask;

        public Search(String source, long session, MethodChannel.Result result) {
            this.source = source;
            this.session = session;
            this.result = result;
        }
    }

    public final Context context;
    public final MethodChannel channel;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService tplinkExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds at most one Search per source. Which object is stored decides which search is current,
     * and acceptResult and finishSearch compare against it by identity.
     */
    public final HashMap<String, Search> searches = new HashMap<>();
    /**
     * Uses the same main handler and single-thread searchExecutor, so configuration tasks and
     * non-tplink search tasks run one after another in submission order.
     */
    public final LanNetworkConfig networkConfig =
            new LanNetworkConfig(mainHandler, searchExecutor);
    /**
     * Null whenever no lock is held; it is created lazily and set back to null on release.
     */
    public WifiManager.MulticastLock multicastLock;
    /**
     * finishSearch leaves this flag unchanged; while it is true, a new "tplink" search is refused
     * with SEARCH_BUSY.
     */
    public boolean tplinkSearchActive;

    public LanDiscoveryHandler(BinaryMessenger messenger,
                               Context context) {
        this.context = context;
        channel = new MethodChannel(messenger, "com.galviren.yqm/monitor_lan_discovery");
        channel.setMethodCallHandler(this);
    }

    /**
     * Idempotent: it returns at once if a lock exists, and silently does nothing when no
     * WifiManager is available.
     */
    public void acquireMulticastLock() {
        if (multicastLock != null) return;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return;
        multicastLock = wifiManager.createMulticastLock("monitor-lan-discovery");
        // Without reference counting, a single release frees the lock no matter how many acquire
        // paths ran.
        multicastLock.setReferenceCounted(false);
        multicastLock.acquire();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.startsWith("network")) {
            // Checked before the session argument, so a prepare sent during a search fails with
            // SEARCH_BUSY even when its session is missing.
            if (call.method.equals("networkPrepare") && !searches.isEmpty()) {
                result.error("SEARCH_BUSY", "Wait for discovery to finish", null);
                return;
            }
            if (call.method.equals("networkPrepare")) {
                String group = (String)call.argument("group");
                // Only these two groups get the multicast lock. The group is read again below for
                // validation.
                if ("hikOblatix".equals(group) || "imou".equals(group)) {
                    acquireMulticastLock();
                }
            }
            LanNetworkConfig config = networkConfig;
            Number sessionNumber = (Number)call.argument("session");
            // A missing session becomes 0, which is rejected with INVALID_ARGS just like an
            // explicit 0.
            long session = sessionNumber == null ? 0L : sessionNumber.longValue();
            if (session == 0L) {
                result.error("INVALID_ARGS", "Missing session", null);
            } else if (call.method.equals("networkClose")) {
                // Only the current session is closed. close() queues its cleanup on the
                // single-thread executor before the ActionRunnable that carries this result, so
                // that runnable runs after the cleanup.
                if (session == config.activeSession) config.close();
                config.executor.execute(new ActionRunnable(config, 4, result));
            } else if (call.method.equals("networkPrepare")) {
                // Only one configuration session may be open; a second prepare fails until the
                // first is closed.
                if (config.activeSession != 0L) {
                    result.error("NETWORK_BUSY", "Configuration is active", null);
                } else {
                    String group = (String)call.argument("group");
                    if (!"hikOblatix".equals(group) && !"imou".equals(group)) {
                        result.error("UNSUPPORTED", "Unsupported protocol", null);
                    } else {
                        List<?> devices = (List<?>)call.argument("devices");
                        // The MAC filter is rebuilt on every prepare. A non-string serial becomes
                        // text through String.valueOf, so a null serial is stored as "null".
                        config.serialsByMac.clear();
                        if (devices != null) {
                            for (Object item : devices) {
                                Map<?, ?> device = (Map<?, ?>)item;
                                // Normalize the MAC to 12 upper-case hex digits.
                                String mac = String.valueOf(device.get("mac"))
                                        .replaceAll("[^a-fA-F0-9]", "")
                                        .toUpperCase(Locale.ROOT);
                                // Only full 48-bit MACs are kept, for example "aa-bb-cc-dd-ee-ff"
                                // becomes "AABBCCDDEEFF". A value such as "aa:bb" leaves 4 digits
                                // and is dropped.
                                if (mac.length() == 12) {
                                    config.serialsByMac.put(mac, String.valueOf(device.get("serial")));
                                }
                            }
                        }
                        // The session, group and pendingResult are all set before the task is
                        // queued, so storeDeviceInfo on another thread already sees the new
                        // session.
                        config.activeSession = session;
                        config.group = group;
                        config.pendingResult = result;
                        config.executor.execute(new NetworkConfigTask(config, session, 1));
                    }
                }
            } else if (call.method.equals("networkModify")) {
                // A modify is accepted only for the open session and only after the prepare reply
                // has been delivered, which is when pendingResult is null again.
                if (session == config.activeSession && config.pendingResult == null) {
                    config.executor.execute(new PlaybackTask(config, call, session, result, 0));
                } else {
                    result.error("SESSION_EXPIRED", "Reopen network configuration", null);
                }
            } else {
                result.notImplemented();
            }
            // After a close, the lock is freed only if no configuration is open and no search is
            // running.
            if (call.method.equals("networkClose")
                    && networkConfig.activeSession == 0L
                    && searches.isEmpty()
                    && multicastLock != null) {
                if (multicastLock.isHeld()) multicastLock.release();
                multicastLock = null;
            }
            return;
        }
        // Search and cancel path: the session is required, while source may be null for a cancel.
        Number sessionNumber = (Number)call.argument("session");
        String source = (String)call.argument("source");
        if (sessionNumber == null) {
            result.error("INVALID_ARGS", "session is required", null);
            return;
        }
        long session = sessionNumber.longValue();

        if ("cancel".equals(call.method)) {
            // The values are copied because finishSearch removes entries from searches during the
            // loop.
            ArrayList<Search> active = new ArrayList<>(searches.values());
            for (Search search : active) {
                // A null source cancels every search of that session. Otherwise only the search
                // for that source is cancelled.
                if (search.session == session && (source == null || source.equals(search.source))) {
                    finishSearch(search, "CANCELLED");
                }
            }
            // A cancel succeeds even when no search matched.
            result.success(null);
            return;
        }
        if (!"search".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // Searches are refused while a configuration session is open, the mirror of the
        // SEARCH_BUSY check on prepare.
        if (networkConfig.activeSession != 0L) {
            result.error("NETWORK_BUSY", "Network configuration is active", null);
            return;
        }
        if (!"tplink".equals(source)
                && !"hikOblatix".equals(source)
                && !"imou".equals(source)) {
            result.error("INVALID_ARGS", "Unknown discovery source", null);
            return;
        }
        // One search per source, and only one TP-Link search at a time.
        if (searches.containsKey(source)
                || ("tplink".equals(source) && tplinkSearchActive)) {
            result.error("SEARCH_BUSY", "Discovery is already running", null);
            return;
        }

        // The search is registered before any work starts, so results or failures raised during
        // start already count as current.
        Search search = new Search(source, session, result);
        searches.put(source, search);
        logEvent(search, "started", null);
        try {
            acquireMulticastLock();

            search.timeoutTask = new DispatchTask(this, search, source, 3);
            // The timeout is posted before the worker starts. That way even a search whose task
            // never reports still ends through the timeout.
            mainHandler.postDelayed(
                    search.timeoutTask,
                    "tplink".equals(source)
                            ? TP_LINK_DISCOVERY_TIMEOUT_MILLISECONDS
                            : LAN_DISCOVERY_TIMEOUT_MILLISECONDS);

            if ("tplink".equals(source)) {
                // The flag is set before submission. If the executor rejects the task, the flag is
                // cleared and the exception is rethrown into the outer catch, which fails the
                // search.
                tplinkSearchActive = true;
                try {
                    tplinkExecutor.execute(new LanSearchTask(this, search, 1));
                } catch (RuntimeException executorThrowable) {
                    tplinkSearchActive = false;
                    throw executorThrowable;
                }
                return;
            }

            // For the other two sources, results reach the handler through a
            // LanSearchResultConsumer bound to this exact Search.
            search.broadcastDiscovery = new ChannelBroadcastDiscovery(source, context,
                    new LanSearchResultConsumer(this, search));
            searchExecutor.execute(new LanSearchTask(this, search, 0));
        } catch (RuntimeException | LinkageError throwable) {
            logEvent(search, "start failed", throwable);
            finishSearch(search, "SEARCH_FAILED");
        }
    }

    /** Adds a device to the search if it is still the current one for its source. */
    public void acceptResult(Search search, Map<String, Object> device) {
        String source = search.source;
        LinkedHashMap<String, Map<String, Object>> results = search.results;
        // Results from a search that was already finished or replaced are dropped.
        if (searches.get(source) != search) return;
        String key = device.get("brand") +
                "|" + device.get("mac") +
                "|" + device.get("serial") +
                "|" + device.get("ip");
        // Only a new key is logged; a repeat replaces the stored device quietly.
        if (results.put(key, device) == null) {
            logEvent(search, "accepted brand=" + device.get("brand") +
                    " total=" + results.size(), null);
        }
    }

    /** Completing and removing the session here makes Dart error/cancel and SDK callback exclusive. */
    public void finishSearch(Search search, String error) {
        String source = search.source;
        MethodChannel.Result result = search.result;
        LinkedHashMap<String, Map<String, Object>> results = search.results;
        // Only the current search gets past this check. Whichever of timeout, cancel, failure or
        // success calls first replies, and later calls return here.
        if (searches.get(source) != search) return;
        searches.remove(source);
        // The pending timeout is removed so it cannot fire against a finished search.
        if (search.timeoutTask != null) mainHandler.removeCallbacks(search.timeoutTask);
        if (!"tplink".equals(source)) {
            // Non-tplink searches queue IndexedRunnable index 6 on searchExecutor, where it runs
            // after the LanSearchTask that was queued earlier.
            searchExecutor.execute(new IndexedRunnable(search, 6));
        }
        // The lock is released when the last search ends, without checking networkConfig.
        if (searches.isEmpty() && multicastLock != null) {
            if (multicastLock.isHeld()) multicastLock.release();
            multicastLock = null;
        }
        logEvent(search, "finished status=" + (error == null ? "SUCCESS" : error)
                + " delivered=" + results.size(), null);
        if (error == null) {
            // A copied list is sent so later map changes cannot reach the reply.
            result.success(new ArrayList<>(results.values()));
        } else {
            // Deliver the partial result with the error.
            result.error(error, "LAN discovery did not complete", new ArrayList<>(results.values()));
        }
    }

    /**
     * Logs at info level without a throwable and at warning level with one, and writes the same
     * line to MonitorDiagnosticLog.
     */
    public static void logEvent(Search search,
                                String event,
                                Throwable throwable) {
        String message = "source=" + search.source + " session=" + search.session + " " + event;
        if (throwable == null) {
            Log.i(TAG, message);
        } else {
            Log.w(TAG, message, throwable);
        }
        MonitorDiagnosticLog.record(throwable == null ? "info" : "warning",
                TAG, message, throwable);
    }
}
