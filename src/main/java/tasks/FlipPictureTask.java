/*
 * Flips the picture of a YsyVideoActivity's Hik camera through the cloud SDK (off the main thread)
 * and tells the outcome on the main thread.
 */
package tasks;

import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

public final class FlipPictureTask implements Runnable {
    public final YsyVideoActivity activity;

    public FlipPictureTask(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String message;
        try {
            EZOpenSDK.getInstance().controlVideoFlip(activity.deviceSerial, 1,
                    EZConstants.EZPTZDisplayCommand.EZPTZDisplayCommandFlip);
            message = "画面翻转成功";
        } catch (Exception e) {
            message = "画面翻转失败：" + e.getMessage();
        }
        String text = message;
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            activity.toast(text);
        });
    }
}
