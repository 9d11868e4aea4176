/*
 * The inspection records of a page (PatrolRecordActivity, ToDoShopTourFragment): the record's name,
 * its kind (remote or on-site, problems or scores), its result (score or problem count), when it was
 * made and its rectification deadline.
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.MonitorRecordResult;

public class MonitorRecordAdapter extends BaseQuickAdapter<MonitorRecordResult.ContentBean, BaseViewHolder> {

    public MonitorRecordAdapter() {
        super(R.layout.item_monitor_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorRecordResult.ContentBean item) {
        // Only "0" means remote and only "0" means problems; any other value, null included,
        // counts as on-site or scores. For example, mode "1" with type "0" picks
        // record_scene_patrol.
        boolean remote = "0".equals(item.getPatrolMode());
        boolean problems = "0".equals(item.getPatrolType());
        int kind = problems ? (remote ? R.string.record_remote_patrol : R.string.record_scene_patrol)
                : (remote ? R.string.record_remote_evaluation : R.string.record_scene_evaluation);
        helper.setText(R.id.tv_name, item.getPatrolName());
        helper.setText(R.id.tv_type, mContext.getString(kind));
        String result;
        if (problems) {
            // A null, empty or "0" count shows record_no_problem; a count of "3" fills
            // record_problem_count with "3".
            result = TextUtils.isEmpty(item.getProblemCount()) || "0".equals(item.getProblemCount())
                    ? mContext.getString(R.string.record_no_problem)
                    : mContext.getString(R.string.record_problem_count, item.getProblemCount());
        } else {
            // Score records pass the score into the format as it is, with no empty check.
            result = mContext.getString(R.string.monitor_record_score, item.getScore());
        }
        helper.setText(R.id.tv_result, result);
        helper.setText(R.id.tv_time, item.getCreateTime());
        // A null or empty deadline shows record_no_deadline in its place.
        helper.setText(R.id.tv_deadline, TextUtils.isEmpty(item.getCorrectionDeadline())
                ? mContext.getString(R.string.record_no_deadline) : item.getCorrectionDeadline());
    }
}
