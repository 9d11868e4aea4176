/*
 * Contract for zooming on the device set through setDeviceBean. Press, step-sized moves and cancel
 * arrive as calls, and zoom responses are published as a LiveData pair of integers.
 */
package com.jaltatia.smbcloudsdk.bean;

import androidx.lifecycle.LiveData;

import kotlin.Pair;

/**
 * @Description 缩放接口服务类
 */
public interface IZoomInOutManager {
    LiveData<Pair<Integer, Integer>> getZoomResponseLiveData();
    //保存的设备bean
    void setDeviceBean(SMBCloudSDKDeviceInfoBean deviceBean);
    SMBCloudSDKDeviceInfoBean getDeviceBean();

    void onActionCancel();

    void onActionDown();
    //进行缩放操作
    void onActionMove(int step);
}
