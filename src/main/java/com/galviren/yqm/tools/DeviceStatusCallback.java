/*
 * The TP-Link cloud's device-status callback (errorCode, DeviceAddStatus), handed on to the
 * connect flow's StatusResultCallback.
 */
package com.galviren.yqm.tools;

import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus;

import connectflow.StatusResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeviceStatusCallback implements Function2<Integer, DeviceAddStatus, Unit> {
    public final StatusResultCallback callback;

    public DeviceStatusCallback(StatusResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(Integer errorCode, DeviceAddStatus status) {
        callback.onResult(errorCode == null ? -1 : errorCode, status);
        return Unit.INSTANCE;
    }
}
