/*
 * Confirm of ConnectFragment's "hotspot not found" tips (the device was reset as they tell):
 * closes them and tries to join the device's hotspot again.
 */
package connectflow;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.connect.ConnectFragment;

public final class DialogConfirmListener implements View.OnClickListener {
    public final ConnectFragment fragment;
    public final Dialog dialog;

    public DialogConfirmListener(ConnectFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.showLoading(fragment.getString(R.string.activation_please));
        fragment.connectToDeviceHotspot(true);
    }
}
