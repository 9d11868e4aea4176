/*
 * Shows a read-only summary of one patrol or evaluation record taken from the "DATA" extra, with
 * the screen title from the "title" extra. initViews sorts the record's users by type into
 * rectification, examine and copy name lists, and picks the tag wording and score visibility by
 * patrol type. It also formats the times and sets the count-or-score text and the overdue badge
 * from rectify status and deadline. The back icon closes the screen, and the share button opens
 * ShareActivity for the record's id.
 */
package com.galviren.yqm.ui.rectification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.evaluation.ShareActivity;
import com.mm.android.deviceaddmodule.R;

import java.text.ParseException;
import java.util.ArrayList;

public class InspectionRecordDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_rectification)
    TextView tv_rectification;

    @BindView(R.id.tv_examine)
    TextView tv_examine;

    @BindView(R.id.tv_copy)
    TextView tv_copy;

    @BindView(R.id.tv_total_score)
    TextView tv_total_score;

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.tv_patrol)
    TextView tv_patrol;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_deadline)
    TextView tv_deadline;

    @BindView(R.id.tv_be_overdue)
    TextView tv_be_overdue;

    @BindView(R.id.tv_inspection_num)
    TextView tv_inspection_num;

    /**
     * Must be present in the intent, since initViews dereferences it unconditionally.
     */
    public MonitorRecordResult.ContentBean record;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_inspection_record_detail;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        record = (MonitorRecordResult.ContentBean) getIntent().getSerializableExtra("DATA");
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        ArrayList<String> reformList = new ArrayList<>();
        ArrayList<String> checkList = new ArrayList<>();
        ArrayList<String> cpyList = new ArrayList<>();
        // User type "1" goes to rectification, "2" to examine and "3" to copy; other types are
        // skipped, and a null user list leaves all three lists empty.
        if (record.getMonitorRecordUsers() != null) {
            for (MonitorRecordResult.ContentBean.UserBean bean : record.getMonitorRecordUsers()) {
                if ("1".equals(bean.getType())) {
                    reformList.add(bean.getUsername());
                }
                if ("2".equals(bean.getType())) {
                    checkList.add(bean.getUsername());
                }
                if ("3".equals(bean.getType())) {
                    cpyList.add(bean.getUsername());
                }
            }
        }


        tv_rectification.setText(joinWithSemicolon(reformList));
        tv_examine.setText(joinWithSemicolon(checkList));
        tv_copy.setText(joinWithSemicolon(cpyList));
        // Patrol type "0" is a patrol with no total score shown, and anything else is an
        // evaluation that shows it; patrol mode "0" picks the remote wording, otherwise the scene
        // wording.
        if ("0".equals(record.getPatrolType())) {
            tv_type.setBackgroundResource(R.drawable.tag_problem_background);
            tv_type.setText("0".equals(record.getPatrolMode()) ? R.string.record_remote_patrol : R.string.record_scene_patrol);
            tv_total_score.setVisibility(View.GONE);
        } else {
            tv_type.setBackgroundResource(R.drawable.tag_score_background);
            tv_type.setText("0".equals(record.getPatrolMode()) ? R.string.record_remote_evaluation : R.string.record_scene_evaluation);
            // The format gets an empty string as its first argument and the total score as its
            // second.
            tv_total_score.setText(String.format(getString(R.string.record_total_score), "", record.getModelTotalScore()));
            tv_total_score.setVisibility(View.VISIBLE);
        }
        tv_patrol.setText(record.getPatrolName());
        // A parse failure stops at the failing field: if the create time fails to parse, the
        // deadline text is not set either.
        try {
            tv_time.setText(DateUtils.formatTime(record.getCreateTime()));
            // An empty deadline shows the no-deadline text instead of being parsed.
            tv_deadline.setText(TextUtils.isEmpty(record.getCorrectionDeadline()) ? getString(R.string.record_no_deadline) : DateUtils.formatDate(record.getCorrectionDeadline()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For statuses "0" and "4", a patrol with problem count "0" reads as no problems and
        // otherwise shows the count; any other status always shows the count, even zero.
        // Evaluations show the score in both cases.
        if ("0".equals(record.getRectifyStatus()) || "4".equals(record.getRectifyStatus())) {
            tv_inspection_num.setText("0".equals(record.getPatrolType()) ? "0".equals(record.getProblemCount()) ? getString(R.string.record_no_problem) : String.format(getString(R.string.record_problem_count), record.getProblemCount()) : record.getScore());
        } else {
            tv_inspection_num.setText("0".equals(record.getPatrolType()) ? String.format(getString(R.string.record_problem_count), record.getProblemCount()) : record.getScore());
        }

        // No badge without a deadline or for status "0".
        if (TextUtils.isEmpty(record.getCorrectionDeadline()) || "0".equals(record.getRectifyStatus())) {
            tv_be_overdue.setVisibility(View.GONE);
        } else {
            // Status "4" is overdue when the deadline is at or before the update time; other
            // statuses compare against the current time, so a deadline equal to now already counts
            // as overdue.
            if ("4".equals(record.getRectifyStatus())) {
                tv_be_overdue.setVisibility(DateUtils.parseTimeMillis(record.getCorrectionDeadline()) <= DateUtils.parseTimeMillis(record.getUpdateTime()) ? View.VISIBLE : View.GONE);
            } else {
                tv_be_overdue.setVisibility(DateUtils.parseTimeMillis(record.getCorrectionDeadline()) <= System.currentTimeMillis() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * One handler serves both clicks, switched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_share})
    public void onBack(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("monitorRecordId", record.getMonitorRecordId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Puts the full-width semicolon U+FF1B only between items: ["A","B"] gives A；B, a single item
     * gives A, and an empty list gives an empty string.
     */
    public static String joinWithSemicolon(ArrayList<String> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            result += item;
            if (i != list.size() - 1) {
                result += "\uff1b";
            }
        }
        return result;
    }
}
