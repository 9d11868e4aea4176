/*
 * Answers a device storage query as a Callable, and kind decides the shape of the answer. Kind 0
 * gathers an SD card status plus total and used space into a map. Each value comes from a separate
 * remote call whose failure is only logged, so the map can hold any subset of its three keys,
 * including none. Every other kind asks EZOpenSDK for the storage list and turns the first entry's
 * status code into a name string. The constructor that takes an OblatixMethodHandler always
 * selects kind 1.
 */
package com.galviren.camera.monitor;

import android.util.Log;

import com.google.gson.JsonObject;
import com.lc.playback.api.RecordInfoOpenApiManager;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Kind 0 returns a map built from the Lorreno APIs. Every other kind returns a status string from
 * EZOpenSDK.
 */
public final class StorageStatusTask implements Callable<Object> {
    public final int kind;

    public final String serial;

    public StorageStatusTask(final OblatixMethodHandler handler, final String serial) {
        this.kind = 1;
        this.serial = serial;
    }

    public StorageStatusTask(String serial, int kind) {
        this.kind = kind;
        this.serial = serial;
    }

    @Override
    public final Object call() throws BaseException {
        switch (kind) {
            case 0: {
                HashMap storageInfo = new HashMap();
                try {
                    // If getSdcardStatus or the mapping throws, the map simply lacks diskStatus,
                    // and the storage-size request below still runs.
                    storageInfo.put("diskStatus", LcMethodHandler.mapStorageStatus(RecordInfoOpenApiManager.getSdcardStatus(serial)));
                } catch (Throwable e) {
                    MonitorLog.warning("MonitorLC", "query SD status failed", e);
                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    // The request uses the sub-account access token from TokenHelper and sends the
                    // serial as the device id.
                    params.put("token", TokenHelper.getInstance().subAccessToken);
                    params.put("deviceId", serial);
                    JsonObject response = HttpSend.execute(params, "deviceStorage", 45000);
                    // Each size is added only when its field is present and is converted with
                    // bytesToMegabytes, so a response with only totalBytes yields diskTotalSpace
                    // alone.
                    if (response.has("totalBytes")) {
                        storageInfo.put("diskTotalSpace", LcMethodHandler.bytesToMegabytes(response.get("totalBytes").getAsLong()));
                    }
                    if (response.has("usedBytes")) {
                        storageInfo.put("diskUsedSpace", LcMethodHandler.bytesToMegabytes(response.get("usedBytes").getAsLong()));
                    }
                } catch (Throwable e) {
                    MonitorDiagnosticLog.record("info", "MonitorLC", "query SD storage unavailable", e);
                    Log.i("MonitorLC", "query SD storage unavailable", e);
                }
                return storageInfo;
            }
            case 1: {
                // Unlike StorageInfoRunnable, only the first storage entry is read, so later disks
                // do not affect the result, and a null or empty list gives "none".
                List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(serial);
                if (storageStatus == null || storageStatus.isEmpty()) {
                    return "none";
                }
                switch (storageStatus.get(0).getStatus()) {
                    case 0:
                        return "normal";
                    case 1:
                        return "none";
                    case 2:
                        return "unformatted";
                    case 3:
                        return "formatting";
                    default:
                        return "abnormal";
                }
            }
            default: {
                // Uses the same mapping as kind 1, so every kind other than 0 behaves identically.
                List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(serial);
                if (storageStatus == null || storageStatus.isEmpty()) {
                    return "none";
                }
                switch (storageStatus.get(0).getStatus()) {
                    case 0:
                        return "normal";
                    case 1:
                        return "none";
                    case 2:
                        return "unformatted";
                    case 3:
                        return "formatting";
                    default:
                        return "abnormal";
                }
            }
        }
    }
}
