/*
 * Displays the read-only properties of one store task, received as the serialized "ContentBean"
 * intent extra: name, validity period, execution cycle, task begin and end times, publisher and
 * release time. initViews reads the extra before binding views, then fills each text view once.
 * Only the back control's click is handled, and it finishes the activity.
 */
package com.galviren.yqm.ui.StoreTask;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.ui.base.BaseActivity;

import java.text.ParseException;

public class StoreTaskPropertiesActivity extends BaseActivity
{
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_period)
    TextView tv_period;

    @BindView(R.id.tv_execute_cycle)
    TextView tv_execute_cycle;

    @BindView(R.id.tv_feedback)
    TextView tv_feedback;

    @BindView(R.id.tv_publisher)
    TextView tv_publisher;

    @BindView(R.id.tv_release_time)
    TextView tv_release_time;

    public StoreTaskResult.ContentBean taskContent;

    @Override
    public final int getLayoutId()
    {
        return (R.layout.activity_store_task_properties);
    }

    @Override
    public final void initViews()
    {
        // The extra must be present, because every later line in initViews dereferences
        // taskContent.
        taskContent = (StoreTaskResult.ContentBean) getIntent().getSerializableExtra("ContentBean");
        ButterKnife.bind(this);
        tv_title.setText(R.string.task_properties);
        tv_name.setText(taskContent.getMissionName());
        try
        {
            // A forever value of "1" shows the long-term label; otherwise both dates are formatted
            // and joined with a double dash. A parse failure leaves the period text unset without
            // stopping the rest of initViews.
            tv_period.setText("1".equals(taskContent.getForever()) ? getString(R.string.long_term) :
                    DateUtils.formatDate(taskContent.getBeginTime()) + "——" + DateUtils.formatDate(taskContent.getEndTime()));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        try
        {
            String cycle;
            // frequencyType picks the cycle text. "0" shows every day. "1" shows the list with its
            // commas changed and 日 appended, so "1,15" becomes "1、15日". "2" is formatted by
            // EvaluationUtils, and any other value shows the once-only label.
            if ("0".equals(taskContent.getFrequencyType()))
            {
                cycle = getString(R.string.every_day);
            }
            else if ("1".equals(taskContent.getFrequencyType()))
            {
                cycle = taskContent.getFrequency() == null ? "" : taskContent.getFrequency().replace(",", "、") + "日";
            }
            else if ("2".equals(taskContent.getFrequencyType()))
            {
                // An empty or null frequency is passed through unformatted.
                if (TextUtils.isEmpty(taskContent.getFrequency()))
                {
                    cycle = taskContent.getFrequency();
                }
                else
                    cycle = EvaluationUtils.formatFrequency(StoreTaskPropertiesActivity.this, taskContent.getFrequency());
            }
            else
            {
                cycle = getString(R.string.only_execute_once);
            }
            tv_execute_cycle.setText(cycle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        tv_feedback.setText(taskContent.getTaskBeginTime() + "——" + taskContent.getTaskEndTime());
        tv_publisher.setText(taskContent.getReleaseBy());
        tv_release_time.setText(taskContent.getReleaseTime());
    }

    @OnClick
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }
}
