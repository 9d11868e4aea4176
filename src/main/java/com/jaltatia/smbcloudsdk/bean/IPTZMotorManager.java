/*
 * Contract for driving a PTZ motor on the device set through setDeviceBean. Press, move, reset,
 * cancel and clear actions arrive as calls. Reset errors, requested move directions and move
 * responses are published as LiveData.
 */
package com.jaltatia.smbcloudsdk.bean;

import androidx.lifecycle.LiveData;

import kotlin.Pair;

public interface IPTZMotorManager {

    /**
     * 之前是否按下了方向键包括 移动 和 复位
     * */
    boolean isHasActionMove();

    void onActionDown();

    /**
     * 獲取當前保存的方向鍵記錄
     */
    PTZDirection getCurPTZDirection();

    /**
     * 取消操作
     */
    void onActionCancel();

    void onClear();

    void onActionReset();

    boolean onActionMove(PTZDirection action);

    LiveData<Integer> getPtzMotorResetErrorLiveData();

    LiveData<Pair<PTZDirection, Boolean>> getPtzMotorMoveRequestDirectionLiveData();

    LiveData<Pair<PTZDirection, Integer>> getPtzMotorMoveResponseLiveData();

    void setDeviceBean(SMBCloudSDKDeviceInfoBean deviceBean);

    SMBCloudSDKDeviceInfoBean getDeviceBean();
}
