/*
 * The end of laying the cover picture over a recording of the Hik playback screen: the copy with
 * the watermark is saved to the album; a failure ends the saving dialog with a toast.
 */
package d3;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.playback.PlayBackActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public final class WatermarkCallback implements RxFFmpegInvoke.IFFmpegListener {
    public final PlayBackActivity activity;
    public final String sourcePath;
    public final String targetPath;

    public WatermarkCallback(PlayBackActivity activity, String sourcePath, String targetPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> activity.addWatermark(targetPath));
    }

    @Override
    public void onProgress(int progress, long progressTime) {
    }

    @Override
    public void onCancel() {
        onError(null);
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(() -> {
            activity.toggleCaptureMode();
            activity.dismissCaptureDialog();
            activity.toast(activity.getString(R.string.playback_screenshot_add_watermark_failed));
        });
    }
}
