/*
 * Activation of an LC device on its hotspot (run 3 s after the search service was connected): the
 * device gets the site Wi-Fi through the LC SoftAP configuration; success takes the phone back to
 * the site network, a failure ends the activation.
 */
package com.galviren.yqm.ui.connect;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galviren.yqm.R;
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

public final class LcActivationTask implements Runnable {
    /** How long the device may take to join the site Wi-Fi. */
    public static final int TIMEOUT_MS = 60 * 1000;
    public final ConnectFragment fragment;

    public LcActivationTask(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ScanResult scanResult = fragment.scanResult;
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what != LCOpenSDK_SoftAPConfig.MSG_WHAT) {
                return false;
            }
            if (msg.arg1 == 0) {
                ConnectFragment.connectToSiteWifi(fragment);
            } else {
                fragment.dismissLoading();
                if (fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.activation_failed) + " " + msg.arg1, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        });
        LCOpenSDK_SoftAPConfig.startSoftAPConfig(scanResult.getSiteWifeName(), scanResult.getSiteWifePassword(),
                scanResult.getSn(), scanResult.getSc(), false, handler, TIMEOUT_MS);
    }
}
