/*
 * The verify-code prompt's OK on the Hik playback screen: the code typed is kept for the camera
 * and the record chosen plays again with it.
 */
package d3;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.playback.PlayBackActivity;

public final class LocationLoadCallback implements DialogInterface.OnClickListener {
    public final PlayBackActivity activity;
    public final EditText editText;

    public LocationLoadCallback(PlayBackActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DateUtils.verifyCode = editText.getText().toString().trim();
        dialog.dismiss();
        if (activity.deviceRecordFile != null) {
            activity.startPlayback(true, activity.deviceRecordFile, null);
        }
    }
}
