/*
 * Carries one payload and an index; run casts the payload to the type that index expects and
 * performs one teardown step. These steps include unhooking a handler, stopping a stream or
 * search, disposing a view or session, and shutting down executors. Other steps cancel SDK
 * requests, unbind the process network or clear a window's secure flag. Several branches skip
 * their stop when the relevant field is null or zero. A payload of the wrong type fails with
 * ClassCastException when run.
 */
package com.galviren.camera.monitor;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import com.company.NetSDK.INetSDK;
import com.hikvision.sadp.Sadp;
import com.lorreno.opensdk.device.LCOpenSDK_SearchDevices;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.videogo.openapi.EZHCNetDeviceSDK;
import com.videogo.stream.EZDeviceStreamDownload;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one small release or cleanup action on the payload, selected by index. 按 index 对 payload 执行一个释放或清理动作。
 */
public final class IndexedRunnable implements Runnable {
    public final Object payload;
    public final int index;

    public IndexedRunnable(Object payload, int index) {
        this.index = index;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (index) {
            case 0: {
                LcMethodHandler lcHandler = (LcMethodHandler) payload;
                // The channel handler and event sink are cleared first so no new calls or events
                // reach the handler while the SDK and searches are torn down.
                lcHandler.channel.setMethodCallHandler(null);
                lcHandler.eventEmitter.eventSink = null;
                lcHandler.releaseSdk("Plugin detached");
                LcDeviceInitSearch deviceInitSearch = lcHandler.deviceInitSearch;
                deviceInitSearch.cancelRequest();
                // The search and callback executors get shutdown, which lets queued tasks finish,
                // while the serial and cached executors get shutdownNow, which interrupts running
                // work and drops queued tasks.
                deviceInitSearch.searchExecutor.shutdown();
                deviceInitSearch.callbackExecutor.shutdown();
                lcHandler.serialExecutor.shutdownNow();
                lcHandler.cachedExecutor.shutdownNow();
                break;
            }
            case 1: {
                EZDeviceStreamDownload stream = ((OblatixMethodHandler.DownloadTask) payload).stream;
                if (stream != null) {
                    stream.stop();
                }
                break;
            }
            case 2:
                ((OblatixVideoView) payload).dispose();
                break;
            case 3:
                ((HikCloudMethodHandler.PlayerSession) payload).release();
                break;
            case 4: {
                EZDeviceStreamDownload stream = ((HikCloudMethodHandler.DownloadTask) payload).deviceDownload;
                if (stream != null) {
                    stream.stop();
                }
                break;
            }
            case 5:
                ((HikCloudMethodHandler.PendingResult) payload).success();
                break;
            case 6: {
                LanDiscoveryHandler.Search search = (LanDiscoveryHandler.Search) payload;
                try {
                    ChannelBroadcastDiscovery discovery = search.broadcastDiscovery;
                    if (discovery != null) {
                        // The device type chooses which SDK search is stopped; for any other type
                        // the stored search object is stopped only if one was created.
                        if ("hikOblatix".equals(discovery.deviceType)) {
                            EZHCNetDeviceSDK.getInstance().stopLocalSearch();
                        } else {
                            LCOpenSDK_SearchDevices lcSearchDevices = discovery.imouSearch;
                            if (lcSearchDevices != null) {
                                lcSearchDevices.stopSearchDevices();
                            }
                        }
                    }
                } catch (RuntimeException | LinkageError e) {
                    // Stop failures are logged against the search session and not rethrown, so the
                    // caller's cleanup continues.
                    LanDiscoveryHandler.logEvent(search, "SDK stop failed", e);
                }
                break;
            }
            case 7: {
                LanNetworkConfig config = (LanNetworkConfig) payload;
                try {
                    // SADP is stopped only if it was started, and the device search only if a
                    // nonzero handle is held.
                    if (config.sadpStarted) {
                        Sadp.getInstance().SADP_Stop();
                    }
                    long searchHandle = config.searchHandle;
                    if (searchHandle != 0L) {
                        INetSDK.StopSearchDevices(searchHandle);
                    }
                } catch (RuntimeException | LinkageError ignored) {
                    // Stop failures are ignored; the state below is reset either way.
                } finally {
                    // Resetting in finally leaves the config idle even when a stop call throws.
                    config.sadpStarted = false;
                    config.searchHandle = 0L;
                    config.searchCallback = null;
                    // The map is cleared while holding the config's own monitor.
                    synchronized (config) {
                        config.devicesByMac.clear();
                    }
                }
                break;
            }
            case 8: {
                LcDeviceInitSearch.Request request = (LcDeviceInitSearch.Request) payload;
                try {
                    LcDeviceInitSearch.NativeSearch search = (LcDeviceInitSearch.NativeSearch) request.search;
                    long searchHandle = search.handle;
                    if (searchHandle != 0L) {
                        INetSDK.StopSearchDevices(searchHandle);
                        // The handle is zeroed only after the stop call returns, so a stop that
                        // throws leaves the handle set.
                        search.handle = 0L;
                    }
                } catch (RuntimeException | LinkageError e) {
                    LcDeviceInitSearch.logFailure("stop", e);
                }
                break;
            }
            // Records the not-implemented outcome on the trace before handing it to the delegate.
            case 9:
                ((StartupTrace) payload).mark("RESULT_NOT_IMPLEMENTED");
                ((StartupTrace) payload).delegate.notImplemented();
                break;
            case 10:
                ((TplinkMethodHandler.PlayerSession) payload).release();
                break;
            case 11: {
                CoroutineScope scope = (CoroutineScope) payload;
                // A null scope has no requests to cancel and is skipped.
                if (scope != null) {
                    SMBCloudSDKContext.INSTANCE.cancelRequests(scope);
                }
                break;
            }
            case 12:
                ((EZDeviceStreamDownload) payload).stop();
                break;
            case 13:
                ((ExecutorService) payload).shutdownNow();
                break;
            case 14:
                ((HikCloudVideoView) payload).dispose();
                break;
            case 15:
                ((LcVideoView) payload).dispose();
                break;
            case 16:
                ((ConnectivityManager) payload).bindProcessToNetwork(null);
                break;
            default:
                ((Activity) payload).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                break;
        }
    }
}
