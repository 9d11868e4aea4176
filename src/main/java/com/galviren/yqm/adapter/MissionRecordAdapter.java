/*
 * The item records of one store's task day: item name, remark and the record's status.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;

/**
 * Each record's strings, its raw status included, are shown as they come, with no formatting or
 * mapping.
 */
public class MissionRecordAdapter extends BaseQuickAdapter<StoreDateStatisticsResult.MissionItemRecordDtoListBean, BaseViewHolder> {

    public MissionRecordAdapter() {
        // The item_mission_record layout must contain tv_name, tv_remark and tv_status, since
        // convert sets all three.
        super(R.layout.item_mission_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreDateStatisticsResult.MissionItemRecordDtoListBean item) {
        helper.setText(R.id.tv_name, item.getMissionItemName());
        helper.setText(R.id.tv_remark, item.getRemark());
        helper.setText(R.id.tv_status, item.getStatus());
    }
}
