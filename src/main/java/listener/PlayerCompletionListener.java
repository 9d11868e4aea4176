/*
 * The patrol tab's location permission answered: granted, the phone's place is asked for (the
 * list loads once it is known); refused, the list loads without a place.
 */
package listener;

import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.fragment.PatrolFragment;

public final class PlayerCompletionListener implements PermissionHelper.PermissionCallback {
    public final PatrolFragment fragment;

    public PlayerCompletionListener(PatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.showLoading();
        fragment.locationHelper.startLocation(fragment);
    }

    @Override
    public void onDenied(boolean neverAskAgain) {
        fragment.onLocationFailed();
    }
}
