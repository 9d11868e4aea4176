/*
 * The end of a capture on the Hik playback screen (on its main thread): a capture by the capture
 * button ("3") is kept as the picture the screenshot button reports next; others go out as a
 * CaptureResult with their type. A failed capture is toasted.
 */
package d3;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.galviren.yqm.net.result.CaptureResult;

import org.greenrobot.eventbus.EventBus;

public final class CaptureResultTask implements Runnable {
    public final int resultCode;
    public final PlayBackActivity activity;
    public final String captureType;
    public final String path;

    public CaptureResultTask(int resultCode, PlayBackActivity activity, String captureType, String path) {
        this.resultCode = resultCode;
        this.activity = activity;
        this.captureType = captureType;
        this.path = path;
    }

    @Override
    public void run() {
        if (resultCode != 0) {
            activity.toast(activity.getString(R.string.play_error_text));
            return;
        }
        if ("3".equals(captureType)) {
            activity.lastCapturePath = path;
            activity.updateControls(activity.playing);
            return;
        }
        activity.toast(activity.getString(R.string.common_screen_demo_toast));
        CaptureResult result = new CaptureResult();
        result.setPicUrl(path);
        result.setStatus(captureType);
        EventBus.getDefault().post(result);
    }
}
