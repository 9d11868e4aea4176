/*
 * The rows of the patrol task screens: a patrol task (CurrentPatrolFragment: its name, its period,
 * its progress and kind) or, made with the task's kind, a store of a task (CurrentStatusFragment:
 * the store and its number, its address, when it was done and what was found).
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;
import com.galviren.yqm.net.result.PatrolTaskResult;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PatrolTaskAdapter extends BaseQuickAdapter {
    /** The kind of the task whose stores are listed ("0".."3"), or null for a list of tasks. */
    public final String taskType;

    public PatrolTaskAdapter() {
        this(null);
    }

    public PatrolTaskAdapter(String taskType) {
        super(R.layout.item_patrol_task);
        this.taskType = taskType;
    }

    private static int kindName(String taskType) {
        if ("1".equals(taskType)) {
            return R.string.full;
        } else if ("2".equals(taskType)) {
            return R.string.under_line;
        } else if ("3".equals(taskType)) {
            return R.string.online_offline;
        }
        return R.string.last_half;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        if (item instanceof PatrolTaskResult.DataBean.ContentBean) {
            PatrolTaskResult.DataBean.ContentBean task = (PatrolTaskResult.DataBean.ContentBean) item;
            helper.setText(R.id.tv_name, task.getMissionName());
            helper.setText(R.id.tv_type, kindName(task.getTaskType()));
            helper.setText(R.id.tv_info, mContext.getString(R.string.patrol_task_progress, task.getTaskDetailDone(), task.getTargetCount()));
            helper.setText(R.id.tv_time, mContext.getString(R.string.patrol_task_period, task.getBeginTime(), task.getTaskDeadline()));
            return;
        }
        PatrolTaskDetailResult.DataBean.ContentBean store = (PatrolTaskDetailResult.DataBean.ContentBean) item;
        helper.setText(R.id.tv_name, TextUtils.isEmpty(store.getShopNumber()) ? store.getStoreName()
                : mContext.getString(R.string.patrol_store_name, store.getStoreName(), store.getShopNumber()));
        helper.setText(R.id.tv_type, kindName(taskType));
        helper.setText(R.id.tv_info, store.getStoreAddress());
        String found;
        if (!TextUtils.isEmpty(store.getNoHandleRemark())) {
            found = store.getNoHandleRemark();
        } else if (TextUtils.isEmpty(store.getCompleteTime())) {
            found = "";
        } else if ("0".equals(taskType) || "3".equals(taskType)) {
            found = mContext.getString(R.string.patrol_store_problems, store.getCompleteTime(), store.getProblemCount());
        } else {
            found = mContext.getString(R.string.patrol_store_score, store.getCompleteTime(), store.getScoreRecord());
        }
        helper.setText(R.id.tv_time, found);
    }
}
