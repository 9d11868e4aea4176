/*
 * How the Hik AP activation (YsApManager) of a device on its hotspot ends: on success the phone
 * goes back to the site network (ConnectFragment.connectToSiteWifi); a failure ends the
 * activation with its message.
 */
package connectflow;

import android.widget.Toast;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.connect.ConnectFragment;
import com.hikvision.ezviz.pub.YsApManager;

public final class ApActivateCallback implements YsApManager.ActivateCallback {
    public final ConnectFragment fragment;

    public ApActivateCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        ConnectFragment.connectToSiteWifi(fragment);
    }

    @Override
    public void onFailed(int code, String msg) {
        fragment.dismissLoading();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.activation_failed) + " " + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
