/*
 * Asks the native NetSDK LAN search whether an IPv4 device with a given serial has init status 1
 * in its low two bits, and delivers one boolean answer. A Request pairs a search with a finished
 * flag. cancelRequest, completeRequest and each device callback race on that flag, so only the
 * first one stops the deadline and queues cleanup on searchExecutor, and completion alone calls
 * the callback. NativeSearch starts either a broad or a by-IP search whose callbacks reach
 * onDeviceInfo, which posts the verdict to the handler thread as a SearchFallbackTask.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_STARTSERACH_DEVICE;
import com.company.NetSDK.NET_OUT_STARTSERACH_DEVICE;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks the init state of an LC device through the native LAN search.
 */
final class LcDeviceInitSearch {

    public interface Search {}

    /**
     * Only the exception's class name is logged, not its message.
     */
    public static void logFailure(String operation, Throwable throwable) {
        MonitorLog.error("MonitorLC", "LC init-state discovery "
                + operation + " failed: " + throwable.getClass().getSimpleName());
    }

    public final Handler handler;
    public final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    public final NativeSearchSupplier lock;
    /**
     * The request a cancel would stop; cleared by cancel and by completing that same request.
     */
    public Request currentRequest;

    public LcDeviceInitSearch(Handler handler) {
        this.handler = handler;
        this.lock = new NativeSearchSupplier();
    }

    public static final class Request {
        final Search search;
        /**
         * Flipped at most once by compareAndSet, which makes cancel, deadline and device callbacks
         * exclusive.
         */
        final AtomicBoolean finished = new AtomicBoolean();
        Runnable deadline;

        public Request(Search search) {
            this.search = search;
        }
    }

    public void cancelRequest() {
        Request request = currentRequest;
        currentRequest = null;
        // The field is cleared even when the request has already finished, so a later cancel does
        // nothing.
        if (request == null || !request.finished.compareAndSet(false, true)) {
            return;
        }
        handler.removeCallbacks(request.deadline);
        searchExecutor.execute(new IndexedRunnable(request, 8));
    }

    public void completeRequest(Request request, boolean available, SoftApProvisionCallback callback) {
        if (!request.finished.compareAndSet(false, true)) return;
        handler.removeCallbacks(request.deadline);
        // Cleared only when it is still this request, so a newer request started meanwhile stays
        // current.
        if (currentRequest == request) currentRequest = null;
        searchExecutor.execute(new IndexedRunnable(request, 8));
        // The callback runs on the caller's thread after the cleanup is queued, and only once per
        // request.
        callback.accept(available);
    }

    /** Native LC SDK device search. */
    public static final class NativeSearch implements Search {
        public long handle;

        public void startSearch(final TplinkFlipCallback state) {
            NET_IN_STARTSERACH_DEVICE input = new NET_IN_STARTSERACH_DEVICE();
            input.cbSearchDevices = new DeviceSearchCallback(state);
            // The handle returned by the SDK is stored for later use.
            handle = INetSDK.StartSearchDevicesEx(input, new NET_OUT_STARTSERACH_DEVICE());
        }

        public void searchByIp(String ip, final TplinkFlipCallback state) {
            DEVICE_IP_SEARCH_INFO input = new DEVICE_IP_SEARCH_INFO();
            byte[] value = ip.getBytes(StandardCharsets.UTF_8);
            // Searches only when the UTF-8 IP is non-empty and leaves room for a terminator in the
            // first slot. Otherwise nothing is started and no callback follows.
            if (value.length != 0 && value.length < input.szIP[0].length) {
                input.nIpNum = 1;
                System.arraycopy(value, 0, input.szIP[0], 0, value.length);
                INetSDK.SearchDevicesByIPs(input, new DeviceSearchCallback(state), 3000);
            }
        }

        // Reports whether the IPv4 device with the requested serial is still uninitialized.
        public static void onDeviceInfo(TplinkFlipCallback state, DEVICE_NET_INFO_EX info) {
            if (info == null || info.iIPVersion != 4) return;
            // trim also strips trailing NUL bytes, because they are below the space character.
            String serial = new String(info.szSerialNo, StandardCharsets.UTF_8).trim();
            byte status = info.byInitStatus;
            // The owner, request, serial and answer callback are read from the state's fields by
            // casting.
            LcDeviceInitSearch self = (LcDeviceInitSearch)state.handler;
            Request request = (Request)state.result;
            String deviceSerialNo = (String)state.channel;
            SoftApProvisionCallback accept = (SoftApProvisionCallback)state.enabled;
            // Late callbacks for a finished request and devices with another serial, compared
            // ignoring case, are ignored.
            if (request.finished.get() || !deviceSerialNo.equalsIgnoreCase(serial)) {
                return;
            }
            boolean available = (status & 0x3) == 0x1;
            // The verdict is posted to the handler thread; completeRequest there rechecks the
            // finished flag.
            self.handler.post(new SearchFallbackTask(self, request, available, accept, 1));
        }

    }
}
