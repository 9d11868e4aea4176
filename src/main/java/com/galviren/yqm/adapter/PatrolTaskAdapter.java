package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolTaskResult;

/**
 * Patrol tasks: the mission name, the deadline and how many of the task's stores are done.
 */
public class PatrolTaskAdapter extends BaseQuickAdapter<PatrolTaskResult.DataBean.ContentBean, BaseViewHolder> {

    public PatrolTaskAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolTaskResult.DataBean.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        helper.setText(R.id.tv_time, item.getTaskDeadline());
        helper.setText(R.id.tv_status, item.getTaskDetailDone() + "/" + item.getTaskDetailTotal());
    }
}
