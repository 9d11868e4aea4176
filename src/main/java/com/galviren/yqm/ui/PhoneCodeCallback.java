/*
 * Answer of the forgotten-password code request: on success the code link counts down 60 seconds
 * (countdownState holds the seconds gone, 0 when it can be tapped again); otherwise the server's
 * message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

import java.util.Timer;
import java.util.TimerTask;

public final class PhoneCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ForgetPwdActivity activity;

    public PhoneCodeCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.code_sent));
        // Cancelling a timer left from an earlier request keeps two countdowns from ticking the
        // same counter.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        // The counter starts at 0 for each request, so a new code always gets a full 60 seconds.
        activity.countdownState = 0;
        // The link stays disabled until the task counts to 60 and enables it again.
        activity.tvGetVerification.setEnabled(false);
        activity.timer = new Timer();
        // With no delay the first tick runs at once: countdownState becomes 1 and the link reads
        // 59.
        activity.timer.schedule(new CountdownTask(activity), 0, 1000);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }

    public static final class CountdownTask extends TimerTask {
        public final ForgetPwdActivity activity;

        public CountdownTask(ForgetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Timer runs the task on its own thread, so the counter and the link are changed only
            // on the UI thread.
            activity.runOnUiThread(() -> {
                ++activity.countdownState;
                // Tick 59 shows 1, and tick 60, about 59 seconds after the first, resets the
                // counter and restores the link.
                if (activity.countdownState >= 60) {
                    activity.countdownState = 0;
                    activity.tvGetVerification.setEnabled(true);
                    activity.tvGetVerification.setText(R.string.get_verification);
                    // Cancelling the task stops its repeats, so no later tick runs after the link
                    // is restored.
                    cancel();
                } else {
                    activity.tvGetVerification.setText(activity.getString(R.string.get_verification_h, String.valueOf(60 - activity.countdownState)));
                }
            });
        }
    }
}
