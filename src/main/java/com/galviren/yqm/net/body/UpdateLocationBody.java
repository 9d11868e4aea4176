/*
 * Links a monitor to a location within a company and a channel, storing only the four strings with
 * no checks.
 */
package com.galviren.yqm.net.body;

public class UpdateLocationBody {
    private String channelNo;
    private String companyId;
    private String locationId;
    private String monitorId;

    /**
     * Leaves all four fields null for later setter calls.
     */
    public UpdateLocationBody() {
    }

    /**
     * Takes its arguments in the order monitorId, locationId, companyId, channelNo, which differs
     * from the field order; since all four are Strings, swapped arguments compile without error.
     */
    public UpdateLocationBody(String monitorId, String locationId, String companyId, String channelNo) {
        this.monitorId = monitorId;
        this.locationId = locationId;
        this.companyId = companyId;
        this.channelNo = channelNo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }
}
