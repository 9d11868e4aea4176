/*
 * Callbacks for wakeup progress: in progress, success, and two failure paths that each carry an
 * int code.
 */
package com.jaltatia.smbcloudsdk;

/**
 * 描述 : 唤醒接口
 */
public interface WakeupListener {

    void onWakeupIng();

    void wakeupSuccess();

    void wakeupFail(int i);

    void getWakeupStatusFail(int i);
}
