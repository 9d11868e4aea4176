/*
 * The verify-code prompt's cancel on the Hik playback screen: the prompt closes.
 */
package d3;

import android.content.DialogInterface;

import com.galviren.yqm.ui.playback.PlayBackActivity;

public final class RoleDictCallback implements DialogInterface.OnClickListener {
    public final PlayBackActivity activity;

    public RoleDictCallback(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
