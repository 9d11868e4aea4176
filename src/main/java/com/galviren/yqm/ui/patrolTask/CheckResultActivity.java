/*
 * Shows the outcome of one finished patrol task. initViews reads the task bean and picks one of
 * two layouts by task type: types "0" and "3" show a problem count, and every other type shows a
 * score against the template total. initData loads the task's full check records into the record
 * adapter. It then shows either the list or the ll_full panel, depending on whether any records
 * came back, and sends a second request whose reply AllModelsCallback handles. initViews sets
 * contentBean and recordAdapter, and initData reads both, so initViews has to run first.
 */
package com.galviren.yqm.ui.patrolTask;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.CheckRecordAdapter;
import com.galviren.yqm.adapter.CheckRecordAdapterCallbacks;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.FullRecordsResult;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;

public class CheckResultActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;
    @BindView(R.id.tv_task_name)
    TextView tv_task_name;
    @BindView(R.id.tv_template)
    TextView tv_template;
    @BindView(R.id.tv_points)
    TextView tv_points;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_template_tip)
    TextView tv_template_tip;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_full)
    ImageView img_full;
    @BindView(R.id.ll_03)
    LinearLayout ll_03;
    @BindView(R.id.ll_full)
    LinearLayout ll_full;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    /**
     * Created in initViews and filled by the record request in initData.
     */
    public CheckRecordAdapter recordAdapter;
    /**
     * The caller passes this under the "BEAN" extra. It has to be present, because both branches
     * of initViews and the request in initData read it.
     */
    public PatrolTaskDetailResult.DataBean.ContentBean contentBean;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_check_result;
    }

    /**
     * Only the back view id is handled here; a click with any other id does nothing.
     */
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {  //返回键
            finish();
        }
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        contentBean = (PatrolTaskDetailResult.DataBean.ContentBean) getIntent().getSerializableExtra("BEAN");
        // For task types "0" and "3", ll_03 is hidden and tv_points shows a count. A count of "2",
        // for example, shows as "2项" in the second colour.
        if ("0".equals(contentBean.getTaskType()) || "3".equals(contentBean.getTaskType())) {
            ll_03.setVisibility(View.GONE);
            cl_count.setBackgroundResource(R.color.check_problem_background);
            tv_template_tip.setText(R.string.check_problem_items);
            // The count is compared as a string, so only the exact text "0" gets the fixed
            // resource text and the first colour.
            if ("0".equals(contentBean.getProblemCount())) {
                tv_points.setText(R.string.check_no_problem);
                tv_points.setTextColor(getResources().getColor(R.color.check_good));
            } else {
                tv_points.setText(String.format("%s项", contentBean.getProblemCount()));
                tv_points.setTextColor(getResources().getColor(R.color.check_bad));
            }
            // The title is the formatted store name and shop number, followed by a suffix; the two
            // branches use different suffixes.
            tv_title.setText(String.format(getString(R.string.check_store_title), contentBean.getStoreName(), contentBean.getShopNumber()) + getString(R.string.check_result_suffix));
            img_full.setImageResource(R.drawable.ic_qualified);
        } else {
            // Every other task type shows ll_03 and a score. A score of "85", for example, is
            // written as "85分".
            ll_03.setVisibility(View.VISIBLE);
            cl_count.setBackgroundResource(R.color.check_score_background);
            tv_template_tip.setText(getString(R.string.check_template_prefix) + String.format(getString(R.string.check_total_score), contentBean.getModelTotalScore()));
            tv_points.setText(String.format("%s分", contentBean.getScoreRecord()));
            // The full-mark colour is chosen by string equality of total and score. With "100" and
            // "100", the first colour is used; any difference in text gives the second.
            if (contentBean.getModelTotalScore().equals(contentBean.getScoreRecord())) {
                tv_points.setTextColor(getResources().getColor(R.color.check_good));
            } else {
                tv_points.setTextColor(getResources().getColor(R.color.check_bad));
            }
            tv_title.setText(String.format(getString(R.string.check_store_title), contentBean.getStoreName(), contentBean.getShopNumber()) + getString(R.string.check_score_suffix));
            img_full.setImageResource(R.drawable.ic_full_mark);
        }
        tv_task_name.setText(contentBean.getMissionName());
        tv_time.setText(contentBean.getCompleteTime());
        rl_task.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentBean.getShopNumber();
        // The adapter receives the task type. Its item callback overrides nothing, so the screen
        // adds no behaviour of its own to item events.
        recordAdapter = new CheckRecordAdapter(contentBean.getTaskType(), new CheckRecordAdapterCallbacks.ItemCallback() {
        });
        rl_task.setAdapter(recordAdapter);
    }

    @Override
    public final void initData() {
        // Each of the two requests calls showLoading, and each of their callbacks calls
        // dismissLoading once.
        showLoading();
        RetrofitManager.instance(true).listFullRecordsByDetailId(contentBean.getTaskDetailId()).enqueue(new RetrofitManager.SimpleCallback<FullRecordsResult>() {
            @Override
            public void onResponseFailure(String error) {
                super.onResponseFailure(error);
                dismissLoading();
                // An empty or null error text falls back to a fixed string resource.
                toast(TextUtils.isEmpty(error) ? getString(R.string.request_failed) : error);
            }

            @Override
            public void onResponseSuccess(FullRecordsResult response) {
                dismissLoading();
                // Only the code "200" is treated as success. Any other code toasts the server's
                // message and leaves the list as it is.
                if ("200".equals(response.getCode())) {
                    // The records reach the adapter before the empty check. With zero records,
                    // ll_full is shown and the list is hidden.
                    recordAdapter.setNewData(response.getData());
                    if (response.getData().isEmpty()) {
                        ll_full.setVisibility(View.VISIBLE);
                        rl_task.setVisibility(View.GONE);
                    } else {
                        ll_full.setVisibility(View.GONE);
                        rl_task.setVisibility(View.VISIBLE);
                    }
                } else {
                    toast(response.getMessage());
                }
            }
        });

        // This second request does not wait for the first. Its result goes to AllModelsCallback,
        // built with this activity.
        showLoading();
        RetrofitManager.instance(true).allModels().enqueue(new AllModelsCallback(this));
    }
}
