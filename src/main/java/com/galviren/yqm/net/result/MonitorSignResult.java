/*
 * Answer type of ServiceApi; its members come with the screens that read it. monitorSign: a store's
 * sign-in today (time and place), empty before the sign-in, with the conclusion written so far.
 */
package com.galviren.yqm.net.result;

public class MonitorSignResult {
    private String signInTime;
    private String signInAddress;
    private String summary;

    public String getSignInTime() {
        return signInTime;
    }

    public String getSignInAddress() {
        return signInAddress;
    }

    public String getSummary() {
        return summary;
    }
}
