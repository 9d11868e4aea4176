/*
 * Reads the live camera's storages (off the main thread) into a YsyVideoActivity's list. With
 * popups on, an empty list is told and otherwise the user is asked whether to format them all.
 */
package tasks;

import android.app.AlertDialog;

import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

public final class RoleDictCallback implements Runnable {
    public final YsyVideoActivity activity;
    /**
     * Storages are appended to this caller-supplied list and it is never cleared here, so entries
     * already in it are copied into items as well.
     */
    public final ArrayList list;
    public final YsyVideoActivity.Callback callback;
    public final boolean popups;
    public final boolean loading;

    public RoleDictCallback(YsyVideoActivity activity, ArrayList list, YsyVideoActivity.Callback callback, boolean popups, boolean loading) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
        this.popups = popups;
        this.loading = loading;
    }

    @Override
    public void run() {
        // run is on a worker thread, so the spinner has to be posted to the UI thread.
        if (loading) {
            activity.runOnUiThread(activity::showLoading);
        }
        String error = null;
        try {
            List storages = EZOpenSDK.getInstance().getStorageStatus(activity.deviceSerial);
            // A null result leaves the list as it was, and the read then counts as a success.
            if (storages != null) {
                list.addAll(storages);
            }
        } catch (Exception e) {
            error = e.getMessage();
        }
        // A final copy is needed for the lambda to capture, because error is assigned twice.
        String failure = error;
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            // items is replaced with the list even when popups is off or the read failed, so the
            // activity always holds what was read.
            activity.items.clear();
            activity.items.addAll(list);
            if (!popups) {
                return;
            }
            if (failure != null) {
                activity.toast(failure);
            } else if (activity.items.isEmpty()) {
                activity.toast("设备无存储");
            } else {
                // Confirm starts formatting at index 0. SaveRecordCallback then moves on with
                // startFormat(num + 1), one storage at a time. Cancel only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage("格式化将清空设备存储中的录像，确定格式化？")
                        .setPositiveButton("确定", (dialog, which) -> activity.startFormat(0))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
