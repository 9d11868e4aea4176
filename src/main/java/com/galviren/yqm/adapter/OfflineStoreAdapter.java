/*
 * The stores near the phone on the offline page: name with shop number, address and distance.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.OfflineLocationResult;

public class OfflineStoreAdapter extends BaseQuickAdapter<OfflineLocationResult.DataBean, BaseViewHolder> {
    public OfflineStoreAdapter() {
        super(R.layout.item_offline_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfflineLocationResult.DataBean item) {
        // Name and shop number are joined by one space, so "North Mall" and "12" become "North
        // Mall 12".
        helper.setText(R.id.tv_store_name, item.getStoreName() + " " + item.getShopNumber());
        helper.setText(R.id.tv_address, item.getAddressDetail());
        // The distance goes into the offline_distance format as given; it is not rounded or
        // converted to other units here.
        helper.setText(R.id.tv_distance, helper.itemView.getContext().getString(R.string.offline_distance, item.getDistance()));
    }
}
