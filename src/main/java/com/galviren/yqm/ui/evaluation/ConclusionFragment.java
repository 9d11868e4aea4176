/*
 * Collects a conclusion remark for one store and sends it with the store id through the summary
 * request, or moves the host activity back to step 1. initViews must run before any click, because
 * it loads storeId from the arguments and caches the host activity that onClick uses.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SignOutBody;
import base.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * 评估结论页面
 */
public class ConclusionFragment extends BaseFragment {

    public String storeId;

    public SceneEvaluationActivity activity;
    @BindView(R.id.et_conclusion)
    EditText et_conclusion;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_conclusion;
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        // Requires an arguments bundle; if the "storeId" key is missing, the field stays null and
        // null is sent as the store info id.
        storeId = getArguments().getString("storeId");
        // The cast throws unless the host is a SceneEvaluationActivity.
        activity = (SceneEvaluationActivity) getActivity();
    }

    @Override
    public final void initListeners() {

    }

    @OnClick({R.id.btn_submit, R.id.tv_pre})
    public void onClick(View v) {
        if (R.id.btn_submit == v.getId()) {
            //提交
            showLoading();
            SignOutBody body = new SignOutBody();
            body.setStoreInfoId(storeId);
            // The remark is sent exactly as typed, empty text included.
            body.setRemark(et_conclusion.getText().toString());
            RetrofitManager.instance(true)
                    .summary(body)
                    .enqueue(new SummaryCallback(this));
        } else if (R.id.tv_pre == v.getId()) {
            activity.setCurrentStep(1);
        }
    }
}
