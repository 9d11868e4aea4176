package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;

/**
 * The base of the second evaluation flow's fragments (EvaluationFlowFragment, SignInFragment2,
 * SceneEvaluationFragment2), which SceneEvaluationActivity2 switches between in one container.
 * The first commit names it and does not define it; it adds nothing to BaseFragment yet.
 */
public abstract class BaseEvaluationFragment extends BaseFragment {
}
