/*
 * How the EZ Wi-Fi configuration of a YSY device on its hotspot ends: once the device reaches the
 * platform the phone goes back to the site network (ConnectFragment.connectToSiteWifi); an error
 * ends the activation with its message.
 */
package connectflow;

import android.widget.Toast;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.connect.ConnectFragment;
import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;

public final class ApConfigCallback extends EZConfigWifiCallback {
    public final ConnectFragment fragment;

    public ApConfigCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(int code, String message) {
        if (code == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
            ConnectFragment.connectToSiteWifi(fragment);
        }
    }

    @Override
    public void onError(int code, String description) {
        fragment.dismissLoading();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.activation_failed) + " " + description, Toast.LENGTH_SHORT).show();
        }
    }
}
