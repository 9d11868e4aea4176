/* Stand-in (stubs/) for the absent SADP SDK's search callback. */
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO info);
}
