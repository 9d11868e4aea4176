/*
 * Ends the loading for a flip sent to the server; a successful result changes nothing more, while
 * an unsuccessful result or a failed call goes to undo with its message.
 */
package com.galviren.yqm.ui.video;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.FrameReverseResult;

/** The server's answer to a picture flip: on failure the device and the switch go back. */
public final class FrameReverseCallback extends RetrofitManager.SimpleCallback<FrameReverseResult> {
    public final DeviceInfoActivity activity;

    public FrameReverseCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(FrameReverseResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            undo(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        undo(message);
    }

    private void undo(String message) {
        // Reads previousReverseStatus, so the activity has to store it before sending; the switch
        // is checked only when that status was "reverse".
        activity.device.setReverseStatus(activity.previousReverseStatus);
        activity.switch_tv.setChecked("reverse".equals(activity.previousReverseStatus));
        activity.toast(message);
    }
}
