/*
 * Sends one pan-tilt command (start or stop a move) for the live camera of a YsyVideoActivity, on
 * the thread it runs on; a refused command is toasted.
 */
package tasks;

import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

public final class AttachmentUploadCallback implements Runnable {
    public final YsyVideoActivity activity;
    public final EZConstants.EZPTZCommand command;
    public final EZConstants.EZPTZAction action;

    public AttachmentUploadCallback(YsyVideoActivity activity, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        this.activity = activity;
        this.command = command;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            EZOpenSDK.getInstance().controlPTZ(activity.deviceSerial, 1, command, action, 1);
        } catch (Exception e) {
            activity.runOnUiThread(() -> activity.toast(e.getMessage()));
        }
    }
}
