/*
 * Runs one device's live view and its local-recording playback screen. It reads the device from
 * its arguments, binds the real-time window to playWindowFrame, and can swap that frame to a
 * playback window and back. Every live load goes through setLoadStatus: it stops whatever is
 * running, starts the real-time stream and arms an 8-second timeout. On success or error it
 * re-enables or disables the controls through updateControls and updateAbility. Playback mode
 * fetches a day's records page by page, draws them on two time rulers and a shared card list, and
 * plays the record under the chosen time. Capture, recording, intercom, PTZ moves and sound share
 * state fields such as playType, recordStatus and speakStatus, and the stop paths reset them.
 */
package com.galviren.yqm.ui.fragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.galviren.yqm.tools.MediaPlayHelper;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.openapi.entity.ControlMovePTZData;
import com.common.openapi.entity.DeviceChannelInfoData;
import com.common.openapi.entity.DeviceDetailListData;
import com.common.openapi.entity.DeviceLocalCacheData;
import com.common.openapi.entity.RecordsData;
import com.lc.playback.entity.LocalRecordsData;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.LCOpenSDK_ParamTalk;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.mm.android.deviceaddmodule.LCDeviceEngine;
import com.mm.android.deviceaddmodule.mobilecommon.utils.LogUtil;

import api.ApiManager;
import api.ChannelInfoCallback;
import api.ChannelInfoRequest;
import api.ControlPtzCallback;
import api.ControlPtzRequest;
import api.LocalCacheCallback;
import api.LocalCacheRequest;
import api.LocalRecordsCallback;
import api.LocalRecordsRequest;
import api.RecordsListener;
import api.ResultListener;
import base.BaseFragment;
import config.AppConstants;
import dialog.ChannelSelectDialog;
import dialog.PlayerPresenter;
import l2.PlaybackOpenEvent;
import listener.CalendarCloseListener;
import listener.CalendarConfirmListener;
import listener.CalendarSelectListener;
import listener.CaptureClickListener;
import listener.ChannelInfoListener;
import listener.MonthChangeListener;
import listener.NextMonthClickListener;
import listener.PrevMonthClickListener;
import listener.RecordTimerTask;
import listener.YearChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the click listener for most controls. onRecordsLoaded and onError implement the two
 * listener interfaces, and the request callbacks built with this fragment report back through
 * them.
 */
public class DeviceOnlineMediaPlayFragment extends BaseFragment implements View.OnClickListener
    , RecordsListener, ResultListener {
    public static final int ZERO = 0;
    /**
     * A value of "2" sends a finished recording out as a VideoResult; any other value saves it
     * with FileUtils.saveVideo behind a loading view. Resume, a completed stop and onToVideotape
     * all set it back to "2".
     */
    public String recordSource = "2"; //Record source 录制来源
    public PermissionHelper permissionHelper;
    /**
     * The record chosen for playback. It is also the base time for seekOffset, and resume and
     * retry re-run playback only while it is non-null.
     */
    public RecordsData mRecord;//录制数据
    /**
     * Elapsed recording seconds shown in recordTimer. startRecording formats it before the timer
     * starts, and stopRecording resets it to zero.
     */
    public int recordSeconds = 0;
    public String recordPath = null;
    /**
     * Set only by updateAbility, to true after a successful load and false after a failed one.
     * setCloudRudderVisible(false) reads it to decide whether the cloud controls stay enabled once
     * the rudder is hidden.
     */
    public boolean mLiveV2;
    /**
     * Both windows are created once and take turns on playWindowFrame. Switching modes releases
     * one before the other is initialized on the same frame, and onDestroy releases both.
     */
    public final LCOpenSDK_PlayRealWindow realWindow = new LCOpenSDK_PlayRealWindow();
    public final LCOpenSDK_PlayBackWindow playbackWindow = new LCOpenSDK_PlayBackWindow();
    /**
     * Direction of the long PTZ move started from the direction dialog. Null means no such move is
     * running, so a release to no direction sends no stop.
     */
    public Direction lastDirection = null;

    public PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDevice;
    /**
     * Tracks whether abeam_rudder is shown; the cloud-stage click flips it through
     * setCloudRudderVisible.
     */
    public boolean cloudRudderShown = false;
    public RecordStatus recordStatus = RecordStatus.STOP;      //录像状态：开始 停止
    /**
     * The source startRecording was given for the running recording: "1" from the record button,
     * "2" from a ToVideotape event.
     */
    public String recordingSource;
    public SoundStatus soundStatus = SoundStatus.PLAY;        //声音状态：开启 静音 不支持
    public SoundStatus soundStatusBeforeTalkOn = SoundStatus.PLAY;   //记录开启对讲前声音状态 方便对讲停止后直接恢复
    public SpeakStatus speakStatus = SpeakStatus.STOP;              //对讲状态：开启 关闭 不支持
    public final TalkerListener talkerListener = new TalkerListener();
    /**
     * Starts as ERROR. The stop action in onBindClick captures a cover frame only while this is
     * PLAY.
     */
    public PlayStatus playStatus = PlayStatus.ERROR;    //用来标记播放状态。

    /**
     * Every completed stop, onToVideotape and onResume reset this to
     * AppConstants.defaultStreamType.
     */
    public int streamType = AppConstants.defaultStreamType;

    //----------------------------布局控件集合----------------------------
    public FrameLayout playerFrame;
    public FrameLayout playWindowFrame;
    public TextView recordTimer;
    public TextView liveButton;
    public TextView captureLabel;
    @BindView(R.id.tv_device_details_ls)
    TextView tv_device_details_ls;
    @BindView(R.id.img_player_play)
    ImageView img_player_play;
    @BindView(R.id.img_landscape_play_stop)
    ImageView img_landscape_play_stop;
    @BindView(R.id.img_landscape_play_resume)
    ImageView img_landscape_play_resume;
    @BindView(R.id.img_landscape_back)
    ImageView img_landscape_back;
    @BindView(R.id.play_control_landscape)
    ConstraintLayout play_control_landscape;
    @BindView(R.id.abeam_real_time)
    ImageView abeam_real_time;
    public ConstraintLayout playerControls;
    public ConstraintLayout playbackBar;
    public TextView playbackButton;
    @BindView(R.id.indocator_ls)
    IndicatorView indocator_ls;
    public IndicatorView cardIndicator;
    /**
     * Date string of the day being browsed. queryRecords appends " 00:00:00" and " 23:59:59" to
     * it, and the calendar dialog opens on it.
     */
    public String selectedDate;
    public TextView dateText;
    public ImageView thumbnail;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.abeam_speed)
    TextView abeam_speed;
    public ImageView soundVertical;
    public TextView definitionText;
    @BindView(R.id.img_play_resume)
    ImageView img_play_resume;
    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.img_cover)
    ImageView img_cover;
    public RelativeLayout retryPanel;
    public LinearLayout overlayPanel;
    public RelativeLayout loadingOverlay;
    public ProgressBar loadingBar;
    public TextView loadingText;
    public TextView intercomLabel;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_speed_ls)
    LinearLayout ll_speed_ls;
    public ImageView patrolVideotape;
    public ImageView patrolIntercom;
    @BindView(R.id.rl_speed)
    RecyclerView rl_speed;
    @BindView(R.id.rl_speed_ls)
    RecyclerView rl_speed_ls;
    @BindView(R.id.rl_card_ls)
    RecyclerView rl_card_ls;
    public ImageView abeamVideotape;
    public LinearLayout directionAnchor;
    public LinearLayout recordButton;
    public RecyclerView cardList;
    public LinearLayout intercomButton;
    public LinearLayout playbackEntry;
    public ImageView abeamPlayback;
    public ImageView abeamIntercom;
    public ImageView abeamScreenshot;
    @BindView(R.id.csl_bottom_tools_ls)
    ConstraintLayout csl_bottom_tools_ls;
    public TextView deviceInfoButton;
    @BindView(R.id.img_sound_ls)
    ImageView img_sound_ls;
    @BindView(R.id.abeam_cloudstage_ls)
    ImageView abeam_cloudstage_ls;
    public TimeRulerView topTimeRuler;
    @BindView(R.id.time_ruler)
    TimeRulerView time_ruler;
    @BindView(R.id.tv_definition_ls)
    TextView tv_definition_ls;
    public TextView cloudButton;
    @BindView(R.id.abeam_rudder)
    LcCloudRudderView abeam_rudder;
    public DeviceDetailListData.ResponseData.DeviceListBean device;
    public String capturedPicPath;
    /**
     * Holds a Configuration orientation constant. The rotate buttons and onConfigurationChanged
     * update it, and applyOrientation lays out the player from it.
     */
    public int orientation;
    /**
     * Decides which window capture, recording, audio and retry act on. Entering playback sets
     * PLAY_BACK, and resetToRealTime sets REAL_TIME again.
     */
    public PlayType playType = PlayType.REAL_TIME;           //播放类型：实时 回放
    /**
     * Side output of findRecordAt. It is false when a record covers the chosen time and true when
     * the next later record was picked instead; callers then move the rulers to that record's
     * start.
     */
    public boolean snapToRecordStart = false;
    public String status;
    public PlayerPresenter presenter;
    //----------------------------实例对象定义----------------------------
    public Dialog calendarDialog;
    public CalendarView calendarView;
    public TextView calendarTitle;
    public String talkAccount;

    public final ApiManager openApi;
    public CardAdapter cardAdapter;
    /**
     * 1-based index of the first record of the next page. With pageSize 50 the first query asks
     * for range "1-50" and the next for "51-100".
     */
    public int queryStart;
    /**
     * RecordsData collected over all pages of the selected day, in the order the server returns
     * them. findRecordAt scans them in that order, and selectDate clears them.
     */
    public final ArrayList records;
    public final int pageSize;
    public String landscapeThumbPath;
    /**
     * Gates the reload in onResume and the capture in onToCapture. onVisible and onInvisible set
     * it from BaseFragment's flags.
     */
    public boolean visibleToUser = false;
    public boolean playbackPageOpen;
    public String thumbPath;
    /**
     * Set by the stop action in onBindClick. While it is true, updateControls keeps capture
     * available and shows img_cover even with the stream stopped. A later updateControls(true)
     * clears it.
     */
    public boolean deviceLoadFailed = false;
    /**
     * Seconds from mRecord's begin time to the time picked on a ruler. Picking 10:05:30 inside a
     * record that begins at 10:00:00 gives 330. It is set only when the pick falls inside a
     * record.
     */
    public int seekOffset;
    /**
     * Zoom level shared by both rulers. onBindClick moves it in steps of 24 between 24 and 288.
     */
    public int totalCellNum = 156;
    public SpeedAdapter mSpeedAdapter;
    public Bundle arguments;

    public Timer timer;
    //Timeout runnable 超时执行线程
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setLoadStatus(LoadStatus.LOAD_ERROR, getResources().getString(2131886578), "");
        }
    };

    /**
     * Carries timeoutRunnable's delayed post. A message whose what is 0 leads to the same load
     * error, and onDestroy clears all its callbacks and messages.
     */
    public final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setLoadStatus(LoadStatus.LOAD_ERROR, getResources().getString(2131886578), "");
            }
        }
    };
    public RequestOptions glideOptions;
    public final Handler uiHandler = new Handler();
    /**
     * Hides overlayPanel and drops any further queued copies of itself from uiHandler.
     * stopPlayback also removes it and hides the panel directly.
     */
    public final Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            overlayPanel.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(null)) {
                try {
                    File file = new File((String) null);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
            uiHandler.removeCallbacks(hideOverlayTask);
        }
    };

    //-------------------------------------------- 构造方法 ----------------------------------------------
    public DeviceOnlineMediaPlayFragment() {
        // openApi is taken from the ApiManager singleton when the fragment is built. Records start
        // empty, pages hold 50 records, and paging starts at index 1.
        openApi = ApiManager.getInstance();
        records = new ArrayList();
        pageSize = 50;
        queryStart = 1;
    }

    public static DeviceOnlineMediaPlayFragment newInstance(DeviceDetailListData.ResponseData.DeviceListBean device, String status
        , PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDevice) {
        // Stores the three values under the keys initViews reads back. A null monitorDevice later
        // hides the device-info button in updateControls.
        DeviceOnlineMediaPlayFragment fragment = new DeviceOnlineMediaPlayFragment();
        Bundle args = new Bundle();
        args.putSerializable("deviceDetail", device);
        args.putString("Status", status);
        args.putSerializable("MonitorDeviceDtosBean", monitorDevice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends a PTZ move; "10" stops the current move.
     */
    public static void sendPtzMove(DeviceOnlineMediaPlayFragment fragment, Direction direction, long duration, boolean stop) {
        // Left, Right, Up and Down map to "2", "3", "0" and "1". Any other direction yields an
        // empty operation unless stop is set.
        String operation = direction == Direction.Left ? "2"
            : direction == Direction.Right ? "3"
            : direction == Direction.Up ? "0" : direction == Direction.Down ? "1" : "";
        // The stop flag overrides whatever direction was mapped, so a stop can reuse the last
        // direction.
        if (stop) {
            operation = "10";
        }
        // The channel is always "0", and the duration is sent as given. The request object is not
        // kept, and its outcome goes to a new ControlPtzCallback.
        ControlMovePTZData requestData = new ControlMovePTZData();
        requestData.data.deviceId = fragment.device.deviceId;
        requestData.data.channelId = "0";
        requestData.data.operation = operation;
        requestData.data.duration = duration;
        new ControlPtzRequest(new ControlPtzCallback(), requestData);
    }

    /**
     * 播放成功后查询通道能力，失败时禁用云台与对讲
     */
    public static void updateAbility(DeviceOnlineMediaPlayFragment fragment, boolean loaded) {
        // Recording the outcome here lets later rudder hides keep the cloud button enabled only
        // after a good load.
        fragment.mLiveV2 = loaded;
        if (loaded) {
            DeviceChannelInfoData requestData = new DeviceChannelInfoData();
            requestData.data.deviceId = fragment.device.deviceId;
            // channelNo is sent as a decimal string. ChannelInfoListener receives this fragment
            // and the loaded flag to act on the reply.
            requestData.data.channelId = fragment.device.channelNo + "";
            ChannelInfoCallback callback = new ChannelInfoCallback(new ChannelInfoListener(fragment, loaded));
            new ChannelInfoRequest(callback, requestData, callback);
        } else {
            // A failed load disables both the cloud controls and the intercom controls straight
            // away, without asking the server.
            fragment.setCloudButtonEnabled(false);
            fragment.updateIntercomIcons(false);
        }
    }

    /**
     * 统一设置控制台状态
     *
     * @param isEnable 是否能点击
     */
    public static void updateControls(DeviceOnlineMediaPlayFragment fragment, boolean isEnable) {
        try {
            // Enabling clears any held capture path and the failed flag first, so the failed-state
            // exceptions below apply only on disable. After the stop action sets deviceLoadFailed
            // and LOAD_ERROR passes false, captureLabel stays enabled, abeamScreenshot keeps its
            // listener and available icon, and img_cover is shown.
            if (isEnable) {
                fragment.capturedPicPath = "";
                fragment.deviceLoadFailed = false;
            }
            fragment.captureLabel.setEnabled(fragment.deviceLoadFailed ? true : isEnable);
            fragment.recordButton.setOnClickListener(isEnable ? fragment : null);
            fragment.liveButton.setEnabled(isEnable);
            fragment.playbackButton.setEnabled(isEnable);
            fragment.abeamVideotape.setOnClickListener(isEnable ? fragment : null);
            fragment.abeamScreenshot.setOnClickListener(fragment.deviceLoadFailed ? fragment : (isEnable ? fragment : null));
            fragment.abeamPlayback.setOnClickListener(isEnable ? fragment : null);
            fragment.soundVertical.setOnClickListener(isEnable ? fragment : null);
            fragment.soundVertical.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            fragment.img_sound_ls.setOnClickListener(isEnable ? fragment : null);
            fragment.img_sound_ls.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            fragment.img_cover.setVisibility(fragment.deviceLoadFailed ? (isEnable ? View.GONE : View.VISIBLE) : View.GONE);
            // In playback the definition toggles stay hidden, as they were when playback began.
            // Only real-time mode changes them here.
            if (fragment.playType != PlayType.PLAY_BACK) {
                fragment.definitionText.setOnClickListener(isEnable ? fragment : null);
                fragment.definitionText.setVisibility(isEnable ? View.VISIBLE : View.GONE);
                fragment.tv_definition_ls.setOnClickListener(isEnable ? fragment : null);
                fragment.tv_definition_ls.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            }
            // Device-info access depends only on whether a monitor-device bean was passed in, not
            // on isEnable.
            fragment.deviceInfoButton.setOnClickListener(fragment.monitorDevice != null ? fragment : null);
            fragment.deviceInfoButton.setVisibility(fragment.monitorDevice != null ? View.VISIBLE : View.GONE);
            fragment.img_play_stop.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            fragment.img_landscape_play_stop.setVisibility(isEnable ? View.VISIBLE : View.GONE);

            fragment.abeamScreenshot.setImageDrawable((isEnable || fragment.deviceLoadFailed) ? fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_available) : fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_not_available));
            fragment.patrolVideotape.setImageDrawable((isEnable) ? fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available) : fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_not_available));
            fragment.abeamVideotape.setImageDrawable(((isEnable)) ? fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available) : fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_not_available));
            fragment.abeamPlayback.setImageDrawable(((isEnable)) ? fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_playback_available) : fragment.getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_playback_not_available));

            // Each call re-applies the global AppConfig.soundOn to the window that matches
            // playType, then refreshes the sound and definition labels.
            if (AppConfig.soundEnabled) {
                if (fragment.playType == PlayType.PLAY_BACK) {
                    fragment.playbackWindow.playAudio();
                } else {
                    fragment.realWindow.playAudio();
                }
            } else {
                fragment.stopAudio();
            }

            fragment.updateSoundIcon();
            fragment.updateDefinitionText();
        } catch (Exception e) {
        }
    }

    public static Calendar createDateScheme(DeviceOnlineMediaPlayFragment fragment, int year, int month, int day) {
        // Builds a calendar-view day marker with a 1-based month. loadCalendarMonth uses its
        // toString() as the map key and the object as the value. The fragment argument is not
        // read.
        Calendar lc = new Calendar();
        lc.setYear(year);
        lc.setMonth(month);
        lc.setDay(day);
        lc.setSchemeColor(0xFF40DB25);
        lc.setScheme("");
        lc.addScheme(new Calendar.Scheme());
        lc.addScheme(0xFF008800, "");
        lc.addScheme(0xFF008800, "");
        return lc;
    }

    /**
     * init Method 初始化方法
     */
    @Override
    public final void initViews() {
        super.initViews();
        // The same permission code controls the capture and record buttons in
        // updateToolVisibility. Without it the window gets FLAG_SECURE, which blocks screenshots
        // and screen recording of it.
        if (!AppConfig.hasPermission("PAMD00000002")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        ButterKnife.bind(this, rootView);
        arguments = getArguments();
        // Without arguments the method returns with device null and none of the views below looked
        // up.
        if (arguments == null) {
            return;
        }
        device = (DeviceDetailListData.ResponseData.DeviceListBean) arguments.getSerializable("deviceDetail");
        status = arguments.getString("Status");
        monitorDevice = (PatrolResult.ContentBean.MonitorDeviceDtosBean) arguments.getSerializable("MonitorDeviceDtosBean");
        fragmentSn = device.deviceId;
        selectedDate = DateUtils.formatDay(System.currentTimeMillis()); //Default by today

        permissionHelper = new PermissionHelper(getActivity());

        // Starts in portrait. applyOrientation sizes the player from this value further down.
        orientation = Configuration.ORIENTATION_PORTRAIT;
        playerFrame = (FrameLayout) findView(2131296774);
        playWindowFrame = (FrameLayout) findView(2131296775);
        captureLabel = (TextView) findView(2131298064);
        recordButton = (LinearLayout) findView(2131297189);
        liveButton = (TextView) findView(2131298169);
        patrolVideotape = (ImageView) findView(2131297019);
        playbackButton = (TextView) findView(2131298002);
        intercomButton = (LinearLayout) findView(2131297116);
        intercomLabel = (TextView) findView(2131297917);
        patrolIntercom = (ImageView) findView(2131297001);
        abeamIntercom = (ImageView) findView(2131296293);
        cloudButton = (TextView) findView(2131297825);
        abeamVideotape = (ImageView) findView(2131296300);
        abeamScreenshot = (ImageView) findView(2131296298);
        abeamPlayback = (ImageView) findView(2131296295);
        playerControls = (ConstraintLayout) findView(2131297367);
        loadingOverlay = (RelativeLayout) findView(2131297495);
        loadingBar = (ProgressBar) findView(2131297349);
        loadingText = (TextView) findView(2131297937);
        directionAnchor = (LinearLayout) findView(2131297095);
        FrameLayout centerVideoFrame = (FrameLayout) findView(2131296776);

        overlayPanel = (LinearLayout) findView(2131297139);
        // overlayPanel and retryPanel go to onClick: the first opens a video list, the second
        // retries the load.
        overlayPanel.setOnClickListener(this);

        retryPanel = (RelativeLayout) findView(2131297371);
        retryPanel.setOnClickListener(this);

        img_play_resume.setOnClickListener(this);
        img_landscape_play_resume.setOnClickListener(this);

        ImageView soundStop = (ImageView) findView(2131296909);
        recordTimer = (TextView) findView(2131298032);
        soundVertical = (ImageView) findView(2131296939);
        definitionText = (TextView) findView(2131297846);
        deviceInfoButton = (TextView) findView(2131297854);

        playbackEntry = (LinearLayout) findView(2131297144);
        playbackEntry.setOnClickListener(this);
        abeam_real_time.setOnClickListener(this);
        playbackBar = (ConstraintLayout) findView(2131298222);
        topTimeRuler = (TimeRulerView) findView(2131297718);
        cardList = (RecyclerView) findView(2131297470);
        cardIndicator = (IndicatorView) findView(2131296974);
        cardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Scrolls the portrait and landscape card rows together so both show the same card.
        CardAdapter.CardSelectListener cardSelectListener = position -> {
            cardList.scrollToPosition(position);
            rl_card_ls.scrollToPosition(position);
        };
        // One CardAdapter serves both card lists, so a selection in either shows in both. The two
        // indicators get different ratios for their layouts.
        cardAdapter = new CardAdapter(cardSelectListener);
        cardList.setAdapter(cardAdapter);
        cardIndicator.setRatio(0.208f);
        cardIndicator.attachToRecyclerView(cardList);

        rl_card_ls.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rl_card_ls.setAdapter(cardAdapter);
        indocator_ls.setRatio(0.09f);
        indocator_ls.attachToRecyclerView(rl_card_ls);

        rl_speed.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSpeedAdapter = new SpeedAdapter();
        // The speed adapter starts on whatever label tv_speed holds, and both speed lists share it
        // so their selection stays the same.
        mSpeedAdapter.setSelectedSpeed(tv_speed.getText().toString());
        rl_speed.setAdapter(mSpeedAdapter);
        rl_speed_ls.setAdapter(mSpeedAdapter);

        dateText = (TextView) findView(2131298136);

        findView(2131297175).setOnClickListener(this);
        findView(2131296852).setOnClickListener(this);
        findView(2131296894).setOnClickListener(this);

        try {
            thumbnail = (ImageView) findView(2131297526);
            // Fixed cache files for the portrait and landscape thumbnails; applyOrientation loads
            // the one that matches the orientation. Any failure here, for example
            // getExternalCacheDir returning null, is logged and setup continues.
            thumbPath = getContext().getExternalCacheDir().getPath() + "/capture/launcher.png";
            landscapeThumbPath = getContext().getExternalCacheDir().getPath() + "/capture/landscape_launcher.png";

            glideOptions = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            RequestBuilder<Drawable> initialLoader = Glide.with(getContext()).load(thumbPath);
            initialLoader.apply(glideOptions);
            initialLoader.into(thumbnail);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // applyOrientation needs status and the views found above, so it runs after them. Only
        // then is the real-time window bound to playWindowFrame with its touch and play listeners.
        applyOrientation();
        realWindow.initPlayWindow(getActivity(), playWindowFrame, 0, false);
        realWindow.setTouchListener(new RealTouchListener(this));
        realWindow.setPlayRealListener(new RealPlayListener(this));
        // The landscape tools start hidden and return only when status is "2".
        // updateToolVisibility then hides any whose permission is missing.
        csl_bottom_tools_ls.setVisibility(View.GONE);
        abeamVideotape.setVisibility(View.GONE);
        abeamScreenshot.setVisibility(View.GONE);
        tv_definition_ls.setVisibility(View.VISIBLE);
        if ("2".equals(status)) {
            abeamPlayback.setVisibility(View.VISIBLE);
            abeamScreenshot.setVisibility(View.VISIBLE);
            abeamVideotape.setVisibility(View.VISIBLE);
            abeam_cloudstage_ls.setVisibility(View.VISIBLE);
            abeamIntercom.setVisibility(View.VISIBLE);
        }

        updateToolVisibility();
    }

    @Override
    public final void initData() {
        try {
            DeviceLocalCacheData requestData = new DeviceLocalCacheData();
            // The cache lookup adds the checked channel's id only when the device has channels.
            // Any exception, such as checkedChannel out of range, is logged, and the rudder
            // listener is still set.
            requestData.setDeviceId(device.deviceId);
            List<DeviceDetailListData.ResponseData.DeviceListBean.ChannelsBean> channels = device.channels;
            if (channels != null && channels.size() > 0)
                requestData.setChannelId(device.channels.get(device.checkedChannel).channelId);
            LocalCacheCallback callback = new LocalCacheCallback(this);
            new LocalCacheRequest(callback, requestData, callback);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        abeam_rudder.setRudderListener(new CloudRudderListener(this));
    }

    @Override
    public final void initListeners() {
        cloudButton.setOnClickListener(this);
        captureLabel.setOnClickListener(this);
        playbackButton.setOnClickListener(this);

        // A pick on this ruler is copied to the landscape ruler. Nothing else happens until
        // records have loaded.
        topTimeRuler.setOnChooseTimeListener(new TimeRulerView.ChooseTimeListener() {

            @Override
            public void onChooseTime(java.util.Calendar calendar) {
                time_ruler.setTime(calendar);
                if (!records.isEmpty()) {
                    // findRecordAt also sets snapToRecordStart, which chooses between the two
                    // branches below.
                    RecordsData record = findRecordAt(calendar.getTimeInMillis(), records);
                    if (record != null) {
                        cardAdapter.selectByTime(calendar.getTimeInMillis());
                        mRecord = record;
                        // If the pick fell in a gap, the rulers jump to the start of the next
                        // record. If it fell inside a record, the distance from that record's
                        // start is kept in seekOffset.
                        if (snapToRecordStart) {
                            topTimeRuler.setCanSetTime(true);
                            seekToRecord(record);
                        } else {
                            seekOffset = (int) (calendar.getTimeInMillis() / 1000 - (DateUtils.parseDateTime(mRecord.beginTime) / 1000));
                        }
                        playRecord(snapToRecordStart, record);
                    } else {
                        // No record ends at or after the picked time, so playback stops and the
                        // no-record toast is shown.
                        stopPlayback();
                        toast(getString(2131887055));
                    }
                }
            }
        });
        // Mirror of the listener above with the two rulers swapped, so either ruler drives the
        // same lookup and playback.
        time_ruler.setOnChooseTimeListener(new TimeRulerView.ChooseTimeListener() {
            @Override
            public void onChooseTime(java.util.Calendar calendar) {
                topTimeRuler.setTime(calendar);
                if (!records.isEmpty()) {
                    RecordsData record = findRecordAt(calendar.getTimeInMillis(), records);
                    if (record != null) {
                        cardAdapter.selectByTime(calendar.getTimeInMillis());
                        mRecord = record;
                        if (snapToRecordStart) {
                            time_ruler.setCanSetTime(true);
                            seekToRecord(record);
                        } else {
                            seekOffset = (int) (calendar.getTimeInMillis() / 1000 - (DateUtils.parseDateTime(mRecord.beginTime) / 1000));
                        }
                        playRecord(snapToRecordStart, record);
                    } else {
                        stopPlayback();
                        toast(getString(2131887055));
                    }
                }
            }
        });
        // Clicking the card that is already selected does nothing.
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (cardAdapter.selectedPosition != position) {
                    rl_card_ls.scrollToPosition(position);
                    cardList.scrollToPosition(position);

                    cardAdapter.selectedPosition = position;
                    cardAdapter.notifyDataSetChanged();
                    // The card's start time locates the record. Its begin time, parsed as
                    // "yyyy-MM-dd HH:mm:ss", then moves both rulers before playback starts from
                    // that record.
                    TimeRulerView.TimeInfo timeInfo = (TimeRulerView.TimeInfo) cardAdapter.getItem(position);
                    long mills = timeInfo.start.getTimeInMillis();
                    RecordsData record = findRecordAt(mills, records);
                    if (record != null) {
                        mRecord = record;
                        java.util.Calendar tempCal = java.util.Calendar.getInstance();
                        Date tempDate = new Date(DateUtils.parseDateTime(record.beginTime));
                        tempCal.setTime(tempDate);
                        topTimeRuler.setTime(tempCal);
                        topTimeRuler.invalidate();
                        time_ruler.setTime(tempCal);
                        time_ruler.invalidate();

                        playRecord(false, record);
                    } else {
                        stopPlayback();
                        toast(getString(2131887055));
                    }
                }
            }
        });

        mSpeedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int speed;
                // Labels map to integer speeds, for example "4.0x" to 4. A label not listed falls
                // back to 1.
                switch (mSpeedAdapter.getItem(position)) {
                    case "1.0x":
                        speed = 1;
                        break;
                    case "2.0x":
                        speed = 2;
                        break;
                    case "4.0x":
                        speed = 4;
                        break;
                    case "8.0x":
                        speed = 8;
                        break;
                    default:
                        speed = 1;
                        break;
                }
                // Both speed labels and the adapter's selection follow the chosen label, and both
                // speed panels close before the speed reaches playbackWindow.
                tv_speed.setText(mSpeedAdapter.getItem(position));
                abeam_speed.setText(mSpeedAdapter.getItem(position));
                mSpeedAdapter.setSelectedSpeed(mSpeedAdapter.getItem(position));
                ll_speed.setVisibility(View.GONE);
                ll_speed_ls.setVisibility(View.GONE);

                playbackWindow.setPlaySpeed(speed);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return 2131493113;
    }

    /**
     * BaseFragment shows a fragment no pager hints the first time through onFirstVisible: the live
     * view starts as on any later showing (a pager's page gets onVisible each time it is shown).
     */
    @Override
    public final void onFirstVisible() {
        if (!hinted) {
            onVisible();
        }
    }

    @Override
    public final void onVisible() {
        // visible comes from BaseFragment. When the fragment is shown with a device, the rudder is
        // hidden and a real-time load starts.
        visibleToUser = super.visibleToUser;
        if (device != null && visibleToUser) {
            setCloudRudderVisible(false);
            setLoadStatus(LoadStatus.LOADING, getResources().getString(2131886844), device.deviceId);
        }
        // j is called on hf.c_2.b() only when e returns false for this fragment, whether or not
        // the fragment is visible. onInvisible and onPause undo it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) with the unbind flag set closes the host activity.
        if (resultCode == -1 && data != null && data.getBooleanExtra("DHDEVICE_UNBIND", false)) {
            getActivity().finish();
        }
        // Result code 100 renames the checked channel to the returned name; nothing happens when
        // the device has no channel list.
        if (resultCode == 100 && data != null && device.channels != null) {
            String newName = data.getStringExtra("DHDEVICE_NEW_NAME");
            device.channels.get(device.checkedChannel).channelName = newName;
        }
    }

    /**
     * On button click 按钮点击事件处理
     */
    @OnClick
    public void onBindClick(View view) {
        // The first id pair widens the rulers by 24 cells up to 288 and only toasts once at the
        // cap. From 156 the steps are 180, 204, 228, 252, 276 and then 300, which the clamp brings
        // back to 288.
        if (view.getId() == R.id.click_target_one || view.getId() == R.id.click_target_two) {
            if (totalCellNum >= 288) {
                toast(getString(2131887311));
                return;
            } else {
                totalCellNum = totalCellNum + 24;
            }

            if (totalCellNum > 288)
                totalCellNum = 288;
            topTimeRuler.setTotalCellNum(totalCellNum);
            time_ruler.setTotalCellNum(totalCellNum);
        } else if (view.getId() == R.id.click_target_three || view.getId() == R.id.click_target_four) {
            if (totalCellNum <= 24) {
                toast(getString(2131887312));
                return;
            } else {
                totalCellNum -= 24;
            }
            if (totalCellNum < 24) totalCellNum = 24;
            topTimeRuler.setTotalCellNum(totalCellNum);
            time_ruler.setTotalCellNum(totalCellNum);
        } else if (view.getId() == R.id.mPlayerFullScreenBtn) {
            // Only the requested orientation and the field change here; the layout follows in
            // onConfigurationChanged.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (view.getId() == R.id.img_landscape_back) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (view.getId() == R.id.tv_speed || view.getId() == R.id.abeam_speed) {
            // Both speed panels follow the portrait panel's current visibility, so they open and
            // close together.
            boolean isShowing = ll_speed.getVisibility() == View.VISIBLE;
            if (isShowing) {
                ll_speed.setVisibility(View.GONE);
                ll_speed_ls.setVisibility(View.GONE);
            } else {
                ll_speed.setVisibility(View.VISIBLE);
                ll_speed_ls.setVisibility(View.VISIBLE);
            }
        } else if ((view.getId() == R.id.img_play_stop || view.getId() == R.id.img_landscape_play_stop) && playStatus == PlayStatus.PLAY) {
            // Marks the device as failed and puts a frame into img_cover with snapShot("3").
            // LOAD_ERROR then stops the stream, and updateControls keeps capture usable because
            // deviceLoadFailed is set.
            deviceLoadFailed = true;
            snapShot("3");
            img_cover.setVisibility(View.VISIBLE);
            setLoadStatus(LoadStatus.LOAD_ERROR, "", "");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cloudStage) {
            int[] lcs = new int[2];
            directionAnchor.getLocationOnScreen(lcs);
            // The dialog's y position is the anchor's top on screen plus its height, so it opens
            // just below directionAnchor.
            ChannelSelectDialog dialog = new ChannelSelectDialog(getContext(), lcs[1] + directionAnchor.getHeight(), new ChannelSelectDialog.DirectionListener() {
                @Override
                public void onDirectionPressed(Direction direction) {
                    // A press sends a short move with duration 200.
                    sendPtzMove(DeviceOnlineMediaPlayFragment.this, direction, 200, false);
                }

                @Override
                public void onDirectionChanged(Direction direction) {
                    // Releasing to no direction stops the last move once and forgets it.
                    if (direction == null && lastDirection != null) {
                        sendPtzMove(DeviceOnlineMediaPlayFragment.this, lastDirection, 200, true);
                        lastDirection = null;
                        return;
                    }

                    // Switching to a different direction starts a move with duration 30000.
                    // Repeating the same direction sends nothing.
                    if (direction != lastDirection) {
                        lastDirection = direction;
                        sendPtzMove(DeviceOnlineMediaPlayFragment.this, direction, 30000, false);
                    }
                }

                @Override
                public void onDirectionReleased() {
                }
            });
            dialog.show();
        } else if (id == R.id.abeam_cloudstage_ls) {
            setCloudRudderVisible(!cloudRudderShown);
        } else if (id == R.id.tv_screenshot || id == R.id.abeam_screenshot) {
            // A capture path held from the stop action is sent again as a CaptureResult with
            // status "1" instead of taking a new picture.
            if (!TextUtils.isEmpty(this.capturedPicPath)) {
                toast(getString(2131886816));
                CaptureResult captureResult = new CaptureResult();
                captureResult.setPicUrl(this.capturedPicPath);
                captureResult.setStatus("1");
                EventBus.getDefault().post(captureResult);
                return;
            }
            // Capture is refused while recording and when the activity's pageSize is zero or less.
            // Otherwise storage permissions are requested, and CaptureClickListener takes over.
            if (recordStatus == RecordStatus.START) {
                toast(getString(2131887253));
                return;
            }

            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null && baseActivity.pageSize <= 0) {
                toast(getString(2131886405));
                return;
            }

            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            permissionHelper.request(new CaptureClickListener(this), permissions);
        } else if (id == R.id.ll_intercom || id == R.id.abeam_intercom) {
            // Intercom is refused while recording and needs RECORD_AUDIO. Denial shows the
            // permission tip.
            if (recordStatus == RecordStatus.START) {
                toast(getString(2131887253));
                return;
            }
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Taps are ignored while talk is unsupported or still opening. STOP starts a
                    // talk, and any other state (PLAY) ends it.
                    if (speakStatus == SpeakStatus.NO_SUPPORT || speakStatus == SpeakStatus.OPENING) {
                        return;
                    }

                    if (speakStatus == SpeakStatus.STOP) {
                        // The current sound state is saved and audio is muted before talking;
                        // stopTalk restores the saved state.
                        soundStatusBeforeTalkOn = soundStatus;
                        stopAudio();
                        soundStatus = SoundStatus.STOP;
                        speakStatus = SpeakStatus.OPENING;
                        LCOpenSDK_Talk.setListener(talkerListener);
                        int channelId = 0;
                        // For an NVR with channels, the checked channel's id must be a non-empty
                        // integer string, or the talk is cancelled and logged. Other devices talk
                        // on channel 0.
                        if (device.channels != null && device.channels.size() >= 1 && "NVR".equals(device.catalog)) {
                            if (device.channels.get(device.checkedChannel).channelId == null) {
                                stopTalk();
                                LogUtils.error("DeviceOnlineMediaPlayFragment", "server returned NVR device channelId is null or empty charators");
                                return;
                            }
                            if ("".equals(device.channels.get(device.checkedChannel).channelId)) {
                                stopTalk();
                                LogUtils.error("DeviceOnlineMediaPlayFragment", "server returned NVR device channelId is null or empty charators");
                                return;
                            }
                            channelId = Integer.parseInt(device.channels.get(device.checkedChannel).channelId);
                            LogUtils.log("DeviceOnlineMediaPlayFragment", "deviceCatalog = " + device.catalog + ", routing device talk...");
                        }
                        LogUtils.log("DeviceOnlineMediaPlayFragment", "playTalk, channelId = " + channelId);
                        // talkAccount falls back to the device id when empty. The result arrives
                        // in talkerListener.onTalkResult, which moves the state off OPENING.
                        LCOpenSDK_ParamTalk param = new LCOpenSDK_ParamTalk(LCDeviceEngine.newInstance().subAccessToken,
                            device.deviceId, channelId, TextUtils.isEmpty(talkAccount) ? device.deviceId : talkAccount,
                            device.playToken, true, "talk", "", false);
                        LCOpenSDK_Talk.playTalk(param);
                    } else {
                        stopTalk();
                    }
                }

                @Override
                public void onDenied(boolean neverAsked) {
                    EvaluationUtils.showPermissionDeniedDialog(getContext(), neverAsked);
                }
            }, Manifest.permission.RECORD_AUDIO);
        } else if (id == R.id.ll_video || id == R.id.abeam_video) {
            // The pageSize check guards only the start, so a running recording can always be
            // stopped. After storage permissions and a storage check, startRecording toggles the
            // state.
            if (recordStatus == RecordStatus.STOP) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null && baseActivity.pageSize <= 0) {
                    toast(getString(2131886405));
                    return;
                }
            }
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (AppConstants.isStorageFull()) {
                        toast(getString(2131886708));
                        return;
                    }
                    startRecording("1");
                }

                @Override
                public void onDenied(boolean neverAsked) {
                    EvaluationUtils.showPermissionDeniedDialog(getContext(), neverAsked);
                }
            }, permissions);
        } else if (id == R.id.tv_playback || id == R.id.abeam_playback) {
            // Refused while recording. When playbackPageOpen is set, LcPlayBackActivity opens
            // instead of switching this view.
            if (recordStatus == RecordStatus.START) {
                toast(getString(2131887253));
                return;
            }
            if (playbackPageOpen) {
                openPlayback();
                return;
            }

            showLoading();

            // Entering playback resets speed to 1.0x and swaps the real-time tools (definition,
            // intercom, cloud, rudder) for the date bar, ruler panel and speed labels.
            playType = PlayType.PLAY_BACK;
            tv_speed.setText("1.0x");
            abeam_speed.setText("1.0x");
            mSpeedAdapter.setSelectedSpeed(tv_speed.getText().toString());
            abeam_speed.setVisibility(View.VISIBLE);
            tv_speed.setVisibility(View.VISIBLE);
            abeamIntercom.setVisibility(View.GONE);
            abeam_cloudstage_ls.setVisibility(View.GONE);
            abeam_rudder.setVisibility(View.GONE);

            tv_definition_ls.setVisibility(View.GONE);
            //面板
            definitionText.setVisibility(View.GONE);
            abeamPlayback.setVisibility(View.GONE);
            cloudButton.setVisibility(View.GONE);
            intercomButton.setVisibility(View.GONE);
            //回放日历
            playbackEntry.setVisibility(View.VISIBLE);
            abeam_real_time.setVisibility(View.VISIBLE);
            playbackButton.setVisibility(View.GONE);
            //时间尺，倍速
            playbackBar.setVisibility(View.VISIBLE);
            csl_bottom_tools_ls.setVisibility(View.VISIBLE);
            // The calendar dialog is built once and reused. Its listeners hold this fragment so
            // that month and date actions return here.
            if (calendarDialog == null) {
                View viewCalendar = LayoutInflater.from(getContext()).inflate(2131493032, null, false);
                calendarDialog = new Dialog(getContext(), 2131952985);
                calendarDialog.setContentView(viewCalendar);
                calendarView = viewCalendar.findViewById(2131296438);
                calendarTitle = viewCalendar.findViewById(2131298133);
                TextView lastMonthIv = viewCalendar.findViewById(2131297831);
                TextView nextMonthIv = viewCalendar.findViewById(2131297815);
                ImageView cancelIv = viewCalendar.findViewById(2131296883);
                ImageView confirmIv = viewCalendar.findViewById(2131296924);
                calendarView.setOnCalendarSelectListener(new CalendarSelectListener());
                calendarView.setOnMonthChangeListener(new MonthChangeListener(this));
                calendarView.setOnYearChangeListener(new YearChangeListener());
                lastMonthIv.setOnClickListener(new PrevMonthClickListener(this));
                nextMonthIv.setOnClickListener(new NextMonthClickListener(this));
                cancelIv.setOnClickListener(new CalendarCloseListener(this));
                confirmIv.setOnClickListener(new CalendarConfirmListener(this));
                Window window = calendarDialog.getWindow();
                window.setGravity(Gravity.BOTTOM); //底部
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Order matters. Month markers load for the selected date's month, then the real-time
            // stream stops and its window is released before the playback window takes
            // playWindowFrame. Only after that are the day's records queried.
            loadCalendarMonth(DateUtils.formatMonth(DateUtils.parseDate(selectedDate)));
            stopPlayback();
            realWindow.uninitPlayWindow();
            playbackWindow.initPlayWindow(getActivity(), playWindowFrame, 0, false);
            playbackWindow.setPlayBackListener(new PlayBackListener(this));
            playbackWindow.setTouchListener(new PlayBackTouchListener(this));
            queryRecords(false);
        } else if (id == R.id.ll_real_time || id == R.id.abeam_real_time) {
            if (recordStatus == RecordStatus.START) {
                toast(getString(2131887253));
                return;
            }
            // resetToRealTime only restores views, so the playback window is released here. The
            // real window is then rebound to the same frame with fresh listeners, and a live load
            // starts.
            resetToRealTime();
            playbackWindow.uninitPlayWindow();
            realWindow.initPlayWindow(getContext(), playWindowFrame, 0, false);
            realWindow.setTouchListener(new RealTouchListener(this));
            realWindow.setPlayRealListener(new RealPlayListener(this));
            setLoadStatus(LoadStatus.LOADING, getResources().getString(2131886844), device.deviceId);
        } else if (id == R.id.ll_picture) {
            // Opens any activity that handles a video directory listing.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setType("vnd.android.cursor.dir/video");
            startActivity(it);
        } else if (id == R.id.player_play_btn || id == R.id.img_landscape_play_resume || id == R.id.img_play_resume) {
            // Retry reloads the live stream in real time. In playback it re-runs the load only
            // when a record has been chosen.
            if (playType == PlayType.REAL_TIME) {
                setLoadStatus(LoadStatus.LOADING, getResources().getString(2131886844), device.deviceId);
            } else if (playType == PlayType.PLAY_BACK && mRecord != null) {
                LoadStatus loading = LoadStatus.LOADING;
                String message = getResources().getString(2131886844);
                String playDeviceId = device.deviceId;
                getActivity().runOnUiThread(new PlayBackLoadRunnable(this, loading, playDeviceId, message));
            }
        } else if (id == R.id.img_sound || id == R.id.img_sound_ls) {
            // The sound flag is global, saved under "SOUND", and applied to the window that
            // matches playType.
            AppConfig.soundEnabled = !AppConfig.soundEnabled;
            PrefsUtil.putBoolean(getContext(), "SOUND", AppConfig.soundEnabled);
            if (AppConfig.soundEnabled) {
                if (playType == PlayType.PLAY_BACK) {
                    playbackWindow.playAudio();
                } else {
                    realWindow.playAudio();
                }
            } else {
                stopAudio();
            }
            updateSoundIcon();
        } else if (id == R.id.tv_definition || id == R.id.tv_definition_ls) {
            // The flag is saved under "DEFINITION", and a reload follows because setLoadStatus
            // reads it when it builds the stream parameters.
            AppConfig.highDefinition = !AppConfig.highDefinition;
            PrefsUtil.putBoolean(getContext(), "DEFINITION", AppConfig.highDefinition);
            setLoadStatus(LoadStatus.LOADING, getString(2131886842), device.deviceId);
            updateDefinitionText();
        } else if (id == R.id.tv_device_details || id == R.id.tv_device_details_ls) {
            Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
            intent.putExtra("MonitorDeviceDtosBean", monitorDevice);
            startActivity(intent);
        } else if (id == R.id.ll_time) {
            // Opens the calendar on selectedDate. The title pads one-digit months, so month 3
            // shows as "03" and month 11 as "11".
            Date dateSelected = new Date();
            java.util.Calendar calendarSelected = java.util.Calendar.getInstance();
            dateSelected.setTime(DateUtils.parseDate(selectedDate));
            calendarSelected.setTime(dateSelected);
            calendarView.scrollToCalendar(calendarSelected.get(java.util.Calendar.YEAR), calendarSelected.get(java.util.Calendar.MONTH) + 1, calendarSelected.get(java.util.Calendar.DAY_OF_MONTH));
            int month = calendarSelected.get(java.util.Calendar.MONTH) + 1;
            calendarTitle.setText(calendarSelected.get(java.util.Calendar.YEAR) + " - " + (month > 9 ? month : "0" + month));
            calendarDialog.show();
        } else if (id == R.id.img_before_day) {
            // Playback stops before the day changes, then selectDate reloads that day's records.
            stopPlayback();
            selectDate(DateUtils.previousDay(selectedDate));
        } else if (id == R.id.img_next_day) {
            stopPlayback();
            selectDate(DateUtils.nextDay(selectedDate));
        }
    }

    /**
     * Configuration change 横竖屏切换
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Stored before super and applyOrientation so the layout uses the new orientation.
        orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        applyOrientation();
    }

    public final void applyOrientation() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams playerFrameParam = playerFrame.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            playerFrameParam.width = 0;
            // The player is 16:9 of the screen width, using integer division: a width of 1080
            // gives 9720 / 16 = 607.
            playerFrameParam.height = dm.widthPixels * 9 / 16;

            play_control_landscape.setVisibility(View.GONE);
            playerControls.setVisibility(View.VISIBLE);
            img_player_play.setVisibility(View.VISIBLE);
            if (playType == PlayType.PLAY_BACK) {
                playbackBar.setVisibility(View.VISIBLE);
            }

            // In portrait the direction anchor returns only for status "2"; landscape always hides
            // it.
            if (status.equals("2")) {
                directionAnchor.setVisibility(View.VISIBLE);
            }

            setCloudRudderVisible(false);

            RequestBuilder<Drawable> byteArrayLoader = Glide.with(getContext()).load(thumbPath);
            byteArrayLoader.apply(glideOptions);
            byteArrayLoader.into(thumbnail);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams playerFrameParam = playerFrame.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            playerFrameParam.width = 0;
            // In landscape the player takes the full screen height and the portrait control bars
            // are hidden.
            playerFrameParam.height = dm.heightPixels;

            playerControls.setVisibility(View.GONE);
            playbackBar.setVisibility(View.GONE);

            img_player_play.setVisibility(View.GONE);
            // The landscape controls become visible through post, after the messages already
            // queued for that view.
            play_control_landscape.post(new Runnable() {
                @Override
                public void run() {
                    play_control_landscape.setVisibility(View.VISIBLE);
                }
            });

            directionAnchor.setVisibility(View.GONE);
            setCloudRudderVisible(false);

            RequestBuilder<Drawable> byteArrayLoader = Glide.with(getContext()).load(landscapeThumbPath);
            byteArrayLoader.apply(glideOptions);
            byteArrayLoader.into(thumbnail);
        }

        updateSoundIcon();
        updateDefinitionText();
    }

    public final boolean stopAudio() {
        // In playback both windows are muted, but the return value always comes from realWindow.
        if (playType == PlayType.PLAY_BACK) {
            playbackWindow.stopAudio();
        }
        return realWindow.stopAudio();
    }

    public final void setCloudButtonEnabled(boolean enabled) {
        try {
            cloudButton.setEnabled(enabled);
            abeam_cloudstage_ls.setImageResource(enabled ? com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_available : com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_not_available);
            abeam_cloudstage_ls.setOnClickListener(enabled ? this : null);
        } catch (Exception e) {
        }
    }

    public final void stopPlayback() {
        // A running recording is ended first so its file is finished before the streams stop. A
        // successful stop toasts, sets STOP and hands the file on according to recordSource. A
        // failed stop leaves recordStatus at START.
        if (recordStatus == RecordStatus.START) {
            if (stopRecording()) {
                toast(getString(2131887328));
                recordStatus = RecordStatus.STOP;
                if ("2".equals(recordSource)) {
                    EventBus.getDefault().post(new VideoResult(recordPath, false));
                } else {
                    showLoading();
                    FileUtils.saveVideo(App.instance, this.recordPath, this.recordSource);
                }
                patrolVideotape.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
                abeamVideotape.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
                recordSource = "2";
                streamType = AppConstants.defaultStreamType;
            }
        }

        // Then the rudder is hidden, audio and talk stop, and the overlay and its queued hide are
        // cleared. Both windows' streams stop whatever playType is.
        setCloudRudderVisible(false);

        stopAudio();
        stopTalk();

        if (!TextUtils.isEmpty(null)) {
            try {
                File image = new File((String) null);
                if (image.exists()) {
                    image.delete();
                }
            } catch (Exception e) {
            }
        }
        uiHandler.removeCallbacks(hideOverlayTask);
        overlayPanel.setVisibility(View.GONE);
        abeam_rudder.setRudderEnabled(false);
        realWindow.stopRtspReal(true);
        playbackWindow.stopRecordStream(true);
    }

    public final boolean stopRecording() {
        // The counter and timer text are reset and the timer is cancelled before the window that
        // matches playType stops recording. That window's result is returned.
        recordSeconds = 0;
        recordTimer.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playType == PlayType.REAL_TIME) {
            return realWindow.stopRecord();
        } else {
            return playbackWindow.stopRecord();
        }
    }

    public final void stopTalk() {
        // Restores the sound state saved when the talk began and resumes audio if sound is on.
        // Then it marks talk stopped, resets both intercom icons, stops the SDK talk and detaches
        // talkerListener.
        soundStatus = soundStatusBeforeTalkOn;
        if (AppConfig.soundEnabled) {
            if (playType == PlayType.PLAY_BACK) {
                playbackWindow.playAudio();
            } else {
                realWindow.playAudio();
            }
        }

        speakStatus = SpeakStatus.STOP;

        patrolIntercom.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available));

        abeamIntercom.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available));

        LCOpenSDK_Talk.stopTalk();
        LCOpenSDK_Talk.setListener(null);
    }

    public final void setCloudRudderVisible(boolean b) {
        // Showing the rudder forces the cloud controls on. Hiding it returns them to mLiveV2, so
        // after a failed load they stay disabled.
        cloudRudderShown = b;
        if (b) {
            cloudButton.setEnabled(true);
            abeam_cloudstage_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_available);
            abeam_rudder.setVisibility(View.VISIBLE);
        } else {
            cloudButton.setEnabled(mLiveV2);
            abeam_cloudstage_ls.setImageResource(mLiveV2 ? com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_available : com.mm.android.deviceaddmodule.R.drawable.abeam_cloudstage_not_available);

            abeam_rudder.setVisibility(View.GONE);
        }
    }

    public final void updateSoundIcon() {
        if (AppConfig.soundEnabled) {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound);
            soundVertical.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound_ver);
        } else {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound);
            soundVertical.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound_ver);
        }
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
     * queryRecords
     *
     * @param continued 是否接着上一页查询
     */
    public final void queryRecords(boolean continued) {
        String beginTime = selectedDate + " 00:00:00";
        LocalRecordsData queryData;
        // Every query spans selectedDate from midnight to 23:59:59 and sends queryRange from
        // queryStart, so queryStart 51 gives "51-100".
        queryData = new LocalRecordsData();
        queryData.data.deviceId = device.deviceId;
        queryData.data.channelId = "0";
        queryData.data.beginTime = beginTime;
        queryData.data.endTime = selectedDate + " 23:59:59";
        queryData.data.type = "All";
        queryData.data.count = pageSize + "";
        queryData.data.queryRange = queryStart + "-" + (queryStart + pageSize - 1);

        LocalRecordsCallback callback = new LocalRecordsCallback(this);
        new LocalRecordsRequest(callback, queryData, callback);
    }

    /**
     * selectDate
     */
    public final void selectDate(String date) {
        // Records, rulers and cards are cleared and paging restarts before the query, so
        // onRecordsLoaded treats the first reply as page one.
        records.clear();
        queryStart = 1;
        loadingBar.setVisibility(View.VISIBLE);
        if (topTimeRuler != null) {
            topTimeRuler.clearTimeInfos();
        }
        if (time_ruler != null) {
            time_ruler.clearTimeInfos();
        }
        cardAdapter.setNewData(new ArrayList());
        dateText.setText(date);
        if (calendarDialog != null) {
            calendarDialog.dismiss();
        }

        selectedDate = date;
        showLoading();
        queryRecords(false);
    }

    public final String snapShot(final String status) {
        List<DeviceDetailListData.ResponseData.DeviceListBean.ChannelsBean> channels = device.channels;
        String baseCaptureName;
        if (channels == null || channels.size() <= 0) {
            baseCaptureName = device.name;
        } else {
            baseCaptureName = device.channels.get(device.checkedChannel).channelName;
        }
        baseCaptureName = baseCaptureName.replace("-", "");

        // The picture is taken from the window that matches playType into a new image path, and
        // null is returned when that fails.
        final String localimagepath = MediaPlayHelper.getFilePath(MediaPlayHelper.DHFilesType.DHImage, "LC");
        boolean picResult;
        if (playType == PlayType.REAL_TIME) {
            picResult = realWindow.snapShot(localimagepath);
        } else {
            picResult = playbackWindow.snapShot(localimagepath);
        }

        if (picResult) {
            // A status of "3", as passed by the stop action, keeps the path in capturedPicPath,
            // shows it in img_cover and returns an empty string. Other statuses send a
            // CaptureResult with the path and status and return the path.
            if (status == "3") {
                capturedPicPath = localimagepath;//保存截图的位置
                RequestBuilder<Drawable> byteArrayLoader = Glide.with(getContext()).load(capturedPicPath);
                byteArrayLoader.apply(glideOptions);
                byteArrayLoader.into(img_cover);
                return "";
            }

            CaptureResult captureResult = new CaptureResult();
            captureResult.setPicUrl(localimagepath);
            captureResult.setStatus(status);
            EventBus.getDefault().post(captureResult);
        } else {
            return null;
        }
        return localimagepath;
    }

    public final void openPlayback() {
        // Passes a PlaybackOpenEvent to hf.c_2.b().f. It copies the activity's pageSize into
        // DateUtils.pageSize, which is skipped if the cast fails, then starts LcPlayBackActivity
        // for a result with recordType 2.
        EventBus.getDefault().post(new PlaybackOpenEvent());
        try {
            DateUtils.pageSize = ((BaseActivity) getActivity()).pageSize;
        } catch (Exception ex) {
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceDetail", device);
        bundle.putInt("recordType", 2);
        Intent intent = new Intent(getActivity(), LcPlayBackActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 0);
    }

    public final void updateIntercomIcons(boolean enabled) {
        try {
            // Turns the intercom button and icons on or off together. A disabled intercom also
            // loses its click listeners.
            patrolIntercom.setImageDrawable(enabled ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available) : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_not_available));
            intercomButton.setOnClickListener(enabled ? this : null);
            intercomLabel.setEnabled(enabled);
            abeamIntercom.setImageDrawable(enabled ? getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available) : getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_not_available));
            abeamIntercom.setOnClickListener(enabled ? this : null);
        } catch (Exception e) {
        }
    }

    public final void resetToRealTime() {
        // Only playType and the views change here. Callers release or rebind the windows
        // themselves.
        playType = PlayType.REAL_TIME;

        tv_definition_ls.setVisibility(View.VISIBLE);
        //面板
        definitionText.setVisibility(View.VISIBLE);

        playbackBar.setVisibility(View.GONE);
        csl_bottom_tools_ls.setVisibility(View.GONE);

        abeam_real_time.setVisibility(View.GONE);

        playbackEntry.setVisibility(View.GONE);
        abeam_speed.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        ll_speed.setVisibility(View.GONE);
        ll_speed_ls.setVisibility(View.GONE);
        updateToolVisibility();
    }

    /*
    根据权限显示或隐藏工具按钮
     */
    public final void updateToolVisibility() {
        // Each tool is shown only if AppConfig.hasPermission passes for its code. The landscape
        // copies follow the same codes, but only when status is "2".
        this.captureLabel.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        this.recordButton.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        this.playbackButton.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
        this.cloudButton.setVisibility(AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
        this.intercomButton.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
        if ("2".equals(status)) {
            abeamIntercom.setVisibility(AppConfig.hasPermission("PAMD00000007") ? View.VISIBLE : View.GONE);
            abeam_cloudstage_ls.setVisibility(AppConfig.hasPermission("PAMD00000001") ? View.VISIBLE : View.GONE);
            abeamPlayback.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
            abeamVideotape.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            abeamScreenshot.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        }
    }

    public final void loadCalendarMonth(String month) {
        // Asks which days of the month have video for this device and channel. Replies whose code
        // is not "200" are dropped.
        RetrofitManager.instance(true).queryVideoExistByMonth(device.deviceId, device.channelNo + "", month, "2", "LC").enqueue(new RetrofitManager.SimpleCallback() {
                @Override
                public void onResponseSuccess(Object data) {
                    VideoExistByMonthResult result = (VideoExistByMonthResult) data;
                    if (!"200".equals(result.getCode()))
                        return;
                    HashMap<String, Calendar> map = new HashMap<>();
                    java.util.Calendar mMonth = java.util.Calendar.getInstance();
                    Date time = new Date();
                    for (int i = 0; i < result.getData().size(); i++) {
                        VideoExistByMonthResult.DataBean day = (VideoExistByMonthResult.DataBean) result.getData().get(i);
                        // Only days whose getLocal() is "1" are marked. Each is parsed, turned
                        // into a marker with a 1-based month and keyed by the marker's toString(),
                        // and the finished map replaces the calendar's markers.
                        if ("1".equals(day.getLocal())) {
                            time.setTime(DateUtils.parseDate(day.getRecDay()));
                            mMonth.setTime(time);
                            map.put(createDateScheme(DeviceOnlineMediaPlayFragment.this, mMonth.get(java.util.Calendar.YEAR), mMonth.get(java.util.Calendar.MONTH) + 1,
                                mMonth.get(java.util.Calendar.DAY_OF_MONTH)).toString(), createDateScheme(DeviceOnlineMediaPlayFragment.this, mMonth.get(java.util.Calendar.YEAR),
                                mMonth.get(java.util.Calendar.MONTH) + 1, mMonth.get(java.util.Calendar.DAY_OF_MONTH)));
                        }
                    }
                    calendarView.setSchemeDate(map);
                }
            });
    }

    public final void addRecords(LocalRecordsData.Response response) {
        // Copies each page entry into a RecordsData with recordType 1 and appends it. A reply
        // without data or records adds nothing.
        if (response != null && response.data != null && response.data.records != null) {
            List<LocalRecordsData.ResponseData.RecordsBean> newRecords = response.data.records;
            for (int i = 0; i < newRecords.size(); i++) {
                LocalRecordsData.ResponseData.RecordsBean newRecord = newRecords.get(i);
                RecordsData theRecord = new RecordsData();

                theRecord.recordType = 1;
                theRecord.recordId = newRecord.recordId;
                theRecord.channelID = newRecord.channelID;
                theRecord.beginTime = newRecord.beginTime;
                theRecord.endTime = newRecord.endTime;
                theRecord.fileLength = newRecord.fileLength;
                theRecord.type = newRecord.type;
                records.add(theRecord);
            }
        }
    }

    /*
     * 录像：开始或停止
     */
    public final void startRecording(String source) {
        // Toggles recording. From STOP it records into a new video path on the window that matches
        // playType; from START it stops. The source string is passed on in the VideoResult events
        // and kept in recordingSource while the recording runs.
        if (recordStatus == RecordStatus.STOP) {
            String fileName;
            List<DeviceDetailListData.ResponseData.DeviceListBean.ChannelsBean> channels = device.channels;
            if (channels == null || channels.size() <= 0) {
                fileName = device.name;
            } else {
                fileName = device.channels.get(device.checkedChannel).channelName;
            }
            fileName = fileName.replace("-", "");
            recordPath = MediaPlayHelper.getFilePath(MediaPlayHelper.DHFilesType.DHVideo, "LC"); //获取默认文件路径
            LogUtil.debugLog("DeviceOnlineMediaPlayFragment", "videopath:::----start" + recordPath);

            boolean result;
            if (playType == PlayType.REAL_TIME) {
                result = realWindow.startRecord(recordPath, 1, Integer.MAX_VALUE);
            } else
                result = playbackWindow.startRecord(recordPath, 1, Integer.MAX_VALUE);

            // A failed start toasts and leaves recordStatus at STOP, so the icons stay static.
            if (!result) {
                toast(getString(2131887329));
                return;
            }
            recordStatus = RecordStatus.START;
            recordingSource = source;
            // Only a source of "2" announces the start as a VideoResult event with an empty path.
            if (recordSource.equals("2")) {
                EventBus.getDefault().post(new VideoResult("", recordStatus == RecordStatus.START, source));
            }

            recordTimer.setVisibility(View.VISIBLE);
            recordTimer.setText(FileUtils.formatDuration(recordSeconds));
            // Any old timer is cancelled first, so only one RecordTimerTask runs, every 1000 ms
            // after a 1000 ms delay.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timer == null) {
                timer = new Timer();
            }
            timer.scheduleAtFixedRate(new RecordTimerTask(this), 1000, 1000);//1秒执行一次
            Toast.makeText(getActivity(), getActivity().getResources().getString(2131886828), Toast.LENGTH_SHORT).show();
        } else {
            // A failed stop toasts and keeps START, so a second tap tries again.
            if (!stopRecording()) {
                toast(getString(2131887327));
                return;
            }
            recordStatus = RecordStatus.STOP;
            toast(getString(2131887328));
            if ("2".equals(recordSource)) {
                EventBus.getDefault().post(new VideoResult(recordPath, false, source));
            } else {
                showLoading();
                FileUtils.saveVideo(App.instance, recordPath, recordSource);
            }
        }

        //录像按钮设置
        if (recordStatus == RecordStatus.START) {
            //设置动画
            RequestBuilder<GifDrawable> requestBuilder = Glide.with(getContext()).asGif();
            requestBuilder.load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing);
            requestBuilder.into(patrolVideotape);

            RequestBuilder<GifDrawable> requestBuilder2 = Glide.with(getContext()).asGif();
            requestBuilder2.load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing);
            requestBuilder2.into(abeamVideotape);
        } else {
            patrolVideotape.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            abeamVideotape.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
        }
    }

    /**
     * startWith Playback 播放回放
     *
     * @param fromSeek 是否将时间尺定位到录像开始时间
     */
    public final void playRecord(boolean fromSeek, RecordsData record) {
        // Stores the record and starts its load on the UI thread through PlayBackLoadRunnable.
        // With fromSeek, the rulers and the card also move to the record's begin time.
        mRecord = record;
        LoadStatus loading = LoadStatus.LOADING;
        String message = getResources().getString(2131886844);
        String playDeviceId = device.deviceId;
        getActivity().runOnUiThread(new PlayBackLoadRunnable(this, loading, playDeviceId, message));

        if (fromSeek) {
            seekToRecord(record);
        }
    }

    public final void seekToRecord(RecordsData record) {
        java.util.Calendar newCalendar = java.util.Calendar.getInstance();
        // The begin time is parsed as "yyyy-MM-dd HH:mm:ss". Both rulers and the card selection
        // move to it.
        Date tempDate = new Date(DateUtils.parseDateTime(record.beginTime));

        newCalendar.setTime(tempDate);
        topTimeRuler.setTime(newCalendar);
        topTimeRuler.invalidate();
        time_ruler.setTime(newCalendar);
        time_ruler.invalidate();

        cardAdapter.selectByTime(newCalendar.getTimeInMillis());
    }

    public final RecordsData findRecordAt(long timeInMillis, ArrayList records1) {
        // First looks for a record that covers the time. Failing that, it takes the first record
        // that ends at or after it and sets snapToRecordStart. With records 08:00–08:10 and
        // 09:00–09:30, a time of 08:30 returns the 09:00 record with snap true, 09:10 returns it
        // with snap false, and 10:00 returns null.
        snapToRecordStart = false;

        RecordsData record = null;
        for (int i = 0; i < records1.size(); i++) {
            record = (RecordsData) records1.get(i);
            if ((DateUtils.parseDateTime(record.endTime) / 1000) * 1000L >= timeInMillis && (DateUtils.parseDateTime(record.beginTime) / 1000) * 1000L <= timeInMillis)
                break;
            else
                record = null;
        }

        if (record == null) {
            snapToRecordStart = true;
            for (int i = 0; i < records1.size(); i++) {
                RecordsData next = (RecordsData) records1.get(i);
                if ((DateUtils.parseDateTime(next.endTime) / 1000) * 1000L >= timeInMillis) {
                    return next;
                }
            }
        }
        return record;
    }

    public final void setLoadStatus(final LoadStatus loadStatus, final String message, final String deviceId) {
        // Every state change runs on the UI thread, so callers on any thread may use it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadStatus == LoadStatus.LOADING) {
                    // Loading arms the 8-second timeout and stops everything, including any
                    // recording. It then starts realWindow with the passed deviceId;
                    // highDefinition false sends 1 and true sends 0.
                    timeoutHandler.postDelayed(timeoutRunnable, 8000L);
                    stopPlayback();
                    LCOpenSDK_ParamReal paramReal = new LCOpenSDK_ParamReal(LCDeviceEngine.newInstance().subAccessToken,
                        device.deviceId, device.channelNo, deviceId, device.playToken,
                        !AppConfig.highDefinition ? 1 : 0, true, true, -1, "");
                    realWindow.playRtspReal(paramReal);
                    retryPanel.setVisibility(View.GONE);
                    img_play_resume.setVisibility(View.GONE);
                    img_landscape_play_resume.setVisibility(View.GONE);
                    loadingOverlay.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingText.setText(message);
                } else if (loadStatus == LoadStatus.LOAD_SUCCESS) {
                    // Success cancels the timeout, clears the overlays, enables the rudder and
                    // re-enables the controls.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    retryPanel.setVisibility(View.GONE);
                    img_play_resume.setVisibility(View.GONE);
                    img_landscape_play_resume.setVisibility(View.GONE);
                    loadingOverlay.setVisibility(View.GONE);
                    abeam_rudder.setRudderEnabled(true);
                    updateAbility(DeviceOnlineMediaPlayFragment.this, true);
                    updateControls(DeviceOnlineMediaPlayFragment.this, true);
                } else {
                    // Error cancels the timeout, stops playback and shows the retry panel and
                    // resume buttons. It then disables the capabilities and controls, with the
                    // deviceLoadFailed exceptions noted in updateControls.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    stopPlayback();
                    loadingOverlay.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    retryPanel.setVisibility(View.VISIBLE);
                    img_play_resume.setVisibility(View.VISIBLE);
                    img_landscape_play_resume.setVisibility(View.VISIBLE);
                    loadingText.setText(message);
                    updateAbility(DeviceOnlineMediaPlayFragment.this, false);
                    updateControls(DeviceOnlineMediaPlayFragment.this, false);
                }
            }
        });
    }

    /**
     * 录像事件 Record on request
     */
    @Subscribe
    public void onToVideotape(ToVideotape event) {
        // Refused only while a recording started from the button (source "1") is running.
        // Otherwise the source becomes "2" and startRecording toggles, so an event during a "2"
        // recording stops it.
        if (this.recordStatus == RecordStatus.START && "1".equals(recordingSource)) {
            toast(getString(2131887253));
        } else {
            recordSource = "2";
            streamType = AppConstants.defaultStreamType;
            startRecording("2");
        }
    }

    /**
     * 截图事件 Capture on request
     */
    @Subscribe
    public void onToCapture(ToCapture event) {
        // Ignored while the fragment is hidden; otherwise the capture goes out as a CaptureResult
        // with status "2".
        if (!visibleToUser)
            return;
        snapShot("2");
    }

    @Subscribe
    public void onDesistLoad(DesistLoad event) {
        dismissLoading();
    }

    /**
     * Only onTalkResult adds behaviour; the other callbacks pass straight to the SDK base class.
     */
    public final class TalkerListener extends LCOpenSDK_TalkerListener {

        @Override
        public void onAudioReceive(byte[] bytes, int i, int i1, int i2, int i3) {
            super.onAudioReceive(bytes, i, i1, i2, i3);
        }

        @Override
        public void onDataLength(int i) {
            super.onDataLength(i);
        }

        @Override
        public void onTalkResult(String s, int i) {
            super.onTalkResult(s, i);
            boolean success = false;
            // The talk counts as started only when s is "4" and i is not 99. ("4", 0) succeeds,
            // while ("4", 99), ("0", 0) or any unlisted code fails.
            if (i != 99) {
                switch (s) {
                    case "-1000":
                    case "0":
                    case "1":
                    case "3":
                        success = false;
                        break;
                    case "4":
                        success = true;
                        break;
                    default:
                        break;
                }
            }
            boolean finalSuccess = success;
            // The result is carried to the UI thread before any views or state change.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the talk is torn down and the intercom icons are reset. On
                    // success speakStatus becomes PLAY and both intercom icons animate.
                    if (!finalSuccess) {
                        stopTalk();
                        Toast.makeText(getActivity(), 2131886834, Toast.LENGTH_SHORT).show();
                        speakStatus = SpeakStatus.STOP;

                        patrolIntercom.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available));

                        abeamIntercom.setImageDrawable(getActivity().getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available));
                    } else {
                        Toast.makeText(getActivity(), 2131886835, Toast.LENGTH_SHORT).show();
                        speakStatus = SpeakStatus.PLAY;

                        //设置动画
                        RequestBuilder<GifDrawable> requestBuilder = Glide.with(getContext()).asGif();
                        requestBuilder.load(com.mm.android.deviceaddmodule.R.drawable.patrol_intercom_available_ing);
                        requestBuilder.into(patrolIntercom);

                        RequestBuilder<GifDrawable> requestBuilder2 = Glide.with(getContext()).asGif();
                        requestBuilder2.load(com.mm.android.deviceaddmodule.R.drawable.abeam_intercom_available_ing);
                        requestBuilder2.into(abeamIntercom);
                    }
                }
            });
        }

        @Override
        public void onTalkPlayReady() {
            super.onTalkPlayReady();
        }

        @Override
        public void onAudioRecord(byte[] bytes, int i, int i1, int i2, int i3) {
            super.onAudioRecord(bytes, i, i1, i2, i3);
        }
    }

    /**
     * onResume Method 视频播放
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Only a visible fragment reloads. The record source is reset, then either the live stream
        // or the chosen record reloads, and the fragment registers through hf.c_2.b() if not yet
        // registered.
        if (visibleToUser) {
            recordSource = "2";
            streamType = AppConstants.defaultStreamType;
            if (playType == PlayType.REAL_TIME) {
                setLoadStatus(LoadStatus.LOADING, getResources().getString(2131886844), device.deviceId);
            } else if (playType == PlayType.PLAY_BACK && mRecord != null) {
                LoadStatus loading = LoadStatus.LOADING;
                String message = getResources().getString(2131886844);
                String playDeviceId = device.deviceId;
                getActivity().runOnUiThread(new PlayBackLoadRunnable(this, loading, playDeviceId, message));
            }

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * 隐藏fragment时停止播放 Stop playing when hide fragment
     */
    @Override
    public final void onInvisible() {
        // Everything stops first, then the views and window return to real time. recordStatus is
        // forced to STOP even if the recording stop failed.
        boolean wasPlayBack = playType == PlayType.PLAY_BACK;
        stopPlayback();
        resetToRealTime();
        if (wasPlayBack) {
            playbackWindow.uninitPlayWindow();
            realWindow.initPlayWindow(getContext(), playWindowFrame, 0, false);
            realWindow.setTouchListener(new RealTouchListener(this));
            realWindow.setPlayRealListener(new RealPlayListener(this));
        }
        recordStatus = RecordStatus.STOP;
        // visibleToUser becomes the opposite of BaseFragment's invisible flag, and registration
        // through hf.c_2.b() is undone.
        visibleToUser = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onPause() {
        // Pausing stops all playback and recording, forces STOP and undoes the registration;
        // onResume restarts the load.
        super.onPause();
        //停止播放环节
        stopPlayback();
        recordStatus = RecordStatus.STOP;

        // If register 如果注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runnable runnable = this.timeoutRunnable;
        Handler handler = this.timeoutHandler;
        // The timeout is removed first and both windows are released. Clearing the handler then
        // drops any remaining messages.
        handler.removeCallbacks(runnable);
        realWindow.uninitPlayWindow();
        playbackWindow.uninitPlayWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onError(Throwable e) {
        // Loading always ends, but the error text is shown only in playback.
        dismissLoading();
        if (playType == PlayType.PLAY_BACK) {
            toast(e.getMessage());
        }
    }

    @Override
    public final void onRecordsLoaded(LocalRecordsData.Response response) {
        // For the first page, a null reply, missing data or an empty list ends with the no-record
        // toast.
        if (records.isEmpty()) //第一页数据，查询无结果
        {
            dismissLoading();
            if (response == null) {
                toast(getString(2131887055));
                return;
            }
            LocalRecordsData.ResponseData data = response.data;
            if (data == null) {
                toast(getString(2131887055));
                return;
            }
            List<LocalRecordsData.ResponseData.RecordsBean> recordList = data.records;
            if (recordList == null || recordList.isEmpty()) {
                toast(getString(2131887055));
                return;
            }
        }

        List<LocalRecordsData.ResponseData.RecordsBean> recordList2 = response == null || response.data == null ? null : response.data.records;
        // A full page (50 or more) is stored and the next page is requested with queryStart moved
        // up by 50. A short page is the last one: it is stored, and all
        // records are turned into ruler segments.
        if (recordList2 != null && recordList2.size() >= pageSize) {
            addRecords(response);
            queryStart += pageSize;
            queryRecords(true);
        } else {
            dismissLoading();
            addRecords(response);
            ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                RecordsData record = (RecordsData) iterator.next();
                java.util.Calendar startCal = java.util.Calendar.getInstance();
                java.util.Calendar endCal = java.util.Calendar.getInstance();
                startCal.setTime(new Date(DateUtils.parseDateTime(record.beginTime)));
                endCal.setTime(new Date(DateUtils.parseDateTime(record.endTime)));
                timeInfos.add(new TimeRulerView.TimeInfo(startCal, endCal));
            }

            topTimeRuler.setTimeInfos(timeInfos);
            topTimeRuler.invalidate();
            time_ruler.setTimeInfos(timeInfos);
            time_ruler.invalidate();
            cardAdapter.setNewData(timeInfos);
            // Once every page is in, the first record plays and the rulers jump to its start.
            if (!records.isEmpty()) {
                playRecord(true, (RecordsData) records.get(0));
            }
        }
    }

    /**
     * States passed to setLoadStatus, which picks the loading, success or error branch.
     */
    public enum LoadStatus {LOADING, LOAD_SUCCESS, LOAD_ERROR}

    public enum RecordStatus {START, STOP}         //录像状态

    public enum SoundStatus {PLAY, STOP, NO_SUPPORT} //声音状态

    /**
     * OPENING lasts from playTalk until onTalkResult and blocks a second tap meanwhile.
     */
    public enum SpeakStatus {PLAY, STOP, NO_SUPPORT, OPENING}  //对讲状态

    public enum VideoMode {
        MODE_HD, MODE_SD
    }

    public enum PlayStatus {PLAY, PAUSE, ERROR} //播放状态

    public enum PlayType {REAL_TIME, PLAY_BACK}         //播放类型：实时 回放
}
