/*
 * Click listener for dialog buttons that acts on the activity by kind: kind 0 calls
 * restartActivity(false), and any other kind finishes the activity and removes its task.
 */
package startup;

import android.content.DialogInterface;

import com.galviren.yqm.MainActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public DialogButtonListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index argument is not read; the behaviour depends only on the kind given at
        // construction.
        switch (this.kind) {
            case 0: {
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                this.activity.restartActivity(false);
                return;
            }
            default: {
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                this.activity.finishAndRemoveTask();
                return;
            }
        }
    }
}
