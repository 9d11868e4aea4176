/*
 * The place found when the user asks EvaluationFlowFragment to locate again for the sign-out: it
 * is kept as the sign-out's place (coordinates and address) and the steps are shown again.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.tools.LocationHelper;

public final class SignOutLocationCallback implements LocationHelper.LocationListener {
    public final EvaluationFlowFragment fragment;

    public SignOutLocationCallback(EvaluationFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(double longitude, double latitude, String address, String province) {
        fragment.dismissLoading();
        fragment.flowData.updateLocation(latitude, longitude);
        fragment.flowData.signOutData(String.valueOf(System.currentTimeMillis()), String.valueOf(latitude),
                String.valueOf(longitude), address, "1");
        fragment.refreshStepViews();
    }

    @Override
    public void onLocationFailed() {
        fragment.dismissLoading();
    }
}
