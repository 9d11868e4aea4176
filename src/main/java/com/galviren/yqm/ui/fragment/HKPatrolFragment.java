/*
 * Shows one camera channel as live video or as on-device playback, with separate control sets for
 * portrait and landscape. The factory methods store the channel details as arguments, and
 * setupView reads them back and builds the views. Play is started by onShow, onStart or a surface
 * becoming available, and each start goes through startRealPlay, which builds a fresh
 * CloudVideoPlayer and arms an 8-second timeout. In playback mode RecordPresenter queries the
 * day's device records and reports back to this fragment as its RecordListener, which feeds two
 * time rulers and one shared card list. The shared flags playing, recording, playbackMode and
 * pendingResume gate capture, recording, intercom and restarts.
 */
package com.galviren.yqm.ui.fragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.ui.HelpCenterActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.MeTextureView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.haibin.calendarview.CalendarView;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.io.File;
import java.util.Timer;

import config.AppConstants;

import outline.RoundOutlineProvider;
import l2.PlaybackOpenEvent;
import m2.RecordPresenter;
import n2.RecordListener;
import base.BaseFragment;

import dialog.ChannelSelectDialog;
import listener.YearChangeListener;

import v2.CalendarMonthChangeListener;
import v2.CalendarSelectListener;
import v2.CaptureWithPermissionTask;
import v2.ChooseTimeListener;
import v2.ChannelMenuListener;
import v2.NextMonthClickListener;
import v2.NextYearClickListener;
import v2.PrevMonthClickListener;
import v2.PrevYearClickListener;
import v2.PtzTask;
import v2.RecordTimerTask;

public class HKPatrolFragment extends BaseFragment implements TextureView.SurfaceTextureListener, View.OnClickListener, RecordListener {

    public static final int zeroPlaceholder;

    static {
        zeroPlaceholder = 0;
    }

    /**
     * Set to true only in the real-play success callback, and cleared on stop, failure or timeout.
     * requestCapture refuses to capture while it is false, and onDeviceRecordFile stops the player
     * first when it is true.
     */
    public boolean playing;
    /**
     * True from a successful startLocalRecordWithFile until a successful stopLocalRecord. While it
     * is set, the live, playback, intercom and capture buttons toast and return, and stopPlayer
     * ends the recording before it stops the streams.
     */
    public boolean recording;

    /**
     * Number of cells both time rulers are split into. onBindClick moves it in steps of 24 and
     * keeps it between 24 and 288.
     */
    public int timelineCellNum = 156;


    public CalendarView calendarView;
    public TextView monthTitleText;
    public TextView selectedDateText;
    public MeTextureView videoTextureView;
    public LinearLayout galleryButton;
    public RelativeLayout playOverlay;
    public ProgressBar loadingProgress;
    public ConstraintLayout portraitControlPanel;
    public Dialog calendarDialog;
    public TextView playbackButton;
    public TextView captureButton;
    public ImageView portraitRecordIcon;
    public LinearLayout recordButton;
    public ImageView verticalSoundIcon;
    public TextView definitionText;
    public TextView deviceInfoButton;
    public TextView recordLabel;
    public ImageView abeamRecordIcon;
    public ImageView abeamPlaybackIcon;
    public ImageView abeamCaptureIcon;
    public ImageView abeamIntercomIcon;
    public ImageView intercomIcon;
    public LinearLayout intercomLayout;
    public TextView channelSelectView;
    public LinearLayout helpButton;
    public TextView recordTimeText;
    public LinearLayout realTimeLayout;
    public LinearLayout anchorLayout;
    public ConstraintLayout timelinePanel;
    public TimeRulerView portraitTimeRuler;
    public RecyclerView portraitCardList;
    public IndicatorView portraitIndicator;
    public CardAdapter cardAdapter;
    public SpeedAdapter speedAdapter;
    /**
     * Compared only with "1" and "2". When it is "2", both download tasks publish the finished
     * file as a VideoResult instead of saving it. The record button, onToVideotape, onStart and a
     * failed record start all set it to "2".
     */
    public String captureMode = "1";
    /**
     * The mode toggleRecord was given for the running recording: "1" from the record button, "2"
     * from a ToVideotape event.
     */
    public String recordingMode;

    /**
     * Per-second timer that toggleRecord schedules with RecordTimerTask. stopRecordTimer cancels
     * it, sets it to null and resets recordSeconds to 0.
     */
    public Timer recordTimer;
    public int recordSeconds = 0;
    /**
     * When non-empty, the capture button reports this URL as a CaptureResult with status "1"
     * instead of capturing again. setControlsEnabled(true) resets it to empty.
     */
    public String capturedPicUrl;
    /**
     * Day that the playback timeline shows. It starts as today, the previous/next day buttons move
     * it by one day, and the calendar dialog opens on it.
     */
    public Date currentDate;
    /**
     * Set in the voice-talk start callback and cleared in the stop callback. While it is true, the
     * intercom button stops talk instead of starting it, and stopPlayer stops talk too.
     */
    public boolean voiceTalking;

    public String deviceSerial;
    public String verifyCode;
    public int channelNo;
    public String deviceType;
    public String playMode;//2直播，3 录播

    /**
     * Updated both when a button requests an orientation and in onConfigurationChanged. A tap on
     * the video toggles the control panel that matches this value.
     */
    public int orientation; // 1 竖屏，2 横屏
    /**
     * Chooses how the playback button behaves: true launches PlayBackActivity, false (the default)
     * opens the inline calendar and day timeline.
     */
    public boolean playbackEnabled;
    /**
     * True while the inline day timeline is in use. In that state a resume tap and onStart replay
     * currentRecordFile instead of live view, and resetToLiveLayout sets it back to false.
     */
    public boolean playbackMode;
    public EZDeviceRecordFile currentRecordFile;
    /**
     * Decides what the intercom button does. Full duplex starts voice talk, half duplex only
     * toasts, and any other value, null included, shows the not-supported toast.
     */
    public EZConstants.EZTalkbackCapability talkbackCapability;
    public ImageView coverImageView;
    /**
     * Result of the last openSound call. Starting voice talk clears it when closeSound succeeds,
     * and stopping talk reopens sound if AppConfig.soundEnabled is set.
     */
    public boolean soundOn;
    /**
     * startRealPlay creates a new player every time, and startPlaybackFile creates one only while
     * this is null. onDestroy releases it and sets it to null.
     */
    public CloudVideoPlayer player;

    public RecordPresenter recordPresenter;
    /**
     * Record list from the last onDeviceRecordFiles, with times clipped to the queried day. Card
     * and ruler selections look records up here and do nothing while it is null.
     */
    public List<EZDeviceRecordFile> recordFiles;
    /**
     * onShow copies shown into it and onHide sets it to !switching. It gates
     * onSurfaceTextureAvailable, onStart and onToCapture.
     */
    public boolean pendingResume = false;//标识页面返回时是否重启播放
    public Direction ptzDirection = null;
    public PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDevice;
    /**
     * Cover images for portrait and landscape, both in the external cache's capture folder. The
     * portrait file is also the overlay image that RecordDownloadTask passes to the watermark
     * command.
     */
    public String portraitLauncherPath, landscapeLauncherPath;
    public RequestOptions imageOptions;
    public PermissionHelper permissionHelper;
    /**
     * Rate last confirmed by SpeedApplyTask. Opening the inline playback resets it, and both speed
     * labels, to 1x.
     */
    public EZConstants.EZPlaybackRate playbackRateValue = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;

    @BindView(R.id.abeam_cloudstage_ls)
    ImageView abeam_cloudstage_ls;
    @BindView(R.id.abeam_real_time)
    ImageView abeam_real_time;
    @BindView(R.id.abeam_rudder)
    LcCloudRudderView abeam_rudder;
    @BindView(R.id.abeam_speed)
    TextView abeam_speed;
    @BindView(R.id.csl_bottom_tools_ls)
    ConstraintLayout csl_bottom_tools_ls;
    @BindView(R.id.img_cover)
    ImageView img_cover;
    @BindView(R.id.img_landscape_back)
    ImageView img_landscape_back;
    @BindView(R.id.img_landscape_play_resume)
    ImageView img_landscape_play_resume;
    @BindView(R.id.img_landscape_play_stop)
    ImageView img_landscape_play_stop;
    @BindView(R.id.img_play_resume)
    ImageView img_play_resume;
    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.img_player_play)
    ImageView img_player_play;
    @BindView(R.id.img_sound_ls)
    ImageView img_sound_ls;
    @BindView(R.id.indocator_ls)
    IndicatorView indocator_ls;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_speed_ls)
    LinearLayout ll_speed_ls;
    @BindView(R.id.play_control_landscape)
    ConstraintLayout play_control_landscape;
    @BindView(R.id.rl_card_ls)
    RecyclerView rl_card_ls;
    @BindView(R.id.rl_speed)
    RecyclerView rl_speed;
    @BindView(R.id.rl_speed_ls)
    RecyclerView rl_speed_ls;
    /**
     * Landscape time ruler. It receives the same reset, time and record list as portraitTimeRuler.
     */
    @BindView(R.id.time_ruler)
    TimeRulerView time_ruler;
    @BindView(R.id.tv_definition_ls)
    TextView tv_definition_ls;
    @BindView(R.id.tv_device_details_ls)
    TextView tv_device_details_ls;
    @BindView(R.id.tv_intercom)
    TextView tv_intercom;
    @BindView(R.id.tv_speed)
    TextView tv_speed;


    /**
     * Sets the "Status" argument to "2". setupView reads these values back under the same keys, so
     * the keys must match in both places.
     */
    public static HKPatrolFragment newLivePreviewInstance(String deviceSerial, String verifyCode, int channelNo, String reverseStatus, String deviceType, PatrolResult.ContentBean.MonitorDeviceDtosBean monitorChannel) {
        HKPatrolFragment fragment = new HKPatrolFragment();
        Bundle args = new Bundle();
        args.putString("SN", deviceSerial);
        args.putString("SC", verifyCode);
        args.putString("Status", "2");
        args.putInt("channelNo", channelNo);
        args.putString("reverseStatus", reverseStatus);
        args.putString("deviceType", deviceType);
        args.putSerializable("MonitorDeviceDtosBean", monitorChannel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the live factory except that "Status" is "3". With "3", initView hides
     * anchorLayout and skips the block that shows the landscape action icons.
     */
    public static HKPatrolFragment newPlaybackInstance(String deviceSerial, String verifyCode, int channelNo, String reverseStatus, String deviceType, PatrolResult.ContentBean.MonitorDeviceDtosBean monitorChannel) {
        HKPatrolFragment fragment = new HKPatrolFragment();
        Bundle args = new Bundle();
        args.putString("SN", deviceSerial);
        args.putString("SC", verifyCode);
        args.putString("Status", "3");
        args.putInt("channelNo", channelNo);
        args.putString("reverseStatus", reverseStatus);
        args.putString("deviceType", deviceType);
        args.putSerializable("MonitorDeviceDtosBean", monitorChannel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return 2131493132;
    }

    @Override
    public final void initViews() {
        if (!AppConfig.hasPermission("PAMD00000002")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ButterKnife.bind(this, rootView);
        deviceSerial = getArguments().getString("SN");
        verifyCode = getArguments().getString("SC");
        playMode = getArguments().getString("Status");
        // A missing channel number defaults to 1 and a missing device type to "HK".
        channelNo = getArguments().getInt("channelNo", 1);
        getArguments().getString("reverseStatus", "normal");
        deviceType = getArguments().getString("deviceType", "HK");
        monitorDevice = (PatrolResult.ContentBean.MonitorDeviceDtosBean) getArguments().getSerializable("MonitorDeviceDtosBean");
        fragmentSn = deviceSerial;
        recordPresenter = new RecordPresenter();
        // The presenter reports through the RecordListener methods of this fragment, so the
        // listener has to be set before any queryDeviceRecords call.
        recordPresenter.listener = this;
        currentDate = new Date();
        initView();
    }

    /**
     * Needs setupView to have run, because cardAdapter and speedAdapter are created in initView.
     * Picking a time on either ruler or tapping a card leads to recordPresenter.selectRecordAt,
     * and the answer comes back in onDeviceRecordFile.
     */
    @Override
    public final void initListeners() {
        channelSelectView.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        portraitTimeRuler.setOnChooseTimeListener(new ChooseTimeListener(3, this));
        time_ruler.setOnChooseTimeListener(new ChooseTimeListener(4, this));
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the card that is already selected does nothing. Any other card scrolls
                // both lists to it and asks for the record at the card's start time.
                if (HKPatrolFragment.this.cardAdapter.selectedPosition != position) {
                    HKPatrolFragment.this.rl_card_ls.scrollToPosition(position);
                    HKPatrolFragment.this.portraitCardList.scrollToPosition(position);
                    TimeRulerView.TimeInfo card = (TimeRulerView.TimeInfo) HKPatrolFragment.this.cardAdapter.getItem(position);
                    // recordFiles stays null until the first day's records arrive, so early taps
                    // only scroll the lists.
                    if (HKPatrolFragment.this.recordFiles != null) {
                        HKPatrolFragment.this.recordPresenter.selectRecordAt(card.start.getTimeInMillis(), HKPatrolFragment.this.recordFiles);
                    }
                }
            }
        });
        speedAdapter.setOnItemClickListener(new SpeedItemClickListener(this));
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

    public final void onShow() {
        // If the surface is not ready yet, the stored flag lets onSurfaceTextureAvailable start
        // play later. If it is ready and the fragment is shown, play restarts at once with the
        // rudder hidden.
        pendingResume = visibleToUser;
        if (videoTextureView != null && videoTextureView.getSurfaceTexture() != null && visibleToUser) {
            setRudderVisible(false);
            videoTextureView.updateLayout();
            startRealPlay(videoTextureView.getSurfaceTexture());
        }
        // j(this) is called only when e(this) reports false, and onHide and onStop call l(this)
        // under the opposite check, so the calls stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Finds views by id and sets the portrait 16:9 video size. One CardAdapter is shared by both
     * card lists and one SpeedAdapter by both speed lists. Landscape-only tools start hidden until
     * playMode and the account functions decide otherwise.
     */
    private void initView() {
        portraitControlPanel = rootView.findViewById(2131297367);
        orientation = Configuration.ORIENTATION_PORTRAIT;

        videoTextureView = rootView.findViewById(2131297662);
        videoTextureView.setOnClickListener(this);

        // Converts a corner radius of 4 dp to pixels for the video view's outline provider.
        float radius = ScreenUtils.dp2px(getContext(), 4);
        videoTextureView.setOutlineProvider(new RoundOutlineProvider(radius));

        playbackButton = rootView.findViewById(2131298002);
        verticalSoundIcon = rootView.findViewById(2131296939);
        definitionText = rootView.findViewById(2131297846);
        deviceInfoButton = rootView.findViewById(2131297854);
        anchorLayout = rootView.findViewById(2131297095);
        loadingProgress = rootView.findViewById(2131296386);
        rootView.findViewById(2131296909);
        galleryButton = rootView.findViewById(2131297139);
        galleryButton.setOnClickListener(this);
        playOverlay = rootView.findViewById(2131297371);
        playOverlay.setOnClickListener(this);
        img_landscape_play_resume.setOnClickListener(this);
        img_play_resume.setOnClickListener(this);
        rootView.findViewById(2131297179);
        captureButton = rootView.findViewById(2131298064);
        portraitRecordIcon = rootView.findViewById(2131297019);
        recordButton = rootView.findViewById(2131297189);
        recordLabel = rootView.findViewById(2131298169);
        intercomIcon = rootView.findViewById(2131297001);
        intercomLayout = rootView.findViewById(2131297116);
        channelSelectView = rootView.findViewById(2131297825);
        helpButton = rootView.findViewById(2131297109);
        helpButton.setOnClickListener(this);
        recordTimeText = rootView.findViewById(2131298032);
        realTimeLayout = rootView.findViewById(2131297144);
        realTimeLayout.setOnClickListener(this);
        abeam_real_time.setOnClickListener(this);
        timelinePanel = rootView.findViewById(2131298222);
        portraitTimeRuler = rootView.findViewById(2131297718);
        portraitCardList = rootView.findViewById(2131297470);
        portraitIndicator = rootView.findViewById(2131296974);
        portraitCardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps the portrait and landscape card lists scrolled to the same position when a card is
        // selected.
        cardAdapter = new CardAdapter(new CardAdapter.CardSelectListener() {
            @Override
            public final void onCardSelected(int position) {
                HKPatrolFragment.this.portraitCardList.scrollToPosition(position);
                HKPatrolFragment.this.rl_card_ls.scrollToPosition(position);
            }
        });
        portraitCardList.setAdapter(cardAdapter);
        portraitIndicator.setRatio(0.208F);
        portraitIndicator.attachToRecyclerView(portraitCardList);
        rl_card_ls.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rl_card_ls.setAdapter(cardAdapter);
        indocator_ls.setRatio(0.09F);
        indocator_ls.attachToRecyclerView(rl_card_ls);
        rl_speed.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        speedAdapter = new SpeedAdapter();
        // Marks the speed that matches tv_speed's current text as selected, so the list and the
        // label agree from the start.
        speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
        rl_speed.setAdapter(speedAdapter);
        rl_speed_ls.setAdapter(speedAdapter);
        selectedDateText = rootView.findViewById(2131298136);
        LinearLayout mCalendarSelectionBar = rootView.findViewById(2131297175);
        mCalendarSelectionBar.setOnClickListener(this);
        ImageView mPrevDayButton = rootView.findViewById(2131296852);
        mPrevDayButton.setOnClickListener(this);
        ImageView mNextDayButton = rootView.findViewById(2131296894);
        mNextDayButton.setOnClickListener(this);
        videoTextureView.getSurfaceTexture();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
        // The box is 16:9 from the screen width. For example, 1080 px wide gives 1080 * 9 / 16 =
        // 9720 / 16 = 607 px high, because integer division drops the .5.
        layoutParams.height = outMetrics.widthPixels * 9 / 16;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Surface callbacks are attached here, and onSurfaceTextureAvailable starts play only if
        // pendingResume is already true.
        videoTextureView.setSurfaceTextureListener(this);
        abeamIntercomIcon = rootView.findViewById(2131296293);
        abeamRecordIcon = rootView.findViewById(2131296300);
        abeamCaptureIcon = rootView.findViewById(2131296298);
        abeamPlaybackIcon = rootView.findViewById(2131296295);
        // In modes "1" and "3" the anchor row is hidden. onConfigurationChanged shows it again in
        // portrait only for mode "2".
        if ("1".equals(playMode) || "3".equals(playMode)) {
            anchorLayout.setVisibility(View.GONE);
        }


        // Cover loading sits inside try because getExternalCacheDir can return null. In that case
        // the error is only logged and the rest of the view setup still runs.
        try {
            coverImageView = rootView.findViewById(2131297526);
            portraitLauncherPath = getContext().getExternalCacheDir().getPath() + "/capture/launcher.png";
            landscapeLauncherPath = getContext().getExternalCacheDir().getPath() + "/capture/landscape_launcher.png";
            imageOptions = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
            com.bumptech.glide.RequestBuilder<Drawable> coverRequest = Glide.with(getContext()).load(portraitLauncherPath);
            coverRequest.apply(imageOptions);
            coverRequest.into(coverImageView);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // Landscape record, capture and bottom tools start hidden. The mode "2" block below shows
        // the action icons, and updateFunctionVisibility then hides those the account lacks.
        abeamRecordIcon.setVisibility(View.GONE);
        abeamCaptureIcon.setVisibility(View.GONE);
        csl_bottom_tools_ls.setVisibility(View.GONE);
        tv_definition_ls.setVisibility(View.VISIBLE);


        if ("2".equals(playMode)) {
            abeamPlaybackIcon.setVisibility(View.VISIBLE);
            abeamCaptureIcon.setVisibility(View.VISIBLE);
            abeamRecordIcon.setVisibility(View.VISIBLE);
            abeam_cloudstage_ls.setVisibility(View.VISIBLE);
            abeamIntercomIcon.setVisibility(View.VISIBLE);
        }


        updateFunctionVisibility();


        permissionHelper = new PermissionHelper(getActivity());
        // The landscape rudder's direction events go to RudderListener, which holds this fragment.
        abeam_rudder.setRudderListener(new RudderListener(HKPatrolFragment.this));

    }

    /**
     * Maps account functions to controls: PAMD00000002 to capture and record, PAMD00000004 to
     * playback, PAMD00000001 to channel select and the landscape cloud-stage icon, PAMD00000007 to
     * intercom. Landscape icons are changed only in mode "2".
     */
    public final void updateFunctionVisibility() {
        captureButton.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        recordButton.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        playbackButton.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
        channelSelectView.setVisibility(AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
        intercomLayout.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
        if ("2".equals(playMode)) {
            abeamIntercomIcon.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
            abeam_cloudstage_ls.setVisibility(AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
            abeamPlaybackIcon.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
            abeamRecordIcon.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            abeamCaptureIcon.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onStopLoad() {
        // Returns to the live layout and stops the player. pendingResume is false when switching
        // is set, so the next surface or start event does not restart play in that case.
        setRudderVisible(false);
        resetToLiveLayout();
        stopPlayer();
        pendingResume = !loadStopped;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick({R.id.click_target_one, R.id.click_target_two, R.id.click_target_three, R.id.click_target_four, R.id.img_landscape_back, R.id.mPlayerFullScreenBtn, R.id.tv_speed, R.id.abeam_speed, R.id.img_play_stop, R.id.img_landscape_play_stop})
    public void onBindClick(View view) {
        // Adds 24 cells to both rulers and toasts once the 288 cap is reached. From the starting
        // 156, five presses give 276 and a sixth would give 300, so it is clamped to 288.
        if ((view.getId() == R.id.click_target_one) || (view.getId() == R.id.click_target_two)) {
            if (timelineCellNum >= 288) {
                toast(getString(2131887311));
                return;
            }
            timelineCellNum += 24;
            if (timelineCellNum > 288) {
                timelineCellNum = 288;
            }
            portraitTimeRuler.setTotalCellNum(timelineCellNum);
            time_ruler.setTotalCellNum(timelineCellNum);
        } else if ((view.getId() == R.id.click_target_three) || (view.getId() == R.id.click_target_four)) {
            // Removes 24 cells, down to a floor of 24. From 156, five presses give 36 and a sixth
            // would give 12, so it is clamped to 24.
            if (timelineCellNum <= 24) {
                toast(getString(2131887312));
                return;
            }
            timelineCellNum -= 24;
            if (timelineCellNum < 24) {
                timelineCellNum = 24;
            }
            portraitTimeRuler.setTotalCellNum(timelineCellNum);
            time_ruler.setTotalCellNum(timelineCellNum);
        } else if (view.getId() == R.id.img_landscape_back) {
            // orientation is also written here, and onConfigurationChanged overwrites it with the
            // value the system actually applies.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (view.getId() == R.id.mPlayerFullScreenBtn) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (view.getId() == R.id.tv_speed || view.getId() == R.id.abeam_speed) {
            // Both speed lists share one visibility, and the portrait list's state decides the
            // toggle.
            if (ll_speed.getVisibility() == View.VISIBLE) {
                ll_speed.setVisibility(View.GONE);
                ll_speed_ls.setVisibility(View.GONE);
            } else {
                ll_speed.setVisibility(View.VISIBLE);
                ll_speed_ls.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.img_play_stop || view.getId() == R.id.img_landscape_play_stop) {
            // Asks for a mode "3" capture, takes the current frame into img_cover while the player
            // is still running, and then runs onHide, which stops the player.
            requestCapture("3");
            Bitmap captureBitmap = player.capturePicture();
            img_cover.setImageBitmap(captureBitmap);
            img_cover.setVisibility(View.VISIBLE);
            onStopLoad();
        }
    }

    /**
     * Dispatches clicks by view id. The portrait and landscape versions of a control share a
     * branch.
     */
    @Override
    public void onClick(View v) {
        // A resume tap restarts whatever was last shown: the current record in playback mode,
        // otherwise live view.
        if (v.getId() == R.id.player_play_btn || v.getId() == R.id.img_landscape_play_resume || v.getId() == R.id.img_play_resume) {
            if (playbackMode) {
                startPlaybackFile(currentRecordFile);
            } else {
                startRealPlay(videoTextureView.getSurfaceTexture());
            }
        } else if (v.getId() == R.id.texture_view) {
            // A tap on the video closes the speed lists and toggles only the control panel that
            // matches the current orientation.
            ll_speed.setVisibility(View.GONE);
            ll_speed_ls.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitControlPanel.setVisibility((portraitControlPanel.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            } else {
                play_control_landscape.setVisibility((play_control_landscape.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        } else if (v.getId() == R.id.ll_picture) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android.cursor.dir/video");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_screenshot || v.getId() == R.id.abeam_screenshot) {
            // A stored picture URL is reported as a CaptureResult and the branch returns.
            // Otherwise capture is refused for demo accounts, while recording, and when the host
            // activity's pageSize is 0 or less; a null activity passes the pageSize check.
            if (!TextUtils.isEmpty(capturedPicUrl)) {
                toast(getString(2131886816));
                CaptureResult captureResult = new CaptureResult();
                captureResult.setPicUrl(capturedPicUrl);
                captureResult.setStatus("1");
                EventBus.getDefault().post(captureResult);
                return;
            }
            if (AppConstants.isStorageFull()) {
                toast(getString(2131886709));
                return;
            }
            if (recording) {
                toast(getString(2131887253));
                return;
            }
            BaseActivity baseActivity = (BaseActivity) getActivity();
            boolean pageSizeFlag = true;
            if ((baseActivity != null) && baseActivity.pageSize <= 0) {
                pageSizeFlag = false;
            }
            if (pageSizeFlag == false) {
                toast(getString(2131886405));
                return;
            }
            requestCapture("1");
        } else if (v.getId() == R.id.ll_video || v.getId() == R.id.abeam_video) {
            // Recording needs external storage permission. Once it is granted, demo accounts are
            // refused, captureMode becomes "2", and the pageSize check applies only when starting,
            // so a running recording can always be stopped.
            String[] mPermissionArray = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (AppConstants.isStorageFull()) {
                        toast(getString(2131886708));
                        return;

                    }
                    captureMode = "2";
                    if (!recording) {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        boolean pageSizeFlag = true;
                        if ((baseActivity != null) && baseActivity.pageSize <= 0) {
                            pageSizeFlag = false;
                        }
                        if (pageSizeFlag == false) {
                            toast(getString(2131886405));
                            return;
                        }
                    }
                    toggleRecord("1");
                }

                @Override
                public void onDenied(boolean deniedForever) {
                    EvaluationUtils.showPermissionDeniedDialog(getContext(), deniedForever);
                }
            }, mPermissionArray);
        } else if (v.getId() == R.id.ll_real_time || v.getId() == R.id.abeam_real_time) {
            // Refused while recording. Otherwise it restores the live layout, stops playback and
            // calls applyVideoLevel, whose thread restarts real play when a player exists.
            if (recording) {
                toast(getString(2131887253));
                return;
            }
            resetToLiveLayout();
            stopPlayer();
            applyVideoLevel();
        } else if (v.getId() == R.id.tv_playback || v.getId() == R.id.abeam_playback) {
            if (recording) {
                toast(getString(2131887253));
                return;
            }
            // Serial, channel and verify code are handed to PlayBackActivity through static
            // DateUtils fields before it starts for a result. The pageSize copy is skipped without
            // notice if the cast or lookup throws.
            if (playbackEnabled) {
                DateUtils.deviceSerial = deviceSerial;
                DateUtils.channelNo = channelNo;
                DateUtils.verifyCode = verifyCode;
                EventBus.getDefault().post(new PlaybackOpenEvent());
                try {
                    DateUtils.pageSize = ((BaseActivity) getActivity()).pageSize;
                } catch (Exception e) {
                }
                Intent intent = new Intent(getActivity(), PlayBackActivity.class);
                intent.putExtra("fromOrientation", orientation);
                getActivity().startActivityForResult(intent, 0);
            } else {
                // The calendar dialog is inflated once and reused. Later opens only refresh the
                // selected date and the month title.
                if (calendarDialog == null) {
                    View calDialogView = LayoutInflater.from(getContext()).inflate(2131493032, null, false);
                    calendarDialog = new Dialog(getContext(), 2131952985);
                    calendarDialog.setContentView(calDialogView);

                    calendarView = calDialogView.findViewById(2131296438);
                    monthTitleText = calDialogView.findViewById(2131298133);
                    TextView prevMonthText = calDialogView.findViewById(2131297831);
                    TextView nextMonthText = calDialogView.findViewById(2131297815);
                    ImageView prevYearIcon = calDialogView.findViewById(2131296883);
                    ImageView nextYearIcon = calDialogView.findViewById(2131296924);

                    calendarView.setOnCalendarSelectListener(new CalendarSelectListener(HKPatrolFragment.this));
                    calendarView.setOnMonthChangeListener(new CalendarMonthChangeListener(HKPatrolFragment.this));
                    calendarView.setOnYearChangeListener(new YearChangeListener());
                    prevMonthText.setOnClickListener(new PrevMonthClickListener(HKPatrolFragment.this));
                    nextMonthText.setOnClickListener(new NextMonthClickListener(HKPatrolFragment.this));
                    prevYearIcon.setOnClickListener(new PrevYearClickListener(HKPatrolFragment.this));
                    nextYearIcon.setOnClickListener(new NextYearClickListener(HKPatrolFragment.this));

                    Window dialogWindow = calendarDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Enters inline playback: the rulers reset, the rate returns to 1x on both labels
                // and the speed list, live-only controls are hidden, the timeline and real-time
                // buttons are shown, and the player stops before any record is chosen.
                playbackMode = true;

                if (portraitTimeRuler != null) {
                    portraitTimeRuler.reset();
                }
                if (time_ruler != null) {
                    time_ruler.reset();
                }
                playbackRateValue = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                tv_speed.setText("1.0x");
                abeam_speed.setText("1.0x");
                speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
                abeam_speed.setVisibility(View.VISIBLE);
                tv_speed.setVisibility(View.VISIBLE);
                abeamIntercomIcon.setVisibility(View.GONE);
                abeam_cloudstage_ls.setVisibility(View.GONE);
                abeam_rudder.setVisibility(View.GONE);
                tv_definition_ls.setVisibility(View.GONE);
                definitionText.setVisibility(View.GONE);
                abeamPlaybackIcon.setVisibility(View.GONE);
                channelSelectView.setVisibility(View.GONE);
                intercomLayout.setVisibility(View.GONE);
                realTimeLayout.setVisibility(View.VISIBLE);
                abeam_real_time.setVisibility(View.VISIBLE);
                playbackButton.setVisibility(View.GONE);
                timelinePanel.setVisibility(View.VISIBLE);
                csl_bottom_tools_ls.setVisibility(View.VISIBLE);
                stopPlayer();
                playOverlay.setVisibility(View.GONE);
                img_play_resume.setVisibility(View.GONE);
                img_landscape_play_resume.setVisibility(View.GONE);

                // Runs two queries for currentDate: the month's record days, for the calendar
                // marks, and the whole day's device records, for the rulers and cards.
                String targetMonth = DateUtils.formatMonth(currentDate.getTime());
                loadVideoExistByMonth(targetMonth);
                Calendar[] timeRange = buildDayRange(currentDate);
                recordPresenter.queryDeviceRecords(0L, deviceSerial, channelNo, timeRange);
            }
        } else if (v.getId() == R.id.ll_intercom || v.getId() == R.id.abeam_intercom) {
            if (recording) {
                toast(getString(2131887253));
                return;
            }
            // Intercom needs the RECORD_AUDIO permission. The recording check happens before the
            // permission prompt.
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // A press while talking stops talk. The stop callback then restores sound and
                    // the intercom icons.
                    if (voiceTalking) {
                        player.stopVoiceTalk();
                        return;
                    }
                    if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
                        if (player == null) {
                            return;
                        }
                        // The loading indicator stays until a voice-talk callback hides it.
                        showLoading();
                        player.setOnVoicTalkListener(voiceTalkCallback);
                        player.startVoiceTalk();
                    } else if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                        toast("半双工按钮窗口待开发");
                    } else {
                        toast("该设备不支持对讲功能");
                    }
                }

                @Override
                public void onDenied(boolean deniedForever) {
                    EvaluationUtils.showPermissionDeniedDialog(getContext(), deniedForever);
                }
            }, "android.permission.RECORD_AUDIO");
        } else if (v.getId() == R.id.tv_cloudStage) {
            // The channel menu is placed at the bottom edge of anchorLayout on screen: its top y
            // from getLocationOnScreen plus its height.
            int[] location = new int[2];
            anchorLayout.getLocationOnScreen(location);
            int startY = location[1];
            int endY = startY + anchorLayout.getHeight();
            ChannelSelectDialog channelSelectDialog = new ChannelSelectDialog(getContext(), endY, new ChannelMenuListener(this));
            channelSelectDialog.show();
        } else if (v.getId() == R.id.abeam_cloudstage_ls) {
            setRudderVisible(abeam_rudder.getVisibility() == View.GONE);
        } else if (v.getId() == R.id.ll_help) {
            Intent intent = new Intent(getContext(), HelpCenterActivity.class);
            intent.putExtra("SN", deviceSerial);
            intent.putExtra("SC", verifyCode);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        } else if (v.getId() == R.id.img_sound || v.getId() == R.id.img_sound_ls) {
            // The flipped setting is stored under "SOUND" and then applied. toggleSound does
            // nothing without a player, so the icons only change once a player exists.
            AppConfig.soundEnabled = !AppConfig.soundEnabled;
            PrefsUtil.putBoolean(getContext(), "SOUND", AppConfig.soundEnabled);
            toggleSound();
        } else if (v.getId() == R.id.tv_definition || v.getId() == R.id.tv_definition_ls) {
            // The flipped definition is stored under "DEFINITION". applyVideoLevel sends level 3
            // for high definition and 0 otherwise, then restarts real play.
            AppConfig.highDefinition = !AppConfig.highDefinition;
            PrefsUtil.putBoolean(getContext(), "DEFINITION", AppConfig.highDefinition);
            applyVideoLevel();
        } else if (v.getId() == R.id.tv_device_details || v.getId() == R.id.tv_device_details_ls) {
            Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
            intent.putExtra("MonitorDeviceDtosBean", monitorDevice);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_time) {
            // Calendar months are 0-based, so 1 is added before use. March gives get(MONTH) = 2,
            // so 3 is passed and the title shows "03" after the year; months from 10 upward are
            // shown without padding.
            Calendar currentDateObj = Calendar.getInstance();
            currentDateObj.setTime(currentDate);
            calendarView.scrollToCalendar(
                    currentDateObj.get(Calendar.YEAR),
                    currentDateObj.get(Calendar.MONTH) + 1,
                    currentDateObj.get(Calendar.DATE));
            int currentMonth = (currentDateObj.get(Calendar.MONTH) + 1);
            monthTitleText.setText(currentDateObj.get(Calendar.YEAR) + " - " +
                    (currentMonth > 9 ? currentMonth : "0" + currentMonth));
            calendarDialog.show();
        } else if (v.getId() == R.id.img_before_day) {
            // Moves currentDate one day back or forward. selectDate then stops play, clears the
            // rulers and queries the new day.
            currentDate = new Date(DateUtils.parseDate(DateUtils.previousDay(DateUtils.formatDay(currentDate.getTime()))));
            selectDate(currentDate);
        } else if (v.getId() == R.id.img_next_day) {
            currentDate = new Date(DateUtils.parseDate(DateUtils.nextDay(DateUtils.formatDay(currentDate.getTime()))));
            selectDate(currentDate);
        }
    }

    /**
     * The SDK calls run on a new thread: set level 3 or 0, then stop and start real play if a
     * player exists so the level takes effect. Exceptions there are swallowed. The label update
     * runs at once on the calling thread, before the level is set.
     */
    public final void applyVideoLevel() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (AppConfig.highDefinition) {
                        LogUtils.log(EZOpenSDK.getInstance().setVideoLevel(deviceSerial, channelNo, 3));
                    } else {
                        LogUtils.log(EZOpenSDK.getInstance().setVideoLevel(deviceSerial, channelNo, 0));
                    }
                    if (player != null) {
                        player.stopRealPlay();
                        player.startRealPlay();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        updateDefinitionText();
    }

    public final void updateDefinitionText() {
        if (AppConfig.highDefinition) {
            tv_definition_ls.setText(2131886746);
            definitionText.setText(2131886746);
        } else {
            definitionText.setText(2131886695);
            tv_definition_ls.setText(2131886695);
        }
    }

    /**
     * Without a player nothing changes, icons included. Otherwise it applies
     * AppConfig.soundEnabled and keeps openSound's result in soundOn.
     */
    public final void toggleSound() {
        if (player == null) {
            return;
        }
        if (AppConfig.soundEnabled) {
            soundOn = player.openSound();
        } else {
            player.closeSound();
        }
        updateSoundIcons();
    }

    public final void updateSoundIcons() {
        if (AppConfig.soundEnabled) {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound);
            verticalSoundIcon.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound_ver);
        } else {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound);
            verticalSoundIcon.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound_ver);
        }
    }

    /**
     * Landscape makes the video fill the screen and hides the portrait panels and timeline.
     * Portrait restores the 16:9 box, the anchor in mode "2" and the timeline in playback mode.
     * Both orientations reload the matching cover image, hide the rudder and refresh the sound and
     * definition labels.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            anchorLayout.setVisibility(View.GONE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
            layoutParams.height = outMetrics.heightPixels;
            layoutParams.width = outMetrics.widthPixels;
            portraitControlPanel.setVisibility(View.GONE);
            timelinePanel.setVisibility(View.GONE);
            img_player_play.setVisibility(View.GONE);
            // The landscape panel is handled by LandscapeLayoutRunnable, which is posted to run
            // later on the UI thread rather than run inline.
            play_control_landscape.post(new LandscapeLayoutRunnable(this));
            videoTextureView.updateLayout();
            com.bumptech.glide.RequestBuilder<Drawable> coverRequest = Glide.with(getContext()).load(landscapeLauncherPath);
            coverRequest.apply(imageOptions);
            coverRequest.into(coverImageView);
            setRudderVisible(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Same 16:9 height rule as initView: 1080 px wide gives 607 px high.
            layoutParams.height = outMetrics.widthPixels * 9 / 16;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (playMode.equals("2")) {
                anchorLayout.setVisibility(View.VISIBLE);
            }
            play_control_landscape.setVisibility(View.GONE);
            img_player_play.setVisibility(View.VISIBLE);
            if (playbackMode) {
                timelinePanel.setVisibility(View.VISIBLE);
            }
            videoTextureView.updateLayout();
            com.bumptech.glide.RequestBuilder<Drawable> coverRequest = Glide.with(getContext()).load(portraitLauncherPath);
            coverRequest.apply(imageOptions);
            coverRequest.into(coverImageView);
            setRudderVisible(false);
        }
        updateSoundIcons();
        updateDefinitionText();
    }

    /**
     * Clears playbackMode and undoes the playback layout. updateFunctionVisibility runs last so
     * the account functions decide which live controls return.
     */
    public final void resetToLiveLayout() {
        playbackMode = false;
        tv_definition_ls.setVisibility(View.VISIBLE);
        definitionText.setVisibility(View.VISIBLE);
        timelinePanel.setVisibility(View.GONE);
        csl_bottom_tools_ls.setVisibility(View.GONE);
        abeam_real_time.setVisibility(View.GONE);
        realTimeLayout.setVisibility(View.GONE);
        abeam_speed.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        ll_speed.setVisibility(View.GONE);
        ll_speed_ls.setVisibility(View.GONE);
        updateFunctionVisibility();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Starts live view on the new surface only when a resume is pending, for example when
        // onShow ran before the surface existed.
        if (pendingResume) {
            startRealPlay(texture);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that the view will not release the SurfaceTexture
        // itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Ignored unless a resume is pending. Blocked while a mode "1" recording runs, and otherwise
     * captures with mode "2".
     */
    @Subscribe
    public void onToCapture(ToCapture message) {
        if (!pendingResume) {
            return;
        }
        if (recording && captureMode.equals("1")) {
            toast(getString(2131887253));
            return;
        }
        requestCapture("2");
    }

    /**
     * Blocked while a recording started from the record button (mode "1") runs. captureMode
     * becomes "2" so the finished file is published as a VideoResult, and the recording state is
     * toggled.
     */
    @Subscribe
    public void onToVideotape(ToVideotape message) {
        if (recording && "1".equals(recordingMode)) {
            toast(getString(2131887253));
            return;
        }
        captureMode = "2";
        toggleRecord("2");
    }

    @Subscribe
    public void onDesistLoad(DesistLoad message) {
        dismissLoading();
    }

    /**
     * Shows a toast and returns unless play is active. Otherwise it asks for storage permissions
     * and passes this fragment and the mode string to CaptureWithPermissionTask; callers here pass
     * "1", "2" or "3".
     */
    public final void requestCapture(String captureButton) {
        if (!playing) {
            Toast.makeText(getContext(), 2131886815, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] mPermissionArray = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        permissionHelper.request(new CaptureWithPermissionTask(this, captureButton), mPermissionArray);
    }

    /**
     * Installs a PlainDownloadCallback before stopping, so the finished file goes to
     * PlainDownloadTask rather than through the watermark path. recording is cleared only when
     * stopLocalRecord succeeds, and the in-progress icons stay if it did not.
     */
    public final void stopRecord() {
        final EZOpenSDKListener.EZStreamDownloadCallback fileDownloadCallback = new PlainDownloadCallback(this);
        player.getEzPlayer().setStreamDownloadCallback(fileDownloadCallback);
        boolean stopResult = player.stopLocalRecord();
        stopRecordTimer();
        if (stopResult) {
            recording = false;
            toast(getString(2131887328));
        } else {
            toast(getString(2131887327));
        }
        if (recording) {
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing).into(portraitRecordIcon);
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing).into(abeamRecordIcon);
        } else {
            portraitRecordIcon.setImageDrawable(getContext().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            abeamRecordIcon.setImageResource(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available);
        }
    }

    /**
     * When idle, it starts a local record into the capture folder under hik_%s.mp4, with %s filled
     * from a_2.m applied to a yyyyMMddHHmmss format, and sets recording. When recording, it stops
     * like stopRecord but keeps the current callback, so RecordDownloadCallback handles the file.
     */
    public final void toggleRecord(String mode) {
        if (!recording) {
            String recordFileName = String.format("hik_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            final EZOpenSDKListener.EZStreamDownloadCallback fileDownloadCallback = new RecordDownloadCallback(this, mode);
            String durationLimit = getContext().getExternalCacheDir().getPath() + "/capture/" + recordFileName;
            boolean result = player.startLocalRecordWithFile(durationLimit);
            if (result) {
                recordTimeText.setVisibility(View.VISIBLE);
                recordTimeText.setText(FileUtils.formatDuration(recordSeconds));
                // Any previous timer is cancelled and replaced, so only one ticks. It fires after
                // 1000 ms and then every 1000 ms.
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }
                if (recordTimer == null) {
                    recordTimer = new Timer();
                }
                recordTimer.scheduleAtFixedRate(new RecordTimerTask(this), 1000L, 1000L);
                recording = true;
                recordingMode = mode;
                // Only captureMode "2" announces the start, as a VideoResult with an empty path
                // and recording set to true.
                if (captureMode.equals("2")) {
                    EventBus.getDefault().post(new VideoResult("", recording, mode));
                }
                toast(getString(2131887330));
                // The download callback is installed only after the start succeeds. A failed start
                // leaves recording false and sets captureMode to "2".
                player.getEzPlayer().setStreamDownloadCallback(fileDownloadCallback);
            } else {
                captureMode = "2";
                toast(getString(2131887329));
            }
        } else {
            boolean resultStop = player.stopLocalRecord();
            stopRecordTimer();
            if (resultStop) {
                recording = false;
                toast(getString(2131887328));
            } else {
                toast(getString(2131887327));
            }
        }
        // The in-progress drawables are loaded through Glide for the portrait and landscape record
        // icons. When not recording, the static icons are restored.
        if (recording) {
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing).into(portraitRecordIcon);
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing).into(abeamRecordIcon);
        } else {
            portraitRecordIcon.setImageDrawable(getContext().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            abeamRecordIcon.setImageDrawable(getContext().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
        }
    }

    /**
     * Stops any earlier play, arms the 8000 ms timeout, shows the loading indicator and builds a
     * new player on the given surface. Success cancels the timeout and enables the controls.
     * Failure, or an exception here, cancels it, disables the controls and shows the resume
     * overlay. If no callback comes within 8 s, onPlayTimeout does the same and shows a timeout
     * toast.
     */
    public final void startRealPlay(SurfaceTexture texture) {
        // The runnable and handler are captured once, so every callback cancels exactly the
        // runnable that was posted.
        final Runnable r = playTimeoutRunnable;
        final Handler h = playTimeoutHandler;
        try {
            stopPlayer();
            if (player != null) {
                player.release();
                player = null;
            }
            h.postDelayed(r, 8000L);
            helpButton.setVisibility(View.GONE);
            playOverlay.setVisibility(View.GONE);
            img_play_resume.setVisibility(View.GONE);
            img_landscape_play_resume.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
            player.setSurfaceTexture(texture);
            player.setPlayVerifyCode(verifyCode);
            // Play begins here: applyVideoLevel's thread sets the level and then calls
            // stopRealPlay and startRealPlay on the player just created. The listener below is
            // attached on this thread afterwards.
            applyVideoLevel();
            player.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                }

                @Override
                public void onRealPlaySuccess() {
                    try {
                        h.removeCallbacks(r);
                        playing = true;
                        loadingProgress.setVisibility(View.GONE);
                        playOverlay.setVisibility(View.GONE);
                        img_play_resume.setVisibility(View.GONE);
                        img_landscape_play_resume.setVisibility(View.GONE);
                        if (player != null) {
                            player.setOnVoicTalkListener(voiceTalkCallback);
                        }
                        setControlsEnabled(true);
                    } catch (Exception e) {
                    }
                    // PlayStartRunnable runs on its own thread after the UI has switched to the
                    // playing state.
                    new Thread(new PlayStartRunnable(HKPatrolFragment.this)).start();
                    LogUtils.log("播放成功");
                }

                @Override
                public void onStopRealPlaySuccess() {
                    portraitControlPanel.setVisibility(View.GONE);
                    play_control_landscape.setVisibility(View.GONE);
                    playing = false;
                    setControlsEnabled(false);
                    playOverlay.setVisibility(View.VISIBLE);
                    img_play_resume.setVisibility(View.VISIBLE);
                    img_landscape_play_resume.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRealPlayFailed(int error, String moduleCode, String description, String solution) {
                    h.removeCallbacks(r);
                    setControlsEnabled(false);
                    // The SDK's description of the failure is shown.
                    toast(description);
                    loadingProgress.setVisibility(View.GONE);
                    playOverlay.setVisibility(View.VISIBLE);
                    img_play_resume.setVisibility(View.VISIBLE);
                    img_landscape_play_resume.setVisibility(View.VISIBLE);
                    playing = false;
                    // For these error codes the help button is also shown. Every new start hides
                    // it again.
                    if (error == 102003 || error == 120007 || error == 360012 || error == 395404 || error == 400901) {
                        helpButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            h.removeCallbacks(r);
            setControlsEnabled(false);
            loadingProgress.setVisibility(View.GONE);
            playOverlay.setVisibility(View.VISIBLE);
            img_play_resume.setVisibility(View.VISIBLE);
            img_landscape_play_resume.setVisibility(View.VISIBLE);
            playing = false;
            e.printStackTrace();
        }
    }

    public final Runnable playTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onPlayTimeout(HKPatrolFragment.this);
        }
    };

    /**
     * A message with what == 0 leads to the same timeout handling. startRealPlay only posts the
     * runnable.
     */
    public final Handler playTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                onPlayTimeout(HKPatrolFragment.this);
            }
        }
    };

    public final Handler uiHandler = new Handler();

    /**
     * Hides galleryButton. onStop removes any pending post of this runnable.
     */
    public final Runnable hideSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            galleryButton.setVisibility(View.GONE);
            uiHandler.removeCallbacks(HKPatrolFragment.this.hideSpeedRunnable);
        }
    };

    /**
     * Ignores a null record. It reuses the existing player, or creates one on the current surface,
     * attaches a PlaybackBackListener bound to this record, and starts playback with the loading
     * indicator shown.
     */
    public final void startPlaybackFile(EZDeviceRecordFile record) {
        if (record == null) {
            return;
        }
        if (player == null) {
            player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
            player.setSurfaceTexture(videoTextureView.getSurfaceTexture());
        }
        player.setOnBackPlayListener(new PlaybackBackListener(this, record));
        loadingProgress.setVisibility(View.VISIBLE);
        player.startPlayback(record);
    }

    /**
     * Shows the resume overlay, then ends recording and voice talk before closing sound and
     * stopping both live and playback streams. The pending timeout is cancelled even when no
     * player exists, but any exception inside skips the rest without notice.
     */
    public final void stopPlayer() {
        try {
            if (player != null) {
                playOverlay.setVisibility(View.VISIBLE);
                img_play_resume.setVisibility(View.VISIBLE);
                img_landscape_play_resume.setVisibility(View.VISIBLE);
                if (recording) {
                    stopRecord();
                }
                if (voiceTalking) {
                    player.stopVoiceTalk();
                }
                player.closeSound();
                player.stopRealPlay();
                player.stopPlayback();
            }
            playTimeoutHandler.removeCallbacks(playTimeoutRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * One listener is shared by the intercom button and every real-play success, so talk events
     * always reach the same icon and sound handling.
     */
    public final CloudOpenSDKListener.OnVoiceTalkListener voiceTalkCallback = new CloudOpenSDKListener.OnVoiceTalkListener() {

        @Override
        public void onStartVoiceTalkSuccess() {
            dismissLoading();
            voiceTalking = true;
            // Sound is closed during talk, and soundOn is cleared only if closing succeeds.
            if (soundOn && player.closeSound()) {
                soundOn = false;
            }
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available_ing).into(intercomIcon);
            Glide.with(getContext()).asGif().load(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available_ing).into(abeamIntercomIcon);
            toast(getString(2131886835));
            // Half duplex also needs setVoiceTalkStatus(true) after the start succeeds.
            if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                player.setVoiceTalkStatus(true);
            }
        }

        @Override
        public void onStopVoiceTalkSuccess() {
            try {
                voiceTalking = false;
                if (AppConfig.soundEnabled && player != null) {
                    soundOn = player.openSound();
                }
                toast(getString(2131886801));
                intercomIcon.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available));
                abeamIntercomIcon.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        @Override
        public void onVoiceTalkFail(int error, String moduleCode, String description, String solution) {
            // Returns without touching views when the fragment is detached or has no activity.
            if (isDetached() || getActivity() == null) {
                return;
            }
            dismissLoading();
            if (voiceTalking && player != null) {
                player.stopVoiceTalk();
            }
            intercomIcon.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available));
            abeamIntercomIcon.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available));
            toast(description);
        }
    };

    /**
     * Turns all play-dependent controls on or off as a group, attaching this or null as the click
     * listener instead of only disabling the views. Enabling resets capturedPicUrl first, so
     * capture then depends only on enabled. Definition labels stay hidden in playback mode, and
     * the device-info button depends only on monitorDevice.
     */
    public final void setControlsEnabled(boolean enabled) {
        try {
            if (enabled) {
                capturedPicUrl = "";
            }
            abeam_rudder.setRudderEnabled(enabled);
            playbackButton.setEnabled(enabled);
            portraitRecordIcon.setImageDrawable(enabled ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available) : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_not_available));
            recordButton.setOnClickListener(enabled ? this : null);
            recordLabel.setEnabled(enabled);
            // While disabled, capture stays usable if a picture URL is stored, and the capture
            // branch then reports that URL.
            captureButton.setEnabled(!TextUtils.isEmpty(capturedPicUrl) || enabled);
            intercomIcon.setImageDrawable(enabled ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available) : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_not_available));
            intercomLayout.setOnClickListener(enabled ? this : null);
            tv_intercom.setEnabled(enabled);
            abeamIntercomIcon.setImageResource(enabled ? com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available : com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_not_available);
            abeamIntercomIcon.setOnClickListener(enabled ? this : null);
            abeamRecordIcon.setImageResource(enabled ? com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available : com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_not_available);
            abeamRecordIcon.setOnClickListener(enabled ? this : null);
            abeamCaptureIcon.setImageResource(!TextUtils.isEmpty(capturedPicUrl) || enabled ? com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_available : com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_not_available);
            abeamCaptureIcon.setOnClickListener(TextUtils.isEmpty(capturedPicUrl) && !enabled ? null : this);
            abeamPlaybackIcon.setImageResource(enabled ? com.mm.android.deviceaddmodule.R.drawable.abeam_playback_available : com.mm.android.deviceaddmodule.R.drawable.abeam_playback_not_available);
            abeamPlaybackIcon.setOnClickListener(enabled ? this : null);
            verticalSoundIcon.setOnClickListener(enabled ? this : null);
            verticalSoundIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
            img_sound_ls.setOnClickListener(enabled ? this : null);
            img_sound_ls.setVisibility(enabled ? View.VISIBLE : View.GONE);
            definitionText.setOnClickListener(enabled ? this : null);
            definitionText.setVisibility(!playbackMode && enabled ? View.VISIBLE : View.GONE);
            tv_definition_ls.setOnClickListener(enabled ? this : null);
            tv_definition_ls.setVisibility(!playbackMode && enabled ? View.VISIBLE : View.GONE);
            deviceInfoButton.setOnClickListener(monitorDevice != null ? this : null);
            deviceInfoButton.setVisibility(monitorDevice != null ? View.VISIBLE : View.GONE);
            img_play_stop.setVisibility(enabled ? View.VISIBLE : View.GONE);
            img_landscape_play_stop.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // The cover image is shown whenever the controls are disabled and hidden once play is
            // active.
            img_cover.setVisibility(enabled ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Stops play, clears the rulers and cards, shows the formatted date, closes the calendar and
     * queries the device records for the whole day.
     */
    public final void selectDate(Date date) {
        stopPlayer();
        if (portraitTimeRuler != null) {
            portraitTimeRuler.reset();
        }
        if (time_ruler != null) {
            time_ruler.reset();
        }
        cardAdapter.setNewData(new ArrayList<TimeRulerView.TimeInfo>());
        String formatDate = DateUtils.formatDate(date.getTime());
        selectedDateText.setText(formatDate);
        Dialog dialog = calendarDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Calendar[] timeRange = buildDayRange(date);
        recordPresenter.queryDeviceRecords(0L, deviceSerial, channelNo, timeRange);
    }

    /**
     * Returns the range from 00:00:00 to 23:59:59 of the date in the default time zone.
     * Milliseconds are not reset, so a date at 14:30:12.345 gives 00:00:00.345 to 23:59:59.345.
     */
    public final Calendar[] buildDayRange(Date date) {
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.setTime(date);
        endTime.setTime(date);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        return new Calendar[]{startTime, endTime};
    }

    /**
     * Queries which days of the month have records, passing "2" and "HK", and marks each day whose
     * getLocal is "1". A code other than "200" leaves the marks unchanged. calendarView is created
     * with the dialog, so this runs only on the path that builds it first.
     */
    public final void loadVideoExistByMonth(String month) {
        String channelNoStr = channelNo + "";
        RetrofitManager.instance(true).queryVideoExistByMonth(deviceSerial, channelNoStr, month, "2", "HK").enqueue(new RetrofitManager.SimpleCallback() {

            @Override
            public void onResponseSuccess(Object response) {
                VideoExistByMonthResult result = (VideoExistByMonthResult) response;
                if ("200".equals(result.getCode())) {
                    HashMap<String, com.haibin.calendarview.Calendar> maps = new HashMap<>();
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date();
                    for (int i = 0; i < result.getData().size(); i++) {
                        if ("1".equals(((VideoExistByMonthResult.DataBean) result.getData().get(i)).getLocal())) {
                            date.setTime(DateUtils.parseDate(((VideoExistByMonthResult.DataBean) result.getData().get(i)).getRecDay()));
                            calendar.setTime(date);
                            // The key is the scheme day's toString, so a day that appears twice
                            // ends up as one entry.
                            maps.put(buildSchemeDay(HKPatrolFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).toString(),
                                    buildSchemeDay(HKPatrolFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
                        }
                    }
                    calendarView.setSchemeDate(maps);
                }
            }
        });
    }

    /**
     * month is 1-based, which matches the +1 in loadVideoExistByMonth. The mark colours are fixed
     * ARGB ints.
     */
    public static com.haibin.calendarview.Calendar buildSchemeDay(HKPatrolFragment fragment, int year, int month, int day) {
        com.haibin.calendarview.Calendar build = new com.haibin.calendarview.Calendar();
        build.setYear(year);
        build.setMonth(month);
        build.setDay(day);
        build.setSchemeColor(-12526811);
        build.setScheme("");
        build.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        build.addScheme(-16742400, "");
        build.addScheme(-16742400, "");
        return build;
    }

    /**
     * Clips each file to the queried day before turning it into a TimeInfo. For example, a file
     * from 23:50 the previous day to 00:20 is set to start at the range start. The files are
     * changed in place, so recordFiles holds the clipped times, and one list feeds both rulers and
     * the cards.
     */
    @Override
    public final void onDeviceRecordFiles(Calendar[] dateRange, List<EZDeviceRecordFile> files) {
        recordFiles = files;
        ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
        for (EZDeviceRecordFile file : files) {
            if (file.getStartTime().getTimeInMillis() < dateRange[0].getTimeInMillis()) {
                file.setStartTime(dateRange[0]);
            }
            if (file.getStopTime().getTimeInMillis() > dateRange[1].getTimeInMillis()) {
                file.setStopTime(dateRange[1]);
            }
            timeInfos.add(new TimeRulerView.TimeInfo(file.getStartTime(), file.getStopTime()));
        }
        portraitTimeRuler.setTimeInfos(timeInfos);
        portraitTimeRuler.invalidate();
        time_ruler.setTimeInfos(timeInfos);
        time_ruler.invalidate();
        cardAdapter.setNewData(timeInfos);
    }

    @Override
    public final void onCloudRecordFiles(Calendar[] dateRange, List<EZCloudRecordFile> files) {
    }

    @Override
    public final void onCloudRecordFile(EZCloudRecordFile file, boolean actionMode) {
    }

    /**
     * Resets both rulers to 00:00:01 of the current day, not currentDate, clears their records and
     * shows the message.
     */
    @Override
    public final void error(String message) {
        Calendar current = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        startTime.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), 0, 0, 1);
        portraitTimeRuler.setTime(startTime);
        portraitTimeRuler.setTimeInfos(null);
        portraitTimeRuler.invalidate();
        time_ruler.setTime(startTime);
        time_ruler.setTimeInfos(null);
        time_ruler.invalidate();
        toast(message);
    }

    public final void setRudderVisible(boolean visible) {
        abeam_rudder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null record only toasts. With actionMode, both rulers and the card selection move to the
     * record's start. A running play is stopped before the record becomes currentRecordFile and
     * starts.
     */
    @Override
    public final void onDeviceRecordFile(boolean actionMode, EZDeviceRecordFile mEZDeviceRecordFile) {
        if (mEZDeviceRecordFile == null) {
            toast(App.instance.getString(2131887055));
            return;
        }
        if (actionMode) {
            portraitTimeRuler.setTime(mEZDeviceRecordFile.getStartTime());
            portraitTimeRuler.invalidate();
            time_ruler.setTime(mEZDeviceRecordFile.getStartTime());
            time_ruler.invalidate();
            cardAdapter.selectByTime(mEZDeviceRecordFile.getStartTime().getTimeInMillis());
        }
        if (playing) {
            stopPlayer();
        }
        currentRecordFile = mEZDeviceRecordFile;
        startPlaybackFile(mEZDeviceRecordFile);
    }

    @Override
    public final void onMessage(String message) {
        toast(message);
    }

    /**
     * Copies the chosen time to the landscape ruler and asks for the record at that instant once
     * recordFiles exists.
     */
    public static void onTimeRulerSelected(HKPatrolFragment that, Calendar time) {
        that.time_ruler.setTime(time);
        if (that.recordFiles != null) {
            that.recordPresenter.selectRecordAt(time.getTimeInMillis(), that.recordFiles);
        }
    }

    /**
     * Same end state as a failed start: player stopped, controls disabled, resume overlay shown,
     * playing false, plus a timeout toast.
     */
    public static void onPlayTimeout(HKPatrolFragment that) {
        that.stopPlayer();
        that.setControlsEnabled(false);
        that.toast(that.getString(2131886578));
        that.loadingProgress.setVisibility(View.GONE);
        that.playOverlay.setVisibility(View.VISIBLE);
        that.img_play_resume.setVisibility(View.VISIBLE);
        that.img_landscape_play_resume.setVisibility(View.VISIBLE);
        that.playing = false;
    }

    // Starts or stops a pan/tilt move in the given direction on a background thread
    public static void controlPtz(HKPatrolFragment fragment, Direction direction, boolean stop) {
        try {
            EZConstants.EZPTZCommand command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
            EZConstants.EZPTZAction action = stop ? EZConstants.EZPTZAction.EZPTZActionSTOP
                    : EZConstants.EZPTZAction.EZPTZActionSTART;
            // Left is the default, so any direction other than Right, Up or Down sends the Left
            // command.
            if (direction != Direction.Left) {
                if (direction == Direction.Right) {
                    command = EZConstants.EZPTZCommand.EZPTZCommandRight;
                } else if (direction == Direction.Up) {
                    command = EZConstants.EZPTZCommand.EZPTZCommandUp;
                } else if (direction == Direction.Down) {
                    command = EZConstants.EZPTZCommand.EZPTZCommandDown;
                }
            }
            new Thread(new PtzTask(fragment, command, action, 1)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file into the album as hik_watermark_%s.mp4 and adds it there. On success the
     * source file in the capture folder is removed and the toast names local photos; otherwise
     * the toast names the source path. Loading is hidden in both cases.
     */
    public final void saveWatermarkedPicture(String recordingFile) {
        String fileName = String.format("hik_watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        String albumPath = FileUtils.getAlbumPath(fileName);
        FileUtils.copyFile(recordingFile, albumPath);
        boolean saveResult = FileUtils.addToAlbum(getContext(), albumPath);
        LogUtils.log("PatrolLog", "添加到相册" + saveResult);
        if (saveResult) {
            new File(recordingFile).delete();
            toast(String.format(getString(2131887401), getString(com.mm.android.deviceaddmodule.R.string.common_local_photo)));
        } else {
            toast(String.format(getString(2131887401), recordingFile));
        }
        dismissLoading();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resumes only when the surface exists and a resume is pending. It forces captureMode to
        // "2" and replays the record or live view, matching the last mode.
        if (videoTextureView.getSurfaceTexture() != null && pendingResume) {
            captureMode = "2";
            videoTextureView.updateLayout();
            if (playbackMode) {
                startPlaybackFile(currentRecordFile);
            } else {
                startRealPlay(videoTextureView.getSurfaceTexture());
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes the j registration, stops play and any recording, resets the record timer and
        // cancels hideSpeedRunnable.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopPlayer();
        stopRecordTimer();
        uiHandler.removeCallbacks(hideSpeedRunnable);
        galleryButton.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released here and before startRealPlay builds a new one, and the field
        // is nulled so startPlaybackFile would build a new one.
        if (player != null) {
            player.release();
        }
        player = null;
    }

    /**
     * Resets the counter to 0 and hides the time text. With no timer running, that is all it does.
     */
    public final void stopRecordTimer() {
        recordSeconds = 0;
        recordTimeText.setVisibility(View.GONE);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

}
