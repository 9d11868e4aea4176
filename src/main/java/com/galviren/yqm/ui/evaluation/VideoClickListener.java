/*
 * Closes the bottom capture sheet and posts a ToVideotape event on the EventBus, the same event
 * the adapter's video request sends, so recording starts the same way from either place.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.net.result.ToVideotape;

import org.greenrobot.eventbus.EventBus;

public final class VideoClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventBus.getDefault().post(new ToVideotape());
    }

    public VideoClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
