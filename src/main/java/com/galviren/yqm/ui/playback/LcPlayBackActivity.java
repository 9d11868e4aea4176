/*
 * Plays back recorded video of one camera channel for a chosen day, and lets the user pick a time
 * on two time rulers or a card list, change speed and sound, take snapshots and record clips.
 * initView reads the device and an optional start time from the intent and builds the views.
 * initData then pages through the day's records via queryRecords and onRecordsLoaded, which fill
 * the rulers and cards and pick a record to play. Every playback start goes through
 * setLoadStatus(LOADING), which first stops whatever is playing via stopPlayback and then opens
 * currentRecord as a cloud or device playback, chosen by recordType. Snapshot and recording
 * results go out as CaptureResult and VideoResult objects through hf.c_2.b().f. The fields
 * currentRecord, seekOffset and isTimeFallback are shared between the ruler handlers, findRecordAt
 * and setLoadStatus.
 */
package com.galviren.yqm.ui.playback;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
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
import com.galviren.yqm.tools.MediaPlayHelper;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.common.openapi.entity.DeviceDetailListData;
import com.lc.playback.entity.LocalRecordsData;
import com.common.openapi.entity.RecordsData;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord;
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.mm.android.deviceaddmodule.LCDeviceEngine;

import config.AppConstants;

import listener.CalendarSelectListener;
import dialog.CancelClickListener;
import dialog.ConfirmClickListener;
import dialog.MonthChangeListener;
import dialog.NextClickListener;
import dialog.PreviousClickListener;
import dialog.StoragePermissionCallback;
import listener.YearChangeListener;


import api.ApiManager;
import api.LocalRecordsCallback;
import api.LocalRecordsRequest;
import api.ResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

/**
 * 乐橙回放
 */
public class LcPlayBackActivity extends BaseActivity implements ResultListener {
    public static final int DEFAULT_POSITION = 0;
    @BindView(R.id.indocator)
    IndicatorView indocator;
    @BindView(R.id.rl_card)
    RecyclerView rl_card;
    @BindView(R.id.backplay_player_area)
    RelativeLayout backplay_player_area;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.img_cover)
    ImageView img_cover;   //截图后的封面
    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.img_player_play)
    ImageView img_player_play;
    @BindView(R.id.mCalendarYearMonth)
    TextView mCalendarYearMonth;
    @BindView(R.id.mPlayerFullScreenBtn)
    ImageView mPlayerFullScreenBtn;
    @BindView(R.id.player_play_btn)
    RelativeLayout player_play_btn;
    @BindView(R.id.img_play_resume)
    ImageView img_play_resume;
    @BindView(R.id.play_control_landscape)
    ConstraintLayout play_control_landscape;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.rl_speed)
    RecyclerView rl_speed;
    @BindView(R.id.mTimeRulerView)
    TimeRulerView mTimeRulerView;
    @BindView(R.id.img_sound)
    ImageView img_sound;
    @BindView(R.id.img_sound_ls)
    ImageView img_sound_ls;
    @BindView(R.id.abeam_speed)
    TextView abeam_speed;
    @BindView(R.id.rl_speed_ls)
    RecyclerView rl_speed_ls;
    @BindView(R.id.indocator_ls)
    IndicatorView indocator_ls;
    @BindView(R.id.rl_card_ls)
    RecyclerView rl_card_ls;
    @BindView(R.id.tv_read_time)
    TextView tv_read_time;
    @BindView(R.id.frLiveWindowContent)
    FrameLayout frLiveWindowContent;
    @BindView(R.id.mPlayerControlLl)
    ConstraintLayout mPlayerControlLl;
    @BindView(R.id.time_ruler)
    TimeRulerView time_ruler;
    @BindView(R.id.img_picUrl)
    ImageView img_picUrl;
    @BindView(R.id.ll_picture)
    LinearLayout ll_picture;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_landscape_play_stop)
    ImageView img_landscape_play_stop;
    @BindView(R.id.img_landscape_play_resume)
    ImageView img_landscape_play_resume;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.abeam_screenshot)
    ImageView abeam_screenshot;
    @BindView(R.id.iv_screen_shot)
    ImageView iv_screen_shot;
    @BindView(R.id.mFrgmentCt)
    ConstraintLayout mFrgmentCt;
    @BindView(R.id.abeam_video)
    ImageView abeam_video;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.ll_patrol)
    FrameLayout ll_patrol;
    @BindView(R.id.ll_screenshot)
    LinearLayout ll_screenshot;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_speed_ls)
    LinearLayout ll_speed_ls;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    /**
     * Camera being played, read from the "deviceDetail" extra in initView. Its deviceId,
     * channelNo, playToken and channel list feed every query, file name and play call.
     */
    public DeviceDetailListData.ResponseData.DeviceListBean device;
    public CardAdapter cardAdapter;
    /**
     * Runs RecordTimerTask once a second while recording; startRecording creates it and stopRecord
     * cancels and clears it.
     */
    public Timer recordTimer;
    /**
     * Calendar picker dialog built once in dialogToppingInit and shown from the date click;
     * switchMonth dismisses it.
     */
    public Dialog calendarDialog;
    public CalendarView calendarView;
    public TextView tv_calendar_year_and_month;
    /**
     * Seconds shown in tv_read_time while recording; stopRecord puts it back to 0.
     */
    public int recordSeconds = 0;
    /**
     * Seconds from the start of currentRecord to jump to once playback reports success;
     * setLoadStatus applies it a single time and then resets it to 0. Example: a record starting
     * at 10:00:00 and a pick at 10:05:30 give 330.
     */
    public int seekOffset;
    /**
     * Optional start point from the "DATE" extra, in seconds, since every use multiplies it by
     * 1000; 0 means open at the day's first record instead.
     */
    public long initialTimestamp = 0L;
    /**
     * Record that setLoadStatus plays. It is null until a record is found, and in that state the
     * replay click and the onResume reload are skipped.
     */
    public RecordsData currentRecord;
    public PermissionHelper permissionHelper;
    public SpeedAdapter speedAdapter;
    public String tempPicturePath;
    /**
     * Every record of currentDate gathered so far across pages, as RecordsData objects; the list
     * is raw, so every read casts its element.
     */
    public final ArrayList records = new ArrayList<RecordsData>();
    /**
     * Day being browsed, as a date string that queryRecords extends with " 00:00:00" and "
     * 23:59:59" to form the query range.
     */
    public String currentDate;
    /**
     * Created in initView; the entry count of its captureList caps captures and recordings for roles
     * "1" and "3".
     */
    public InspectionFragment inspectionFragment;
    public String clientId;
    public String accessToken;
    public String serverUrl;
    public String deviceName;
    /**
     * Decides what ending a recording does: "1" hands the file to FileUtils.saveVideo behind a
     * loading indicator, "2" sends a VideoResult with the file path. onResume sets it from the
     * user role, and onToVideotape forces "2".
     */
    public String recordMode = "2";
    public String snapshotPath;

    public int recordType;//1是乐橙回放，2是摄像头回放
    /**
     * True only while a record is loaded and playing, as set by updateRecordControls; the
     * snapshot-send and recording clicks return early when it is false.
     */
    public boolean videoAvailable;

    public enum PlayStatus {
        PLAY,
        PAUSE,
        ERROR,
        STOP,
    }

    public enum SoundStatus {
        PLAY,//播放
        STOP,//停止
        NO_SUPPORT //没有声音
    }

    /*录制开关*/
    public enum RecordStatus {
        START,//开始
        STOP,//停止
    }

    public enum DownloadStatus {
        UNBEGIN,
        ING,
        FINISH,
        ERROR,
    }

    public enum LoadStatus {
        LOADING,
        LOAD_SUCCESS,
        LOAD_ERROR
    }

    /**
     * Changed by startRecording and stopPlayback; it stays START from a successful startRecord
     * until a stop.
     */
    public RecordStatus recordStatus = RecordStatus.STOP;
    public final int defaultTotalCellNum = AppConstants.defaultCellNum;
    /**
     * Cells shown on both time rulers, starting at 156; the zoom clicks keep it between 24 and 288
     * in steps of 24.
     */
    public int totalCellNum = 156;
    /**
     * Records per page: a response with this many records means more may follow, and pageNumber
     * and queryRange advance by this amount.
     */
    public final int pageSize = 50;
    /**
     * Last known configuration orientation, updated in onConfigurationChanged and read by
     * onBackPressed to leave landscape before finishing.
     */
    public int orientation;
    /**
     * Single SDK play window for this screen, bound to frLiveWindowContent in initView and
     * released in onDestroy. All play, seek, speed, audio, snapshot and record calls go through
     * it.
     */
    public final LCOpenSDK_PlayBackWindow playWindow = new LCOpenSDK_PlayBackWindow();

    /**
     * Set to PLAY on load success and to ERROR on failure; the screenshot branch of onClick acts
     * only in PLAY.
     */
    public PlayStatus playStatus = PlayStatus.PAUSE;
    public String recordFilePath = null;
    /**
     * When true, the next successful capturePicture only shows the frame in img_cover and keeps
     * its path in snapshotPath; a successful load clears it again.
     */
    public boolean snapshotTaken = false;//是否抓拍过
    /**
     * 1-based index of the first record in the next page request. It becomes 51, 101 and so on as
     * full pages arrive, and returns to 1 on switchMonth.
     */
    public int pageNumber = 1;
    /**
     * Set by findRecordAt when no record contains the requested time and a later record was chosen
     * instead. Callers then move the rulers to that record's start rather than seeking into it.
     */
    public boolean isTimeFallback = false;
    public final ApiManager requestHelper = ApiManager.getInstance();

    @OnClick(value = {R.id.img_back, R.id.mPlayerFullScreenBtn, R.id.mFrgmentCt, R.id.tv_calendar_year_and_month,
            R.id.img_player_play, R.id.img_landscape_play_stop, R.id.img_photo, R.id.backplay_player_area, R.id.img_start_video,
            R.id.img_left_btn_speed, R.id.img_right_btn_speed, R.id.img_left_btn_times, R.id.img_right_btn_times, R.id.img_screen_shot,
            R.id.img_sound, R.id.time, R.id.img_play_stop, R.id.mCalendarRightIv, R.id.mCalendarLeftIv, R.id.img_sound_ls,
            R.id.img_video, R.id.img_screenshot, R.id.iv_screen_shot,R.id.ll_speed,R.id.iv_video,R.id.ll_video})
    public void onClick(View view) {
        // Cases match raw view ids, and several pairs share a branch so that the portrait and
        // landscape controls act alike.
        switch (view.getId()) {
            case R.id.abeam_screenshot:
            case R.id.ll_screenshot: {
                if (!TextUtils.isEmpty(snapshotPath)) {//已有抓拍图片时直接发送
                    toast(getString(R.string.capture_success));
                    CaptureResult captureResult = new CaptureResult();
                    captureResult.setPicUrl(snapshotPath);
                    captureResult.setStatus("1");
                    EventBus.getDefault().post(captureResult);
                    return;
                }
                // From here on, a new capture needs a playing record and no recording in progress.
                if (!videoAvailable) {
                    return;
                }
                if (recordStatus == RecordStatus.START) {
                    toast(getString(R.string.recording_busy));
                    return;
                }
                // Roles "3" and "1" are limited to DateUtils.pageSize entries in
                // inspectionFragment.captureList.
                if ("3".equals(DateUtils.workMode) || "1".equals(DateUtils.workMode)) {
                    if (inspectionFragment.captureList.size() >= DateUtils.pageSize) {
                        toast(getString(R.string.inspection_limit_reached));
                        return;
                    }
                }
                // Role "2" captures at once with needListener true. Other roles first go through
                // the storage permission request, and its StoragePermissionCallback handles the
                // grant.
                if ("2".equals(DateUtils.workMode)) {
                    capturePicture(true);
                } else {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    permissionHelper.request(new StoragePermissionCallback(this), permissions);
                }
                break;
            }
            case R.id.abeam_speed:
            case R.id.tv_speed:
                // The portrait panel's visibility drives both panels, so they open and close
                // together.
                if(ll_speed.getVisibility()==View.VISIBLE){
                    ll_speed.setVisibility(View.GONE);
                    ll_speed_ls.setVisibility(View.GONE);
                }else {
                    ll_speed.setVisibility(View.VISIBLE);
                    ll_speed_ls.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.abeam_video:
            case R.id.ll_video: {
                if(!videoAvailable){
                    return;
                }
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // Recording toggles only after storage permission is granted; on a denial the
                // rationale is shown, with the never flag passed on for the permanently denied
                // case.
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (AppConstants.isStorageFull()) {
                            toast(getString(R.string.storage_full_record));
                        } else {
                            // The size limit is checked only when starting (recordStatus STOP), so
                            // an active recording can always be stopped.
                            if (recordStatus == RecordStatus.STOP && ("3".equals(DateUtils.workMode) || "1".equals(DateUtils.workMode))) {
                                if (inspectionFragment.captureList.size() >= DateUtils.pageSize) {
                                    toast(getString(R.string.inspection_limit_reached));
                                    return;
                                }
                            }
                            startRecording();
                        }
                    }

                    @Override
                    public void onDenied(boolean never) {
                        EvaluationUtils.showPermissionDeniedDialog(LcPlayBackActivity.this, never);
                    }
                }, permissions);
                break;
            }
            case R.id.click_target_one:
            case R.id.click_target_two:
                // Zooms by 24 cells up to 288 and applies the result to both rulers. From 156 the
                // clicks give 180, 204, 228, 252, 276, then 300 clamped to 288; a further click
                // only shows a toast.
                if (totalCellNum >= 288) {
                    toast(getString(R.string.ruler_max));
                    return;
                }
                totalCellNum += 24;
                if (totalCellNum > 288) {
                    totalCellNum = 288;
                }
                mTimeRulerView.setTotalCellNum(totalCellNum);
                time_ruler.setTotalCellNum(totalCellNum);
                break;
            case R.id.click_target_three:
            case R.id.click_target_four:
                // Same in reverse with a floor of 24: from 156 the steps are 132, 108, 84, 60, 36,
                // then 12 raised to 24.
                if (totalCellNum <= 24) {
                    toast(getString(R.string.ruler_min));
                    return;
                }
                totalCellNum -= 24;
                if (totalCellNum < 24) {
                    totalCellNum = 24;
                }
                mTimeRulerView.setTotalCellNum(totalCellNum);
                time_ruler.setTotalCellNum(totalCellNum);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_before_day://上个月
                switchMonth(DateUtils.previousDay(currentDate));
                break;
            case R.id.img_landscape_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.img_landscape_play_resume:
            case R.id.img_play_resume:
            case R.id.player_play_btn:
                // Replays currentRecord from its start through setLoadStatus; without a record,
                // only a toast is shown.
                if(currentRecord==null){
                    toast(getString(R.string.no_video));
                    return;
                }
                setLoadStatus(LoadStatus.LOADING, getResources().getString(R.string.video_loading), device.deviceId);
                break;
            case R.id.img_landscape_play_stop:
            case R.id.img_play_stop:
                if (playStatus == PlayStatus.PLAY) {//是播放态才可以截图
                    snapshotTaken = true;
                    capturePicture(false);  //调用抓拍接口
                    img_cover.setVisibility(View.VISIBLE);//显示封面
                    // Marking the error state stops playback. Because snapshotTaken is now true,
                    // updateRecordControls keeps img_cover showing the captured frame over the
                    // stopped window.
                    setLoadStatus(LoadStatus.LOAD_ERROR, "", "");
                }
                break;
            case R.id.img_next_day://下个月
                switchMonth(DateUtils.nextDay(currentDate));
                break;
            case R.id.mPlayerFullScreenBtn:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.img_sound:
            case R.id.img_sound_ls:
                // Sound is a global switch saved under "SOUND"; updateSoundState applies it to the
                // play window and to both icons.
                AppConfig.soundEnabled = !AppConfig.soundEnabled;
                PrefsUtil.putBoolean(this, "SOUND", AppConfig.soundEnabled);
                updateSoundState();
                break;
            case R.id.ll_picture: {
                // Opens the system's video list with a bare ACTION_VIEW on the video directory
                // type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/video");
                startActivity(intent);
                break;
            }
            case R.id.time: {
                // Seeds the calendar dialog with currentDate. java.util.Calendar months are
                // 0-based, hence the +1 both for display and for calendarView.c.
                Date date = new Date();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                date.setTime(DateUtils.parseDate(currentDate));
                calendar.setTime(date);
                calendarView.scrollToCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                // Months above 9 are shown as they are; smaller ones go through b_2.i with a "0"
                // argument.
                tv_calendar_year_and_month.setText("" + calendar.get(java.util.Calendar.YEAR) + " - " +
                        (month > 9 ? month : "0" + month));
                calendarDialog.show();
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onToVideotape(ToVideotape toVideotape) {
        // Called with a ToVideotape object. A recording begun in mode "1" cannot be taken over
        // here. Otherwise the mode is forced to "2" and startRecording toggles, so a mode "2"
        // recording in progress is stopped.
        if(recordStatus==RecordStatus.START&&recordMode.equals("1")){
            toast(getString(R.string.recording_busy));
            return;
        }
        recordMode = "2";
        startRecording();
    }
    @Subscribe
    public void onToCapture(ToCapture capture) {
        // Captures without the listener path, so either a CaptureResult with status "1" is sent
        // or, when snapshotTaken is set, only img_cover is updated.
        capturePicture(false);
    }

    @Subscribe
    public void onDesistLoad(DesistLoad load) {
        dismissLoading();
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange e) {
    }

    @Override
    public final void initListeners() {
        // Both rulers report picked times through listener objects that are given this activity.
        mTimeRulerView.setOnChooseTimeListener(calendar -> onLandscapeTimeChanged(this, calendar));
        time_ruler.setOnChooseTimeListener(calendar -> onTimeRulerChanged(this, calendar));
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reselecting the current card does nothing. Otherwise both card lists scroll to
                // it, both rulers move to the matching record's start, and that record plays from
                // its beginning with no seek.
                if (cardAdapter.selectedPosition == position) {
                    return;
                }
                cardAdapter.selectedPosition = position;
                cardAdapter.notifyDataSetChanged();
                rl_card.scrollToPosition(position);
                rl_card_ls.scrollToPosition(position);
                TimeRulerView.TimeInfo timeInfo = cardAdapter.getItem(position);
                // The lookup uses the card's start time, so the fallback rule of findRecordAt
                // applies here too.
                RecordsData record = findRecordAt(timeInfo.start.getTimeInMillis(), records);
                if(record==null){
                    stopPlayback();
                    toast(getString(R.string.no_video));
                    return;
                }
                currentRecord = record;
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(new Date(DateUtils.parseDateTime(currentRecord.beginTime)));
                time_ruler.setTime(calendar);
                time_ruler.invalidate();
                mTimeRulerView.setTime(calendar);
                mTimeRulerView.invalidate();
                setLoadStatus(LoadStatus.LOADING, getResources().getString(R.string.video_loading), device.deviceId);
            }
        });
        speedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Labels map to the play window's speed multiplier; any label not listed keeps
                // speed 1.
                int speed=1;
                String item = speedAdapter.getItem(position);
                switch (item) {
                    case "1.0x":
                        speed=1;
                        break;
                    case "2.0x":
                        speed=2;
                        break;
                    case "4.0x":
                        speed=4;
                        break;
                    case "8.0x":
                        speed=8;
                        break;
                }
                // Both speed labels and the adapter's selection follow the chosen item, and both
                // speed panels close.
                tv_speed.setText(speedAdapter.getItem(position));
                abeam_speed.setText(speedAdapter.getItem(position));
                speedAdapter.setSelectedSpeed(speedAdapter.getItem(position));
                ll_speed.setVisibility(View.GONE);
                ll_speed_ls.setVisibility(View.GONE);
                playWindow.setPlaySpeed(speed);
            }
        });
    }

    /**
     * Mirrors a picked time onto time_ruler, resolves the record with findRecordAt and restarts
     * playback. While records is empty, only the mirror happens; a time outside every record stops
     * playback with a toast.
     */
    public static void onLandscapeTimeChanged(LcPlayBackActivity activity, java.util.Calendar calendar) {
        activity.time_ruler.setTime(calendar);
        if (!activity.records.isEmpty()) {
            long timestamp = calendar.getTimeInMillis();
            RecordsData record = activity.findRecordAt(timestamp, activity.records);
            if (record == null) {
                activity.stopPlayback();
                activity.toast(activity.getString(R.string.no_video));
            } else {
                activity.currentRecord = record;
                // A fallback has no offset into the chosen record, so mTimeRulerView may take
                // times again and both rulers jump to the record's start. Otherwise the pick
                // becomes seekOffset: a record of 10:00:00 to 10:10:00 and a pick at 10:05:30 give
                // 330.
                if (activity.isTimeFallback) {
                    activity.mTimeRulerView.setCanSetTime(true);
                    activity.syncTimeRuler(record);
                } else {
                    // timestamp is in milliseconds and parseSeconds returns seconds, so both sides
                    // are compared in seconds.
                    long seconds = timestamp / 1000L;
                    long beginSeconds = (DateUtils.parseDateTime(activity.currentRecord.beginTime) / 1000);
                    activity.seekOffset = (int)(seconds - beginSeconds);
                }
                activity.setLoadStatus(LoadStatus.LOADING, activity.getResources().getString(R.string.video_loading), activity.device.deviceId);
            }
        }
    }

    /**
     * Same flow as onLandscapeTimeChanged with the rulers swapped: the time is mirrored onto
     * mTimeRulerView, and time_ruler is re-enabled on a fallback.
     */
    public static void onTimeRulerChanged(LcPlayBackActivity activity, java.util.Calendar calendar) {
        activity.mTimeRulerView.setTime(calendar);
        if (!activity.records.isEmpty()) {
            long timestamp = calendar.getTimeInMillis();
            RecordsData record = activity.findRecordAt(timestamp, activity.records);
            if (record == null) {
                activity.stopPlayback();
                activity.toast(activity.getString(R.string.no_video));
            } else {
                activity.currentRecord = record;
                if (activity.isTimeFallback) {
                    activity.time_ruler.setCanSetTime(true);
                    activity.syncTimeRuler(record);
                } else {
                    long seconds = timestamp / 1000L;
                    long beginSeconds = (DateUtils.parseDateTime(activity.currentRecord.beginTime) / 1000);
                    activity.seekOffset = (int)(seconds - beginSeconds);
                }
                activity.setLoadStatus(LoadStatus.LOADING, activity.getResources().getString(R.string.video_loading), activity.device.deviceId);
            }
        }
    }

    /**
     * Saves the current frame of playWindow and reports it. Returns null when snapShot fails, ""
     * when only the cover is updated, and otherwise the file path.
     */
    public final String capturePicture(boolean needListener) {
        String path;
        // The file name comes from the selected channel's name, or from the device name when there
        // are no channels; dashes are stripped.
        if (device.channels!= null && this.device.channels.size() > 0) {
            path = this.device.channels.get(this.device.checkedChannel).channelName;
        } else {
            path = this.device.name;
        }

        path = path.replace("-", "");
        // needListener selects the DHImage file type; otherwise DHImageCache is used.
        path = MediaPlayHelper.getFilePath(needListener ? MediaPlayHelper.DHFilesType.DHImage: MediaPlayHelper.DHFilesType.DHImageCache, path);
        boolean result = playWindow.snapShot(path);
        if (!result) {
            return null;
        } else {
            // A snapshot taken from the screenshot button stays in this activity: its path is kept
            // for the later send click and loaded into img_cover, and no CaptureResult is sent
            // yet.
            if(snapshotTaken){
                this.snapshotPath = path;
                RequestOptions options = new RequestOptions()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                RequestBuilder<Drawable> request = Glide.with(this).load(snapshotPath);
                request.apply(options);
                request.into(img_cover);
                return "";
            }
            // With needListener, a CaptureResult of status "2" is sent at once. Then a copy with
            // launcher.png from the external cache capture folder drawn on by FileUtils.watermark
            // is saved as lc_watermark_%s.jpg, and SaveBitmapCallback receives both paths.
            if (needListener) {
                CaptureResult mCapturePicListBean = new CaptureResult();
                mCapturePicListBean.setPicUrl(path);
                mCapturePicListBean.setStatus("2");
                EventBus.getDefault().post(mCapturePicListBean);

                String launchPath = getExternalCacheDir().getPath() + "/capture/" + "launcher.png";
                //使用原图的图片
                Bitmap mark = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
                // Both bitmaps are decoded and copied as mutable ARGB_8888 before watermark
                // combines them.
                Bitmap launch = BitmapFactory.decodeFile(launchPath).copy(Bitmap.Config.ARGB_8888, true);
                //加完水印之后的
                Bitmap finaBitmap = FileUtils.addWatermark(mark, launch);
                String mPath = String.format("lc_watermark_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                String watermarkPath = getExternalCacheDir().getPath() + "/capture/" + mPath;
                FileUtils.saveBitmap(new SaveBitmapCallback(this, path, watermarkPath), finaBitmap, watermarkPath);//需要水印
            } else {
                // Without needListener, the plain path goes out with status "1", as in the send
                // branch of onClick.
                CaptureResult captureResult = new CaptureResult();
                captureResult.setPicUrl(path);
                captureResult.setStatus("1");
                EventBus.getDefault().post(captureResult);
            }
            return path;
        }
    }

    /**
     * Resets everything tied to the previous day (records, paging, both rulers and the card list),
     * then loads the given day; the progress bar shows while the first page is requested.
     */
    public final void switchMonth(String month) {
        records.clear();
        pageNumber = 1;
        pbLoading.setVisibility(View.VISIBLE);
        if (mTimeRulerView != null) {
            mTimeRulerView.clearTimeInfos();
        }
        if (time_ruler != null) {
            time_ruler.clearTimeInfos();
        }
        cardAdapter.setNewData(new ArrayList<>());
        mCalendarYearMonth.setText(month);
        if (calendarDialog != null) {
            calendarDialog.dismiss();
        }
        // The value becomes currentDate, so queryRecords builds its day range from it.
        currentDate = month;
        queryRecords(false);
    }

    /**
     * Copies each returned bean into a RecordsData marked with recordType 1 and appends it to
     * records; a response without data or records adds nothing.
     */
    public final void appendRecords(LocalRecordsData.Response response) {
        if (response != null && response.data != null && response.data.records != null) {
            Iterator iterator = response.data.records.iterator();

            while (iterator.hasNext()) {
                LocalRecordsData.ResponseData.RecordsBean bean = (LocalRecordsData.ResponseData.RecordsBean) iterator.next();
                RecordsData record = new RecordsData();
                record.recordType=1;

                record.recordId = bean.recordId;
                record.channelID = bean.channelID;
                record.beginTime = bean.beginTime;
                record.endTime = bean.endTime;
                record.fileLength = bean.fileLength;
                record.type = bean.type;

                records.add(record);
            }

        }
    }

    /**
     * Requests one page of the day's records from channel "0". Every page spans the whole day;
     * queryRange covers pageSize entries from pageNumber, "1-50" then "51-100", and
     * the result arrives in onRecordsLoaded through LocalRecordsCallback.
     */
    public final void queryRecords(boolean nextPage) {
        String startTime = currentDate + " 00:00:00";
        LocalRecordsData localRecordsData=new LocalRecordsData();
        localRecordsData.data.deviceId=device.deviceId;
        localRecordsData.data.channelId="0";
        localRecordsData.data.beginTime=startTime;
        localRecordsData.data.endTime=currentDate + " 23:59:59";
        localRecordsData.data.type="All";
        localRecordsData.data.count="50";
        localRecordsData.data.queryRange=pageNumber + "-" + (pageNumber + pageSize - 1);

        requestHelper.getClass();
        LocalRecordsCallback callback = new LocalRecordsCallback(this);
        new LocalRecordsRequest(callback, localRecordsData, callback);
    }


    /**
     * Moves both rulers to the record's beginTime, redraws them, and marks that moment as selected
     * in the card list.
     */
    public final void syncTimeRuler(RecordsData localRecordsData) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date(DateUtils.parseDateTime(localRecordsData.beginTime)));
        mTimeRulerView.setTime(calendar);
        mTimeRulerView.invalidate();
        time_ruler.setTime(calendar);
        time_ruler.invalidate();
        cardAdapter.selectByTime(calendar.getTimeInMillis());
    }

    /**
     * Finds the record to play for a millisecond timestamp and sets isTimeFallback to show how it
     * was found. The first pass takes the first record whose begin and end contain it, both ends
     * included. If none does, the first record in list order that ends at or after the timestamp
     * is taken as a fallback. Example: with records 10:00–10:10 and 10:30–10:40, a pick at 10:20
     * returns the second record, and a pick at 11:00 returns null.
     */
    public final RecordsData findRecordAt(long timestamp, ArrayList list) {
        isTimeFallback = false;
        RecordsData record = null;

        for (int i = 0; i < list.size(); ++i) {
            record = (RecordsData) list.get(i);
            if ((DateUtils.parseDateTime(record.endTime) / 1000) * 1000L >= timestamp && (DateUtils.parseDateTime(record.beginTime) / 1000) * 1000L <= timestamp) {
                break;
            }

            // Reset so that a loop ending without a match leaves null for the fallback pass.
            record = null;
        }

        if (record == null) {
            isTimeFallback = true;

            for (int i = 0; i < list.size(); ++i) {
                RecordsData next = (RecordsData) list.get(i);
                if ((DateUtils.parseDateTime(next.endTime) / 1000) * 1000L >= timestamp) {
                    record = next;
                    break;
                }
            }
        }

        return record;
    }

    /**
     * Asks the server which days of the month have video and marks them in calendarView. Only a
     * "200" code is used; any other code leaves the marks as they were.
     */
    public final void loadMonthVideoMarks(String monthStr) {
        RetrofitManager.instance(true).queryVideoExistByMonth(device.deviceId, device.channelNo + "", monthStr, "2", "LC")
                .enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object response) {
                VideoExistByMonthResult result = (VideoExistByMonthResult) response;
                if ("200".equals(result.getCode())) {
                    HashMap<String, Calendar> map = new HashMap<>();
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    Date date = new Date();
                    for (int j = 0; j < result.getData().size(); j++) {
                        // Only entries whose getLocal is "1" are marked. Each day is keyed by the
                        // toString of its scheme calendar, so repeated days collapse into one
                        // entry.
                        if("1".equals(result.getData().get(j).getLocal())){
                            date.setTime(DateUtils.parseDate(result.getData().get(j).getRecDay()));
                            calendar.setTime(date);
                            map.put(buildSchemeCalendar(LcPlayBackActivity.this, calendar.get(java.util.Calendar.YEAR), (calendar.get(java.util.Calendar.MONTH) + 1), calendar.get(java.util.Calendar.DATE)).toString(),
                                    buildSchemeCalendar(LcPlayBackActivity.this, calendar.get(java.util.Calendar.YEAR), (calendar.get(java.util.Calendar.MONTH) + 1), calendar.get(java.util.Calendar.DATE)));
                        }
                    }
                    // The map replaces the calendar's marks as a whole.
                    calendarView.setSchemeDate(map);
                }
            }
        });
    }

    /**
     * Toggles recording on playWindow. Starting builds a DHVideo path from the channel or device
     * name, calls startRecord with a maximum of Integer.MAX_VALUE, starts the one-second timer
     * and, in mode "2", sends VideoResult("", true). Stopping goes through stopRecord and then
     * hands the file on according to recordMode. A failed start or stop only shows a toast and
     * returns before the icons are touched.
     */
    public final void startRecording() {
        if (recordStatus == RecordStatus.STOP) {
            String name;
            if (this.device.channels!= null && this.device.channels.size() > 0) {
                name = this.device.channels.get(this.device.checkedChannel).channelName;
            } else {
                name = this.device.name;
            }

            name = name.replace("-", "");
            recordFilePath = MediaPlayHelper.getFilePath(MediaPlayHelper.DHFilesType.DHVideo, name);
            MediaScannerConnection.scanFile(this, new String[]{recordFilePath}, null, null);
            boolean started = this.playWindow.startRecord(recordFilePath, 1, 2147483647L);
            if (!started) {
                toast(getString(R.string.record_start_failed));
                return;
            }
            recordStatus = RecordStatus.START;
            if(recordMode.equals("2")){
                VideoResult videoResult=new VideoResult("",recordStatus == RecordStatus.START);
                EventBus.getDefault().post(videoResult);
            }
            tv_read_time.setVisibility(View.VISIBLE);
            tv_read_time.setText(FileUtils.formatDuration(recordSeconds));
            // Any leftover timer is cancelled first, so two tasks never tick the same label.
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }

            if (recordTimer == null) {
                recordTimer = new Timer();
            }

            // First tick after one second, then every second until stopRecord cancels it.
            recordTimer.scheduleAtFixedRate(new RecordTimerTask(this), 1000L, 1000L);
            toast(getString(R.string.record_started));
        } else {
            // recordStatus goes back to STOP only when the SDK stop succeeds; on failure it stays
            // START.
            boolean stopped = stopRecord();
            if (stopped) {
                recordStatus = RecordStatus.STOP;
                toast(getString(R.string.record_success));
                if(recordMode.equals("1")) {
                    Toast.makeText(this,R.string.watermark_saved,Toast.LENGTH_SHORT).show();
                    showLoading();
                    FileUtils.saveVideo(App.instance,recordFilePath,recordMode);
                }else {
                    MediaScannerConnection.scanFile(this, new String[]{recordFilePath}, null, null);
                    VideoResult videoResult=new VideoResult(recordFilePath,recordStatus == RecordStatus.START);
                    EventBus.getDefault().post(videoResult);
                }
            }else {
                toast(getString(R.string.record_stop_failed));
                return;
            }
        }
        // While recording, both record buttons show the animated drawables; otherwise the static
        // available icons come back.
        if(recordStatus == RecordStatus.START){
            RequestBuilder<GifDrawable> gifRequest = Glide.with(this).asGif();
            gifRequest.load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing);
            gifRequest.into(iv_video);
            RequestBuilder<GifDrawable> gifRequestLs = Glide.with(this).asGif();
            gifRequestLs.load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing);
            gifRequestLs.into(abeam_video);
        }else {
            iv_video.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            abeam_video.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
        }
    }

    /**
     * Timer, counter and label are reset before the SDK call, so they end up cleared even when
     * stopRecord returns non-zero; the result is true only for 0.
     */
    public final boolean stopRecord() {
        this.recordSeconds = 0;
        this.tv_read_time.setVisibility(View.GONE);
        if (this.recordTimer != null) {
            this.recordTimer.cancel();
            this.recordTimer = null;
        }

        return this.playWindow.stopRecord();
    }

    /**
     * Applies AppConfig.soundEnabled to audio output and sets the matching open or closed icon in
     * both orientations.
     */
    public final void updateSoundState() {
        if(AppConfig.soundEnabled){
            playWindow.playAudio();
        }else {
            playWindow.stopAudio();
        }
        if (AppConfig.soundEnabled) {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound);
            img_sound.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound_ver);
        } else {
            img_sound_ls.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound);
            img_sound.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound_ver);
        }
    }

    /**
     * Syncs the snapshot, record and pause controls with whether a record is playing. When
     * available is true, any pending snapshot is cleared. When it is false, img_cover stays
     * visible only if a snapshot was taken, and the screenshot icons stay enabled so the snapshot
     * can still be sent.
     */
    public static void updateRecordControls(LcPlayBackActivity activity, boolean available) {
        if (available) {
            activity.snapshotTaken=false;
            activity.snapshotPath="";
        }
        activity.img_cover.setVisibility(activity.snapshotTaken&&!available?View.VISIBLE:View.GONE);
        activity.videoAvailable=available;
        activity.iv_video.setImageDrawable(available?activity.getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available):activity.getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_not_available));
        activity.iv_screen_shot.setImageDrawable(activity.snapshotTaken||available?activity.getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_screenshot_available):activity.getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_screenshot_not_available));
        activity.img_play_stop.setVisibility(available ? View.VISIBLE : View.GONE);
        activity.img_landscape_play_stop.setVisibility(available ?View.VISIBLE : View.GONE);
        activity.abeam_screenshot.setImageResource(activity.snapshotTaken||available?com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_available:com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_not_available);
        activity.abeam_video.setImageResource(available?com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available:com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_not_available);
    }

    /**
     * Drives the player from any thread by posting to the UI thread. LOADING stops current
     * playback and opens currentRecord, as a cloud record by recordRegionId when recordType is 1
     * or as a device record between its begin and end times when recordType is 2. LOAD_SUCCESS
     * applies a pending seekOffset once, restores sound and enables the controls. Any other status
     * stops playback and shows the resume buttons, and errorMessage is toasted in the LOADING and
     * error branches.
     */
    public final void setLoadStatus(final LoadStatus status, final String errorMessage, final String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == LoadStatus.LOADING) {
                    stopPlayback();
                    if (recordType == 1) {
                        // LOADING needs currentRecord, and every caller checks or assigns it
                        // first.
                        playWindow.playRecordStream(new LCOpenSDK_ParamCloudRecord(LCDeviceEngine.newInstance().subAccessToken, device.deviceId, device.channelNo, channelId, device.playToken, currentRecord.recordRegionId, 1000, 0, 86400, "", false, false, ""));
                    } else if (recordType == 2) {
                        playWindow.playRecordStream(new LCOpenSDK_ParamDeviceRecord(LCDeviceEngine.newInstance().subAccessToken, device.deviceId, 0, channelId, device.playToken, currentRecord.recordId, DateUtils.parseDateTime(currentRecord.beginTime),DateUtils.parseDateTime(currentRecord.endTime), 0, 0, true, "", false, false));
                    }
                    pbLoading.setVisibility(View.VISIBLE);
                    player_play_btn.setVisibility(View.GONE);
                    img_play_resume.setVisibility(View.GONE);
                    img_landscape_play_resume.setVisibility(View.GONE);
                    toast(errorMessage);
                } else if (status == LoadStatus.LOAD_SUCCESS) {
                    pbLoading.setVisibility(View.GONE);
                    player_play_btn.setVisibility(View.GONE);
                    img_play_resume.setVisibility(View.GONE);
                    img_landscape_play_resume.setVisibility(View.GONE);
                    // seekOffset is non-zero only when a ruler pick or the initial time fell
                    // inside a record.
                    if (seekOffset != 0) {
                        playWindow.seek(seekOffset);
                        seekOffset = 0;
                    }
                    updateSoundState();
                    playStatus = PlayStatus.PLAY;
                    updateRecordControls(LcPlayBackActivity.this, true);
                } else {
                    stopPlayback();
                    pbLoading.setVisibility(View.GONE);
                    player_play_btn.setVisibility(View.VISIBLE);
                    img_play_resume.setVisibility(View.VISIBLE);
                    img_landscape_play_resume.setVisibility(View.VISIBLE);
                    toast(errorMessage);
                    playStatus = PlayStatus.ERROR;
                    updateRecordControls(LcPlayBackActivity.this, false);
                }
            }
        });
    }

    /**
     * Ends playback: an active recording is stopped and handed on as in startRecording, the
     * temporary picture is deleted, any pending clearPictureTask is dropped, and the play window
     * is stopped by recordType. Any recordType other than 1 stops RTSP playback, and both speed
     * panels close.
     */
    public final void stopPlayback() {
        if (recordStatus == RecordStatus.START) {
            // The status is set to STOP before stopRecord, so the VideoResult sent below carries
            // false; here it changes even when the SDK stop fails.
            recordStatus = RecordStatus.STOP;
            boolean stopped = stopRecord();
            if (stopped) {
                toast(getString(R.string.record_success));
                iv_video.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
                abeam_video.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available));
                if (recordMode.equals("1")) {
                    Toast.makeText(this, R.string.watermark_saved, Toast.LENGTH_SHORT).show();
                    showLoading();
                    FileUtils.saveVideo(App.instance, recordFilePath, recordMode);
                } else {
                    MediaScannerConnection.scanFile(this, new String[]{recordFilePath}, null, null);
                    VideoResult videoResult = new VideoResult(recordFilePath, recordStatus == RecordStatus.START);
                    EventBus.getDefault().post(videoResult);
                }
            }
        }
        // Deletion errors are caught and ignored.
        if (!TextUtils.isEmpty(tempPicturePath)) {
            try {
                File yybTempPath = new File(tempPicturePath);
                if (yybTempPath.exists()) {
                    yybTempPath.delete();
                }
            } catch (Exception e) {
            }
        }
        handler.removeCallbacks(clearPictureTask);
        if (recordType == 1) {
            playWindow.stopRecordStream(true);
        } else {
            playWindow.stopRecordStream(true);
        }
        ll_speed.setVisibility(View.GONE);
        ll_speed_ls.setVisibility(View.GONE);
    }

    @Override
    public final void initViews() {
            // Registration is skipped when already done, and onDestroy undoes it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Without permission PAMD00000002 the window gets FLAG_SECURE, which keeps its content
            // out of screenshots and non-secure displays.
            if (!AppConfig.hasPermission("PAMD00000002")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ButterKnife.bind(this);
            Bundle extras = getIntent().getExtras();
            // Without extras, initView returns before the device, play window or lists are set up.
            if (extras == null) {
                return;
            }
            device = (DeviceDetailListData.ResponseData.DeviceListBean) extras.getSerializable("deviceDetail");
            recordType = extras.getInt("recordType");
            initialTimestamp = extras.getLong("DATE");
            orientation = Configuration.ORIENTATION_PORTRAIT;
            clientId = DateUtils.clientId;

            deviceName = device.name;
            serverUrl = DateUtils.serverUrl;
            accessToken = DateUtils.accessToken;
            // currentDate defaults to today and is replaced by the day of the DATE extra when one
            // is given.
            currentDate = DateUtils.formatDay(System.currentTimeMillis());
            tv_device_name.setText(deviceName);
            tv_title.setText(R.string.playback_title);
            if(initialTimestamp!=0){
                Date date=new Date();
                date.setTime(initialTimestamp*1000);
                currentDate =DateUtils.formatDay(date.getTime());
            }
            permissionHelper = new PermissionHelper(this);
            mCalendarYearMonth.setText(currentDate);
            // The portrait player height is 9/16 of the screen width, so 1080 px wide gives 607
            // px; onConfigurationChanged repeats this on return to portrait.
            ViewGroup.LayoutParams layoutParams = backplay_player_area.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = 0;
            layoutParams.height = dm.widthPixels * 9 / 16;
            // The play window is placed in frLiveWindowContent, and PlayWindowListener receives
            // its callbacks.
            playWindow.initPlayWindow(this, frLiveWindowContent, 0, false);
            playWindow.setPlayBackListener(new PlayWindowListener(this));
            dialogToppingInit();
            // The inspection fragment is added and then given the same credentials, device name
            // and channel that this activity read.
            inspectionFragment = InspectionFragment.newInstance();
            inspectionFragment.isPlayback=true;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.ll_patrol, inspectionFragment, null);
            transaction.commit();
            inspectionFragment.clientId = clientId;
            inspectionFragment.accessToken = accessToken;
            inspectionFragment.serverUrl = serverUrl;
            inspectionFragment.deviceName = deviceName;
            inspectionFragment.channelNo = device.channelNo+"";
            tv_speed.setVisibility(View.VISIBLE);
            abeam_speed.setVisibility(View.VISIBLE);
            rl_speed.setLayoutManager(new LinearLayoutManager(this));
            // One SpeedAdapter serves both speed lists, so a selection shows in both orientations;
            // its initial selection is the label's current text.
            speedAdapter = new SpeedAdapter(0);
            speedAdapter.setSelectedSpeed(tv_speed.getText().toString());
            rl_speed.setAdapter(speedAdapter);
            rl_speed_ls.setAdapter(speedAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rl_card.setLayoutManager(mLayoutManager);
            // One CardAdapter serves both card lists, so data and selection stay the same in both
            // orientations; onSelect scrolls both lists.
            cardAdapter = new CardAdapter(new CardAdapter.CardSelectListener() {
                @Override
                public void onCardSelected(int position) {
                    rl_card.scrollToPosition(position);
                    rl_card_ls.scrollToPosition(position);
                }
            });

            rl_card.setAdapter(cardAdapter);
            indocator.setRatio(0.208f);
            indocator.attachToRecyclerView(rl_card);

            LinearLayoutManager mLayoutManager_ls = new LinearLayoutManager(this);
            mLayoutManager_ls.setOrientation(RecyclerView.HORIZONTAL);
            rl_card_ls.setLayoutManager(mLayoutManager_ls);
            rl_card_ls.setAdapter(cardAdapter);
            indocator_ls.setRatio(0.09f);
            indocator_ls.attachToRecyclerView(rl_card_ls);
            // The patrol panel shows for role "3", or for role "1" with menu permission MASI0101.
            // Screenshot and record controls need PAMD00000002 or role "3".
            if(("1".equals(DateUtils.workMode)&& AppConfig.hasPermission("MASI0101"))||"3".equals(DateUtils.workMode)){
                ll_patrol.setVisibility(View.VISIBLE);
            }else {
                ll_patrol.setVisibility(View.GONE);
            }
            ll_screenshot.setVisibility(AppConfig.hasPermission("PAMD00000002")||"3".equals(DateUtils.workMode)?View.VISIBLE:View.GONE);
            abeam_screenshot.setVisibility(AppConfig.hasPermission("PAMD00000002")||"3".equals(DateUtils.workMode)?View.VISIBLE:View.GONE);
            ll_video.setVisibility(AppConfig.hasPermission("PAMD00000002")||"3".equals(DateUtils.workMode)?View.VISIBLE:View.GONE);
            abeam_video.setVisibility(AppConfig.hasPermission("PAMD00000002")||"3".equals(DateUtils.workMode)?View.VISIBLE:View.GONE);
            // Calendar marks are loaded for the month that contains currentDate.
            loadMonthVideoMarks(DateUtils.formatMonth(DateUtils.parseDate(currentDate)));
    }

    @Override
    public final void initData() {
        // Starts the record paging for currentDate from the first page.
        queryRecords(false);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_lc_playback;
    }

    @Override
    public final void onBackPressed() {
        // In landscape, back only rotates to portrait; the next back finishes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reworks the layout on rotation within the same activity. Portrait restores the 16:9
        // player and the portrait panels. Landscape gives the player the whole screen, hides the
        // portrait panels, and posts LandscapeLayoutTask to run after layout.
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = backplay_player_area.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = 0;
            layoutParams.height = dm.widthPixels * 9 / 16;
            mFrgmentCt.setVisibility(View.VISIBLE);
            tv_device_name.setVisibility(View.VISIBLE);
            img_player_play.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            left_seat.setVisibility(View.VISIBLE);
            right_seat.setVisibility(View.VISIBLE);
            play_control_landscape.setVisibility(View.GONE);
            mPlayerControlLl.setVisibility(View.VISIBLE);
            // The patrol panel returns only under the same role rule as in initView.
            if(("1".equals(DateUtils.workMode)&& AppConfig.hasPermission("MASI0101"))||"3".equals(DateUtils.workMode)){
                ll_patrol.setVisibility(View.VISIBLE);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = backplay_player_area.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFrgmentCt.setVisibility(View.GONE);
            mPlayerControlLl.setVisibility(View.GONE);
            play_control_landscape.post(new LandscapeLayoutTask(this));
            tv_device_name.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            left_seat.setVisibility(View.GONE);
            right_seat.setVisibility(View.GONE);
            ll_patrol.setVisibility(View.GONE);
            img_player_play.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The play window is released after unregistering.
        playWindow.uninitPlayWindow();
    }

    @Override
    public final void onResume() {
        // Refreshes recordMode from the role (role "2" uses "1") and restarts the current record,
        // undoing the stop made in onStop.
        super.onResume();
        if ("2".equals(DateUtils.workMode)) {
            recordMode = "1";
        } else {
            recordMode = "2";
        }
        if (currentRecord != null) {
            setLoadStatus(LoadStatus.LOADING, getResources().getString(R.string.video_loading), device.deviceId);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen ends playback and any active recording through stopPlayback.
        stopPlayback();
    }

    public static Calendar buildSchemeCalendar(LcPlayBackActivity lcPlayBackActivity, int year, int month, int day) {
        // Builds one marked day for calendarView, with a scheme color and three schemes attached;
        // loadMonthVideoMarks uses it both as map key source and as value.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFF40DB25);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme("");
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }

    @Override
    public final void onRecordsLoaded(LocalRecordsData.Response response) {
        // Collects pages until a short one arrives. An empty response while records is still empty
        // only shows a toast. A full page of pageSize or more records is appended and the next
        // page requested. A shorter page is the last one: all records become TimeInfo spans on
        // both rulers, and playback starts.
        if (records.isEmpty()) {
            if (response == null || response.data == null || response.data.records == null || response.data.records.isEmpty()) {
                toast(getString(R.string.no_video));
                return ;
            }
        }

        // Example: a page of 50 records makes pageNumber 51 and requests the range 51-100,
        // starting at the day's beginning; a page of 12 records ends the paging.
        if (response != null && response.data != null && response.data.records != null && response.data.records.size() >= pageSize) {
            this.appendRecords(response);
            pageNumber += pageSize;
            this.queryRecords(true);
        } else {
            appendRecords(response);
            // With an initial time, both rulers move there, and findRecordAt picks the record and
            // the seekOffset into it.
            if (initialTimestamp != 0) {
                ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
                Iterator iterator = records.iterator();

                while (iterator.hasNext()) {
                    RecordsData record = (RecordsData) iterator.next();
                    java.util.Calendar begin = java.util.Calendar.getInstance();
                    java.util.Calendar end = java.util.Calendar.getInstance();
                    begin.setTime(new Date(DateUtils.parseDateTime(record.beginTime)));
                    end.setTime(new Date(DateUtils.parseDateTime(record.endTime)));
                    TimeRulerView.TimeInfo timeInfo = new TimeRulerView.TimeInfo(begin, end);
                    timeInfos.add(timeInfo);
                }

                mTimeRulerView.setTimeInfos(timeInfos);
                mTimeRulerView.invalidate();
                time_ruler.setTimeInfos(timeInfos);
                time_ruler.invalidate();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                Date date = new Date();
                date.setTime(initialTimestamp * 1000L);
                calendar.setTime(date);
                mTimeRulerView.setTime(calendar);
                mTimeRulerView.invalidate();
                time_ruler.setTime(calendar);
                time_ruler.invalidate();
                // initialTimestamp is in seconds, and the record's beginTime in seconds is
                // subtracted from it to get the seek.
                long timestamp = initialTimestamp * 1000L;
                RecordsData record = this.findRecordAt(timestamp, this.records);
                if (record == null) {
                    stopPlayback();
                    toast(getString(R.string.no_video));
                } else {
                    this.currentRecord = record;
                    long seconds = timestamp / 1000L;
                    long beginSeconds = (DateUtils.parseDateTime(this.currentRecord.beginTime) / 1000);
                    this.seekOffset = isTimeFallback ? 0 : (int) (seconds - beginSeconds);
                    setLoadStatus(LoadStatus.LOADING, getResources().getString(R.string.video_loading), device.deviceId);
                }
            } else {
                // Without an initial time, the card list is filled as well, and the first record
                // plays from its start.
                ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
                Iterator iterator = records.iterator();

                while (iterator.hasNext()) {
                    RecordsData record = (RecordsData) iterator.next();
                    java.util.Calendar begin = java.util.Calendar.getInstance();
                    java.util.Calendar end = java.util.Calendar.getInstance();
                    begin.setTime(new Date(DateUtils.parseDateTime(record.beginTime)));
                    end.setTime(new Date(DateUtils.parseDateTime(record.endTime)));
                    TimeRulerView.TimeInfo timeInfo = new TimeRulerView.TimeInfo(begin, end);
                    timeInfos.add(timeInfo);
                }

                mTimeRulerView.setTimeInfos(timeInfos);
                mTimeRulerView.invalidate();
                time_ruler.setTimeInfos(timeInfos);
                time_ruler.invalidate();
                cardAdapter.setNewData(timeInfos);
                // The first record is played, and the rulers and card selection move to its
                // beginning.
                if(!records.isEmpty()) {
                    currentRecord = (RecordsData) records.get(0);
                    setLoadStatus(LoadStatus.LOADING, getResources().getString(R.string.video_loading), device.deviceId);
                    syncTimeRuler(currentRecord);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        // Request failures only toast the exception message.
        toast(e.getMessage());
    }

    /*
     * 初始化日历弹窗
     * */
    private void dialogToppingInit() {
        // Builds the calendar dialog once; the listener helpers receive this activity, and the
        // dialog window sits at the bottom at full width.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_video_calendar, null, false);
        calendarDialog = new Dialog(this, R.style.dialog_style);
        calendarDialog.setContentView(inflate);
        calendarView = inflate.findViewById(R.id.calendarView);
        tv_calendar_year_and_month = inflate.findViewById(R.id.tv_time);
        TextView tv_btn_confirm = inflate.findViewById(R.id.tv_close);
        TextView tv_btn_cancel = inflate.findViewById(R.id.tv_cancel);
        ImageView mCalendarLeftIv = inflate.findViewById(R.id.img_left);
        ImageView mCalendarRightIv = inflate.findViewById(R.id.img_right);

        calendarView.setOnCalendarSelectListener(new CalendarSelectListener());
        calendarView.setOnMonthChangeListener(new MonthChangeListener(this));
        calendarView.setOnYearChangeListener(new YearChangeListener());

        tv_btn_confirm.setOnClickListener(new ConfirmClickListener(this));

        tv_btn_cancel.setOnClickListener(new CancelClickListener(this));

        mCalendarLeftIv.setOnClickListener(new PreviousClickListener(this));

        mCalendarRightIv.setOnClickListener(new NextClickListener(this));

        Window dialogWindow = calendarDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 拍照完成后删除存储的图片
     */
    public final Runnable clearPictureTask = new Runnable() {
        @Override
        public void run() {
            // Hides the picture panel, deletes the temporary file if one is set, and drops any
            // further queued run of itself.
            ll_picture.setVisibility(View.GONE);
            // 删除临时的图片
            if (!TextUtils.isEmpty(tempPicturePath)) {
                try {
                    File yybTempPath = new File(tempPicturePath);
                    if (yybTempPath.exists()) {
                        yybTempPath.delete();
                    }
                } catch (Exception e) {
                }
            }
            handler.removeCallbacks(clearPictureTask);
        }
    };

    /**
     * Created on the thread that constructs the activity, so posted tasks run on its looper;
     * stopPlayback and clearPictureTask remove clearPictureTask from it.
     */
    public final Handler handler = new Handler();


    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully fully) {
        // Called with a SubmittedSuccessfully object: shows a toast and closes the screen.
        toast(getString(R.string.submit_success));
        finish();
    }
}
