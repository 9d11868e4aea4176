/*
 * The records of one checked patrol task: per record the device, time, inspector, and its problem
 * ("0" and "3" task types count problems) or its score (other task types).
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.FullRecordsResult;

public class CheckRecordAdapter extends BaseQuickAdapter<FullRecordsResult.DataBean, BaseViewHolder> {
    public final String taskType;
    public final CheckRecordAdapterCallbacks.ItemCallback callback;

    public CheckRecordAdapter(String taskType, CheckRecordAdapterCallbacks.ItemCallback callback) {
        super(R.layout.item_check_record);
        this.taskType = taskType;
        this.callback = callback;
        // A tap hands the tapped record itself to the callback, not its position. The callback is
        // called without a null check, so the one given must not be null.
        setOnItemClickListener((adapter, view, position) -> callback.onItemClick(getItem(position)));
    }

    @Override
    protected void convert(BaseViewHolder helper, FullRecordsResult.DataBean item) {
        // A missing device name, time or inspector shows as empty text instead of being passed on
        // as null.
        helper.setText(R.id.tv_device_name, item.getDeviceName() == null ? "" : item.getDeviceName());
        helper.setText(R.id.tv_record_time, item.getTime() == null ? "" : item.getTime());
        helper.setText(R.id.tv_inspector, item.getInspectorName() == null ? "" : item.getInspectorName());
        String result;
        // Task types "0" and "3" show the problem text. Every other type, a null taskType
        // included, shows the score with 分 after it, so a score of "85" reads "85分". An empty or
        // null value shows nothing in either case.
        if ("0".equals(taskType) || "3".equals(taskType)) {
            result = TextUtils.isEmpty(item.getProblem()) ? "" : item.getProblem();
        } else {
            result = TextUtils.isEmpty(item.getScore()) ? "" : item.getScore() + "分";
        }
        helper.setText(R.id.tv_record_result, result);
    }
}
