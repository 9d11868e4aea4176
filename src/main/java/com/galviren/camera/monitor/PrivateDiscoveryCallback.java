/*
 * Receives a device-information reply from the cloud SDK, with an error code and an ONVIF device
 * bean. All handling moves to the handler's main-thread Handler by posting a ChannelTask that
 * carries the request's index, view id, cancellation flag and Flutter result; nothing is checked
 * on the calling thread.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** 设备信息回调：转到主线程继续处理返回结果。 */
public final class PrivateDiscoveryCallback implements Function2<Integer, DeviceBeanFromOnvif, Unit> {
    public final TplinkMethodHandler handler;
    public final int index;
    public final String viewId;
    /**
     * Passed through unchanged to the posted task, which holds this same instance.
     */
    public final AtomicBoolean cancelled;
    public final MethodChannel.Result result;

    public PrivateDiscoveryCallback(TplinkMethodHandler handler, int index, String viewId, AtomicBoolean cancelled, MethodChannel.Result result) {
        this.handler = handler;
        this.index = index;
        this.viewId = viewId;
        this.cancelled = cancelled;
        this.result = result;
    }

    @Override
    public final Unit invoke(Integer errorCode, DeviceBeanFromOnvif deviceBeanFromOnvif) {
        handler.mainHandler.post(
            new ChannelTask(
                handler,
                index,
                errorCode,
                deviceBeanFromOnvif,
                viewId,
                cancelled,
                result
            )
        );
        // Kotlin's Function2 requires a Unit return value.
        return Unit.INSTANCE;
    }
}
