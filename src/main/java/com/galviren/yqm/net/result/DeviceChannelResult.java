/*
 * Wraps a code, a message and a list of monitor-device entries whose type is nested in
 * PatrolResult, with no logic of its own.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DeviceChannelResult {


    /**
     * A String, so compare it with equals rather than ==.
     */
    private String code;
    private String message;
    private List<PatrolResult.ContentBean.MonitorDeviceDtosBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> getData() {
        return data;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> data) {
        this.data = data;
    }


}
