/*
 * The branch picked in StoreAddActivity's tree picker becomes its chosen branch, named in the
 * subtitle.
 */
package com.galviren.yqm.ui.store;

import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.List;

import popup.RegionPopupWindow;

public final class TreeSelectCallback implements RegionPopupWindow.OnRegionSelectListener {
    public final StoreAddActivity activity;

    public TreeSelectCallback(StoreAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(AllTree selectedRegion, List<AllTree> tree) {
        if (selectedRegion != null) {
            activity.rootTree = selectedRegion;
            activity.subtitleText.setText(selectedRegion.getLabel());
        }
    }
}
