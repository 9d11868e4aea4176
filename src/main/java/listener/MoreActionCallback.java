/*
 * The confirm button of MyFragment's sign-out dialog: closes the dialog and signs out.
 */
package listener;

import android.app.Dialog;
import android.view.View;

import com.galviren.yqm.ui.fragment.MyFragment;

public final class MoreActionCallback implements View.OnClickListener {
    public final MyFragment fragment;
    public final Dialog dialog;

    public MoreActionCallback(MyFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.logout();
    }
}
