/*
 * Answers a Flutter method call about a device's storage, or delivers an error that was already
 * prepared. The first constructor sets up a query. run() then registers the device token with
 * EZOpenSDK when one is given, reads the status of every storage device, reduces them to one disk
 * status name and posts a map with key diskStatus through HikCloudMethodHandler.mainHandler. Any
 * exception in the query is posted as an error reply on the same handler. The second constructor
 * stores an error code and message, which run() passes straight to the result.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/* Mode 0 queries the storage status of a device, mode 1 reports an error to the result. */
public final class StorageInfoRunnable implements Runnable {
    public final int mode;
    /**
     * Holds the device token in mode 0 and the error code in mode 1, because the two constructors
     * fill these shared fields differently.
     */
    public final String tokenOrErrorCode;
    public final String deviceSerialOrMessage;
    public final MethodChannel.Result result;

    public StorageInfoRunnable(
            HikCloudMethodHandler handler,
            String token,
            String deviceSerial,
            MethodChannel.Result result) {
        this.mode = 0;
        this.tokenOrErrorCode = token;
        this.deviceSerialOrMessage = deviceSerial;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String token = this.tokenOrErrorCode;
                String deviceSerial = this.deviceSerialOrMessage;
                MethodChannel.Result result = this.result;
                Handler mainHandler = HikCloudMethodHandler.mainHandler;
                try {
                    // A blank token skips the call, so the SDK keeps whatever token it already
                    // holds for this serial.
                    if (!HikCloudMethodHandler.isBlank(token)) {
                        EZOpenSDK.getInstance().setDeviceToken(deviceSerial, token);
                    }
                    List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                    // A null list is treated as empty, so the loop is skipped and the reply
                    // carries "none".
                    Iterator iterator = (storageStatus == null ? Collections.EMPTY_LIST : storageStatus).iterator();
                    String diskStatus = "none";
                    // Keep the most severe status over all storage devices.
                    while (iterator.hasNext()) {
                        int status = ((EZStorageStatus) iterator.next()).getStatus();
                        String statusName;
                        // Any code outside 0 to 3 is named "abnormal".
                        if (status == 0) {
                            statusName = "normal";
                        } else if (status == 1) {
                            statusName = "none";
                        } else if (status == 2) {
                            statusName = "unformatted";
                        } else if (status == 3) {
                            statusName = "formatting";
                        } else {
                            statusName = "abnormal";
                        }
                        // The name is replaced only when parseStatus ranks the new one strictly
                        // higher, so on a tie the earlier name stays, and a name ranked no higher
                        // than "none" never replaces the starting value.
                        if (MonitorStorageStatus.parseStatus(statusName) > MonitorStorageStatus.parseStatus(diskStatus)) {
                            diskStatus = statusName;
                        }
                    }
                    HashMap map = new HashMap();
                    map.put("diskStatus", diskStatus);
                    // The reply is posted to the main looper's handler, so the Flutter result is
                    // used there rather than on the thread running this task.
                    mainHandler.post(new ProbeSuccessReply(result, map, 10));
                } catch (Exception e) {
                    mainHandler.post(new ErrorReplyTask(result, e, 1));
                }
                return;
            }
            default: {
                // Mode 1 calls result.error directly with null details, on whichever thread runs
                // this task.
                this.result.error(this.tokenOrErrorCode, this.deviceSerialOrMessage, null);
                return;
            }
        }
    }

    public StorageInfoRunnable(
            MethodChannel.Result result, String errorCode, String message) {
        this.mode = 1;
        this.result = result;
        this.tokenOrErrorCode = errorCode;
        this.deviceSerialOrMessage = message;
    }
}
