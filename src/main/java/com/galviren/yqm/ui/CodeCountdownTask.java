/*
 * Counts a code request's 60 seconds on both code links of the phone change (codeState holds the
 * seconds gone, 0 when a code can be asked for again).
 */
package com.galviren.yqm.ui;

import java.util.TimerTask;

public final class CodeCountdownTask extends TimerTask {
    public final ModifyPhoneActivity activity;

    public CodeCountdownTask(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            ++activity.codeState;
            if (activity.codeState >= 60) {
                activity.codeState = 0;
                activity.tvGetVerification.setText(com.galviren.yqm.R.string.get_verification);
                activity.tv_new_verification.setText(com.galviren.yqm.R.string.get_verification);
                cancel();
            } else {
                String left = activity.getString(com.galviren.yqm.R.string.get_verification_h, String.valueOf(60 - activity.codeState));
                activity.tvGetVerification.setText(left);
                activity.tv_new_verification.setText(left);
            }
        });
    }
}
