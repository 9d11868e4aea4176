/*
 * Holds one chosen filter option together with the popup type and popup index it came from;
 * MulSelectPopupwindow builds one per selected child and hands the list to
 * FilterTabView.onFilterResult.
 */
package com.telvalia.filtertab;

import com.telvalia.filtertab.base.BaseFilterBean;

/**
 * 筛选结果数据
 */
public class FilterResultBean {

    private int popupType;
    private int popupIndex;
    private BaseFilterBean filterBean;

    public BaseFilterBean getFilterBean() {
        return filterBean;
    }

    public int getPopupIndex() {
        return popupIndex;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setFilterBean(BaseFilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public void setPopupIndex(int popupIndex) {
        this.popupIndex = popupIndex;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }
}
