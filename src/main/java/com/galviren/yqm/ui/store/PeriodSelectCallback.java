/*
 * A period picked in the store page's period list: it is marked, named on the selector and the
 * statistics tab loads its figures for it.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;

import dialog.DeviceLocationPopup;

public final class PeriodSelectCallback implements DeviceLocationPopup.LabelSelectCallback {
    public final StoreInformationActivity activity;

    public PeriodSelectCallback(StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(DictDetailResult.ContentBean bean) {
        for (DictDetailResult.ContentBean item : activity.dictItems) {
            item.setSelected(item == bean);
        }
        activity.statisticsType = bean.getValue();
        activity.tv_month.setText(bean.getLabel());
        if (activity.statisticsFragment != null) {
            activity.statisticsFragment.compareType = bean.getValue();
            activity.statisticsFragment.loadSummaryData();
        }
    }

    @Override
    public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean bean) {
    }
}
