/*
 * Stand-in for the HMS scan kit's callback telling whether the flashlight control should show.
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
