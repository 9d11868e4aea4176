/*
 * Holds a code and message pair plus a data list whose element type is
 * PatrolResult.ContentBean.MonitorDeviceDtosBean, so this result shares that nested type and any
 * change to it affects both. It uses code where sibling results use status.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class StoreDeviceResult {

    private String code;
    private List<PatrolResult.ContentBean.MonitorDeviceDtosBean> data;
    private String message;

    public String getCode() {
        return code;
    }

    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
