/*
 * ConnectFragment's "the device was reset" check box: next can be tapped only while it is checked.
 */
package com.galviren.yqm.ui.connect;

import android.widget.CompoundButton;

public final class DeviceResetCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ConnectFragment fragment;

    public DeviceResetCheckListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.tv_next.setEnabled(isChecked);
    }
}
