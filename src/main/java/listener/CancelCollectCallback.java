/*
 * The cancel button of a confirmation dialog: it only closes the dialog.
 */
package listener;

import android.app.Dialog;
import android.view.View;

public final class CancelCollectCallback implements View.OnClickListener {
    public final Dialog dialog;

    public CancelCollectCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
