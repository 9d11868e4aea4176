/*
 * Request body for the automatic patrol picture query. It carries the store, date string, area and
 * paging values the server filters by. Values come either all at once through the six-argument
 * constructor, or one by one through setters after the no-argument constructor.
 */
package com.galviren.yqm.net.body;

/**
 * @program: yqm
 * @description: 自动巡查请求体
 **/
public class AutoPictureBody {

    private String storeInfoId;//门店id
    private String dateStr;//日期字符串
    private String locationId;//区域id
    private Integer pageSize;//每页数量
    private Integer page;//页码
    /**
     * Unlike the other fields, interval has no getter or setter, so it can only be given through
     * the six-argument constructor.
     */
    private String interval;

    public AutoPictureBody(String storeInfoId, String dateStr, String locationId, Integer pageSize, Integer page, String interval) {
        this.storeInfoId = storeInfoId;
        this.dateStr = dateStr;
        this.locationId = locationId;
        this.pageSize = pageSize;
        this.page = page;
        this.interval = interval;
    }

    /**
     * Leaves every field null; page and pageSize are boxed Integers, so they can be null until
     * they are set.
     */
    public AutoPictureBody() {
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getLocationId() {
        return locationId;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }
}
