/*
 * A store's current tasks as the contractor sees them: mission name, the feedback window and
 * today's completion status of the store.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

public class TaskContractorAdapter extends BaseQuickAdapter<StoreTaskResult.ContentBean, BaseViewHolder> {

    /** Actions on a row besides the tap; the screen sets one. */
    public interface ItemActionListener {
    }

    public ItemActionListener itemActionListener;

    public TaskContractorAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskResult.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        helper.setText(R.id.tv_time, item.getTaskBeginTime() + "——" + item.getTaskEndTime());
        helper.setText(R.id.tv_status, "1".equals(item.getStoreDayCompleteStatus())
                ? helper.itemView.getContext().getString(R.string.task_done)
                : helper.itemView.getContext().getString(R.string.task_undone));
    }
}
