/*
 * Handles taps on the auto-capture option: it closes the capture dialog it was given, then posts a
 * ToCapture event on the default EventBus.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.net.result.ToCapture;

import org.greenrobot.eventbus.EventBus;

public final class CaptureClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public CaptureClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 启动抓拍
        EventBus.getDefault().post(new ToCapture());
    }
}
