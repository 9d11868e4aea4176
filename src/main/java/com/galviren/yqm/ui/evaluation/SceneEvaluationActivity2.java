/*
 * Second evaluation screen for one store. initViews reads the store and task either from a saved
 * draft or from plain extras, fills the header, and creates one EvaluationFlowData shared by three
 * fragments: flow, sign-in and evaluation. initData requests the store's sign status.
 * switchFragment commits a transaction that puts a fragment in a container, and returnToFlow
 * brings the flow fragment back. A back press while the evaluation container shows returns to the
 * flow instead of leaving. A Location event, delivered on the main thread, refetches the store's
 * distance using the coordinates held in the flow data.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.Location;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResultV2;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import k2.ConfirmCancelDialog;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SceneEvaluationActivity2 extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    @BindView(2131296724)
    FrameLayout fg_container;

    @BindView(2131296725)
    FrameLayout fg_container_evaluation;

    @BindView(2131297895)
    TextView tv_giveup;

    @BindView(2131298037)
    TextView tv_store_distance;

    @BindView(2131298046)
    TextView tv_store_location;

    @BindView(2131298052)
    TextView tv_store_monitor;

    @BindView(2131298053)
    TextView tv_store_name;

    @BindView(2131298154)
    TextView tv_type;

    public EvaluationFlowFragment flowFragment;
    public EvaluationFlowData flowData;

    public String storeName;
    public String storeInfoId;
    public String storeAddress;
    /**
     * Defaults to 0.0 and stays 0.0 for drafts, because only the non-draft path reads the distance
     * extra.
     */
    public Double storeDistance = 0.0;
    /**
     * Null for drafts, in which case the header shows a device count of 0.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;
    /**
     * "-1" marks that there is no task. It decides canSelectNewModel and the task badge styling.
     */
    public String taskDetailId = "";
    public boolean isDraft;
    public String modelId = "";
    public List<SaveRecordBody.DataBean> draftRecords;
    public SignInFragment2 signInFragment;
    public SceneEvaluationFragment2 evaluationFragment;
    public boolean canSubmit;
    /**
     * True only when taskDetailId is "-1".
     */
    public boolean canSelectNewModel = true;
    public boolean isEditing;
    public int currentIndex = 0;
    public List<EvaluationModelResult.DataBean.ContentBean> modelContents = new ArrayList<>();
    /** The model the evaluation is made with, one of modelContents. */
    public EvaluationModelResult.DataBean.ContentBean currentModel;

    public SceneEvaluationActivity2() {
        new ArrayList<>();
    }

    @Override
    public final int getLayoutId() {
        return 2131492964;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        flowData = new EvaluationFlowData();
        Intent intent = getIntent();
        isDraft = intent.getBooleanExtra("isDraft", false);
        taskDetailId = intent.getStringExtra("taskDetailId");
        // A missing or empty extra becomes "-1". For drafts it is then overwritten by the draft's
        // own task id.
        if (TextUtils.isEmpty(taskDetailId))
            taskDetailId = "-1";
        modelId = intent.getStringExtra("modelId");
        if (isDraft) {
            // Requires the DraftData extra, because it is dereferenced immediately. storeDistance
            // and monitorDevices keep their defaults on this path.
            SaveDraftResultV2.DataBean draftData = (SaveDraftResultV2.DataBean) intent.getSerializableExtra("DraftData");
            SaveRecordBody saveRecordBody = draftData.getContentData();
            storeName = saveRecordBody.getStoreName();
            storeAddress = intent.getStringExtra("storeInfoAddress");
            storeInfoId = saveRecordBody.getStoreInfoId();
            taskDetailId = saveRecordBody.getTaskDetailId();
        } else {
            storeName = intent.getStringExtra("storeName");
            storeAddress = intent.getStringExtra("storeInfoAddress");
            storeDistance = intent.getDoubleExtra("storeDistance", 0);
            storeInfoId = intent.getStringExtra("storeId");
            monitorDevices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) intent.getSerializableExtra("MonitorDevice");
        }
        // Any real task id, for example "123", restyles the type badge; "-1" keeps the layout's
        // default look.
        if (!"-1".equals(taskDetailId)) {

            tv_type.setText(2131887593);
            tv_type.setTextColor(getColor(2131099798));
            tv_type.setBackgroundResource(2131231911);
        }
        // For example, "-1" gives true and "123" gives false.
        canSelectNewModel = "-1".equals(taskDetailId) ? true : false;
        flowData.setTaskDetailId(taskDetailId);
        flowData.setCanSelectNewModel(canSelectNewModel);
        tv_store_name.setText(storeName);
        tv_store_location.setText(storeAddress);
        // Always shows two decimals: 1.5 shows as "1.50" and the default 0.0 as "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_store_distance.setText(String.format(getString(2131886806), decimalFormat.format(storeDistance)));
        tv_store_monitor.setText(String.valueOf(monitorDevices == null ? 0 : monitorDevices.size()));

        // All three fragments share this one flowData, so values written by one, such as the
        // coordinates read in onMessageEvent, are visible to the others.
        flowFragment = new EvaluationFlowFragment(flowData, storeName, storeInfoId, storeAddress, taskDetailId);
        signInFragment = new SignInFragment2(flowData, storeName, storeInfoId, storeAddress, taskDetailId);
        evaluationFragment = new SceneEvaluationFragment2(flowData, storeName, storeInfoId, storeAddress, taskDetailId);

    }

    @Override
    public final void initData() {
        showLoading();
        // taskDetailId is sent as "-1" when there is no task.
        RetrofitManager.instance(true).monitorSign(storeInfoId, taskDetailId)
                .enqueue(new SignCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 11 go to the evaluation fragment before super handles them.
        if (requestCode == 11) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // While the evaluation container is visible, back returns to the flow; returnToFlow hides
        // that container, so the next back press is handled normally.
        if (fg_container_evaluation.getVisibility() == View.VISIBLE) {
            returnToFlow();
            return;
        }

        super.onBackPressed();
    }

    @OnClick({2131296851, 2131297895})
    public void onClick(View v) {
        // The first id finishes directly, with no confirmation. The second opens a two-button
        // dialog whose button labels are set only when the strings are non-empty.
        if (v.getId() == 2131296851) {
            finish();
        } else if (v.getId() == 2131297895) {
            ConfirmCancelDialog twoButtonDialog = new ConfirmCancelDialog(SceneEvaluationActivity2.this);
            twoButtonDialog.listener = new ConfirmCancelDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            };
            String title = getString(2131886720);
            twoButtonDialog.show();
            twoButtonDialog.titleText.setText(title);
            String leftText = getString(R.string.cancel);
            String rightText = getString(2131886721);
            if (!TextUtils.isEmpty(leftText)) {
                twoButtonDialog.leftButton.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                twoButtonDialog.rightButton.setText(rightText);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Location location) {

        LocationHelper.getInstance(this);
        // The coordinates come from flowData, not from the event, and are turned into strings by
        // concatenation, so 121.5 becomes "121.5".
        RetrofitManager.instance(true).monitorDeviceV2(storeInfoId, flowData.getLocationLongitude() + "", flowData.getLocationLatitude() + "", "1")
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolResult>>(){
                    @Override
                    public final void onResponseSuccess(BaseCodeResult<PatrolResult> result) {
                        dismissLoading();
                        // A failure flag, null data, or null or empty content each lead to a toast
                        // (the server message, or a fallback string) and a return.
                        if(!result.isSuccess()||result.getData()==null||result.getData().getContent()==null||result.getData().getContent().isEmpty()) {
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(2131887069) : result.getMessage());
                            return;
                        }
                        // Only the first content entry's distance is shown. If reading it throws,
                        // the previous distance text stays.
                        try {
                            PatrolResult.ContentBean contentBean = (PatrolResult.ContentBean) result.getData().getContent().get(0);
                            if (contentBean != null) {
                                tv_store_distance.setText(getString(2131887533, contentBean.getDistance()));
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public final void onResponseFailure(String msg) {
                        // Loading is dismissed on both paths, so the spinner never outlives the
                        // request.
                        dismissLoading();
                        super.onResponseFailure(msg);
                        toast(TextUtils.isEmpty(msg) ? getString(2131886618) : msg);
                    }
                });
    }

    /** The record saved at sign-out (EvaluationFlowFragment): the visit is over. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessfully(SubmittedSuccessfully res) {
        toast(getString(R.string.evaluation_submitted));
        finish();
    }

    /**
     * Puts `to` into the given container. The give-up button is hidden only while the sign-in
     * fragment is shown and visible for any other fragment.
     */
    public final void switchFragment(BaseEvaluationFragment to, int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_pop_left_in, R.anim.fragment_pop_pause_in,
                R.anim.fragment_pop_left_out, R.anim.fragment_pop_pause_out);
        transaction.replace(containerId, to, null);
        transaction.addToBackStack(null);
        transaction.commit();
        if (to == signInFragment)
            tv_giveup.setVisibility(View.GONE);
        else
            tv_giveup.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the flow fragment and hides the evaluation container, which ends the back-press
     * redirect. It then refreshes the step views and re-enables give-up.
     */
    public final void returnToFlow() {
        switchFragment(flowFragment, 2131296724);
        fg_container.setVisibility(View.VISIBLE);
        fg_container_evaluation.setVisibility(View.GONE);
        flowFragment.refreshStepViews();
        tv_giveup.setEnabled(true);
    }
}
