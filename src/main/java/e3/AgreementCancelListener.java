/*
 * Declining on the start screen's agreement dialog closes the dialog and the app's start.
 */
package e3;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.ui.video.SplashActivity;

public final class AgreementCancelListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public AgreementCancelListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
