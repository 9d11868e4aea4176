/*
 * Two-stage callback that gathers a device's storage and then its image-flip state before
 * answering with one device info map. The first instance, built with an Integer, receives the
 * storage and calls loadImageFlip with a second instance that carries that storage. The second
 * instance builds the map when the flip state arrives. Both stages share the same done flag,
 * timeout task and result.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StorageFlipCallback implements TplinkMethodHandler.StorageCallback, TplinkMethodHandler.ImageFlipCallback {
    public final TplinkMethodHandler handler;
    public final SMBCloudSDKDeviceInfoBean deviceInfo;
    // Integer while waiting for storage, DeviceStorageBean while waiting for the flip state
    public final Object payload;
    /**
     * Claimed once by compareAndSet, so only the first flip reply reaches result.success; later
     * replies return early.
     */
    public final AtomicBoolean done;
    public final DispatchTask timeoutTask;
    public final MethodChannel.Result result;
    public final SMBCloudSDKRegionDeviceBean regionDevice;

    public StorageFlipCallback(TplinkMethodHandler handler, SMBCloudSDKDeviceInfoBean deviceInfo, Integer value, AtomicBoolean done, DispatchTask timeoutTask, MethodChannel.Result result, SMBCloudSDKRegionDeviceBean regionDevice) {
        this.handler = handler;
        this.deviceInfo = deviceInfo;
        this.payload = value;
        this.done = done;
        this.timeoutTask = timeoutTask;
        this.result = result;
        this.regionDevice = regionDevice;
    }

    public StorageFlipCallback(TplinkMethodHandler handler, AtomicBoolean done, DispatchTask timeoutTask, MethodChannel.Result result, SMBCloudSDKRegionDeviceBean regionDevice, SMBCloudSDKDeviceInfoBean deviceInfo, DeviceStorageBean storage) {
        this.handler = handler;
        this.done = done;
        this.timeoutTask = timeoutTask;
        this.result = result;
        this.regionDevice = regionDevice;
        this.deviceInfo = deviceInfo;
        this.payload = storage;
    }

    @Override
    public void onStorage(DeviceStorageBean storage) {
        // The Integer payload goes to loadImageFlip, and the received storage becomes the new
        // instance's payload.
        handler.loadImageFlip(deviceInfo, (Integer) payload, new StorageFlipCallback(handler, done, timeoutTask, result, regionDevice, deviceInfo, storage));
    }

    @Override
    public void onImageFlip(Boolean isFlip) {
        DeviceStorageBean storage = (DeviceStorageBean) payload;
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // Removing the timeout task after claiming done keeps it from running once the result has
        // been sent.
        handler.mainHandler.removeCallbacks(timeoutTask);
        HashMap<String, Object> data = TplinkMethodHandler.buildDeviceInfoMap(regionDevice, deviceInfo, storage, isFlip);
        result.success(data);
    }
}
