/*
 * Base model for one filter option or filter group: it carries an id, a display name, sort
 * settings, a type code from the ITEM_TYPE constants and a list of child options, so groups and
 * options form a tree. Selection state lives in filterItemSelected on each node.
 * clearSelectedStatus resets it down the whole tree, while popups such as MulSelectPopupwindow
 * read and write it on children and restore filterItemDefaultSelect on reset.
 */
package com.telvalia.filtertab.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选器基类，筛选器都继承此类
 */

public class BaseFilterBean {

    //选项类型：单选弹窗
    public static final int ITEM_TYPE_LIST_SINGLE = 0;
    //选项类型：多选弹窗
    public static final int ITEM_TYPE_LIST_MUL = 1;
    //选项类型：checkbox列表
    public static final int ITEM_TYPE_CHECKBOX = 2;

    /**
     * 筛选主键索引
     */
    private String filterId;
    /**
     * 选项名称
     */
    private String filterItemName;

    /**
     * 排序 标识
     */
    private String filterSortKey;

    /**
     * 排序 title
     */
    private String filterSortTitle;

    /**
     * 该筛选是否携带排序
     */
    private boolean filterIsSort;

    /**
     * 选项类型
     */
    private int filterItemType;

    /**
     * 是否显示排序标题
     */
    private boolean filterShowSortTitle;
    /**
     * Defaults to 3 until setFilterSortColumnNum changes it; any int is stored as given.
     */
    private int filterSortColumnNum = 3;

    /**
     * 是否可以多选结果
     */
    private boolean filterCanSelectMulResult;

    /**
     * 选项列表
     */
    private List<BaseFilterBean> filterChildList = new ArrayList<>();

    /**
     * 是否返显示到 tab 上
     */
    private boolean filterItemShowBackToTab = true;

    /**
     * 选项列表中的 item 默认选中
     */
    private boolean filterItemDefaultSelect = false;


    /**
     * 该 item 是否被选中
     */
    private boolean filterItemSelected;

    /**
     * Depth-first reset: this node's flag is cleared before each child's, and a null or empty
     * child list ends the recursion. Subclasses with their own child structure, such as AllTree,
     * override this.
     */
    public void clearSelectedStatus() {
        setFilterItemSelected(false);
        if (filterChildList != null && !filterChildList.isEmpty()) {
            for (BaseFilterBean child : filterChildList) {
                child.clearSelectedStatus();
            }
        }
    }

    /**
     * Returns the live list, initially an empty ArrayList, so callers that add to it change this
     * node; it is null only after setFilterChildList(null).
     */
    public List<BaseFilterBean> getFilterChildList() {
        return filterChildList;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterItemName() {
        return filterItemName;
    }

    public int getFilterItemType() {
        return filterItemType;
    }

    public int getFilterSortColumnNum() {
        return filterSortColumnNum;
    }

    public String getFilterSortKey() {
        return filterSortKey;
    }

    public String getFilterSortTitle() {
        return filterSortTitle;
    }

    public boolean isFilterCanSelectMulResult() {
        return filterCanSelectMulResult;
    }

    public boolean isFilterIsSort() {
        return filterIsSort;
    }

    public boolean isFilterItemDefaultSelect() {
        return filterItemDefaultSelect;
    }

    public boolean isFilterItemSelected() {
        return filterItemSelected;
    }

    public boolean isFilterItemShowBackToTab() {
        return filterItemShowBackToTab;
    }

    public boolean isFilterShowSortTitle() {
        return filterShowSortTitle;
    }

    public void setFilterCanSelectMulResult(boolean filterCanSelectMulResult) {
        this.filterCanSelectMulResult = filterCanSelectMulResult;
    }

    /**
     * Replaces the list reference; null is accepted, and clearSelectedStatus handles it by
     * skipping the children.
     */
    public void setFilterChildList(List<BaseFilterBean> filterChildList) {
        this.filterChildList = filterChildList;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setFilterIsSort(boolean filterIsSort) {
        this.filterIsSort = filterIsSort;
    }

    /**
     * This flag is the value MulSelectPopupwindow gives back to filterItemSelected when its reset
     * button is pressed.
     */
    public void setFilterItemDefaultSelect(boolean filterItemDefaultSelect) {
        this.filterItemDefaultSelect = filterItemDefaultSelect;
    }

    public void setFilterItemName(String filterItemName) {
        this.filterItemName = filterItemName;
    }

    /**
     * Sets only this node; its children keep their flags, unlike clearSelectedStatus.
     */
    public void setFilterItemSelected(boolean filterItemSelected) {
        this.filterItemSelected = filterItemSelected;
    }

    public void setFilterItemShowBackToTab(boolean filterItemShowBackToTab) {
        this.filterItemShowBackToTab = filterItemShowBackToTab;
    }

    public void setFilterItemType(int filterItemType) {
        this.filterItemType = filterItemType;
    }

    public void setFilterShowSortTitle(boolean filterShowSortTitle) {
        this.filterShowSortTitle = filterShowSortTitle;
    }

    public void setFilterSortColumnNum(int filterSortColumnNum) {
        this.filterSortColumnNum = filterSortColumnNum;
    }

    public void setFilterSortKey(String filterSortKey) {
        this.filterSortKey = filterSortKey;
    }

    public void setFilterSortTitle(String filterSortTitle) {
        this.filterSortTitle = filterSortTitle;
    }
}
