/*
 * Opens the system's Wi-Fi settings from ConnectFragment's "hotspot not found" tips.
 */
package connectflow;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.galviren.yqm.ui.connect.ConnectFragment;

/**
 * Only starts the system Wi-Fi settings screen through the fragment; Fragment.startActivity needs
 * the fragment to be attached, and nothing of the connect flow's state changes here.
 */
public final class WifiSettingsClickListener implements View.OnClickListener {
    public final ConnectFragment fragment;

    public WifiSettingsClickListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
