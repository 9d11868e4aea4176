/*
 * The camera's pan-tilt status of TpLinkFragment: its current zoom is put on the zoom bar and its
 * label.
 */
package com.galviren.yqm.ui.fragment;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TpLinkZoomStatusCallback implements Function2<Integer, Float, Unit> {
    public final TpLinkFragment fragment;

    public TpLinkZoomStatusCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer code, Float zoom) {
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(code) && fragment.getView() != null) {
            fragment.preview_new_version_focusing_seekbar.setCheckedZoomScale(zoom);
            fragment.preview_new_version_focusing_zoom_multiple_tv.setText(String.format("%.1fx", zoom));
        }
        return Unit.INSTANCE;
    }
}
