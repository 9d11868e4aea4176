/*
 * The end of laying the cover picture over a Hik recording: the watermarked copy is saved to the
 * album (and the plain recording removed); a failure is toasted.
 */
package v2;

import android.app.Activity;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public final class RxFFmpegCallback implements RxFFmpegInvoke.IFFmpegListener {
    public final HKPatrolFragment fragment;
    public final String sourcePath;
    public final String targetPath;

    public RxFFmpegCallback(HKPatrolFragment fragment, String sourcePath, String targetPath) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onFinish() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> fragment.saveWatermarkedPicture(targetPath));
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
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ErrorToastRunnable(fragment));
    }
}
