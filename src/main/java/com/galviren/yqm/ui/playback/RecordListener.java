/*
 * Receives recording callbacks from the player for one TpPlayBackActivity: onRecording updates the
 * elapsed-time label and stops the recording at the activity's limit, and onFinish restores the
 * static recording icons and routes the result. The activity installs a new instance on every
 * toggleRecording call.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import com.galviren.yqm.App;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.FileUtils;
import com.mm.android.deviceaddmodule.R;
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import org.greenrobot.eventbus.EventBus;

public final class RecordListener implements VMSPlayerManager.RecordCallback {
    public final TpPlayBackActivity activity;

    @Override
    public final void onFinish(int result, String videoImageUrl) {
        TpPlayBackActivity activity = this.activity;
        activity.tv_read_time.setVisibility(View.GONE);
        activity.iv_video.setImageDrawable(activity.getDrawable(R.drawable.patrol_videotape_available));
        activity.abeam_video.setImageDrawable(activity.getDrawable(R.drawable.abeam_videotape_available));
        // On success in work mode "2", the file goes to FileUtils.saveVideo with the current
        // saveMode, and saveMode then becomes "1"; in other modes a VideoResult with the file path
        // and false is posted. A failure only shows the reason.
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(result)) {
            if ("2".equals(DateUtils.workMode)) {
                activity.handler.post(new ToastRunnable(this));
                FileUtils.saveVideo(App.instance, videoImageUrl, activity.saveMode);
                if ("2".equals(DateUtils.workMode)) {
                    activity.saveMode = "1";
                } else {
                    activity.saveMode = "2";
                }
            } else {
                EventBus.getDefault().post(new VideoResult(videoImageUrl, false));
            }
        } else {
            activity.toast(SMBCloudSDKConstants.getRecordFinishReason(result));
        }
    }

    @Override
    public final void onRecording(long durationSeconds) {
        activity.tv_read_time.setText(FileUtils.formatDuration((int) durationSeconds));
        // The duration is cast to int before the check, so recording stops at the first report
        // that reaches maxRecordSeconds.
        if ((int) durationSeconds >= activity.maxRecordSeconds) { //达到最长录像时间自动停止
            activity.tv_read_time.setVisibility(View.GONE);
            activity.toast(activity.getString(R.string.record_limit_reached));
            activity.playerManager.stopRecord();
        }
    }

    public RecordListener(TpPlayBackActivity activity) {
        this.activity = activity;
    }
}
