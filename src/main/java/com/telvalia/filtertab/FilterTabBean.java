/*
 * Describes one tab of the filter bar: its display name, an identifying type string, the popup
 * type to open and the option list that popup shows.
 */
package com.telvalia.filtertab;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * 过滤器对象，里面包含有所有筛选需要的兄弟信息
 */

public class FilterTabBean {
    /**
     * tab 名称
     */
    private String tabName;
    /**
     * tab 标识
     */
    private String tabType;

    /**
     * 弹窗类型
     */
    private int popupType;

    /**
     * 筛选弹窗数据
     */
    private List<BaseFilterBean> filterData;

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show up
     * in filterData.
     */
    public FilterTabBean(String tabName, String tabType, int popupType, List filterData) {
        this.tabName = tabName;
        this.tabType = tabType;
        this.popupType = popupType;
        this.filterData = filterData;
    }

    /**
     * Returns the same stored list, so edits made through it change this tab's options.
     */
    public List getFilterData() {
        return filterData;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public void setFilterData(List filterData) {
        this.filterData = filterData;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
