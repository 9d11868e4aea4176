/*
 * Dialog cancel listener that finishes the given activity and removes its task from the recents
 * list.
 */
package startup;

import android.content.DialogInterface;

import com.galviren.yqm.MainActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public CancelFinishListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int defaultFlag = MainActivity.DEFAULT_FLAG;
        // This is the same exit path as the dialog's negative button.
        this.activity.finishAndRemoveTask();
    }
}
