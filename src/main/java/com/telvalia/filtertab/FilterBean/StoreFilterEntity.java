/*
 * Bundles two BaseFilterBean option lists for store filtering, a multi-select list and an order
 * list; both stay null until set and are stored by reference.
 */
package com.telvalia.filtertab.FilterBean;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * 门店筛选
 */
public class StoreFilterEntity {

    private List<BaseFilterBean> storeMulSelect;
    private List<BaseFilterBean> storeOrder;

    public List<BaseFilterBean> getStoreMulSelect() {
        return storeMulSelect;
    }

    public List<BaseFilterBean> getStoreOrder() {
        return storeOrder;
    }

    public void setStoreMulSelect(List<BaseFilterBean> storeMulSelect) {
        this.storeMulSelect = storeMulSelect;
    }

    public void setStoreOrder(List<BaseFilterBean> storeOrder) {
        this.storeOrder = storeOrder;
    }
}
