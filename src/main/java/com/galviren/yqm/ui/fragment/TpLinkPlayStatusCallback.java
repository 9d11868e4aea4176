/*
 * What TpLinkFragment's player reports: the device's info (its tools are then offered as it
 * supports them), the stream's state (connecting shows the loading view; playing hides it and the
 * paused cover and lets snapshots be taken; paused, finished or stopped offer play again), and the
 * play time, which moves both rulers while a record plays.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import java.util.Calendar;

public final class TpLinkPlayStatusCallback implements VMSPlayerManager.PlayStatusCallback {
    public final TpLinkFragment fragment;

    public TpLinkPlayStatusCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetDeviceInfo(int errorCode) {
        // Each method that does work returns first when the fragment has no view, so its view
        // fields are only touched while its layout exists.
        if (fragment.getView() == null) {
            return;
        }
        // Only a success flag is passed on, and the fragment decides from it which tools to offer.
        fragment.loadDeviceCapabilities(SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode));
    }

    @Override
    public void onStatusChange(PlayerAllStatus status) {
        if (fragment.getView() == null) {
            return;
        }
        // Statuses other than the listed cases fall to default and leave every view as it was.
        switch (status.getChannelStatus()) {
            case 1:
                fragment.rl_loading.setVisibility(View.VISIBLE);
                fragment.player_play_btn.setVisibility(View.GONE);
                break;
            case 2:
                // ready becomes true here and false only in cases 4 and 6. Case 3 leaves it
                // untouched, so a paused stream still counts as ready.
                fragment.ready = true;
                // snapPicUrl is emptied each time this status arrives.
                fragment.snapPicUrl = "";
                fragment.rl_loading.setVisibility(View.GONE);
                fragment.player_play_btn.setVisibility(View.GONE);
                fragment.img_cover.setVisibility(View.GONE);
                fragment.img_play_stop.setVisibility(View.VISIBLE);
                fragment.img_landscape_play_stop.setVisibility(View.VISIBLE);
                fragment.img_play_resume.setVisibility(View.GONE);
                fragment.img_landscape_play_resume.setVisibility(View.GONE);
                break;
            case 3:
                // Only the stop and resume buttons swap here; the loading view, the big play
                // button and the cover keep their state.
                fragment.img_play_stop.setVisibility(View.GONE);
                fragment.img_landscape_play_stop.setVisibility(View.GONE);
                fragment.img_play_resume.setVisibility(View.VISIBLE);
                fragment.img_landscape_play_resume.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 6:
                fragment.ready = false;
                fragment.rl_loading.setVisibility(View.GONE);
                fragment.player_play_btn.setVisibility(View.VISIBLE);
                fragment.img_play_stop.setVisibility(View.GONE);
                fragment.img_landscape_play_stop.setVisibility(View.GONE);
                fragment.img_play_resume.setVisibility(View.VISIBLE);
                fragment.img_landscape_play_resume.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQualityChange(int quality) {
    }

    @Override
    public void onPlayTimeUpdate(long time) {
        // Time updates are dropped outside playback mode, so the rulers do not move during live
        // view.
        if (fragment.getView() == null || !fragment.playbackMode) {
            return;
        }
        // The time is read as epoch milliseconds. Both rulers are set so the portrait and
        // landscape ones stay in step.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        fragment.timeRulerView.setTime(calendar);
        fragment.time_ruler.setTime(calendar);
    }

    @Override
    public void onVolumeChange(boolean enable) {
    }
}
