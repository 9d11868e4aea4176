/*
 * Wraps a content list of StoreDevicesResult entries with a totalElements count kept as a String;
 * nothing ties that count to content.size(), so the caller must parse it.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class StoreDeviceBaseResult {
    private List<StoreDevicesResult> content;
    private String totalElements;

    public List<StoreDevicesResult> getContent() {
        return content;
    }

    public String getTotalElements() {
        return totalElements;
    }

    public void setContent(List<StoreDevicesResult> content) {
        this.content = content;
    }

    public void setTotalElements(String totalElements) {
        this.totalElements = totalElements;
    }
}
