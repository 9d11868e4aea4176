/* Stand-in (stubs/) for the absent EZ SDK's probe result: the info, the error, or both. */
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final EZProbeDeviceInfo info;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo info, BaseException baseException) {
        this.info = info;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return info;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
