/*
 * Closes the dialog it was given.
 */
package connectflow;

import android.app.Dialog;
import android.view.View;

/**
 * Holds the one dialog it was built with; each click only dismisses that dialog and leaves the
 * dialog object to its owner.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
