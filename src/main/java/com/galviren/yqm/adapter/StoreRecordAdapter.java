/*
 * The stores' records of one task day: store name, store number and the record's status.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DailyRecordResult;

public class StoreRecordAdapter extends BaseQuickAdapter<DailyRecordResult.RecordListBean, BaseViewHolder> {

    public StoreRecordAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyRecordResult.RecordListBean item) {
        helper.setText(R.id.tv_name, item.getStoreName());
        helper.setText(R.id.tv_time, item.getStoreNumber());
        helper.setText(R.id.tv_status, item.getStatus());
    }
}
