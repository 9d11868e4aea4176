/*
 * The camera chosen in OfflineEvaluationTaskActivity's playback list: its recordings open in the
 * playback screen of its kind (the earlier version's playback screens, by class name).
 */
package callback;

import android.content.Intent;
import android.text.TextUtils;

import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.patrolTask.OfflineEvaluationTaskActivity;

import dialog.DeviceSelectDialog;

public final class PlaybackDeviceSelectListener implements DeviceSelectDialog.OnDeviceSelectListener {
    public final OfflineEvaluationTaskActivity activity;

    public PlaybackDeviceSelectListener(OfflineEvaluationTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelect(PatrolResult.ContentBean.MonitorDeviceDtosBean device) {
        // A null device type becomes empty text, which matches neither check and so opens
        // PlayBackActivity.
        String type = device.getDeviceType() == null ? "" : device.getDeviceType();
        // "LC" is tested before "TP", so a type containing both opens LcPlayBackActivity. For
        // example, "TP-C2" opens TpPlayBackActivity.
        String screen = type.contains("LC") ? "LcPlayBackActivity" : type.contains("TP") ? "TpPlayBackActivity" : "PlayBackActivity";
        // The screen is named by class name under com.galviren.yqm.ui.playback, so renaming those
        // classes breaks this without a compile error.
        Intent intent = new Intent().setClassName(activity, "com.galviren.yqm.ui.playback." + screen);
        intent.putExtra("deviceSn", device.getMonitorDeviceSn());
        // A null or empty channel number defaults to 1; otherwise the text is parsed as an int, so
        // "3" gives 3.
        intent.putExtra("channelNo", TextUtils.isEmpty(device.getChannelNo()) ? 1 : Integer.parseInt(device.getChannelNo()));
        intent.putExtra("deviceName", device.getDisplayName());
        activity.startActivity(intent);
    }
}
