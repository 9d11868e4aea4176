/*
 * PictureCheckActivity's camera locations: the answer fills the screen's locations and its location
 * bar; a refusal is shown.
 */
package com.galviren.yqm.ui.pictureCheck;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceLocation;

public final class LocationOptionCallback extends RetrofitManager.SimpleCallback<DeviceLocation> {
    public final PictureCheckActivity activity;

    public LocationOptionCallback(PictureCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(DeviceLocation result) {
        activity.dismissLoading();
        // On a refusal the current locations and the bar stay untouched.
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        // The old entries are cleared first, so the bar shows only this answer; null data leaves
        // the list empty.
        activity.locations.clear();
        if (result.getData() != null) {
            activity.locations.addAll(result.getData());
        }
        // The adapter is handed the same list object that the activity keeps in its locations
        // field.
        activity.locationAdapter.setNewData(activity.locations);
    }

    @Override
    public void onResponseFailure(String message) {
        // This failure path calls no super method; it only closes the loading dialog and shows the
        // message.
        activity.dismissLoading();
        activity.toast(message);
    }
}
