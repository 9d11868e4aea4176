/*
 * Handles taps on the record option: it closes the capture dialog it was given, then posts a
 * ToVideotape event on the default EventBus.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.net.result.ToVideotape;

import org.greenrobot.eventbus.EventBus;

public final class VideotapeClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public VideotapeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 启动录像
        EventBus.getDefault().post(new ToVideotape());
    }
}
