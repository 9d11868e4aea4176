/*
 * Gathers a TP-Link device's details for one Flutter call by chaining SDK callbacks. Device info
 * arrives in onDeviceInfo, which either asks for the image-flip state or queries SD-card storage,
 * depending on mode. Every instance built for one request shares the same done flag, timeout task
 * and result. Whichever path sets done first is the only one that replies, and the others do
 * nothing.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

// ── TP-Link ──
/** Chains the device-info, image-flip and SD-card storage queries of a TP-Link device. */
public final class DeviceStorageCallback
        implements TplinkMethodHandler.DeviceInfoCallback, TplinkMethodHandler.ImageFlipCallback {
    /**
     * 0 selects the image-flip branch in onDeviceInfo and any other value selects the storage
     * branch; the second constructor always sets 2.
     */
    public final int mode;
    public final TplinkMethodHandler handler;
    /**
     * Holds the channel number when built by the first constructor and the device info bean when
     * built by the second.
     */
    public final Object arg;
    /**
     * Shared across the whole chain and with the timeout path; the first party that answers result
     * sets it to true.
     */
    public final AtomicBoolean done;
    public final DispatchTask timeoutTask;
    public final MethodChannel.Result result;
    public final SMBCloudSDKRegionDeviceBean regionDevice;

    public DeviceStorageCallback(TplinkMethodHandler handler, Integer channelNo, AtomicBoolean done,
                                 DispatchTask timeoutTask, MethodChannel.Result result,
                                 SMBCloudSDKRegionDeviceBean regionDevice, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.arg = channelNo;
        this.done = done;
        this.timeoutTask = timeoutTask;
        this.result = result;
        this.regionDevice = regionDevice;
    }

    @Override
    public void onImageFlip(Boolean isImageFlip) {
        SMBCloudSDKDeviceInfoBean deviceInfo = (SMBCloudSDKDeviceInfoBean)this.arg;
        // Only the first caller to flip done replies, so this answer is dropped if the timeout or
        // another path has already answered.
        if (!(this.done.compareAndSet(false, true))) {
            return;
        }
        // Takes the pending timeout off the main handler once this path owns the reply.
        this.handler.mainHandler.removeCallbacks(this.timeoutTask);
        // This branch sends an empty storage bean; only the flip flag and the device info come
        // from the queries.
        result.success(TplinkMethodHandler.buildDeviceInfoMap(regionDevice, deviceInfo,
                new DeviceStorageBean(), isImageFlip));
    }

    @Override
    public void onDeviceInfo(SMBCloudSDKDeviceInfoBean bean) {
        switch(this.mode) {
            case 0:
                DeviceStorageCallback deviceInfoCallback =
                        new DeviceStorageCallback(this.handler, this.done, this.timeoutTask,
                                this.result, this.regionDevice, bean);
                // The follow-up callback carries the device info, so onImageFlip can build the
                // reply without the channel number.
                this.handler.loadImageFlip(bean, (Integer)this.arg, deviceInfoCallback);
                return;
            default:
                StorageFlipCallback storageFlipCallback =
                        new StorageFlipCallback(
                                this.handler, bean, (Integer)this.arg, this.done, this.timeoutTask,
                                this.result, this.regionDevice);
                DeviceStorageBean storageBean = new DeviceStorageBean();
                // With no device info there is nothing to query, so storage is reported at once as
                // an empty bean.
                if (bean == null) {
                    storageFlipCallback.onStorage(storageBean);
                } else {
                    // The SDK fills storageBean, and StorageQueryCallback receives it together
                    // with the value 3 and hands it on to storageFlipCallback.
                    SMBCloudSDKContext.INSTANCE.devReqGetSDInfo(this.handler.getMainScope(), bean, storageBean, new StorageQueryCallback(
                            storageFlipCallback, 3, storageBean));
                }
                return;
        }
    }

    /**
     * Builds the instance that waits for the image-flip answer, carrying the device info it has
     * already fetched in arg.
     */
    public DeviceStorageCallback(TplinkMethodHandler handler, AtomicBoolean done,
                                 DispatchTask timeoutTask, MethodChannel.Result result,
                                 SMBCloudSDKRegionDeviceBean regionDevice, SMBCloudSDKDeviceInfoBean deviceInfo) {
        this.mode = 2;
        this.handler = handler;
        this.done = done;
        this.timeoutTask = timeoutTask;
        this.result = result;
        this.regionDevice = regionDevice;
        this.arg = deviceInfo;
    }
}
