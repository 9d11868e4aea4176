/*
 * Keeps SceneEvaluationActivity's step strip on the page the pager shows.
 */
package com.galviren.yqm.ui.evaluation;

import androidx.viewpager.widget.ViewPager;

/**
 * One instance is registered per activity; it reads and writes currentStep and stepAdapter on it.
 */
public final class StepPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final SceneEvaluationActivity activity;

    public StepPageChangeListener(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The activity's step and the adapter's copy are both set to position, and then the strip
        // is redrawn. setCurrentStep is not called here, since the pager already shows position.
        activity.currentStep = position;
        activity.stepAdapter.currentStep = position;
        activity.stepAdapter.notifyDataSetChanged();
    }
}
