/*
 * The watermark of a Hik recording failed: loading ends and the failure is toasted.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;

public final class ErrorToastRunnable implements Runnable {
    public final HKPatrolFragment fragment;

    public ErrorToastRunnable(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        fragment.toast(fragment.getString(com.galviren.yqm.R.string.playback_screenshot_add_watermark_failed));
    }
}
