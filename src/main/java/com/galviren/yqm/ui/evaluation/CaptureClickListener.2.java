/*
 * Closes the bottom capture sheet and posts a ToCapture event on the EventBus, leaving the actual
 * capture to whichever subscriber receives that event.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.net.result.ToCapture;

import org.greenrobot.eventbus.EventBus;

public final class CaptureClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventBus.getDefault().post(new ToCapture());
    }

    public CaptureClickListener(Dialog dialog2) {
        super();
        dialog = dialog2;
    }
}
