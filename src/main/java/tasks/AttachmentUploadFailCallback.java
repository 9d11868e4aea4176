/*
 * Formats the storage at position num of a YsyVideoActivity's list and waits until the camera
 * reports it done (off the main thread); a refused format moves on to the next storage.
 */
package tasks;

import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

public final class AttachmentUploadFailCallback implements Runnable {
    public final YsyVideoActivity activity;
    public final int num;

    public AttachmentUploadFailCallback(YsyVideoActivity activity, int num) {
        this.activity = activity;
        this.num = num;
    }

    @Override
    public void run() {
        EZStorageStatus item = (EZStorageStatus) activity.items.get(num);
        try {
            EZOpenSDK.getInstance().formatStorage(activity.deviceSerial, item.getIndex());
        } catch (Exception e) {
            activity.runOnUiThread(new SaveRecordCallback(activity, num));
            return;
        }
        activity.waitFormatFinish(item, num);
    }
}
