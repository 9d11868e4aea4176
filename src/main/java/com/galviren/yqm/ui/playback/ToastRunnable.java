/*
 * RecordListener posts this to the activity's handler after a successful recording in work mode
 * "2"; it shows a short toast, then the activity's loading indicator.
 */
package com.galviren.yqm.ui.playback;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final RecordListener recordListener;

    @Override
    public final void run() {
        RecordListener listener = this.recordListener;
        Toast.makeText(listener.activity, 2131887402, Toast.LENGTH_SHORT).show();
        listener.activity.showLoading();
    }

    public ToastRunnable(RecordListener listener) {
        this.recordListener = listener;
    }
}
