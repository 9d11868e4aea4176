/*
 * On the main thread, after the storage at num was formatted (or refused): closes its progress
 * dialog and goes on with the next storage.
 */
package tasks;

import com.galviren.yqm.ui.video.YsyVideoActivity;

public final class SaveRecordCallback implements Runnable {
    public final YsyVideoActivity activity;
    public final int num;

    public SaveRecordCallback(YsyVideoActivity activity, int num) {
        this.activity = activity;
        this.num = num;
    }

    @Override
    public void run() {
        if (activity.formatDialog != null) {
            activity.formatDialog.dismiss();
        }
        activity.startFormat(num + 1);
    }
}
