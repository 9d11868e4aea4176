/*
 * Runs one step of a LAN search session chosen by action. Actions 0 and 1 start a broadcast or SDK
 * discovery and post their outcome to the main handler. The remaining actions finish the session
 * with an error code, which is how failures from the first two reach finishSearch on the main
 * thread.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.jaltatia.smbcloudsdk.SMBCloudSDKDeviceAddContext;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;

/**
 * Runs one LAN discovery step for a tracked search session. 为已跟踪的发现会话执行一个 LAN 发现步骤。
 */
public final class LanSearchTask implements Runnable {
    public final int action;
    public final LanDiscoveryHandler handler;
    public final LanDiscoveryHandler.Search search;

    /**
     * Creates one LAN discovery worker task for a tracked search session. 为已跟踪的发现会话创建一个 LAN 发现工作任务。
     */
    public LanSearchTask(LanDiscoveryHandler handler, LanDiscoveryHandler.Search search, int action) {
        this.action = action;
        this.handler = handler;
        this.search = search;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                LanDiscoveryHandler.Search session = search;
                LanDiscoveryHandler handler = this.handler;
                Handler mainHandler = handler.mainHandler;
                try {
                    // A false return means the search never started; the failure is reported
                    // through a new task posted to the main handler rather than finishing here.
                    if (!session.broadcastDiscovery.startSearch()) {
                        mainHandler.post(new LanSearchTask(handler, session, 2));
                    }
                } catch (RuntimeException | LinkageError e) {
                    LanDiscoveryHandler.logEvent(session, "SDK discovery failed", e);
                    // A start that throws is logged and then finished as SEARCH_FAILED through
                    // action 3.
                    mainHandler.post(new LanSearchTask(handler, session, 3));
                }
                break;
            }
            case 1: {
                LanDiscoveryHandler.Search session = search;
                LanDiscoveryHandler handler = this.handler;
                Handler mainHandler = handler.mainHandler;
                try {
                    // Discovery uses the device's current IP; the result goes to DispatchTask code
                    // 5, and any reflective, runtime or linkage failure goes to code 6.
                    TplinkLanDiscovery.Result result = TplinkLanDiscovery.discoverDevices(
                            SMBCloudSDKDeviceAddContext.INSTANCE,
                            SMBCloudSDKCommonUtils.getIPAddress(handler.context)
                    );
                    mainHandler.post(new DispatchTask(handler, session, result, 5));
                } catch (ReflectiveOperationException | RuntimeException | LinkageError error) {
                    mainHandler.post(new DispatchTask(handler, session, error, 6));
                }
                break;
            }
            case 2:
                handler.finishSearch(search, "SEARCH_START_FAILED");
                break;
            // Action 3 and any other unlisted value finish with SEARCH_FAILED.
            default:
                handler.finishSearch(search, "SEARCH_FAILED");
                break;
        }
    }
}
