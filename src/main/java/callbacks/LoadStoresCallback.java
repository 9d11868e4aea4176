/*
 * StoreChoiceActivity's location permission: granted, the stores load once the place is known
 * (the screen hears the location); refused, they load without a place.
 */
package callbacks;

import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.pictureCheck.StoreChoiceActivity;

public final class LoadStoresCallback implements PermissionHelper.PermissionCallback {
    public final StoreChoiceActivity activity;

    public LoadStoresCallback(StoreChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.showLoading();
        activity.locationHelper.startLocation(activity);
    }

    @Override
    public void onDenied(boolean neverAskAgain) {
        activity.onLocationFailed();
    }
}
