/*
 * Run once the step strip is laid out: the strip and the pager show the current step.
 */
package com.galviren.yqm.ui.evaluation;

public final class StepLayoutRunnable implements Runnable {
    public final SceneEvaluationActivity activity;

    public StepLayoutRunnable(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setCurrentStep(activity.currentStep);
    }
}
