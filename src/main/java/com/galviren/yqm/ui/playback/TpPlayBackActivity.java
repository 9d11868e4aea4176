/*
 * Plays back recorded video of one device for a chosen day. It offers a time ruler, segment cards,
 * speed, sound, snapshot and recording controls, and an inspection fragment that receives the
 * captures. initView reads the device from the intent extras, builds the views and asks
 * playerManager for the day's playback list; onPlaybackListLoaded then fills playbackList, both
 * rulers and the card list and starts player initialization. Changing the day through loadDate
 * clears that state and repeats the request, while onPause stops playback and onResume initializes
 * the player again. Snapshots and recordings are written under the external cache "capture" folder
 * and published through EventBus as CaptureResult and VideoResult events.
 */
package com.galviren.yqm.ui.playback;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.CardAdapter;
import com.galviren.yqm.adapter.SpeedAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.haibin.calendarview.CalendarView;
import com.mm.android.deviceaddmodule.R;
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPlaybackScaleCapability;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import config.AppConstants;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import listener.YearChangeListener;

public class TpPlayBackActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    @BindView(R.id.rl_watermark)
    ImageView rl_watermark;
    @BindView(R.id.player_play_btn)
    RelativeLayout player_play_btn;
    @BindView(R.id.backplay_player_area)
    RelativeLayout backplay_player_area;
    @BindView(R.id.ll_patrol)
    FrameLayout ll_patrol;
    @BindView(R.id.frLiveWindowContent)
    FrameLayout frLiveWindowContent;
    @BindView(R.id.img_player_play)
    ImageView img_player_play;
    @BindView(R.id.img_cover)
    ImageView img_cover;
    @BindView(R.id.time_ruler)
    TimeRulerView time_ruler;
    @BindView(R.id.mTimeRulerView)
    TimeRulerView mTimeRulerView;
    @BindView(R.id.mFrgmentCt)
    ConstraintLayout mFrgmentCt;
    @BindView(R.id.mPlayerControlLl)
    ConstraintLayout mPlayerControlLl;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.mPlayerFullScreenBtn)
    ImageView mPlayerFullScreenBtn;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.abeam_speed)
    TextView abeam_speed;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_speed_ls)
    LinearLayout ll_speed_ls;
    @BindView(R.id.rl_speed)
    RecyclerView rl_speed;
    @BindView(R.id.rl_speed_ls)
    RecyclerView rl_speed_ls;
    @BindView(R.id.ll_screenshot)
    LinearLayout ll_screenshot;
    @BindView(R.id.abeam_screenshot)
    ImageView abeam_screenshot;
    @BindView(R.id.iv_screen_shot)
    ImageView iv_screen_shot;
    @BindView(R.id.img_picUrl)
    ImageView img_picUrl;
    @BindView(R.id.ll_picture)
    LinearLayout ll_picture;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.abeam_video)
    ImageView abeam_video;
    @BindView(R.id.tv_read_time)
    TextView tv_read_time;
    @BindView(R.id.rl_card)
    RecyclerView rl_card;
    @BindView(R.id.rl_card_ls)
    RecyclerView rl_card_ls;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.mCalendarYearMonth)
    TextView mCalendarYearMonth;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.play_control_landscape)
    ConstraintLayout play_control_landscape;

    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.img_play_resume)
    ImageView img_play_resume;
    @BindView(R.id.img_landscape_play_stop)
    ImageView img_landscape_play_stop;
    @BindView(R.id.img_landscape_play_resume)
    ImageView img_landscape_play_resume;
    @BindView(R.id.img_sound)
    ImageView img_sound;
    @BindView(R.id.img_sound_ls)
    ImageView img_sound_ls;
    @BindView(R.id.indocator)
    IndicatorView indocator;
    @BindView(R.id.indocator_ls)
    IndicatorView indocator_ls;

    public String selectedDate;
    /**
     * Start of playback in seconds, read from the "DATE" extra; 0 means none, and every use
     * multiplies it by 1000 before building a Date or seeking.
     */
    public long initialDateMillis = 0L;
    public String deviceSn;

    /**
     * Segments for selectedDate. The ruler sync helpers and the play button check it for
     * emptiness, so while it is empty a ruler move never seeks the player and play only shows a
     * toast.
     */
    public List<PlaybackSearchVideoItemInfo> playbackList = new ArrayList<>();

    /**
     * handler is what RecordListener posts ToastRunnable to, while uiHandler below carries
     * hideCaptureRunnable.
     */
    public final Handler handler = new Handler();
    public final VMSPlayerManager playerManager = new VMSPlayerManager(SMBCloudSDKContext.INSTANCE.getLifecycleScope(this));

    public final ArrayList<SMBCloudSDKPlaybackScaleCapability> scaleCapabilities = new ArrayList<>();
    /**
     * speedNumerator and speedDenominator hold the playback rate as a fraction passed to
     * playerManager.setSpeed, e.g. 1 and 4 for "1/4x" or 8 and 1 for "8.0x"; both start at 1.
     */
    public int speedNumerator = 1;
    public int speedDenominator = 1;
    public SpeedAdapter speedAdapter;

    public String deviceIndex;
    public String deviceType;
    public String deviceModel;
    public String deviceName;
    public String deviceVendor;
    public long playbackTimeMillis;
    public String capturePath;
    public PermissionHelper permissionHelper;
    /**
     * Last orientation seen; onBackPressed uses it to rotate back from landscape instead of
     * finishing.
     */
    public int orientation;
    /**
     * Set by the pause button so that the next snapshot becomes the paused cover image and
     * screenshotUrl instead of a new capture result; updateControls(true) clears it.
     */
    public boolean hasScreenshot = false;
    /**
     * Path of the frame captured on pause; while non-empty, the screenshot button posts it again
     * rather than taking a new snapshot.
     */
    public String screenshotUrl;
    /**
     * Availability as last set by updateControls; the record and screenshot buttons do nothing
     * while it is false.
     */
    public boolean isAvailable;
    /**
     * Holds "1" or "2". onResume sets "1" in work mode "2" and "2" otherwise; toggleRecording
     * announces a start only under "2", and RecordListener passes the value to
     * FileUtils.saveVideo.
     */
    public String saveMode;
    /**
     * Recording limit in seconds, copied once from AppConstants; RecordListener stops the
     * recording when the reported duration reaches it.
     */
    public final int maxRecordSeconds;
    /**
     * Cell count shared by both rulers, kept between 24 and 288 in steps of 24 by the zoom
     * buttons, starting at 156.
     */
    public int totalCellNum;
    public CardAdapter cardAdapter;
    public final Handler uiHandler;
    /**
     * Hides the capture preview, deletes the file at capturePath if there is one, and removes its
     * own pending posts from uiHandler; onDestroy and stopPlayback also remove it.
     */
    public final Runnable hideCaptureRunnable;
    public InspectionFragment inspectionFragment;
    public Dialog calendarDialog;
    public CalendarView calendarView;
    public TextView calendarMonthText;
    /**
     * True between onPause and the next onResume, so onResume initializes the player again only
     * after a real pause and not on the first start.
     */
    public boolean pausedByLifecycle;
    /**
     * Tracks the state set by toggleRecording; while true the screenshot button refuses to
     * capture.
     */
    public boolean recording;
    /**
     * Copy of capture's hasBtn argument, read later in the snapshot callback: true posts a status
     * "1" result, false watermarks the image and posts status "2".
     */
    public boolean isCaptureLocal;

    public TpPlayBackActivity() {
        new ArrayList<>();
        saveMode = "2";
        maxRecordSeconds = AppConstants.recordLimit;
        totalCellNum = 156;
        uiHandler = new Handler();
        hideCaptureRunnable = new Runnable() {
            @Override
            public final void run() {
                ll_picture.setVisibility(View.GONE);
                // Deletion errors are swallowed so that hiding the preview always finishes.
                if (!TextUtils.isEmpty(capturePath)) {
                    try {
                        File videoFile = new File(capturePath);
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
                uiHandler.removeCallbacks(hideCaptureRunnable);
            }
        };
    }

    /**
     * Listener helper for time_ruler: moves it to the chosen time and seeks the player there in
     * milliseconds, but only once a playback list is loaded.
     */
    public static void syncTimeRulerAndSeek(TpPlayBackActivity activity, Calendar calendar) {
        activity.time_ruler.setTime(calendar);
        if (!activity.playbackList.isEmpty()) {
            activity.playerManager.seekTime(calendar.getTimeInMillis());
        }
    }

    /**
     * Refreshes the control icons for the given availability. Available playback discards any
     * paused frame; the cover shows only for a paused frame while unavailable. Example: after a
     * pause (hasScreenshot true) with available false, the cover is visible and both screenshot
     * icons stay enabled, while the video icons are disabled and the stop buttons hidden.
     */
    public static void updateControls(TpPlayBackActivity activity, boolean available) {
        if (available) {
            activity.screenshotUrl = "";
            activity.hasScreenshot = false;
        }
        activity.img_cover.setVisibility(activity.hasScreenshot && !available ? View.VISIBLE : View.GONE);
        activity.isAvailable = available;
        activity.iv_video.setImageDrawable(available ? activity.getDrawable(R.drawable.patrol_videotape_available) : activity.getDrawable(R.drawable.patrol_videotape_not_available));
        activity.iv_screen_shot.setImageDrawable(activity.hasScreenshot || available ? activity.getDrawable(R.drawable.patrol_screenshot_available) : activity.getDrawable(R.drawable.patrol_screenshot_not_available));
        activity.img_play_stop.setVisibility(available ? View.VISIBLE : View.GONE);
        activity.img_landscape_play_stop.setVisibility(available ? View.VISIBLE : View.GONE);
        activity.abeam_screenshot.setImageResource(activity.hasScreenshot || available ? R.drawable.abeam_screenshot_available : R.drawable.abeam_screenshot_not_available);
        activity.abeam_video.setImageResource(available ? R.drawable.abeam_videotape_available : R.drawable.abeam_videotape_not_available);
    }

    /**
     * Builds a marked calendar day with the scheme colour and schemes for loadVideoDays; callers
     * pass Calendar.MONTH + 1 as the month.
     */
    public static com.haibin.calendarview.Calendar createSchemeDay(TpPlayBackActivity activity, int year, int month, int day) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFF40DB25);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme("");
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }

    /**
     * Handles the playback list response for selectedDate. On success it takes the player's list
     * for the filter {1, 2}. A non-empty list starts player initialization, keeps only segments
     * not fully covered by another, turns their second-based times into Calendar ranges for both
     * rulers and the cards, and moves the rulers to the DATE extra or to the earliest kept segment
     * (the camera lists them newest first).
     * An empty list or a failed result only shows a toast. It always returns Unit.INSTANCE.
     */
    public static Unit onPlaybackListLoaded(TpPlayBackActivity activity, Integer result) {
        SMBCloudSDKContext context = SMBCloudSDKContext.INSTANCE;
        if (context.isRequestSuccess(result)) {
            VMSPlayerManager playerManager = activity.playerManager;
            activity.playbackList = playerManager.getPlaybackList(new int[]{1, 2});
            if (!activity.playbackList.isEmpty()) {
                // Player initialization starts here as soon as segments exist.
                playerManager.init(activity.deviceIndex, new TpPlayBackInitCallback(activity));
                List<PlaybackSearchVideoItemInfo> allItems = activity.playbackList;
                ArrayList<PlaybackSearchVideoItemInfo> visibleItems = new ArrayList<>();
                //去掉被其他片段完全覆盖的片段
                for (PlaybackSearchVideoItemInfo info : allItems) {
                    // A segment is dropped when another one starts no later and ends no earlier.
                    // Example: 10:00-11:00 and 10:15-10:30 keep only the first; 10:00-10:30 and
                    // 10:20-10:50 overlap only partly, so both stay.
                    boolean covered = false;
                    for (PlaybackSearchVideoItemInfo other : allItems) {
                        if (info != other && other.getStartTime() <= info.getStartTime()
                                && other.getEndTime() >= info.getEndTime()
                                && (other.getStartTime() < info.getStartTime() || other.getEndTime() > info.getEndTime()
                                || visibleItems.contains(other))) {
                            covered = true;
                            break;
                        }
                    }
                    if (!covered) {
                        visibleItems.add(info);
                    }
                }
                ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
                for (PlaybackSearchVideoItemInfo info : visibleItems) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    Date date = new Date();
                    // Segment times are in seconds, so multiplying by 1000 gives epoch
                    // milliseconds for Date. The Date object is reused, but Calendar.setTime
                    // copies its value, so start and end stay distinct.
                    date.setTime(info.getStartTime() * 1000L);
                    start.setTime(date);
                    date.setTime(info.getEndTime() * 1000L);
                    end.setTime(date);
                    timeInfos.add(new TimeRulerView.TimeInfo(start, end));
                }
                activity.mTimeRulerView.setTimeInfos(timeInfos);
                activity.mTimeRulerView.invalidate();
                activity.time_ruler.setTimeInfos(timeInfos);
                activity.time_ruler.invalidate();
                activity.cardAdapter.setNewData(timeInfos);
                // seekToTime only positions the rulers; the player itself is not seeked here.
                long initialDate = activity.initialDateMillis;
                if (initialDate != 0L) {
                    activity.seekToTime(initialDate * 1000L);
                } else if (!visibleItems.isEmpty()) {
                    activity.seekToTime(visibleItems.get(visibleItems.size() - 1).getStartTime() * 1000L);
                }
            } else {
                activity.toast(activity.getString(R.string.no_video));
            }
        } else {
            activity.toast(context.getErrorCodeMessage(result));
        }
        return Unit.INSTANCE;
    }

    /**
     * Same as syncTimeRulerAndSeek, but for mTimeRulerView; each helper moves only its own ruler.
     */
    public static void syncMainRulerAndSeek(TpPlayBackActivity activity, Calendar calendar) {
        activity.mTimeRulerView.setTime(calendar);
        if (!activity.playbackList.isEmpty()) {
            activity.playerManager.seekTime(calendar.getTimeInMillis());
        }
    }

    /**
     * Sets up the screen once from the intent extras. Without extras it returns right after
     * binding views, leaving the player request, adapters and dialog unset.
     */
    @Override
    public final void initViews() {
        if (!AppConfig.hasPermission("PAMD00000002")) {
            getWindow().addFlags(8192);//禁止截屏
        }
        getWindow().setSoftInputMode(32);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        deviceIndex = extras.getString("deviceIndex");
        initialDateMillis = extras.getLong("DATE", 0L);//单位秒
        orientation = Configuration.ORIENTATION_PORTRAIT;
        deviceModel = DateUtils.deviceModel;
        deviceName = DateUtils.deviceName;
        deviceVendor = DateUtils.deviceVendor;
        deviceType = DateUtils.deviceType;
        selectedDate = DateUtils.formatDay(System.currentTimeMillis());//当前设备时间
        deviceSn = extras.getString("monitorDeviceSn");
        tv_device_name.setText(deviceName);
        tv_title.setText(R.string.playback_title);
        // With no DATE extra, selectedDate keeps the current date and
        // playbackTimeMillis stays 0.
        if (initialDateMillis != 0L) {
            Date date = new Date();
            date.setTime(initialDateMillis * 1000);
            selectedDate = DateUtils.formatDay(date.getTime());
            playbackTimeMillis = initialDateMillis * 1000;
        }
        permissionHelper = new PermissionHelper(this);
        mCalendarYearMonth.setText(selectedDate);
        // The player area keeps a 16:9 frame in portrait: height is screen width × 9 / 16 with
        // integer division, e.g. 1080 px wide gives 607 px.
        ViewGroup.LayoutParams layoutParams = backplay_player_area.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = 0;
        layoutParams.height = dm.widthPixels * 9 / 16;
        inspectionFragment = InspectionFragment.newInstance();
        inspectionFragment.isPlayback = Boolean.TRUE;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fr_patrol, inspectionFragment);
        transaction.commit();

        // The device fields and accountId are written into the fragment after the transaction
        // calls above.
        inspectionFragment.deviceModel = deviceModel;
        inspectionFragment.deviceType = deviceType;
        inspectionFragment.deviceVendor = deviceVendor;
        inspectionFragment.deviceName = deviceName;
        inspectionFragment.accountId = "" + DateUtils.channelNo;
        //视频回放播放速度列表
        tv_speed.setVisibility(View.VISIBLE);
        abeam_speed.setVisibility(View.VISIBLE);
        rl_speed.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // One SpeedAdapter serves both the portrait and landscape speed lists, so a selection
        // shows in both; the first selection is whatever tv_speed shows from the layout.
        speedAdapter = new SpeedAdapter();
        speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
        rl_speed.setAdapter(speedAdapter);
        rl_speed_ls.setAdapter(speedAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rl_card.setLayoutManager(linearLayoutManager);
        // The card adapter is shared as well; its callback scrolls both card lists to the same
        // position to keep the portrait and landscape lists in step.
        cardAdapter = new CardAdapter(position -> {
            rl_card.scrollToPosition(position);
            rl_card_ls.scrollToPosition(position);
        });
        rl_card.setAdapter(cardAdapter);
        indocator.setRatio(0.208f);
        indocator.attachToRecyclerView(rl_card);

        LinearLayoutManager landscapeCardLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rl_card_ls.setLayoutManager(landscapeCardLayoutManager);
        rl_card_ls.setAdapter(cardAdapter);
        indocator_ls.setRatio(0.09f);
        indocator_ls.attachToRecyclerView(rl_card_ls);


        // The calendar dialog is built once and reused by the date button; its month and year
        // arrows and its month change listener receive this activity.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_calendar, null, false);
        this.calendarDialog = new Dialog(this, R.style.dialog_style);
        calendarDialog.setContentView(view);

        this.calendarView = view.findViewById(R.id.calendarView);
        this.calendarMonthText = view.findViewById(R.id.tv_time);
        TextView prevMonth = view.findViewById(R.id.tv_close);
        TextView nextMonth = view.findViewById(R.id.tv_cancel);
        ImageView prevYear = view.findViewById(R.id.img_left);
        ImageView nextYear = view.findViewById(R.id.img_right);

        calendarView.setOnCalendarSelectListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.SELECT));
        calendarView.setOnMonthChangeListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.MONTH));
        calendarView.setOnYearChangeListener(new YearChangeListener());

        prevMonth.setOnClickListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.PREVIOUS_MONTH));
        nextMonth.setOnClickListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.NEXT_MONTH));
        prevYear.setOnClickListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.PREVIOUS_YEAR));
        nextYear.setOnClickListener(new TpPlayBackCalendarListener(this, TpPlayBackCalendarListener.NEXT_YEAR));

        Window window = calendarDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The inspection panel shows in work mode "3", or in mode "1" when the module is enabled;
        // onConfigurationChanged applies the same rule when returning to portrait.
        if (("1".equals(DateUtils.workMode) && AppConfig.hasPermission("MASI0101")) || "3".equals(DateUtils.workMode)) {
            ll_patrol.setVisibility(View.VISIBLE);
        } else {
            ll_patrol.setVisibility(View.GONE);
        }
        // All four capture controls share one rule: hidden unless the function flag is on or work
        // mode is "3".
        ll_screenshot.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);//截图
        abeam_screenshot.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);
        ll_video.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE); //录像
        abeam_video.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE); //录像
        rl_watermark.setOnTouchListener(new TpPlayBackWatermarkTouchListener(this));
        playerManager.setVideoViewCallback(new TpPlayBackVideoViewCallback(this));
        playerManager.setPlayStatusCallback(new TpPlayBackStatusCallback(this));
        // selectedDate is parsed to milliseconds and divided by 1000 because the list request
        // takes seconds; the same date's month is then queried to mark days with video in the
        // calendar.
        long timestampMillis = DateUtils.parseDate(selectedDate);
        playerManager.cloudReqGetPlaybackList(deviceIndex, timestampMillis / 1000L, new TpPlayBackListCallback(this));
        loadVideoDays(DateUtils.formatMonth(DateUtils.parseDate(selectedDate)));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tp_playback;
    }

    /**
     * Needs cardAdapter and speedAdapter from initView, since it sets their click listeners
     * directly.
     */
    @Override
    public final void initListeners() {
        mTimeRulerView.setOnChooseTimeListener(new TpPlayBackRulerListener(this, true));
        time_ruler.setOnChooseTimeListener(new TpPlayBackRulerListener(this, false));
        //时间轴
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the card that is already selected does nothing. Otherwise both lists
            // scroll, the selection is redrawn, and the player seeks to the card's start in
            // milliseconds; unlike the ruler helpers, this does not check playbackList.
            if (cardAdapter.selectedPosition == position) {
                return;
            }
            rl_card_ls.scrollToPosition(position);
            rl_card.scrollToPosition(position);
            cardAdapter.selectedPosition = position;
            cardAdapter.notifyDataSetChanged();
            Calendar start = cardAdapter.getItem(position).start;
            long timeInMillis = start.getTimeInMillis();
            playerManager.seekTime(timeInMillis);
        });
        //速度
        speedAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each label maps to a rate fraction, and unknown labels fall back to 1/1. Example:
            // "1/8x" ends in setSpeed(1, 8). Both speed panels close after a choice.
            String label = speedAdapter.getItem(position);
            this.speedNumerator = 1;
            this.speedDenominator = 1;
            switch (label) {
                case "1/2x":
                    speedNumerator = 1;
                    speedDenominator = 2;
                    break;
                case "1/4x":
                    speedNumerator = 1;
                    speedDenominator = 4;
                    break;
                case "1/8x":
                    speedNumerator = 1;
                    speedDenominator = 8;
                    break;
                case "2.0x":
                    speedNumerator = 2;
                    speedDenominator = 1;
                    break;
                case "4.0x":
                    speedNumerator = 4;
                    speedDenominator = 1;
                    break;
                case "8.0x":
                    speedNumerator = 8;
                    speedDenominator = 1;
                    break;
                case "1.0x":
                default:
                    speedNumerator = 1;
                    speedDenominator = 1;
                    break;
            }
            tv_speed.setText(speedAdapter.getItem(position));
            abeam_speed.setText(speedAdapter.getItem(position));
            speedAdapter.setSelectedSpeed(speedAdapter.getItem(position));
            ll_speed.setVisibility(View.GONE);
            ll_speed_ls.setVisibility(View.GONE);
            playerManager.setSpeed(speedNumerator, speedDenominator);
        });
    }

    /**
     * Cancels the pending preview hide, then posts the player's release on uiHandler half a
     * second later.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacks(hideCaptureRunnable);
        uiHandler.postDelayed(new TpPlayBackReleaseTask(this), 500L);
    }

    /**
     * Stops playback and any running recording, deletes the file at capturePath and hides the
     * capture preview; onPause and loadDate both go through it.
     */
    public final void stopPlayback() {
        playerManager.stop();
        if (playerManager.isRecording()) {
            toast(getString(R.string.record_stopped));
            tv_read_time.setVisibility(View.GONE);
            playerManager.stopRecord();
        }
        if (!TextUtils.isEmpty(capturePath)) {
            try {
                File pictureFile = new File(capturePath);
                if (pictureFile.exists()) {
                    pictureFile.delete();
                }
            } catch (Exception ignored) {
            }
        }
        uiHandler.removeCallbacks(hideCaptureRunnable);
        ll_picture.setVisibility(View.GONE);
    }

    /**
     * Playback stops whenever the screen leaves the foreground, and the flag tells onResume to
     * initialize the player again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        stopPlayback();
        pausedByLifecycle = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // saveMode is recomputed from the work mode on every resume, which undoes changes made by
        // onToVideotape or RecordListener.
        if ("2".equals(DateUtils.workMode)) {
            saveMode = "1";
        } else {
            saveMode = "2";
        }
        // Initializes only after onPause ran; on first start the list load triggers
        // initialization.
        if (pausedByLifecycle) {
            playerManager.init(deviceIndex, new TpPlayBackInitCallback(this));
        }
        pausedByLifecycle = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onDesistLoad(DesistLoad change){
        dismissLoading();
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange change){
    }

    /**
     * A successful submission shows a toast and then closes the screen.
     */
    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully submittedSuccessfully){
        toast(getString(R.string.submit_success));
        finish();
    }

    /**
     * A capture request arriving by event always takes the status "1" path.
     */
    @Subscribe
    public void onToCapture(ToCapture change) {
        capture(true);
    }

    /**
     * Refused while a recording under saveMode "1" runs. Otherwise saveMode is forced to "2", so a
     * start posts a VideoResult, and the recording toggles.
     */
    @Subscribe
    public void onToVideotape(ToVideotape toVideotape) {
        if (recording && saveMode.equals("1")) {
            toast(getString(R.string.recording_busy));
            return;
        }
        saveMode = "2";
        toggleRecording();
    }

    @OnClick
    public void onClick(android.view.View view) {
        int id = view.getId();
        switch (id) {
            case R.id.player_play_btn:
            case R.id.img_play_resume:
            case R.id.img_landscape_play_resume://播放
                // A paused player is resumed in place; otherwise the player is initialized again,
                // which requires a non-empty playbackList.
                if (playerManager.getPlayerStatus().isPaused()) {
                    playerManager.resume();
                    return;
                }
                if (playbackList.isEmpty()) {
                    toast(getString(R.string.no_video));
                    return;
                }
                playerManager.init(deviceIndex, new TpPlayBackInitCallback(this));
                break;
            case R.id.img_play_stop:
            case R.id.img_landscape_play_stop://暂停
                // Pausing ends any recording first, then captures the current frame with
                // hasScreenshot set, so the snapshot callback shows it on img_cover and keeps it
                // as screenshotUrl.
                if (playerManager.isRecording()) {
                    toast(getString(R.string.record_stopped));
                    tv_read_time.setVisibility(View.GONE);
                    playerManager.stopRecord();
                }
                hasScreenshot = true;
                capture(true);
                img_cover.setVisibility(View.VISIBLE);
                playerManager.pause();
                break;
            // These two ids move selectedDate through DateUtils.previousDay or DateUtils.nextDay
            // and reload the list.
            case R.id.img_before_day:
                loadDate(DateUtils.previousDay(selectedDate));
                break;
            case R.id.img_next_day:
                loadDate(DateUtils.nextDay(selectedDate));
                break;
            case R.id.tv_speed:
            case R.id.abeam_speed:
                // Both panels toggle together, driven by the portrait panel's visibility.
                if (ll_speed.getVisibility() == View.VISIBLE) {
                    ll_speed.setVisibility(View.GONE);
                    ll_speed_ls.setVisibility(View.GONE);
                } else {
                    ll_speed.setVisibility(View.VISIBLE);
                    ll_speed_ls.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_sound:
            case R.id.img_sound_ls:
                // Sound is a global flag, persisted under "SOUND" and applied to the player and
                // both icons.
                AppConfig.soundEnabled = !AppConfig.soundEnabled;
                PrefsUtil.putBoolean(this, "SOUND", AppConfig.soundEnabled);
                updateSoundState();
                break;
            case R.id.ll_video:
            case R.id.abeam_video://录像
                // Recording needs available playback and storage permissions. After a grant it
                // still refuses when capture is blocked, or, when starting in work mode "3", when
                // the inspection records already reach DateUtils.pageSize; stopping is
                // never refused.
                if (!isAvailable) {
                    return;
                }
                String[] perms = new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                };
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (AppConstants.isStorageFull()) {
                            toast(getString(R.string.storage_full_record));
                            return;
                        }
                        if (!playerManager.isRecording() & "3".equals(DateUtils.workMode)) {
                            if (inspectionFragment.captureList.size() >= DateUtils.pageSize) {
                                toast(getString(R.string.inspection_limit_reached));
                                return;
                            }
                        }
                        toggleRecording();
                    }

                    @Override
                    public void onDenied(boolean isAllGranted) {
                        EvaluationUtils.showPermissionDeniedDialog(TpPlayBackActivity.this, isAllGranted);
                    }
                }, perms);
                break;
            case R.id.ll_screenshot:
            case R.id.abeam_screenshot:
                // Order matters: a paused frame in screenshotUrl is posted again as status "1"
                // even while playback is unavailable, and only then are availability, recording
                // and the inspection limit checked. Work mode "2" takes the watermark path through
                // capture(false).
                if (!TextUtils.isEmpty(screenshotUrl)) {
                    toast(getString(R.string.capture_success));
                    CaptureResult captureResult = new CaptureResult();
                    captureResult.setPicUrl(screenshotUrl);
                    captureResult.setStatus("1");
                    EventBus.getDefault().post(captureResult);
                    return;
                }
                if (!isAvailable) {
                    return;
                }
                if (recording) {
                    toast(getString(R.string.recording_busy));
                    return;
                }
                if ("3".equals(DateUtils.workMode)) {
                    if (inspectionFragment.captureList.size() >= DateUtils.pageSize) {
                        toast(getString(R.string.inspection_limit_reached));
                        return;
                    }
                }
                if ("2".equals(DateUtils.workMode)) {
                    capture(false);
                } else {
                    capture(true);
                }
                break;
            case R.id.click_target_one:
            case R.id.click_target_two: //缩小时间轴
                // Zooming out adds 24 cells, capped at 288. From the default 156 the count goes
                // 180, 204, 228, 252, 276, then 300 is clamped to 288, and a further press only
                // shows a toast.
                if (totalCellNum >= 288) {
                    toast(getString(R.string.ruler_max));
                    return;
                }
                totalCellNum += 24;
                if (totalCellNum > 288) {
                    totalCellNum = 288;
                }
                time_ruler.setTotalCellNum(totalCellNum);
                mTimeRulerView.setTotalCellNum(totalCellNum);
                break;
            case R.id.click_target_three:
            case R.id.click_target_four: //放大时间轴
                // Zooming in removes 24 cells, with a floor of 24. From 156 the count goes 132,
                // 108, 84, 60, 36, then 12 is raised to 24.
                if (totalCellNum <= 24) {
                    toast(getString(R.string.ruler_min));
                    return;
                }
                totalCellNum -= 24;
                if (totalCellNum < 24) {
                    totalCellNum = 24;
                }
                time_ruler.setTotalCellNum(totalCellNum);
                mTimeRulerView.setTotalCellNum(totalCellNum);
                break;
            case R.id.time:
                Date calendar = new Date();
                Calendar date = Calendar.getInstance();
                // The picker opens on selectedDate. Calendar.MONTH is zero-based, hence the +1;
                // months 1 to 9 get a leading "0", while months 10 to 12 print as they
                // are.
                calendar.setTime(DateUtils.parseDate(selectedDate));
                date.setTime(calendar);

                calendarView.scrollToCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));

                int month = date.get(Calendar.MONTH) + 1;
                String label = date.get(Calendar.YEAR) + " - " + ((month > 9) ? Integer.valueOf(month) : "0" + month);
                calendarMonthText.setText(label);
                calendarDialog.show();
                break;
            case R.id.mPlayerFullScreenBtn:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.img_landscape_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_picture:
                // Opens an external viewer for the video directory MIME type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/video");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the global sound flag to the player and to both the portrait and landscape icons.
     */
    public final void updateSoundState() {
        boolean sound = AppConfig.soundEnabled;
        playerManager.changeVolume(sound);
        if (AppConfig.soundEnabled) {
            img_sound_ls.setImageResource(R.drawable.open_sound);
            img_sound.setImageResource(R.drawable.open_sound_ver);
        } else {
            img_sound_ls.setImageResource(R.drawable.close_sound);
            img_sound.setImageResource(R.drawable.close_sound_ver);
        }
    }

    /**
     * Portrait restores the 16:9 frame and the portrait views and hides the landscape bar;
     * landscape gives the player the whole screen and hides everything else.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams relativeLayoutParams = backplay_player_area.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            relativeLayoutParams.width = 0;
            relativeLayoutParams.height = dm.widthPixels * 9 / 16;
            mFrgmentCt.setVisibility(View.VISIBLE);
            tv_device_name.setVisibility(View.VISIBLE);

            ll_title.setVisibility(View.VISIBLE);
            left_seat.setVisibility(View.VISIBLE);
            right_seat.setVisibility(View.VISIBLE);

            img_player_play.setVisibility(View.VISIBLE);

            play_control_landscape.setVisibility(View.GONE);
            mPlayerControlLl.setVisibility(View.VISIBLE);

            // This only shows the panel; when the rule fails, the panel stays hidden from
            // landscape.
            if (("1".equals(DateUtils.workMode) && AppConfig.hasPermission("MASI0101")) || "3".equals(DateUtils.workMode)) {
                ll_patrol.setVisibility(View.VISIBLE);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //播放区域铺满屏幕
            ViewGroup.LayoutParams relativeLayoutParams = backplay_player_area.getLayoutParams();
            relativeLayoutParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            relativeLayoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            mFrgmentCt.setVisibility(View.GONE);
            tv_device_name.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            left_seat.setVisibility(View.GONE);
            right_seat.setVisibility(View.GONE);
            ll_patrol.setVisibility(View.GONE);
            mPlayerControlLl.setVisibility(View.GONE);
            img_player_play.setVisibility(View.GONE);
            // 等布局完成后再处理横屏控制栏
            play_control_landscape.post(new TpPlayBackLandscapeRunnable(this));
        }
    }

    /**
     * Takes a snapshot into the external cache "capture" folder as tp_<timestamp>.jpg, unless
     * capture is blocked. The result goes one of three ways: while hasScreenshot is set it becomes
     * screenshotUrl and the paused cover; with hasBtn true it is posted as a status "1"
     * CaptureResult; with hasBtn false it is posted as status "2" and also combined with
     * launcher.png from the same folder into a saved lc_watermark_<timestamp>.jpg.
     */
    public final void capture(boolean hasBtn) {//截屏
        if (AppConstants.isStorageFull()) {
            toast(getString(R.string.storage_full_capture));
            return;
        }
        // Kept in a field because the snapshot callback reads it later rather than the parameter.
        this.isCaptureLocal = hasBtn;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = sdf.format(new Date());
        String localPath = String.format("tp_%s.jpg", format);
        String dir = getExternalCacheDir().getPath() + "/capture/";
        localPath = dir + localPath;

        playerManager.snapShot(localPath, (result, imageUrl) -> {
            if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(result)) {
                if (hasScreenshot) {
                    screenshotUrl = imageUrl;
                    RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(screenshotUrl);
                    requestBuilder.apply(options);
                    requestBuilder.into(img_cover);
                    return;
                } else {
                    toast(getString(R.string.capture_success));
                    CaptureResult captureResult = new CaptureResult();
                    captureResult.setPicUrl(imageUrl);
                    if (!isCaptureLocal) {
                        captureResult.setStatus("2");
                        EventBus.getDefault().post(captureResult);
                        String dirs = getExternalCacheDir().getPath() + "/capture/";
                        String laun = dirs + "launcher.png";

                        // Both decoded bitmaps are copied as mutable ARGB_8888 before
                        // FileUtils.addWatermark; TpPlayBackWatermarkSavedHandler gets the snapshot path
                        // and the watermarked path.
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                        Bitmap bitmap_laun = BitmapFactory.decodeFile(laun);
                        Bitmap bitmapOriginal = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap launOriginal = bitmap_laun.copy(Bitmap.Config.ARGB_8888, true);

                        Bitmap watermarked = FileUtils.addWatermark(bitmapOriginal, launOriginal);
                        SimpleDateFormat watermarkFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String watermarkTime = watermarkFormat.format(new Date());
                        String watermarkPath = String.format("lc_watermark_%s.jpg", watermarkTime);
                        watermarkPath = dirs + watermarkPath;
                        String finalLocalPath = watermarkPath;
                        FileUtils.saveBitmap(new TpPlayBackWatermarkSavedHandler(this, imageUrl, finalLocalPath), watermarked, finalLocalPath);
                    } else {
                        captureResult.setStatus("1");
                        EventBus.getDefault().post(captureResult);
                    }
                }
            } else {
                toast(SMBCloudSDKConstants.getSnapshotFinishReason(result));
            }
        });

    }

    /**
     * Stops an active player recording, or starts one to tp_<timestamp>.mp4 in the capture folder,
     * keeping the recording flag and timer label in step. A fresh RecordListener is set on every
     * toggle, after the start or stop call. While recording, both video icons load animated
     * drawables; RecordListener.onFinish restores the static ones.
     */
    public final void toggleRecording() {
        if (playerManager.isRecording()) {//手动点击结束
            recording = false;
            tv_read_time.setVisibility(View.GONE);
            playerManager.stopRecord();
            toast(getString(R.string.record_success));
        } else {
            recording = true;
            tv_read_time.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String format = sdf.format(new Date());
            String localPath = String.format("tp_%s.mp4", format);
            String dir = getExternalCacheDir().getPath() + "/capture/";
            localPath = dir + localPath;
            playerManager.startRecord(localPath);
            // Under saveMode "2", a VideoResult with an empty path and true announces the start;
            // RecordListener reports the finished file.
            if (saveMode.equals("2")) {
                EventBus.getDefault().post(new VideoResult("", true));
            }
            toast(getString(R.string.record_started));
        }
        playerManager.setRecordCallback(new RecordListener(this));

        if (recording) {
            RequestBuilder<GifDrawable> requestBuilder = Glide.with(this).asGif();
            requestBuilder.load(R.drawable.patrol_videotape_available_ing);
            requestBuilder.into(iv_video);
            RequestBuilder<GifDrawable> abeamRequestBuilder = Glide.with(this).asGif();
            abeamRequestBuilder.load(R.drawable.abeam_videotape_available_ing);
            abeamRequestBuilder.into(abeam_video);
        }
    }

    @Override
    public final void onBackPressed() {
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Switches to another day. It clears playbackList first so ruler callbacks stop seeking,
     * empties both rulers and the cards, closes the calendar, stops playback and requests the new
     * day's list in seconds; onPlaybackListLoaded refills everything.
     */
    public final void loadDate(String date) {
        playbackList.clear();
        pbLoading.setVisibility(View.VISIBLE);
        if (mTimeRulerView != null) {
            mTimeRulerView.clearTimeInfos();
        }
        if (this.time_ruler != null) {
            this.time_ruler.clearTimeInfos();
        }
        mCalendarYearMonth.setText(date);
        if (calendarDialog != null) {
            calendarDialog.dismiss();
        }
        cardAdapter.setNewData(new ArrayList<>());

        selectedDate = date;
        stopPlayback();
        playbackTimeMillis = 0L;
        initialDateMillis = 0L;
        playerManager.cloudReqGetPlaybackList(deviceIndex, DateUtils.parseDate(selectedDate) / 1000L, new TpPlayBackListCallback(this));
    }

    /**
     * Only entries whose local value is "1" are marked. The map key is the scheme day's toString,
     * so a day listed twice ends up as one entry, and a code other than "200" leaves the calendar
     * unchanged.
     */
    public final void loadVideoDays(String month) { //查询当月有视频的天
        RetrofitManager.instance(true).queryVideoExistByMonth(deviceSn, DateUtils.channelNo + "", month, "2", "TP")
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        VideoExistByMonthResult r = (VideoExistByMonthResult) response;
                        if ("200".equals(r.getCode())) {
                            HashMap<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                            Calendar cal = Calendar.getInstance();
                            Date date = new Date();
                            for (int i = 0; i < r.getData().size(); i++) {
                                if ("1".equals(r.getData().get(i).getLocal())) {
                                    date.setTime(DateUtils.parseDate(r.getData().get(i).getRecDay()));
                                    cal.setTime(date);
                                    map.put(createSchemeDay(TpPlayBackActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)).toString(),
                                            createSchemeDay(TpPlayBackActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
                                }
                            }
                            calendarView.setSchemeDate(map);
                        }
                    }
                });
    }

    /**
     * Turns epoch milliseconds into a Calendar, moves both rulers there and redraws them; it does
     * not seek the player.
     */
    public final void seekToTime(long startTime) {
        Calendar timeStart = Calendar.getInstance();
        Date date = new Date();
        date.setTime((startTime));
        timeStart.setTime(date);
        mTimeRulerView.setTime(timeStart);
        mTimeRulerView.invalidate();
        time_ruler.setTime(timeStart);
        time_ruler.invalidate();
        LogUtils.log("回放", "准备播放");
    }
}
