/*
 * A tap that closes its dialog.
 */
package callbacks;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // It closes only the dialog it was built with, so each dialog needs its own listener.
        dialog.dismiss();
    }
}
