/*
 * On the main thread, the end of a YsyVideoActivity's storage format chain (kind 1): tells the
 * user the storage is formatted.
 */
package appbar;

import com.galviren.yqm.ui.video.YsyVideoActivity;

public final class AppBarOffsetListener implements Runnable {
    public final int kind;
    public final YsyVideoActivity activity;

    public AppBarOffsetListener(int kind, YsyVideoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.dismissLoading();
            activity.toast("格式化完成");
        }
    }
}
