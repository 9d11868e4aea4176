/*
 * Runs one of two EZOpenSDK device queries, chosen by mode, and posts its boolean outcome to the
 * handler's main handler as a BooleanResultReply. Mode 0 formats each storage unit reporting
 * status 2 and replies with kind 3. Any other mode checks whether the device reports status 1 and
 * replies with kind 2. Caught SDK exceptions leave the reply false instead of producing an error.
 */
package com.galviren.camera.monitor;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

public final class OblatixStatusTask implements Runnable {
    public final int mode;
    public final OblatixMethodHandler handler;
    public final String serial;
    public final MethodChannel.Result result;

    public OblatixStatusTask(int mode, OblatixMethodHandler handler, MethodChannel.Result result, String serial) {
        this.mode = mode;
        this.handler = handler;
        this.serial = serial;
        this.result = result;
    }

    @Override
    public void run() {
        if (mode == 0) {
            boolean success = false;
            try {
                List<EZStorageStatus> statuses = EZOpenSDK.getInstance().getStorageStatus(serial);
                if (statuses != null) {
                    Iterator it = statuses.iterator();
                    while (it.hasNext()) {
                        EZStorageStatus status = (EZStorageStatus) it.next();
                        // success ends true only if at least one status-2 unit was formatted and
                        // none failed, because a failed format resets it and stops the loop. For
                        // example, statuses [2 ok, 0, 2 fail] give false, and [0, 0] give false.
                        if (status.getStatus() == 2) {
                            if (EZOpenSDK.getInstance().formatStorage(serial, status.getIndex())) {
                                success = true;
                            } else {
                                success = false;
                                break;
                            }
                        }
                    }
                }
            } catch (BaseException e) {
            }
            handler.mainHandler.post(new BooleanResultReply(result, success, 3));
            return;
        }

        EZDeviceInfo info;
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        // A null SDK is only logged here; the check below then leaves online false.
        if (sdk == null) {
            MonitorLog.error("MonitorOblatix", "isDeviceOnline skipped: EZOpenSDK is not initialized");
        }
        boolean online = false;
        if (sdk != null) {
            if (!serial.trim().isEmpty()) {
                try {
                    info = sdk.getDeviceInfo(serial);
                    if (info != null && info.getStatus() == 1) {
                        online = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        handler.mainHandler.post(new BooleanResultReply(result, online, 2));
    }
}
