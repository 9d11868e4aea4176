/*
 * Holds one statistics row: two counts as Strings, a completion rate as a primitive float and a
 * creation time as a String.
 */
package com.galviren.yqm.net.result;

public class DateStatisticsResult {

    private String allCount;
    private String completeCount;
    /**
     * Primitive float, so it reads 0.0 when never set, which looks the same as a real zero rate.
     */
    private float completeRate;

    public String getAllCount() {
        return allCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public float getCompleteRate() {
        return completeRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    private String createTime;


    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public void setCompleteRate(float completeRate) {
        this.completeRate = completeRate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
