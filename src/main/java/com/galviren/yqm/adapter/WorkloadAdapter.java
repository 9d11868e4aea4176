package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;

/**
 * The home page's workload per person: the name and the patrols and problems of the period.
 */
public class WorkloadAdapter extends BaseQuickAdapter<DataSummaryPatrolResult.PersonWorkloadDataDTO, BaseViewHolder> {

    public WorkloadAdapter() {
        super(R.layout.item_summary_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataSummaryPatrolResult.PersonWorkloadDataDTO item) {
        helper.setText(R.id.tv_row_name, item.getNickName());
        helper.setText(R.id.tv_row_value, helper.itemView.getContext().getString(R.string.workload_row, item.getPatrolCount(), item.getProblemCount()));
    }
}
