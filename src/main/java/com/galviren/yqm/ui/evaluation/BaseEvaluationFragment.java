package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;
import butterknife.ButterKnife;

/**
 * The base of the second evaluation flow's fragments (EvaluationFlowFragment, SignInFragment2,
 * SceneEvaluationFragment2), which SceneEvaluationActivity2 switches between in one container.
 * The first commit names it and does not define it. Each fragment is made with the flow data the
 * activity shares among them and the store and task it opened; its views are bound once the
 * layout is inflated, after which it counts as prepared.
 */
public abstract class BaseEvaluationFragment extends BaseFragment {
    public final EvaluationFlowData flowData;
    public final String storeName;
    public final String storeId;
    public final String storeAddress;
    /** "-1" when the visit belongs to no task. */
    public final String taskDetailId;
    public SceneEvaluationActivity2 activity;
    /** True once the views are bound: initData reads them only then. */
    public boolean prepared;
    /** The step's own status as saveStatus records it. */
    public String signStatus;

    public BaseEvaluationFragment(EvaluationFlowData flowData, String storeName, String storeId, String storeAddress, String taskDetailId) {
        this.flowData = flowData;
        this.storeName = storeName;
        this.storeId = storeId;
        this.storeAddress = storeAddress;
        this.taskDetailId = taskDetailId;
    }

    @Override
    public void initViews() {
        activity = (SceneEvaluationActivity2) getActivity();
        ButterKnife.bind(this, rootView);
        prepared = true;
    }

    /** Records the step's status in the flow data. */
    public void saveStatus() {
    }
}
