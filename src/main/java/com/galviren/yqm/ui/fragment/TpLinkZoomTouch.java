/*
 * Touches on TpLinkFragment's zoom bar: the label follows the drag, and the zoom let go on is sent
 * to the camera (a refusal shows the SDK's reason).
 */
package com.galviren.yqm.ui.fragment;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.widget.MultipleZoomSeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TpLinkZoomTouch implements MultipleZoomSeekBar.ResponseOnTouch {
    public final TpLinkFragment fragment;

    public TpLinkZoomTouch(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchShow(float ratio) {
        fragment.preview_new_version_focusing_zoom_multiple_tv.setText(String.format("%.1fx", ratio));
    }

    @Override
    public void onTouchFinish(float ratio) {
        fragment.preview_new_version_focusing_zoom_multiple_tv.setText(String.format("%.1fx", ratio));
        SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
        sdk.devReqPTZSwitchZoom(sdk.getLifecycleScope(fragment.getViewLifecycleOwner()), fragment.deviceInfo, ratio,
            new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer code) {
                    if (!sdk.isRequestSuccess(code)) {
                        fragment.toast(sdk.getErrorCodeMessage(code));
                    }
                    return Unit.INSTANCE;
                }
            });
    }
}
