/*
 * Runs one camera's live view and its playback screen inside a fragment. It builds a
 * VMSPlayerManager from the device index in its arguments, starts or resumes the stream as
 * visibility and lifecycle change, and stops it on pause, stop-load and view teardown. Click
 * handlers send recording, snapshots, two-way talk, pan-tilt moves, sound and quality toggles and
 * the inline playback mode through that one player, and EventBus events from elsewhere trigger
 * captures and recordings. Portrait and landscape keep separate control sets, so most UI updates
 * touch both a plain view and its _ls or abeam_ twin. The fields playing, recording, playbackMode,
 * resumed and captureSource are the shared state the handlers read to choose a branch.
 */
package com.galviren.yqm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.App;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CardAdapter;
import com.galviren.yqm.adapter.SpeedAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.ToCapture;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoExistByMonthResult;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.HelpCenterActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.playback.TpPlayBackActivity;
import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.haibin.calendarview.CalendarView;
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.IPTZMotorManager;
import com.jaltatia.smbcloudsdk.bean.PTZDirection;
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus;
import com.jaltatia.smbcloudsdk.bean.Resolution;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.TalkMode;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;
import com.jaltatia.smbcloudsdk.widget.MultipleZoomSeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;
import config.AppConstants;
import dialog.ChannelSelectDialog;
import event.PlaybackCloseEvent;
import l2.PlaybackOpenEvent;
import listener.YearChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


/**
 * Besides handling clicks, the fragment registers itself as the player's talk status callback in
 * initViews, so onStatusChange receives every intercom state change reported by the player.
 */
public class TpLinkFragment extends BaseFragment
    implements View.OnClickListener, VMSPlayerManager.TalkStatusCallback
{
    @BindView(R.id.abeam_cloudstage_ls)
    ImageView abeam_cloudstage_ls;
    @BindView(R.id.abeam_intercom)
    ImageView abeam_intercom;
    @BindView(R.id.abeam_playback)
    ImageView abeam_playback;
    @BindView(R.id.abeam_real_time)
    ImageView abeam_real_time;
    @BindView(R.id.abeam_rudder)
    LcCloudRudderView abeam_rudder;
    @BindView(R.id.abeam_screenshot)
    ImageView abeam_screenshot;
    @BindView(R.id.abeam_speed)
    TextView abeam_speed;
    @BindView(R.id.abeam_video)
    ImageView abeam_video;
    @BindView(R.id.csl_bottom_tools_ls)
    ConstraintLayout csl_bottom_tools_ls;
    /**
     * Outer live window whose layout params applyOrientationLayout rewrites: a 16:9 box in
     * portrait and the full display in landscape.
     */
    @BindView(R.id.fr_live_window)
    FrameLayout fr_live_window;
    @BindView(R.id.fr_live_window_content)
    FrameLayout fr_live_window_content;
    @BindView(R.id.img_before_day)
    ImageView img_before_day;
    @BindView(R.id.img_cover)
    ImageView img_cover;
    @BindView(R.id.img_landscape_back)
    ImageView img_landscape_back;
    @BindView(R.id.img_landscape_play_resume)
    ImageView img_landscape_play_resume;
    @BindView(R.id.img_landscape_play_stop)
    ImageView img_landscape_play_stop;
    @BindView(R.id.img_next_day)
    ImageView img_next_day;
    @BindView(R.id.img_orientation)
    ImageView img_orientation;
    @BindView(R.id.img_picUrl)
    ImageView img_picUrl;
    @BindView(R.id.img_play_resume)
    ImageView img_play_resume;
    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.img_player_play)
    ImageView img_player_play;
    @BindView(R.id.img_sound)
    ImageView img_sound;
    @BindView(R.id.img_sound_ls)
    ImageView img_sound_ls;
    /**
     * Page indicator for the portrait card list; initViews attaches it to rl_card with its own
     * ratio.
     */
    @BindView(R.id.indocator)
    IndicatorView indocator;
    @BindView(R.id.indocator_ls)
    IndicatorView indocator_ls;
    @BindView(R.id.iv_intercom)
    ImageView iv_intercom;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.ll_controller)
    LinearLayout ll_controller;
    @BindView(R.id.ll_help)
    LinearLayout ll_help;
    @BindView(R.id.ll_intercom)
    LinearLayout ll_intercom;
    @BindView(R.id.ll_picture)
    LinearLayout ll_picture;
    @BindView(R.id.ll_real_time)
    LinearLayout ll_real_time;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_speed_ls)
    LinearLayout ll_speed_ls;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.play_control_bar)
    ConstraintLayout play_control_bar;
    @BindView(R.id.play_control_landscape)
    ConstraintLayout play_control_landscape;
    @BindView(R.id.player_play_btn)
    RelativeLayout player_play_btn;
    @BindView(R.id.preview_new_version_focusing_cl)
    ConstraintLayout preview_new_version_focusing_cl;
    /**
     * Zoom bar shown only when the device reports switchable zoom multiples;
     * loadDeviceCapabilities fills it from the device's zoom scale list.
     */
    @BindView(R.id.preview_new_version_focusing_seekbar)
    MultipleZoomSeekBar preview_new_version_focusing_seekbar;
    @BindView(R.id.preview_new_version_focusing_zoom_multiple_tv)
    TextView preview_new_version_focusing_zoom_multiple_tv;

    /**
     * Portrait and landscape card lists share a single CardAdapter, so setting data once updates
     * both, and a card selection scrolls both lists to the same position.
     */
    @BindView(R.id.rl_card)
    RecyclerView rl_card;
    @BindView(R.id.rl_card_ls)
    RecyclerView rl_card_ls;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.rl_speed)
    RecyclerView rl_speed;
    @BindView(R.id.rl_speed_ls)
    RecyclerView rl_speed_ls;
    @BindView(R.id.rl_watermark)
    ImageView rl_watermark;
    /**
     * Two time rulers, one per orientation, are kept in step: cell count changes and date clears
     * are always applied to both.
     */
    @BindView(R.id.time_ruler)
    TimeRulerView time_ruler;
    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.tv_cloudStage)
    TextView tv_cloudStage;
    @BindView(R.id.tv_definition)
    TextView tv_definition;
    @BindView(R.id.tv_definition_ls)
    TextView tv_definition_ls;
    @BindView(R.id.tv_device_details)
    TextView tv_device_details;
    @BindView(R.id.tv_device_details_ls)
    TextView tv_device_details_ls;
    @BindView(R.id.tv_intercom)
    TextView tv_intercom;
    @BindView(R.id.tv_playback)
    TextView tv_playback;
    @BindView(R.id.tv_read_time)
    TextView tv_read_time;
    @BindView(R.id.tv_screenshot)
    TextView tv_screenshot;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.tv_time_value)
    TextView tv_time_value;
    @BindView(R.id.tv_video)
    TextView tv_video;
    @BindView(R.id.view_count)
    ConstraintLayout view_count;
    public static final int ZERO = 0;

    /**
     * Created lazily, together with calendarDialog and dateLabel, the first time inline playback
     * opens; until then they are null.
     */
    public CalendarView calendarView;
    public TextView dateLabel;
    public Dialog calendarDialog;
    public CardAdapter cardAdapter;
    public SpeedAdapter speedAdapter;
    /**
     * Key the SDK uses to look up the device and to start play or fetch playback lists; read from
     * the "deviceIndex" argument.
     */
    public String deviceIndex;
    public String deviceSn;
    /**
     * Compared against "2" to decide whether the landscape tools and the portrait controller bar
     * are shown at all.
     */
    public String deviceStatus;
    /**
     * Image paths under the external cache's capture folder; the portrait or landscape one is
     * loaded into rl_watermark depending on orientation.
     */
    public String launcherPicPath;
    public String landscapeLauncherPath;
    /**
     * Playback day, first set from the current time in initViews and then moved by the calendar
     * and day arrows; DateUtils.parseDate turns it into the epoch time used for queries.
     */
    public String selectedDate;
    public RequestOptions glideOptions;
    /**
     * Must be true before takeSnapshot will ask the player for a frame; it is only read here.
     */
    public boolean ready;
    /**
     * Single player used for live view, playback, recording, snapshots and talk; it is built in
     * initViews with the view lifecycle's scope, so it belongs to the current view.
     */
    public VMSPlayerManager playerManager;
    /**
     * Set when the pause button is pressed; it is only written here.
     */
    public boolean stopping = false;
    /**
     * Gate for onResume and onToCapture: playback restarts on resume, and capture events are
     * honored, only while this is true. onShow and onStopLoad set it.
     */
    public boolean resumed = false;
    /**
     * Set by startPlay and cleared by stopPlayback; it records whether a play request is in
     * effect.
     */
    public boolean playing = false;
    public SMBCloudSDKDeviceInfoBean deviceInfo;
    /**
     * Intercom state used to choose between startTalk and stopTalk; it changes only when
     * onStatusChange reports the talk has started or stopped, not when the request is sent.
     */
    public DeviceOnlineMediaPlayFragment.SpeakStatus speakStatus = DeviceOnlineMediaPlayFragment.SpeakStatus.STOP;
    /**
     * Orientation applyOrientationLayout lays out for; the rotate buttons set it ahead of the
     * change and onConfigurationChanged overwrites it with the actual value.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public PermissionHelper permissionHelper;
    public PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDeviceDto;
    /**
     * Mirrors recording in the UI; the decision to start or stop in toggleRecord is taken from
     * playerManager.isRecording(), not from this flag.
     */
    public boolean recording;
    /**
     * Direction currently held in the pan-tilt dialog, so a release can stop that exact move and a
     * repeat of the same direction sends nothing new.
     */
    public Direction pendingDirection = null;
    public IPTZMotorManager ptzMotorManager;
    /**
     * Source tag of the current recording. With "2", start and finish are announced as VideoResult
     * events; any other value saves the file to the album instead. Every assignment in this class
     * sets "2".
     */
    public String captureSource = "2";
    /**
     * The source toggleRecord was given for the running recording: "1" from the record button, "2"
     * from a ToVideotape event.
     */
    public String recordingSource;
    /**
     * Recording length cap in seconds checked by onRecording; reset to AppConstants.recordLimit on
     * resume and on each ToVideotape event.
     */
    public int maxRecordSeconds = AppConstants.recordLimit;
    /**
     * Chooses how the playback button works: true hands off to TpPlayBackActivity, false switches
     * this fragment into inline playback mode.
     */
    public boolean playbackEnabled;

    public final Handler handler = new Handler();
    /**
     * Hides the ll_picture panel; stopPlayback removes any pending run and hides the panel
     * directly.
     */
    public final Runnable hidePictureTask = new Runnable() {
        @Override
        public final void run() {
            ll_picture.setVisibility(View.GONE);
            // Removes any other queued copy of this task so one run hides the panel and no later
            // copy fires.
            handler.removeCallbacks(TpLinkFragment.this.hidePictureTask);
        }
    };
    /**
     * Stops the stream and shows a toast; onDestroyView removes any pending run so it cannot fire
     * after the view is gone.
     */
    public final Runnable stopPlayTask = new Runnable() {
        @Override
        public final void run() {
            stopPlayback();
            toast(getString(2131886578));
        }
    };

    /**
     * Both labels get the same string, chosen from the global AppConfig.highDefinition flag, so
     * call this after that flag changes or after a rotation.
     */
    public final void updateDefinitionText() {
        if (AppConfig.highDefinition) {
            tv_definition_ls.setText(2131886746);
            tv_definition.setText(2131886746);
        } else {
            tv_definition_ls.setText(2131886695);
            tv_definition.setText(2131886695);
        }
    }

    /**
     * Starts a recording if the player is not recording and stops it otherwise; source is passed
     * through to the VideoResult events so listeners can tell who asked.
     */
    public final void toggleRecord(final String source) {
        if (playerManager.isRecording()) {
            recording = false;
            tv_read_time.setVisibility(View.GONE);
            playerManager.stopRecord();
        } else {
            recording = true;
            recordingSource = source;
            tv_read_time.setVisibility(View.VISIBLE);
            // File names have one-second resolution, e.g. tp_ followed by 14 digits and .mp4, so
            // two recordings begun in the same second get the same path.
            String name = String.format("tp_%s.mp4",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            String path = getContext().getExternalCacheDir().getPath() + "/capture/" + name;
            playerManager.startRecord(path);
            // Only recordings tagged "2" announce their start; the event has an empty path because
            // the file is not finished yet.
            if (captureSource.equals("2")) {
                EventBus.getDefault().post(new VideoResult("", true, source));
            }
            toast(getString(2131887330));
        }

        // Registered on every toggle, after the start or stop call, so its handlers always read
        // the current captureSource and the source argument of the latest call.
        playerManager.setRecordCallback(new VMSPlayerManager.RecordCallback() {
            // Runs when a recording ends for any reason, including the time cap and
            // stopRecordAndTalk; it restores the idle icons and clears recording before checking
            // the result.
            @Override
            public final void onFinish(int status, String path) {
                iv_video.setImageDrawable(
                    getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
                abeam_video.setImageDrawable(
                    getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
                recording = false;
                tv_read_time.setVisibility(View.GONE);
                if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(status)) {
                    if ("2".equals(captureSource)) {
                        EventBus.getDefault().post(new VideoResult(path, false, source));
                        toast(getString(2131887328));
                    } else {
                        // Shows the loading indicator here; the DesistLoad event handler is where
                        // this fragment dismisses it.
                        showLoading();
                        Toast.makeText(getActivity(), 2131887402,
                            Toast.LENGTH_SHORT).show();
                        FileUtils.saveVideo(App.instance, path, captureSource);
                    }
                } else {
                    toast(SMBCloudSDKConstants.getRecordFinishReason(status));
                }
            }

            // Called with the elapsed seconds; once the value reaches maxRecordSeconds the
            // recording is stopped. For example, with a cap of 60, the call with 60 hides the
            // timer and stops, and onFinish then follows.
            @Override
            public final void onRecording(long seconds) {
                tv_read_time.setText(FileUtils.formatDuration((int) seconds));
                if ((int) seconds >= maxRecordSeconds) {
                    tv_read_time.setVisibility(View.GONE);
                    toast(getString(2131886922));
                    playerManager.stopRecord();
                }
            }
        });

        // The animated record icons are put in place only when a recording has just started;
        // onFinish puts back the idle drawables.
        if (recording) {
            RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(getContext()).asGif();
            gifDrawableRequestBuilder.load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing);
            gifDrawableRequestBuilder.into(iv_video);

            RequestBuilder<GifDrawable> gifDrawableRequestBuilder1 = Glide.with(getContext()).asGif();
            gifDrawableRequestBuilder1.load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing);
            gifDrawableRequestBuilder1.into(abeam_video);
        }
    }

    /**
     * Feature codes gate each tool: PAMD00000002 covers both screenshot and recording,
     * PAMD00000004 playback, PAMD00000001 the pan-tilt button and PAMD00000007 intercom.
     */
    public final void updateToolVisibility() {
        tv_screenshot.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        ll_video.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        tv_playback.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
        tv_cloudStage.setVisibility(AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
        ll_intercom.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
        // Landscape icons follow the same flags but only for status "2"; for other statuses their
        // visibility is left as it was.
        if ("2".equals(deviceStatus)) {
            abeam_intercom.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
            abeam_cloudstage_ls.setVisibility(
                AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
            abeam_playback.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
            abeam_video.setVisibility(
                AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            abeam_screenshot.setVisibility(
                AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateSoundIcons() {
        if (AppConfig.soundEnabled) {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound);
            img_sound.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound_ver);
        } else {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound);
            img_sound.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound_ver);
        }
    }

    /**
     * Full stop of the current session: the player is stopped first, then any recording or talk is
     * ended, and the pan-tilt pad and picture panel are hidden along with the pending hide task.
     */
    public final void stopPlayback() {
        Log.d("TpLinkFragment", "stop - " + deviceSn);
        playing = false;
        playerManager.stop();
        stopRecordAndTalk();
        abeam_rudder.setVisibility(View.GONE);
        handler.removeCallbacks(hidePictureTask);
        ll_picture.setVisibility(View.GONE);
    }

    /**
     * Ends side activities without stopping the stream; the pause button and stopPlayback both use
     * it. speakStatus stays PLAY until the player reports the talk has stopped.
     */
    public final void stopRecordAndTalk() {
        if (playerManager.isRecording()) {
            Toast.makeText(getContext(), getContext().getResources().getString(2131886832), Toast.LENGTH_SHORT).show();
            tv_read_time.setVisibility(View.GONE);
            playerManager.stopRecord();
        }
        if (speakStatus == DeviceOnlineMediaPlayFragment.SpeakStatus.PLAY) {
            playerManager.stopTalk();
        }
    }

    /**
     * Reapplies size and control visibility for the current orientation value and reloads the
     * matching watermark image; the sound and definition labels are refreshed in both cases.
     */
    public final void applyOrientationLayout() {
        LogUtils.log("Configuration", "fragment");
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = fr_live_window.getLayoutParams();
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            layoutParams.width = 0;
            // Portrait keeps a 16:9 box from the screen width; for example, 1080 px wide gives
            // 1080*9/16 = 607 px high after integer division. Width 0 leaves it to the parent's
            // constraints.
            layoutParams.height = outMetrics.widthPixels * 9 / 16;
            play_control_landscape.setVisibility(View.GONE);
            img_player_play.setVisibility(View.VISIBLE);
            // The playback ruler area comes back only in playback mode, and the controller bar
            // only for status "2"; the landscape branch hides both.
            if (playbackMode) {
                view_count.setVisibility(View.VISIBLE);
            }
            if (deviceStatus.equals("2")) {
                ll_controller.setVisibility(View.VISIBLE);
            }
            fr_live_window_content.invalidate();
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(launcherPicPath);
            requestBuilder.apply(glideOptions);
            requestBuilder.into(rl_watermark);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = fr_live_window.getLayoutParams();
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            layoutParams.width = outMetrics.widthPixels;
            layoutParams.height = outMetrics.heightPixels;
            play_control_bar.setVisibility(View.GONE);
            ll_controller.setVisibility(View.GONE);
            view_count.setVisibility(View.GONE);
            img_player_play.setVisibility(View.GONE);
            // Showing the landscape bar is deferred to the bar's message queue, so it becomes
            // visible after the current layout pass.
            play_control_landscape.post(new Runnable() {
                @Override
                public void run() {
                    play_control_landscape.setVisibility(View.VISIBLE);
                }
            });
            fr_live_window_content.invalidate();
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(landscapeLauncherPath);
            requestBuilder.apply(glideOptions);
            requestBuilder.into(rl_watermark);
        }
        updateSoundIcons();
        updateDefinitionText();
    }

    /**
     * Undoes the playback branch of onClick: clears playbackMode, shows the definition labels,
     * hides the speed, ruler and back-to-live controls, then reapplies the feature flags.
     */
    public final void resetPlaybackUi() {
        playbackMode = false;
        tv_definition_ls.setVisibility(View.VISIBLE);
        tv_definition.setVisibility(View.VISIBLE);
        view_count.setVisibility(View.GONE);
        csl_bottom_tools_ls.setVisibility(View.GONE);
        abeam_real_time.setVisibility(View.GONE);
        ll_real_time.setVisibility(View.GONE);
        abeam_speed.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        updateToolVisibility();
    }

    /**
     * Queries the SDK for this device's info and pan-tilt manager and turns each tool on only when
     * the device supports it and online is true. A null click listener is what disables an
     * unsupported button.
     */
    public final void loadDeviceCapabilities(boolean online) {
        SMBCloudSDKContext smbCloudSdk = SMBCloudSDKContext.INSTANCE;
        deviceInfo = smbCloudSdk.devGetDeviceInfoBean(deviceIndex, true);
        ptzMotorManager = smbCloudSdk.devGetPTZMotorManager(
            smbCloudSdk.getLifecycleScope(getViewLifecycleOwner()), deviceInfo);
        boolean isSupportPtzOrMotor = deviceInfo.isDeviceSupportPTZOrMotor();
        boolean isSupportSpeech = deviceInfo.isDeviceSupportSpeech();
        deviceInfo.isParentDeviceSupportSpeech();

        deviceInfo.isSupportSceneFlip();

        // Each capability drives both the enabled state or icon and the click listener of the
        // portrait and landscape twins, so the two sets never disagree.
        tv_cloudStage.setEnabled(isSupportPtzOrMotor && online);
        abeam_cloudstage_ls.setImageResource(isSupportPtzOrMotor && online
            ? com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_available
            : com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_not_available);
        abeam_cloudstage_ls.setOnClickListener(
            isSupportPtzOrMotor && online ? this : null);
        ll_intercom.setOnClickListener(
            isSupportSpeech && online ? this : null);
        tv_intercom.setEnabled(isSupportSpeech && online);
        iv_intercom.setImageDrawable(
            isSupportSpeech && online
                ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available)
                : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_not_available));
        abeam_intercom.setImageDrawable(
            isSupportSpeech && online
                ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available)
                : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_not_available));
        abeam_intercom.setOnClickListener(
            isSupportSpeech && online ? this : null);
        // Rudder drags and the pan-tilt move response observer are set up only for supported,
        // online devices; moveRudder's move path relies on ptzMotorManager set above.
        if (isSupportPtzOrMotor && online) {
            abeam_rudder.setRudderListener(new TpLinkRudderListener(this));
            ptzMotorManager.getPtzMotorMoveResponseLiveData().observe(
                this, new TpLinkPtzResponseObserver(this));
        }
        // For zoom-capable devices the bar is filled from the zoom scale list, the current
        // pan-tilt status is requested, and touches on the bar are routed to the SDK callback.
        if (deviceInfo.isSupportSwitchZoomMultiple()) {
            preview_new_version_focusing_cl.setVisibility(View.VISIBLE);
            preview_new_version_focusing_seekbar.init(deviceInfo.getZoomScaleList());
            smbCloudSdk.devReqGetPTZStatus(smbCloudSdk.getLifecycleScope(getViewLifecycleOwner()),
                deviceInfo, new TpLinkZoomStatusCallback(this));
            preview_new_version_focusing_seekbar.setResponseOnTouch(
                new TpLinkZoomTouch(this));
        } else {
            preview_new_version_focusing_cl.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the main tool buttons and the playback speed list. Each pick resets both factors to 1
     * and sets one of them, so the player receives a ratio such as 1/4 or 4/1.
     */
    @Override
    public final void initListeners() {
        tv_cloudStage.setOnClickListener(this);
        tv_screenshot.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        img_landscape_back.setOnClickListener(this);
        // The other controls that onClick handles, which nothing else wires.
        View[] controls = {abeam_screenshot, ll_video, abeam_video, img_orientation, abeam_playback,
            ll_real_time, abeam_real_time, img_sound, img_sound_ls, tv_definition, tv_definition_ls,
            tv_device_details, tv_device_details_ls};
        for (View control : controls) {
            control.setOnClickListener(this);
        }
        speedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter,
                                          View itemView, int itemPosition) {
                String speedText = speedAdapter.getItem(itemPosition);
                // Both factors are reset first, so picking "1/4x" after "2.0x" gives 1 and 4
                // rather than 2 and 4.
                speedMultiplier = 1;
                speedDivisor = 1;
                switch (speedText) {
                    // Unknown speed labels fall through to the 1.0x case, so any text the switch
                    // does not list plays at normal speed.
                    default:
                    case "1.0x":
                        speedMultiplier = 1;
                        speedDivisor = 1;
                        break;
                    case "1/8x":
                        speedDivisor = 8;
                        break;
                    case "1/4x":
                        speedDivisor = 4;
                        break;
                    case "1/2x":
                        speedDivisor = 2;
                        break;
                    case "2.0x":
                        speedMultiplier = 2;
                        break;
                    case "4.0x":
                        speedMultiplier = 4;
                        break;
                    case "8.0x":
                        speedMultiplier = 8;
                        break;
                }
                tv_speed.setText(speedAdapter.getItem(itemPosition));
                abeam_speed.setText(speedAdapter.getItem(itemPosition));
                speedAdapter.setSelectedSpeed(speedAdapter.getItem(itemPosition));
                ll_speed.setVisibility(View.GONE);
                ll_speed_ls.setVisibility(View.GONE);
                // The new rate is applied after both speed lists are hidden and all labels show
                // the picked text.
                playerManager.setSpeed(speedMultiplier, speedDivisor);
            }
        });
    }

    /**
     * Numerator and denominator of the playback rate passed to setSpeed; only one of them differs
     * from 1 at a time.
     */
    public int speedMultiplier = 1;
    public int speedDivisor = 1;
    /**
     * True while this fragment shows its own playback instead of live view; it decides whether
     * resume and the play button re-init playback or restart live play.
     */
    public boolean playbackMode;
    /**
     * Recordings found for the selected day; while it is empty, ruler time changes move the ruler
     * without seeking the player.
     */
    public List<PlaybackSearchVideoItemInfo> playbackItems = new ArrayList<>();
    /**
     * Ruler zoom level, kept between 24 and 288 in steps of 24 by the zoom buttons and shared by
     * both rulers.
     */
    public int totalCellNum = 156;
    /**
     * Position in the card list, reset to 0 whenever the card data is cleared for a new day or a
     * new playback session.
     */
    public int cardIndex = 0;

    /**
     * Moves the portrait ruler to the chosen time and, if any recordings are loaded, seeks the
     * player there in epoch milliseconds.
     */
    public static void applyTimeToRuler(TpLinkFragment fragment, Calendar calendar) {
        fragment.timeRulerView.setTime(calendar);
        if (!fragment.playbackItems.isEmpty()) {
            fragment.playerManager.seekTime(calendar.getTimeInMillis());
        }
    }

    /**
     * Landscape counterpart of applyTimeToRuler: same seek rule, different ruler.
     */
    public static void applyTimeToRulerLs(TpLinkFragment fragment, Calendar calendar) {
        fragment.time_ruler.setTime(calendar);
        if (!fragment.playbackItems.isEmpty()) {
            fragment.playerManager.seekTime(calendar.getTimeInMillis());
        }
    }

    /**
     * Binds views, reads the arguments, creates the player and the shared adapters, and registers
     * every player and ruler callback before the first layout; nothing plays until onShow
     * or onResume.
     */
    @Override
    public final void initViews() {
        super.initViews();
        // With screenshot and recording disabled, the window is marked secure, which keeps system
        // screenshots and screen recording from capturing it as well.
        if (!AppConfig.hasPermission("PAMD00000002")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ButterKnife.bind(this, rootView);
        Log.d("TpLinkFragment", "initViews - " + deviceSn);
        // The player is tied to the view lifecycle's scope, so a new player is created each time
        // the view is rebuilt.
        playerManager = new VMSPlayerManager(SMBCloudSDKContext.INSTANCE.getLifecycleScope(getViewLifecycleOwner()));
        // These argument keys must match the ones newInstance writes.
        deviceIndex = getArguments().getString("deviceIndex");
        deviceStatus = getArguments().getString("Status");
        deviceSn = getArguments().getString("monitorDeviceSn");
        monitorDeviceDto = (PatrolResult.ContentBean.MonitorDeviceDtosBean)
            getArguments().getSerializable("MonitorDeviceDtosBean");
        // Copies the serial into fragmentSn, a field of BaseFragment.
        fragmentSn = deviceSn;
        permissionHelper = new PermissionHelper(getActivity());
        long now = System.currentTimeMillis();
        // Starts the playback day at the current time; later code reads it back with
        // DateUtils.parseDate.
        selectedDate = DateUtils.formatDay(now);
        // A card selection scrolls both card lists to the same position, which keeps portrait and
        // landscape in sync.
        cardAdapter = new CardAdapter(new CardAdapter.CardSelectListener() {
            @Override
            public final void onCardSelected(int position) {
                rl_card.scrollToPosition(position);
                rl_card_ls.scrollToPosition(position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rl_card.setLayoutManager(linearLayoutManager);
        rl_card.setAdapter(cardAdapter);
        indocator.setRatio(0.208F);
        indocator.attachToRecyclerView(this.rl_card);
        LinearLayoutManager linearLayoutManagerLs = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.rl_card_ls.setLayoutManager(linearLayoutManagerLs);
        rl_card_ls.setAdapter(cardAdapter);
        indocator_ls.setRatio(0.09F);
        indocator_ls.attachToRecyclerView(this.rl_card_ls);
        rl_speed.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // One SpeedAdapter backs both speed lists; its current speed starts from whatever tv_speed
        // shows in the layout.
        speedAdapter = new SpeedAdapter();
        speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
        rl_speed.setAdapter(speedAdapter);
        rl_speed_ls.setAdapter(speedAdapter);

        ll_time.setOnClickListener(this);
        img_before_day.setOnClickListener(this);
        img_next_day.setOnClickListener(this);
        // getExternalCacheDir can return null when storage is unavailable; the resulting exception
        // is caught here and logged, and the watermark paths and Glide options stay unset.
        try {
            launcherPicPath = getContext().getExternalCacheDir().getPath()
                + "/capture/launcher.png";
            landscapeLauncherPath = getContext().getExternalCacheDir().getPath()
                + "/capture/landscape_launcher.png";
            glideOptions = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerCrop()
                .placeholder(R.drawable.video_cover_placeholder);
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(launcherPicPath);
            requestBuilder.apply(glideOptions);
            requestBuilder.into(rl_watermark);

        }catch (Exception e){
            LogUtils.error(e);
        }
        // Ruler listeners are passed this fragment so they can call back into it, for example
        // through applyTimeToRuler.
        timeRulerView.setOnChooseTimeListener(new TpLinkRulerTimeListener(this, true));
        time_ruler.setOnChooseTimeListener(new TpLinkRulerTimeListener(this, false));
        cardAdapter.setOnItemClickListener(new TpLinkCardClickListener(this));
        rl_watermark.setOnTouchListener(new TpLinkWatermarkTouchListener(this));
        playerManager.setVideoViewCallback(new TpLinkVideoViewCallback(this));
        playerManager.setPlayStatusCallback(new TpLinkPlayStatusCallback(this));
        playerManager.setTalkStatusCallback(this);
        // Runs after the views are bound and glideOptions is set, because the layout code reloads
        // the watermark with those options.
        applyOrientationLayout();
        player_play_btn.setOnClickListener(this);
        img_play_resume.setOnClickListener(this);
        img_landscape_play_resume.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_picture.setOnClickListener(this);
        // Landscape-only tools start hidden and are shown for status "2"; updateToolVisibility
        // then hides whatever the feature flags turn off.
        tv_definition_ls.setVisibility(View.VISIBLE);
        csl_bottom_tools_ls.setVisibility(View.GONE);
        abeam_video.setVisibility(View.GONE);
        abeam_screenshot.setVisibility(View.GONE);
        if ("2".equals(deviceStatus)) {
            abeam_playback.setVisibility(View.VISIBLE);
            abeam_screenshot.setVisibility(View.VISIBLE);
            abeam_video.setVisibility(View.VISIBLE);
            abeam_cloudstage_ls.setVisibility(View.VISIBLE);
            abeam_intercom.setVisibility(View.VISIBLE);
        }
        updateToolVisibility();
    }

    @Override
    public final int getLayoutId() {
        return 2131493133;
    }

    /**
     * Switches playback to another day: clears loaded items, both rulers and the cards, updates
     * the label, closes the calendar, stops the current stream and requests the new day's list.
     */
    public final void changePlaybackDate(String date) {
        playbackItems.clear();
        if (timeRulerView != null) {
            timeRulerView.clearTimeInfos();
        }
        if (time_ruler != null) {
            time_ruler.clearTimeInfos();
        }
        cardIndex = 0;
        cardAdapter.setNewData(new ArrayList<>());
        tv_time_value.setText(date);
        if (calendarDialog != null) {
            calendarDialog.dismiss();
        }
        selectedDate = date;
        // The stream is stopped before the list request, so no playback of the old day keeps
        // running while the new list loads.
        stopPlayback();
        playbackSeekTime = 0;
        // parseDate returns milliseconds; dividing by 1000 gives the seconds the list request
        // takes, e.g. 1000000000000 ms becomes 1000000000.
        this.playerManager.cloudReqGetPlaybackList(deviceIndex,
            DateUtils.parseDate(selectedDate) / 1000, new TpLinkPlaybackListCallback(this));
    }

    /**
     * Reset to 0 on every day change; it is not read here.
     */
    public long playbackSeekTime;
    /**
     * Path of the frame grabbed when the stream was paused; while it is non-empty, the screenshot
     * button sends this picture instead of taking a new one.
     */
    public String snapPicUrl;

    /**
     * Packs the device index, status, serial and device record into the argument bundle that
     * initViews reads back.
     */
    public static TpLinkFragment newInstance(String index, String status,
                                             String deviceSn,
                                             PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDeviceDto) {
        TpLinkFragment fragment = new TpLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceIndex", index);
        bundle.putString("Status", status);
        bundle.putString("monitorDeviceSn", deviceSn);
        bundle.putSerializable("MonitorDeviceDtosBean", monitorDeviceDto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks play as requested and asks the player to init the device; PlayerStartCallback takes
     * over from there.
     */
    public final void startPlay() {
        Log.d("TpLinkFragment", "play - " + deviceSn);
        playing = true;
        playerManager.init(deviceIndex, new TpLinkPlayerStartCallback(this));
    }

    /**
     * Asks the server which days of the given month have recordings and marks them on the
     * calendar; calendarView must already exist, which the inline playback branch ensures before
     * calling.
     */
    public final void queryCalendarVideoDays(String yearMonth) {
        RetrofitManager.instance(true)
            .queryVideoExistByMonth(deviceSn, DateUtils.channelNo + "", yearMonth, "2", "TP")
            .enqueue(new RetrofitManager.SimpleCallback() {
                @Override
                public final void onResponseSuccess(Object object) {
                    VideoExistByMonthResult result = (VideoExistByMonthResult) object;
                    // Only a "200" code updates the marks; other codes leave the calendar as it
                    // was.
                    if ("200".equals(result.getCode())) {
                        HashMap<String, com.haibin.calendarview.Calendar> scheme = new HashMap<>();
                        Calendar calendar = Calendar.getInstance();
                        Date day = new Date();
                        int i = 0;
                        while (i < result.getData().size()) {
                            // Only entries whose local flag is "1" get a mark; a mark is keyed by
                            // the day's string form, so duplicate days collapse into one entry.
                            if ("1".equals(result.getData().get(i).getLocal())) {
                                day.setTime(DateUtils.parseDate(result.getData().get(i).getRecDay()));
                                calendar.setTime(day);
                                // Calendar.MONTH is zero-based, so 1 is added to match the
                                // calendar view's one-based months.
                                scheme.put(
                                    createSchemeDay(TpLinkFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).toString(),
                                    createSchemeDay(TpLinkFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
                                );
                            }
                            i++;
                        }
                        // Replaces the calendar's marks with this month's set; an empty result
                        // clears them.
                        calendarView.setSchemeDate(scheme);
                    }
                }
            });
    }

    /**
     * Builds one marked day for the calendar view with a scheme color and scheme entries; the
     * fragment argument is not used.
     */
    public static com.haibin.calendarview.Calendar createSchemeDay(TpLinkFragment fragment, int year, int month, int day) {
        com.haibin.calendarview.Calendar schemeDay = new com.haibin.calendarview.Calendar();
        schemeDay.setYear(year);
        schemeDay.setMonth(month);
        schemeDay.setDay(day);
        schemeDay.setSchemeColor(-12526811);
        schemeDay.setScheme("");
        com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
        schemeDay.addScheme(scheme);
        schemeDay.addScheme(-16742400, "");
        schemeDay.addScheme(-16742400, "");
        return schemeDay;
    }

    /**
     * Closes the loading indicator when another component posts DesistLoad, which also ends the
     * loading shown while an album save runs.
     */
    @Subscribe
    public void onDesistLoad(DesistLoad load) {
        this.dismissLoading();
    }

    /**
     * A pager shows this page, each time (its first page before its view is made): onShow.
     */
    @Override
    public final void onVisible() {
        if (hinted) {
            onShow();
        }
    }

    /**
     * A page no pager hints (EvaluationActivity2's player) is shown the first time: onShow.
     */
    @Override
    public final void onFirstVisible() {
        if (!hinted) {
            onShow();
        }
    }

    /**
     * On display the resumed flag copies current visibility; playback starts only if the
     * fragment is visible and has a device index. Event registration is guarded so a second call
     * does not register twice.
     */
    public final void onShow() {
        this.resumed = this.visibleToUser;
        if (!TextUtils.isEmpty(this.deviceIndex) && this.visibleToUser) {
            this.startPlay();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles the ruler zoom, speed list and pause buttons bound through ButterKnife; each zoom
     * pair shares one branch for portrait and landscape.
     */
    @OnClick({R.id.click_target_one, R.id.click_target_two, R.id.click_target_three, R.id.click_target_four, R.id.tv_speed, R.id.abeam_speed, R.id.img_play_stop, R.id.img_landscape_play_stop})
    public void onBindClick(View v) {
        switch (v.getId()) {
            // adds 24 cells to both time rulers, at most 288
            case R.id.click_target_one:
            case R.id.click_target_two:
                int index = this.totalCellNum;
                if (index >= 288) {
                    toast(getString(2131887311));
                } else {
                    // From the default 156 this gives 180, and so on; at 276 the sum 300 is
                    // clamped to 288, and a further press only shows a toast.
                    this.totalCellNum = index + 24;
                    if (this.totalCellNum > 288) {
                        this.totalCellNum = 288;
                    }
                    this.timeRulerView.setTotalCellNum(totalCellNum);
                    this.time_ruler.setTotalCellNum(totalCellNum);
                }
                break;
            // removes 24 cells from both time rulers, at least 24
            case R.id.click_target_three:
            case R.id.click_target_four:
                index = this.totalCellNum;
                if (index <= 24) {
                    toast(getString(2131887312));
                } else {
                    // From 156 presses give 132 down to 36; at 36 the result 12 is clamped to 24,
                    // and further presses only show a toast.
                    this.totalCellNum = index - 24;
                    if (this.totalCellNum < 24) {
                        this.totalCellNum = 24;
                    }
                    this.timeRulerView.setTotalCellNum(totalCellNum);
                    this.time_ruler.setTotalCellNum(totalCellNum);
                }
                break;
            case R.id.tv_speed:
            case R.id.abeam_speed:
                // Visibility of the portrait list decides the toggle for both lists, so they open
                // and close together.
                if (this.ll_speed.getVisibility() == View.VISIBLE) {
                    this.ll_speed.setVisibility(View.GONE);
                    this.ll_speed_ls.setVisibility(View.GONE);
                    break;
                } else {
                    this.ll_speed.setVisibility(View.VISIBLE);
                    this.ll_speed_ls.setVisibility(View.VISIBLE);
                    break;
                }
            case R.id.img_play_stop:
            case R.id.img_landscape_play_stop:
                // Pause grabs a frame first so the cover shows the last image; the snapshot result
                // arrives later and fills img_cover. Then recording and talk end and the player
                // pauses.
                this.stopping = true;
                takeSnapshot("3");
                this.img_cover.setVisibility(View.VISIBLE);
                stopRecordAndTalk();
                this.playerManager.pause();
                break;
        }

    }


    /**
     * Dispatches the remaining controls. Portrait and landscape twins share a branch, and several
     * branches refuse to act while a recording is running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_screenshot:
            case R.id.abeam_screenshot: {
                // A paused frame takes priority: it is sent as a status "1" capture without any
                // check on recording, storage or page size.
                if (!TextUtils.isEmpty(this.snapPicUrl)) {
                    toast(getString(2131886816));

                    CaptureResult result = new CaptureResult();
                    result.setPicUrl(this.snapPicUrl);
                    result.setStatus("1");

                    EventBus.getDefault().post(result);
                } else if (playerManager.isRecording()) {
                    toast(getString(2131887253));
                } else if (AppConstants.isStorageFull()) {
                    toast(getString(2131886709));
                } else {
                    BaseActivity activity = (BaseActivity) getActivity();
                    // A host that is a BaseActivity with pageSize 0 or less blocks snapshots; any
                    // other host, or no host, lets takeSnapshot run.
                    if (activity != null && activity.pageSize <= 0) {
                        toast(getString(2131886405));
                    } else {
                        takeSnapshot("1");
                    }
                }
                break;
            }
            case R.id.ll_intercom:
            case R.id.abeam_intercom:
                // Talk needs the microphone permission; a denial opens the permission dialog, and
                // permanently says whether it can still be asked again.
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        if (playerManager.isRecording()) {
                            toast(getString(2131887253));
                            return;
                        }
                        // The loading shown here is closed by onStatusChange when the player
                        // reports the talk result.
                        showLoading();
                        if (speakStatus == DeviceOnlineMediaPlayFragment.SpeakStatus.STOP) {
                            playerManager.startTalk(TalkMode.FullDuplex, false);
                        } else {
                            playerManager.stopTalk();
                        }
                    }

                    @Override
                    public final void onDenied(boolean permanently) {
                        EvaluationUtils.showPermissionDeniedDialog(getContext(), permanently);
                    }
                }, "android.permission.RECORD_AUDIO");
                break;
            case R.id.ll_video:
            case R.id.abeam_video: {
                // The page size check applies only while recording; a press that would stop the
                // recording is blocked when pageSize is 0 or less.
                if (playerManager.isRecording()) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null && activity.pageSize <= 0) {
                        toast(getString(2131886405));
                        break;
                    }
                }
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"};
                // Starting and stopping both go through the storage permission request and the
                // storage full check before toggleRecord runs.
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        if (AppConstants.isStorageFull()) {
                            toast(getString(2131886708));
                        } else {
                            toggleRecord("1");
                        }
                    }

                    @Override
                    public final void onDenied(boolean permanently) {
                        EvaluationUtils.showPermissionDeniedDialog(getContext(), permanently);
                    }
                }, permissions);
                break;
            }
            case R.id.img_orientation:
                // Only the requested orientation and the field change here; the layout itself
                // follows in onConfigurationChanged.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
            case R.id.img_landscape_back:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = Configuration.ORIENTATION_PORTRAIT;
                break;
            case R.id.tv_playback:
            case R.id.abeam_playback: {
                if (playerManager.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                // External playback posts PlaybackOpenEvent, copies the host's page size into
                // DateUtils if the cast works, and starts TpPlayBackActivity with request code 0;
                // none of the inline mode steps run.
                if (this.playbackEnabled) {
                    EventBus.getDefault().post(new PlaybackOpenEvent());
                    try {
                        DateUtils.pageSize = ((BaseActivity) getActivity()).pageSize;
                    } catch (Exception e) {
                        // host activity may not be a BaseActivity
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceIndex", deviceIndex);
                    bundle.putInt("recordType", 2);
                    bundle.putString("monitorDeviceSn", deviceSn);
                    Intent intent = new Intent(getActivity(), TpPlayBackActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 0);
                    return;
                }
                // Inline playback: live play stops and the cards are cleared before the calendar
                // and list requests go out.
                playbackMode = true;
                cardIndex = 0;
                cardAdapter.setNewData(new ArrayList<>());
                stopPlayback();
                // The calendar dialog is built only once and reused; its listeners receive this
                // fragment so a picked day and a month change call back into it.
                if (calendarDialog == null) {
                    View view = LayoutInflater.from(getContext()).inflate(2131493032, null, false);
                    this.calendarDialog = new Dialog(getContext(), 2131952985);
                    this.calendarDialog.setContentView(view);
                    this.calendarView = view.findViewById(2131296438);
                    this.dateLabel = view.findViewById(2131298133);
                    TextView prevMonth = view.findViewById(2131297831);
                    TextView nextMonth = view.findViewById(2131297815);
                    ImageView prevYear = view.findViewById(2131296883);
                    ImageView nextYear = view.findViewById(2131296924);
                    this.calendarView.setOnCalendarSelectListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.SELECT));
                    this.calendarView.setOnMonthChangeListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.MONTH));
                    this.calendarView.setOnYearChangeListener(new YearChangeListener());
                    prevMonth.setOnClickListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.PREVIOUS_MONTH));
                    nextMonth.setOnClickListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.NEXT_MONTH));
                    prevYear.setOnClickListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.PREVIOUS_YEAR));
                    nextYear.setOnClickListener(new TpLinkCalendarListener(this, TpLinkCalendarListener.NEXT_YEAR));
                    Window window = this.calendarDialog.getWindow();
                    window.setGravity(android.view.Gravity.BOTTOM);
                    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Marks for the selected day's month are fetched each time playback opens, and the
                // speed resets to 1.0x on every label and in the adapter.
                queryCalendarVideoDays(DateUtils.formatMonth(DateUtils.parseDate(selectedDate)));
                this.tv_speed.setText("1.0x");
                this.abeam_speed.setText("1.0x");
                speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
                this.abeam_speed.setVisibility(View.VISIBLE);
                this.tv_speed.setVisibility(View.VISIBLE);
                this.abeam_intercom.setVisibility(View.GONE);
                this.abeam_cloudstage_ls.setVisibility(View.GONE);
                this.abeam_rudder.setVisibility(View.GONE);
                this.tv_definition_ls.setVisibility(View.GONE);
                this.tv_definition.setVisibility(View.GONE);
                this.abeam_playback.setVisibility(View.GONE);
                this.tv_cloudStage.setVisibility(View.GONE);
                this.ll_intercom.setVisibility(View.GONE);
                this.ll_real_time.setVisibility(View.VISIBLE);
                this.abeam_real_time.setVisibility(View.VISIBLE);
                this.tv_playback.setVisibility(View.GONE);
                this.view_count.setVisibility(View.VISIBLE);
                this.csl_bottom_tools_ls.setVisibility(View.VISIBLE);
                // Requests the recordings of selectedDate in seconds; TpLinkPlaybackListCallback handles
                // the returned list.
                this.playerManager.cloudReqGetPlaybackList(deviceIndex,
                    DateUtils.parseDate(selectedDate) / 1000, new TpLinkPlaybackListCallback(this));
                break;
            }
            case R.id.ll_real_time:
            case R.id.abeam_real_time:
                // Going back to live view is refused while recording; otherwise the playback UI is
                // undone, live play restarts and PlaybackCloseEvent tells other components.
                if (playerManager.isRecording()) {
                    toast(getString(2131887253));
                } else {
                    resetPlaybackUi();
                    startPlay();
                    EventBus.getDefault().post(new PlaybackCloseEvent());
                }
                break;
            // opens the direction pad below the controller bar
            case R.id.tv_cloudStage: {
                // The dialog's y position is the controller bar's top on screen plus its height; a
                // top at 400 and a height of 120 gives 520.
                int[] localtion = new int[2];
                this.ll_controller.getLocationOnScreen(localtion);
                ChannelSelectDialog dlg = new ChannelSelectDialog(getContext(),  localtion[1] + this.ll_controller.getHeight(), new ChannelSelectDialog.DirectionListener() {
                    @Override
                    public void onDirectionChanged(Direction direction) {
                        // Releasing (null) stops the held move and forgets it; a new direction
                        // replaces the held one and starts a move; the same direction again sends
                        // nothing.
                        if (direction == null && pendingDirection != null) {
                            moveRudder(TpLinkFragment.this, pendingDirection, true);
                            pendingDirection = null;
                        } else if (direction != pendingDirection) {
                            pendingDirection = direction;
                            moveRudder(TpLinkFragment.this, direction, false);
                        }
                    }

                    @Override
                    public void onDirectionPressed(Direction direction) {
                        moveRudder(TpLinkFragment.this, direction, false);
                    }

                    // Cancel stops any held move; when stopped is true the direction is ignored,
                    // so a null pendingDirection still cancels.
                    @Override
                    public void onDirectionReleased() {
                        moveRudder(TpLinkFragment.this, pendingDirection, true);
                    }
                });
                dlg.show();
                break;
            }
            case R.id.abeam_cloudstage_ls: {
                View view = this.abeam_rudder;
                // Toggles the landscape rudder; it starts hidden and stopPlayback hides it again.
                view.setVisibility(view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            }
            case R.id.player_play_btn:
            case R.id.img_landscape_play_resume:
            case R.id.img_play_resume:
                // A paused player resumes in place; otherwise playback mode re-inits through
                // PlayerInitCallback and live mode restarts through startPlay.
                if (playerManager.getPlayerStatus().isPaused()) {
                    playerManager.resume();
                } else if (playbackMode) {
                    playerManager.init(deviceIndex, new TpLinkPlayerInitCallback(this));
                } else {
                    startPlay();
                }
                break;
            // opens the system video gallery
            case R.id.ll_picture: {
                // Asks the system for any app that can browse the video collection; this throws if
                // no such app exists.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setType("vnd.android.cursor.dir/video");
                startActivity(intent);
                break;
            }
            case R.id.ll_help: {
                // The help screen receives the serial, an empty SC value and the device type "TP".
                Intent intent = new Intent(getContext(), HelpCenterActivity.class);
                intent.putExtra("SN", deviceSn);
                intent.putExtra("SC", "");
                intent.putExtra("deviceType", "TP");
                startActivity(intent);
                break;
            }
            case R.id.img_sound:
            case R.id.img_sound_ls:
                // Sound is a global setting saved under "SOUND", so the change applies to the
                // current player and to later screens too.
                AppConfig.soundEnabled = !AppConfig.soundEnabled;
                PrefsUtil.put(this.getContext(), "SOUND", AppConfig.soundEnabled);
                playerManager.changeVolume(AppConfig.soundEnabled);
                updateSoundIcons();
                break;
            case R.id.tv_definition:
            case R.id.tv_definition_ls:
                // Definition is global and saved under "DEFINITION"; true asks the player for HD,
                // false for VGA.
                AppConfig.highDefinition = !AppConfig.highDefinition;
                PrefsUtil.put(this.getContext(), "DEFINITION", AppConfig.highDefinition);
                if (AppConfig.highDefinition) {
                    playerManager.changeQuality(Resolution.HD);
                } else {
                    playerManager.changeQuality(Resolution.VGA);
                }
                updateDefinitionText();
                break;
            case R.id.tv_device_details:
            case R.id.tv_device_details_ls: {
                // Opens device details with the device record received in the arguments.
                Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                intent.putExtra("MonitorDeviceDtosBean", monitorDeviceDto);
                startActivity(intent);
                break;
            }
            case R.id.ll_time: {
                // Opens the calendar at selectedDate and shows the year and a two-digit month, so
                // month 3 reads 03 and month 11 stays 11. Relies on the calendar dialog built by
                // the inline playback branch.
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                date.setTime(DateUtils.parseDate(selectedDate));
                calendar.setTime(date);
                this.calendarView.scrollToCalendar(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                int monthr = calendar.get(Calendar.MONTH) + 1;
                this.dateLabel.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append(" - ").append(monthr > 9 ? (Object) monthr : "0" + monthr).toString());
                this.calendarDialog.show();
                break;
            }
            case R.id.img_before_day:
                // Day arrows use the same path as a calendar pick, so each step clears the old
                // day's data and fetches a new list.
                changePlaybackDate(DateUtils.previousDay(selectedDate));
                break;
            case R.id.img_next_day:
                changePlaybackDate(DateUtils.nextDay(selectedDate));
                break;
        }
    }

    /**
     * Takes the real orientation from the system, which may differ from the value set by the
     * rotate buttons, and lays out again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        applyOrientationLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("TpLinkFragment", "onDestroy - " + deviceSn);
    }

    /**
     * Removes the pending stop and hide tasks so they cannot touch destroyed views, then posts the
     * release of the player, which runs 500 ms later.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("TpLinkFragment", "onDestroyView - " + deviceSn);
        {
            Log.d("TpLinkFragment", "releasePlayer - " + deviceSn);
            this.handler.removeCallbacks(this.stopPlayTask);
            this.handler.removeCallbacks(this.hidePictureTask);
            this.handler.postDelayed(new TpLinkReleaseTask(this), 500L);
        }
    }

    /**
     * Stops EventBus delivery and the stream whenever the fragment is paused, so capture and
     * record events are only handled between resume and pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.d("TpLinkFragment", "onPause - " + deviceSn);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopPlayback();
    }

    /**
     * Restarts only if the fragment is marked resumed; capture settings go back to their defaults
     * and play resumes in whichever mode was active before the pause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("TpLinkFragment", "onResume - " + deviceSn);
        if (resumed) {
            captureSource = "2";
            maxRecordSeconds = AppConstants.recordLimit;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (playbackMode) {
                playerManager.init(deviceIndex, new TpLinkPlayerInitCallback(this));
            } else {
                startPlay();
            }
        }
    }

    /**
     * Closes the loading shown by the intercom button first, then updates speakStatus and the
     * icons from the reported talk status; statuses other than 2, 5 and 6 change nothing else.
     */
    @Override
    public final void onStatusChange(final PlayerTalkStatus status) {
        this.dismissLoading();
        switch (status.getStatus()) {
            // Status 2 marks the talk as running and shows the animated intercom icons; status 6
            // puts back speakStatus STOP and the idle icons; status 5 only shows a toast.
            case 2:
                this.speakStatus = DeviceOnlineMediaPlayFragment.SpeakStatus.PLAY;
                RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(getContext()).asGif();
                gifDrawableRequestBuilder.load(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available_ing);
                gifDrawableRequestBuilder.into(iv_intercom);

                RequestBuilder<GifDrawable> gifDrawableRequestBuilder1 = Glide.with(getContext()).asGif();
                gifDrawableRequestBuilder1.load(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available_ing);
                gifDrawableRequestBuilder1.into(abeam_intercom);

                break;
            case 5:
                toast(getString(2131886834));
                break;
            case 6:
                this.speakStatus = DeviceOnlineMediaPlayFragment.SpeakStatus.STOP;
                this.iv_intercom.setImageDrawable(
                    getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available));
                this.abeam_intercom.setImageDrawable(
                    getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available));
                break;
        }
    }

    /**
     * Snapshot requests from other components are taken only while this fragment is the resumed
     * one, and they are tagged "2".
     */
    @Subscribe
    public void onToCapture(ToCapture toCapture) {
        if (!this.resumed) {
            return;
        }
        takeSnapshot("2");
    }

    /**
     * A recording started from this screen (source "1") cannot be toggled by the event; otherwise
     * the source and cap are reset and the recording starts, or stops if one is running.
     */
    @Subscribe
    public void onToVideotape(ToVideotape toVideotape) {
        if (this.playerManager.isRecording() && "1".equals(this.recordingSource)) {
            toast(getString(2131887253));
        } else {
            captureSource = "2";
            maxRecordSeconds = AppConstants.recordLimit;
            toggleRecord("2");
        }
    }

    /**
     * Called when the host stops loading this page: resumed becomes the inverse of loadStopped,
     * the playback UI is reset, the stream stops and events are unregistered.
     */
    @Override
    public final void onStopLoad() {
        resumed = !this.loadStopped;
        resetPlaybackUi();
        Log.d("TpLinkFragment", "stopLoad - current:" + resumed);
        {
            stopPlayback();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Maps the rudder direction to a pan-tilt direction; any value other than Up, Down or Left
     * maps to RIGHT. A stop cancels the current action, and a move sends a press followed by the
     * move.
     */
    public static void moveRudder(TpLinkFragment fragment, Direction direction, boolean stopped) {
        PTZDirection d;
        if (direction == Direction.Up) {
            d = PTZDirection.UP;
        } else if (direction == Direction.Down) {
            d = PTZDirection.DOWN;
        } else if (direction == Direction.Left) {
            d = PTZDirection.LEFT;
        } else  {
            d = PTZDirection.RIGHT;
        }

        if (stopped) {
            if (fragment.ptzMotorManager != null) {
                fragment.ptzMotorManager.onActionCancel();
            }
        } else {
            // The move path requires ptzMotorManager to have been set by loadDeviceCapabilities;
            // only the cancel path checks it for null.
            fragment.ptzMotorManager.onActionDown();
            fragment.ptzMotorManager.onActionMove(d);
        }
    }

    /**
     * Grabs the current frame to a tp_ file named to the second in the capture cache folder. byWho
     * chooses the result handling: "3" keeps the image as the pause cover, other values announce
     * it.
     */
    public final void takeSnapshot(final String byWho) {
        // When ready is false no frame is requested; the user only sees a toast.
        if (!ready) {
            toast(getString(2131886815));
        } else {
            String name = String.format("tp_%s.jpg",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            String path = getContext().getExternalCacheDir().getPath() + "/capture/" + name;
            this.playerManager.snapShot(path, new VMSPlayerManager.SnapShotCallback() {
                @Override
                public final void onSnapShot(int code, String path) {
                    // On success a pause snapshot fills snapPicUrl and img_cover; "1" and "2"
                    // snapshots post a CaptureResult with the file path and byWho as its status.
                    // Failures show the SDK's reason text.
                    if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(code)) {
                        if (byWho == "3") {
                            snapPicUrl = path;
                            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(snapPicUrl);
                            requestBuilder.apply(glideOptions);
                            requestBuilder.into(img_cover);
                        } else {
                            toast(getString(2131886816));
                            CaptureResult result = new CaptureResult();
                            result.setPicUrl(path);
                            result.setStatus(byWho);

                            EventBus.getDefault().post(result);
                        }
                    } else {
                        toast(SMBCloudSDKConstants.getSnapshotFinishReason(code));
                    }
                }
            });
        }
    }

}
