/*
 * Agreeing on the start screen's agreement dialog: the agreement is remembered, the dialog closes
 * and the start goes on to sign-in.
 */
package e3;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.video.SplashActivity;

public final class AgreementConfirmListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public AgreementConfirmListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrefsUtil.putBoolean(activity, "READ_AGREEMENT", true);
        dialog.dismiss();
        activity.checkAgreementAndLogin();
    }
}
