/*
 * Shows the content tab of a store task. initViews reads the ContentBean passed under
 * "contentBean" and turns its period, frequency, feedback window, publisher and release time into
 * text. It also loads the bean's plan items into a PlanItemAdapter. initListeners then hooks item
 * taps so each plan item opens StoreTaskContentDetailActivity. initListeners relies on the
 * planAdapter created in initViews, so initViews must run first.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.PlanItemAdapter;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.DateUtils;

import java.text.ParseException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BaseFragment;

public class StoreTaskContentFragment extends BaseFragment {
    @BindView(2131297508)
    RecyclerView rl_question;
    @BindView(2131297998)
    TextView tv_period;
    @BindView(2131297879)
    TextView tv_execute_cycle;
    @BindView(2131297885)
    TextView tv_feedback_time;
    @BindView(2131298019)
    TextView tv_publisher;
    @BindView(2131298039)
    TextView tv_release_time;

    /**
     * Set from the fragment arguments and must be present, since every text below dereferences it.
     */
    public StoreTaskPlan.ContentBean content;

    public PlanItemAdapter planAdapter;

    @Override
    public final int getLayoutId() {
        return 2131493147;
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        // StoreTaskDetailActivity stores the bean under this same key.
        content = (StoreTaskPlan.ContentBean) getArguments().getSerializable("contentBean");

        rl_question.setLayoutManager(new LinearLayoutManager(getActivity()));

        planAdapter = new PlanItemAdapter();
        rl_question.setAdapter(planAdapter);

        // A ParseException from formatDate skips both the period and the cycle text, but the lines
        // after the catch still run.
        try {
            String period;
            // Forever tasks show one fixed string; otherwise both dates go through
            // DateUtils.formatDate and are joined by a double dash.
            if ("1".equals(content.getForever())) {
                period = getString(2131887149);
            } else {
                period = DateUtils.formatDate(content.getBeginTime()) + "——"
                        + DateUtils.formatDate(content.getEndTime());
            }
            tv_period.setText(period);

            String frequencyType;
            if ("0".equals(content.getFrequencyType())) {
                frequencyType = getString(2131887546);
            } else if ("1".equals(content.getFrequencyType())) {
                // Example: a frequency of "1,15" becomes "1、15日"; a null one shows nothing.
                frequencyType = content.getFrequency() == null ? "" : content.getFrequency().replace(",", "、") + "日";
            } else if ("2".equals(content.getFrequencyType())) {
                String frequency;
                // Only a non-empty value is passed to EvaluationUtils.formatFrequency; an empty or
                // null value is shown as it is.
                if (!TextUtils.isEmpty(content.getFrequency())) {
                    frequency = EvaluationUtils.formatFrequency(getContext(), content.getFrequency());
                } else {
                    frequency = content.getFrequency();
                }
                frequencyType = frequency;
            } else {
                frequencyType = getString(2131887486);
            }
            tv_execute_cycle.setText(frequencyType);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_feedback_time.setText(content.getTaskBeginTime() + "——" + content.getTaskEndTime());
        tv_publisher.setText(content.getReleaseBy());
        tv_release_time.setText(content.getReleaseTime());

        // A null list is skipped, which leaves the new adapter empty.
        if (content.getPlanModelItems() != null) {
            planAdapter.setNewData(content.getPlanModelItems());
        }
    }

    @Override
    public final void onInvisible() {
    }

    @Override
    public final void initListeners() {
        planAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to the StoreTaskResult bean type and sent to the detail screen
                // under "PlanModelItemsBean".
                StoreTaskResult.ContentBean.PlanModelItemsBean itemsBean =
                        planAdapter.getItem(position);
                Intent intent = new Intent(getContext(), StoreTaskContentDetailActivity.class);
                intent.putExtra("PlanModelItemsBean", itemsBean);
                startActivity(intent);
            }
        };
    }
}
