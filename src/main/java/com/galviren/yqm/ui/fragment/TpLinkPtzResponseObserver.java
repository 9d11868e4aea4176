/*
 * Hears the camera's answer to each pan-tilt move of TpLinkFragment; a move the camera refuses
 * shows the SDK's reason.
 */
package com.galviren.yqm.ui.fragment;

import androidx.lifecycle.Observer;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PTZDirection;

import kotlin.Pair;

public final class TpLinkPtzResponseObserver implements Observer<Pair<PTZDirection, Integer>> {
    public final TpLinkFragment fragment;

    public TpLinkPtzResponseObserver(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Pair<PTZDirection, Integer> response) {
        int code = response.getSecond();
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(code)) {
            fragment.toast(SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code));
        }
    }
}
