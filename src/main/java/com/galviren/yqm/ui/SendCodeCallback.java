/*
 * Answer of activation's code request: on success the resend link counts down 60 seconds
 * (resendState holds the seconds gone, 0 when it can be tapped again); otherwise the server's
 * message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

import java.util.Timer;
import java.util.TimerTask;

public final class SendCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ActivationActivity activity;

    public SendCodeCallback(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        ActivationActivity.dismissLoading(activity);
        if (!result.isSuccess()) {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.code_sent, Toast.LENGTH_SHORT).show();
        // Cancelling the previous timer matters on a second successful request; two live timers
        // would both increment resendState, so the count would drop by two each second.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
        // The countdown starts over from zero whenever a new code is sent, even while an earlier
        // countdown is still running.
        activity.resendState = 0;
        activity.countingDown = true;
        activity.countdownTimer = new Timer();
        // The delay is 0 and the period is 1000 ms, so the first tick runs at once. resendState
        // becomes 1 and the label shows 60 - 1 = 59. Tick 60 then resets the link, about 59
        // seconds after the start.
        activity.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the timer's own thread. The counter and the label are changed
                // on the UI thread, where the activity also reads them.
                activity.runOnUiThread(() -> {
                    ++activity.resendState;
                    if (activity.resendState >= 60) {
                        activity.resendState = 0;
                        activity.countingDown = false;
                        activity.resendView.setText(R.string.get_verification);
                        // This is the TimerTask's cancel, which stops further ticks. The Timer
                        // itself stays in countdownTimer until the next success cancels it.
                        cancel();
                    } else {
                        activity.resendView.setText(activity.getString(R.string.get_verification_h, String.valueOf(60 - activity.resendState)));
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onResponseFailure(String message) {
        ActivationActivity.dismissLoading(activity);
        // An empty failure message falls back to the generic request_failed text.
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message, Toast.LENGTH_SHORT).show();
    }
}
