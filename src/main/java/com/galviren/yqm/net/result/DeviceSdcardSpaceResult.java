/*
 * Answer type of ServiceApi; its members come with the screens that read it.
 */
package com.galviren.yqm.net.result;

public class DeviceSdcardSpaceResult {
    /** Total and used space of the card, in GB ("0" total: no card). */
    private String total;
    private String used;

    public String getTotal() {
        return total;
    }

    public String getUsed() {
        return used;
    }
}
