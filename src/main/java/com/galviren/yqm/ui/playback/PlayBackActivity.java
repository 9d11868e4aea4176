/*
 * Plays back recorded video for one camera channel, rendering it into a TextureView through a
 * CloudVideoPlayer. The device and channel come from static DateUtils fields, and the date comes
 * from the intent. Once the surface is first available, a PlaybackFragment is added; it reports
 * the chosen device or cloud record through onDeviceRecordSelected or onCloudRecordSelected, and
 * both call startPlayback. The player's back-play listener sets `playing`, starts a once-a-second
 * progress timer and enables the capture and record controls through updateControls. Seeking, rate
 * changes, screenshots and local recording all use the shared `player` field, which stopPlayback
 * sets to null, so each of them needs playback to be live.
 */
package com.galviren.yqm.ui.playback;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.AppConstants;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.SpeedAdapter;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.ToCapture;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.MeTextureView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import d3.ConstructionDetailCallback;
import d3.LocationLoadCallback;
import d3.PlaybackFragment;
import d3.PlaybackProgressTask;
import d3.RecordTimeTask;
import d3.RoleDictCallback;
import d3.SeekBackPlayListener;

import outline.RoundOutlineProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 回放页面。
 */
public class PlayBackActivity extends BaseActivity implements ConstructionDetailCallback, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout videoContainer;
    public MeTextureView textureView;
    /**
     * Copied from `playing` when the surface is destroyed, so the next onSurfaceTextureAvailable
     * restarts only a playback that was actually running.
     */
    public boolean resumeOnSurface;
    public ProgressBar loadingProgress;
    public RelativeLayout playOverlay;

    public ImageView pauseImage;// 暂停
    public ImageView playImage;// 播放

    public TextView nameText;
    public TextView recordTimeText;

    public LinearLayout videotapeLayout;
    public ImageView videotapeImage;

    public LinearLayout screenshotLayout;
    public ImageView screenshotImage;
    public ImageView portraitSoundImage;
    public ImageView landscapeSoundImage;
    public FrameLayout portraitTopFrame;
    public FrameLayout landscapeContainer;
    public ImageView landscapeVideotapeImage;
    public ImageView landscapeScreenshotImage;
    public View topDivider;
    public View bottomDivider;
    public FrameLayout portraitPanelFrame;
    public LinearLayout portraitPanelLayout;
    public LinearLayout portraitInfoLayout;
    public ConstraintLayout portraitBottomLayout;
    public ConstraintLayout landscapeLayout;

    public ImageView zoomImage;

    public TextView titleText;

    public TimeRulerView timeRulerView;
    public FrameLayout rulerFrame;
    public FrameLayout indicatorFrame;
    public IndicatorView indicator;

    public TextView channelSwitchText;
    public TextView landscapeChannelText;
    public LinearLayout rateLayout;
    public LinearLayout landscapeRateLayout;
    public SpeedAdapter rateAdapter;
    public RecyclerView rateRecyclerView;

    public ImageView portraitCaptureImage;//竖屏抓拍
    public ImageView landscapeCaptureImage;//横屏抓拍
    public ImageView capturePreview;// 抓拍预览
    public ImageView toolbarImage;

    public final ArrayList<TextView> indexs = new ArrayList<>();
    public Timer recordTimer;// 录制计时器
    /**
     * Elapsed recording seconds shown in recordTimeText. It is reset to 0 whenever recording
     * stops, so each new recording's timer text starts from zero.
     */
    public int recordSeconds = 0;

    public AlertDialog verifyCodeDialog;

    /**
     * startPlayback uses this flag only to decide whether to set the device verify code on the
     * player.
     */
    public boolean autoPlay = true;
    /**
     * True from onBackPlaySuccess until stopPlayback or onStopBackPlaySuccess.
     * PermissionCaptureCallback drops capture requests while it is false.
     */
    public boolean playing;

    /**
     * Created lazily by startPlayback and by the seek handler, and set back to null by
     * stopPlayback. Any later use needs playback to have been started again.
     */
    public CloudVideoPlayer player;

    public Timer backPlayTimer;// 回放进度定时器
    public TextView timeProgressText;// 时间进度文本

    public SeekBar seekBar;
    /**
     * Offset in seconds from the device record's start time; it always matches the seek bar
     * position.
     */
    public int seekProgress = 0;
    public boolean seeking = false;

    /**
     * Taken from the "DATE" intent extra and passed unchanged to PlaybackFragment.
     */
    public long playbackDate = 0;
    public EZDeviceRecordFile deviceRecordFile;
    public EZCloudRecordFile cloudRecordFile;
    /**
     * Chooses which of deviceRecordFile and cloudRecordFile the surface callback replays when it
     * restarts playback.
     */
    public boolean isDeviceRecord;
    /**
     * The last rate that was applied successfully. onBackPlaySuccess applies it again after every
     * start, so a restarted playback keeps the chosen speed.
     */
    public EZConstants.EZPlaybackRate playbackRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
    /**
     * Created by StreamDownloadTask together with loadImageView, and closed by
     * dismissCaptureDialog.
     */
    public Dialog downloadDialog;
    public ImageView loadImageView;
    /**
     * Only the first surface availability adds PlaybackFragment; later ones resume playback
     * instead.
     */
    public boolean firstSurface = true;

    /**
     * Either "1" or "2", set by toggleCaptureMode. In mode "2" a finished recording is only posted
     * as a VideoResult. In mode "1" StreamDownloadTask shows a dialog and saves the file.
     */
    public String captureMode = "1";//截图方式
    public String channelName;
    public InspectionFragment inspectionFragment;
    public boolean recording = false;

    public PermissionHelper permissionHelper;
    //摄像机信息
    public String deviceSerial; //  设备序列号
    public int channelNo; //  通道号
    public String deviceName;//设备名字
    public String deviceAddress;//地址
    public String deviceModel;
    public int fromOrientation;//上一个页面传递进来的屏幕方向
    /**
     * 1 means portrait and 2 means landscape. It starts at 1 and is changed only where this class
     * requests an orientation.
     */
    public int orientationState;//屏幕当前的方向
    public ImageView coverImage;//封面图片
    /**
     * Cleared by updateControls(true) when new playback starts. While it is non-empty, the
     * screenshot buttons stay enabled after playback stops, and pressing one posts this path again
     * instead of taking a new capture.
     */
    public String lastCapturePath;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public final void initViews() { // 实例化
        // This e()/j() check is paired with the e()/l() check in onDestroy, so a second call does
        // not repeat j(this).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The same PAMD00000002 authority, or inspectType "3", also decides at the end of this
        // method whether the in-app screenshot and record buttons are shown.
        if (!AppConfig.hasPermission("PAMD00000002")) {
            // 禁止截屏和录屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        // -1 means there is no previous orientation to restore in onDestroy.
        fromOrientation = intent.getIntExtra("fromOrientation", -1);
        orientationState = 1;
        long date = intent.getLongExtra("DATE", 0);
        playbackDate = date;
        titleText = findViewById(R.id.title_text);
        titleText.setText(R.string.patrol_playback_list);
        textureView = findViewById(R.id.texture_view);
        loadingProgress = findViewById(R.id.loading_progress);
        playOverlay = findViewById(R.id.play_overlay);
        pauseImage = findViewById(R.id.pause_image);
        playImage = findViewById(R.id.play_image);
        textureView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(this, 4)));
        textureView.setClipToOutline(true);
        videoContainer = findViewById(R.id.click_to_start);
        portraitTopFrame = findViewById(R.id.portrait_top_frame);//竖屏的屏幕顶部父布局
        portraitBottomLayout = findViewById(R.id.portrait_bottom_layout);//竖屏的屏幕底部父布局
        landscapeLayout = findViewById(R.id.landscape_layout);
        ImageView portrait_full_screen_image = findViewById(R.id.portrait_full_screen_image);
        portrait_full_screen_image.setOnClickListener(this);
        ImageView landscape_full_screen_image = findViewById(R.id.landscape_full_screen_image);
        landscape_full_screen_image.setOnClickListener(this);
        portraitSoundImage = findViewById(R.id.portrait_sound_image);
        portraitSoundImage.setOnClickListener(this);
        landscapeSoundImage = findViewById(R.id.landscape_sound_image);
        landscapeSoundImage.setOnClickListener(this);
        RecyclerView timeRecyclerView = findViewById(R.id.time_recycler_view);
        indicator = findViewById(R.id.indicator);
        landscapeContainer = findViewById(R.id.landscape_container);
        landscapeVideotapeImage = findViewById(R.id.landscape_videotape_image);
        landscapeScreenshotImage = findViewById(R.id.landscape_screenshot_image);
        topDivider = findViewById(R.id.top_divider);//横线
        bottomDivider = findViewById(R.id.bottom_divider);//横线
        portraitPanelFrame = findViewById(R.id.portrait_panel_frame);
        portraitPanelLayout = findViewById(R.id.portrait_panel_layout);
        zoomImage = findViewById(R.id.zoom_image);
        timeProgressText = findViewById(R.id.time_progress_text);
        seekBar = findViewById(R.id.seek_bar);
        LinearLayout recordLayout = findViewById(R.id.record_layout);
        portraitInfoLayout = findViewById(R.id.portrait_info_layout);
        nameText = findViewById(R.id.name_text);
        timeRulerView = findViewById(R.id.time_ruler_view);
        rulerFrame = findViewById(R.id.ruler_frame);
        indicatorFrame = findViewById(R.id.indicator_frame);
        ImageView fullScreenExitImage = findViewById(R.id.landscape_full_screen_image);
        recordTimeText = findViewById(R.id.record_time_text);//竖拍录像计时
        videotapeLayout = findViewById(R.id.videotape_layout);
        videotapeImage = findViewById(R.id.videotape_image);
        screenshotLayout = findViewById(R.id.screenshot_layout);
        screenshotImage = findViewById(R.id.screenshot_image);
        channelSwitchText = findViewById(R.id.channel_switch_text);//播放速度
        channelSwitchText.setVisibility(View.VISIBLE);
        channelSwitchText.setOnClickListener(this);
        landscapeChannelText = findViewById(R.id.landscape_channel_text);
        landscapeChannelText.setVisibility(View.VISIBLE);
        landscapeChannelText.setOnClickListener(this);
        rateRecyclerView = findViewById(R.id.rate_recycler_view);
        rateRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rateAdapter = new SpeedAdapter();
        // The selection starts from the label the layout puts in channelSwitchText, before any
        // rate has been chosen.
        rateAdapter.setSelectedSpeed(channelSwitchText.getText().toString());
        rateRecyclerView.setAdapter(rateAdapter);
        rateLayout = findViewById(R.id.rate_layout);
        RecyclerView landscapeRateRecyclerView = findViewById(R.id.landscape_rate_recycler_view);
        // Both the portrait and landscape lists share one adapter, so a selected rate shows in
        // both.
        landscapeRateRecyclerView.setAdapter(rateAdapter);
        landscapeRateLayout = findViewById(R.id.landscape_rate_layout);
        portraitCaptureImage = findViewById(R.id.portrait_capture_image);//拍照
        landscapeCaptureImage = findViewById(R.id.landscape_capture_image);
        capturePreview = findViewById(R.id.capture_preview);
        toolbarImage = findViewById(R.id.toolbar_image);
        View inputView = LayoutInflater.from(this).inflate(R.layout.layout_verify_code, null);//设备验证码弹窗
        EditText verifyCodeEdit = inputView.findViewById(R.id.verify_code_edit);
        // The dialog opens pre-filled with the current verify code. Its positive button gets the
        // EditText so it can read the edited value.
        verifyCodeEdit.setText(DateUtils.verifyCode);//设备验证码
        verifyCodeDialog = new AlertDialog.Builder(this).setTitle("设备验证码").setIcon(R.drawable.ic_app).setView(inputView)
                .setPositiveButton("确定", new LocationLoadCallback(this, verifyCodeEdit)).setNegativeButton("取消", new RoleDictCallback(this)).create();
        verifyCodeDialog.setCanceledOnTouchOutside(false);
        // The identity is read from static fields rather than intent extras, so these fields must
        // be filled before this activity starts.
        deviceSerial = DateUtils.deviceSerial;//设备序列号
        channelNo = DateUtils.channelNo;//通道号
        deviceName = DateUtils.deviceName;
        channelName = DateUtils.channelName;
        deviceAddress = DateUtils.deviceAddress;
        deviceModel = DateUtils.deviceModel;
        nameText.setText(channelName);

        coverImage = findViewById(R.id.cover_image);
        // This same cache file, launcher.png under /capture/, is used by StreamDownloadTask as the
        // watermark image.
        String coverUrl = getExternalCacheDir().getPath() + "/capture/" + "launcher.png";
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(coverUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(coverImage);
        permissionHelper = new PermissionHelper(this);

        inspectionFragment = InspectionFragment.newInstance();
        inspectionFragment.isPlayback = true;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().add(R.id.portrait_panel_frame, inspectionFragment).commitNow();

        inspectionFragment.deviceName = deviceName;
        inspectionFragment.deviceModel = deviceModel;
        inspectionFragment.deviceAddress = deviceAddress;
        inspectionFragment.channelName = channelName;
        inspectionFragment.channelNo = channelNo + "";
        // `&&` binds before `||`, so the panel is shown when inspectType is "3", or when it is "1"
        // and the MASI0101 menu is granted.
        if ("1".equals(DateUtils.workMode) && AppConfig.hasPermission("MASI0101") || "3".equals(DateUtils.workMode)) {
            portraitPanelFrame.setVisibility(View.VISIBLE);
            portraitPanelLayout.setVisibility(View.VISIBLE);
        } else {
            landscapeScreenshotImage.setVisibility(View.GONE);
            landscapeVideotapeImage.setVisibility(View.GONE);
            portraitPanelLayout.setVisibility(View.GONE);
            portraitPanelFrame.setVisibility(View.GONE);
        }
        // Each of these four tool buttons is shown when the user has PAMD00000002 or inspectType
        // is "3", and hidden otherwise.
        screenshotLayout.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);
        landscapeScreenshotImage.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);
        videotapeLayout.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);
        landscapeVideotapeImage.setVisibility(!AppConfig.hasPermission("PAMD00000002") && !"3".equals(DateUtils.workMode) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void initListeners() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // PlaybackFragment is created only here, after a SurfaceTexture exists, because
                // any record it reports is played straight into textureView.getSurfaceTexture().
                if (firstSurface) {
                    firstSurface = false;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("DEVICE_SERIAL", deviceSerial);
                    bundle.putInt("CHANNEL_NO", channelNo);
                    bundle.putLong("DATE", playbackDate);
                    Fragment fragment = new PlaybackFragment();
                    fragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.portrait_top_frame, fragment).commit();
                } else if (resumeOnSurface) {
                    if (isDeviceRecord) {
                        startPlayback(autoPlay, deviceRecordFile, null);
                    } else {
                        startPlayback(autoPlay, null, cloudRecordFile);
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Save `playing` before stopPlayback sets it to false; otherwise the saved value
                // would always be false.
                resumeOnSurface = playing;
                stopPlayback();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // 点击播放界面
        playOverlay.setOnClickListener(new PlayBackClickListener(PlayBackClickListener.PLAY, this));

        // 播放
        playImage.setOnClickListener(new PlayBackClickListener(PlayBackClickListener.PLAY, this));

        // 暂停
        pauseImage.setOnClickListener(new PlayBackClickListener(PlayBackClickListener.STOP, this));

        textureView.setOnClickListener(new PlayBackClickListener(PlayBackClickListener.CONTROLS, this));
        zoomImage.setOnClickListener(new PlayBackClickListener(PlayBackClickListener.ZOOM, this));
        //进度条拖拽
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for programmatic changes such as the setProgress(0) in
                // startPlayback, so the time text follows those changes too.
                seekProgress = progress;
                updateTimeText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek on a device record always restarts playback with a new player, because
                // stopPlayback sets `player` to null. Cloud records are not handled here.
                if (!isDeviceRecord) {
                    return;
                }
                if (playing) {
                    stopPlayback();
                }
                PlayBackActivity playbackActivity = PlayBackActivity.this;
                seekProgress = seekBar.getProgress();
                EZDeviceRecordFile deviceRecordFile = playbackActivity.deviceRecordFile;//回放对象
                if (deviceRecordFile != null) {
                    playOverlay.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    pauseImage.setVisibility(View.GONE);
                    if (player == null) {
                        player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
                    }
                    player.setSurfaceTexture(textureView.getSurfaceTexture());
                    player.setPlayVerifyCode(DateUtils.verifyCode);
                    player.setOnBackPlayListener(new SeekBackPlayListener(playbackActivity, deviceRecordFile));
                    loadingProgress.setVisibility(View.VISIBLE);
                    // The new start time is the record start plus seekProgress seconds. For
                    // example, a record starting at 10:00:00 with progress 90 restarts at 10:01:30
                    // and runs to the record's stop time.
                    Date date = new Date(deviceRecordFile.getStartTime().getTimeInMillis() + playbackActivity.seekProgress * 1000);
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(date);
                    updateTimeText(playbackActivity.seekProgress);
                    playbackActivity.player.startPlayback(startTime, deviceRecordFile.getStopTime());//回放的开始时间戳和结束时间戳
                }
            }
        });
        // 播放倍速
        rateAdapter.setOnItemClickListener(new PlaybackRateItemClickListener(this));
    }

    @Override
    public final void onBackPressed() {
        // In landscape, back returns to portrait instead of finishing the activity.
        if (orientationState == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationState = 1;
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.videotape_layout || view.getId() == R.id.landscape_videotape_image) {  //录像
            // Recording needs storage permission; the rest of the work runs only after it is
            // granted.
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (AppConstants.isFastClick()) {
                        toast(getString(R.string.app_fast_double_click));
                        return;
                    }
                    // Recording is allowed when already recording (so a press can stop it), when
                    // inspectType is neither "1" nor "3", or when the media list is below
                    // DateUtils.pageSize. toggleCaptureMode runs first so a finished
                    // recording follows the mode set by inspectType.
                    if (recording || (!"3".equals(DateUtils.workMode) && !"1".equals(DateUtils.workMode)) ||
                            inspectionFragment.captureList.size() < DateUtils.pageSize) {
                        toggleCaptureMode();
                        toggleVideotape();
                    } else {
                        toast(getString(R.string.patrol_picture_limit_count));
                    }
                }

                @Override
                public void onDenied(boolean zoomin) {
                    EvaluationUtils.showPermissionDeniedDialog(PlayBackActivity.this, zoomin);
                }
            }, permissions);

        } else if (view.getId() == R.id.screenshot_layout || view.getId() == R.id.landscape_screenshot_image) {//截图
            // While an earlier capture path is still kept, the screenshot button posts that path
            // again as a CaptureResult with status "1" instead of capturing.
            if (!TextUtils.isEmpty(lastCapturePath)) {
                toast(getString(R.string.common_screen_demo_toast));
                CaptureResult captureResult = new CaptureResult();
                captureResult.setPicUrl(lastCapturePath);
                captureResult.setStatus("1");
                EventBus.getDefault().post(captureResult);
                return;
            } else if (recording) {
                toast(getString(R.string.patrol_captureScreenShotText));
                return;
            } else if (("3".equals(DateUtils.workMode) || "1".equals(DateUtils.workMode)) &&
                    inspectionFragment.captureList.size() >= DateUtils.pageSize) {
                toast(getString(R.string.patrol_picture_limit_count));
                return;
            }
            // inspectType "2" tags the capture as "2", and every other type tags it "1"; the tag
            // reaches CapturePictureTask as captureType.
            if ("2".equals(DateUtils.workMode)) {
                captureWithPermission("2");
            } else {
                captureWithPermission("1");
            }
        } else if (view.getId() == R.id.portrait_full_screen_image) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationState = 2;
        } else if (view.getId() == R.id.landscape_full_screen_image) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationState = 1;
        } else if (view.getId() == R.id.channel_switch_text || view.getId() == R.id.landscape_channel_text) {
            if (rateLayout.getVisibility() == View.VISIBLE) {
                rateLayout.setVisibility(View.GONE);
                landscapeRateLayout.setVisibility(View.GONE);
            } else {
                rateLayout.setVisibility(View.VISIBLE);
                landscapeRateLayout.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.portrait_sound_image || view.getId() == R.id.landscape_sound_image) {
            // The toggle is global and saved under "SOUND", so later playbacks start with the same
            // setting through updateSoundState.
            AppConfig.soundEnabled = !AppConfig.soundEnabled;
            PrefsUtil.putBoolean(this, "SOUND", AppConfig.soundEnabled);
            updateSoundState();
        } else if (view.getId() == R.id.portrait_capture_image || view.getId() == R.id.landscape_capture_image) {//拍照键
            // The permission-gated capture tagged "3" runs on a background thread, and only if
            // still playing. Meanwhile this thread takes a bitmap from the player at once, shows
            // it in capturePreview, and stops playback so updateControls(false) keeps the preview
            // visible.
            captureWithPermission("3");
            Bitmap bitmap = player.capturePicture();
            capturePreview.setImageBitmap(bitmap);
            capturePreview.setVisibility(View.VISIBLE);
            stopPlayback();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the video container fills the screen and all portrait-only views are
        // hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //设置视频窗口大小
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            portraitTopFrame.setVisibility(View.GONE);
            landscapeContainer.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            portraitInfoLayout.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            portraitPanelFrame.setVisibility(View.GONE);
            portraitPanelLayout.setVisibility(View.GONE);
            portraitBottomLayout.setVisibility(View.GONE);
            toolbarImage.setVisibility(View.GONE);
            textureView.updateLayout();
            // Posting delays showing the landscape controls until after this handler returns and
            // the visibility changes above are processed.
            landscapeLayout.post(new Runnable() {
                @Override
                public void run() {
                    landscapeLayout.setVisibility(View.VISIBLE);
                }
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            // In portrait the video area is fixed at 200dp high.
            params.height = ScreenUtils.dp2px(this, 200);
            params.width = 0;
            landscapeLayout.setVisibility(View.GONE);
            landscapeContainer.setVisibility(View.GONE);
            portraitTopFrame.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            portraitInfoLayout.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            toolbarImage.setVisibility(View.VISIBLE);
            // The panel reappears only under the same condition used in initViews; otherwise it
            // stays hidden after the landscape switch.
            if ("1".equals(DateUtils.workMode) && AppConfig.hasPermission("MASI0101") || "3".equals(DateUtils.workMode)) {
                portraitPanelFrame.setVisibility(View.VISIBLE);
                portraitPanelLayout.setVisibility(View.VISIBLE);
            }
            textureView.updateLayout();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the player and restores the orientation saved in fromOrientation, if one was
        // passed.
        if (player != null) {
            player.release();
        }
        //Event卸载
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (fromOrientation != -1) {
            setRequestedOrientation(fromOrientation);//设置之前页面的横竖屏
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resets captureMode, then resumes the selected record if the surface already exists. The
        // surface callback handles the case where the surface is recreated later.
        toggleCaptureMode();
        if (isDeviceRecord && deviceRecordFile != null && textureView.getSurfaceTexture() != null) {
            startPlayback(autoPlay, deviceRecordFile, null);
        } else if (!isDeviceRecord && cloudRecordFile != null && textureView.getSurfaceTexture() != null) {
            startPlayback(autoPlay, null, cloudRecordFile);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // stopPlayback also ends an active local recording through stopDownloadRecording.
        stopPlayback();
    }

    /**
     * 截图
     */
    @Subscribe
    public void onToCapture(ToCapture message) {
        // A capture is refused only while recording in mode "1"; in mode "2" it goes ahead during
        // recording.
        if (recording && captureMode.equals("1")) {
            toast(getString(R.string.patrol_captureScreenShotText));
        } else {
            captureWithPermission("1");
        }
    }

    @Subscribe
    public void onToVideotape(ToVideotape message) {
        if (recording && captureMode.equals("1")) {
            toast(getString(R.string.patrol_captureScreenShotText));
        } else {
            // Forcing mode "2" means the finished recording is posted as a VideoResult instead of
            // being saved through StreamDownloadTask's dialog path.
            captureMode = "2";
            toggleVideotape();
        }
    }

    @Subscribe
    public void onDesistLoad(DesistLoad desistLoad) {
        dismissLoading();
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange message) {
    }

    @Subscribe //占位
    public void onSuccessfully(SubmittedSuccessfully submittedSuccessfully) {
    }

    /**
     * 截屏
     */
    public final void captureWithPermission(String captureType) {
        // captureType only tags the result. The capture itself runs in CapturePictureTask after
        // permission is granted and only while playing.
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        permissionHelper.request(new PermissionCaptureCallback(this, captureType), permissions);
    }

    /**
     * 录像
     */
    public final void toggleVideotape() {
        // Needs a live player. The record buttons get a click listener only while
        // updateControls(true) is in effect.
        if (!recording) {
            // The file is named with a second-resolution timestamp, for example
            // hik_20240101120000.mp4, inside the external cache /capture/ folder.
            String path = String.format("hik_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            path = getExternalCacheDir().getPath() + "/capture/" + path;
            if (player.startLocalRecordWithFile(path)) {
                recordTimeText.setVisibility(View.VISIBLE);
                recordTimeText.setText(FileUtils.formatDuration(recordSeconds));
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }
                if (recordTimer == null) {
                    recordTimer = new Timer();
                }
                // The first tick comes one second after recording starts, and further ticks come
                // every second.
                recordTimer.scheduleAtFixedRate(new RecordTimeTask(this), 1000, 1000);
                recording = true;
                if (captureMode.equals("2")) {
                    // In mode "2", the start is announced with an empty path and recording set to
                    // true; the real path arrives later.
                    EventBus.getDefault().post(new VideoResult("", recording));
                }
                toast(getString(R.string.playback_start_videotape));
                // When recording stops, the SDK delivers the finished file to
                // StreamDownloadCallback, which routes it to StreamDownloadTask.
                player.getEzPlayer().setStreamDownloadCallback(new StreamDownloadCallback(this));//拍摄结束
            } else {
                // If the start fails, captureMode is reset from inspectType and `recording` stays
                // false.
                toggleCaptureMode();
                toast(getString(R.string.playback_start_videotape_fail));
            }
        } else {
            // The timer text and counter are reset before stopping. If stopLocalRecord fails,
            // `recording` stays true, so the next press tries to stop again.
            recordTimeText.setVisibility(View.GONE);
            recordSeconds = 0;
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            if (player.stopLocalRecord()) {
                recording = false;
                toast(getString(R.string.playback_stop_videotape));
            } else {
                toast(getString(R.string.play_error_text));
            }
        }
        // The icons reflect the state after the toggle: animated while recording, static
        // otherwise.
        if (recording) {
            Glide.with(this).asGif().load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing).into(videotapeImage);
            Glide.with(this).asGif().load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing).into(landscapeVideotapeImage);
        } else {
            videotapeImage.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            landscapeVideotapeImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available);
        }
    }

    /**
     * 停止录像并生成并保存到相册
     */
    public final void stopDownloadRecording() {
        // Called from stopPlayback when a recording is active. It replaces StreamDownloadCallback,
        // so the file is only posted as a VideoResult whatever captureMode is.
        EZPlayer ezPlayer;
        try {
            // If getEzPlayer throws, the method returns early, and `recording` and the timer are
            // left unchanged.
            ezPlayer = player.getEzPlayer();
        } catch (Exception e) {
            toast(getString(R.string.play_error_text));
            return;
        }
        ezPlayer.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                // The download callback is not assumed to run on the main thread, so the post is
                // moved there.
                Runnable uiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new VideoResult(path, recording));
                    }
                };
                runOnUiThread(uiRunnable);
            }

            @Override
            public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                toast("onError");
            }
        });
        boolean result = player.stopLocalRecord();
        recordTimeText.setVisibility(View.GONE);
        recordSeconds = 0;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // As in toggleVideotape, `recording` is cleared only when stopLocalRecord succeeds.
        if (result) {
            recording = false;
            toast(getString(R.string.playback_stop_videotape));
        } else {
            toast(getString(R.string.play_error_text));
        }
        if (recording) {
            Glide.with(this).asGif().load(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available_ing).into(videotapeImage);
            Glide.with(this).asGif().load(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available_ing).into(landscapeVideotapeImage);
        } else {
            videotapeImage.setImageDrawable(getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available));
            landscapeVideotapeImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available);
        }
    }

    public final void toggleCaptureMode() {
        // inspectType "2" gives mode "1", which uses the dialog and album path in
        // StreamDownloadTask. Every other type gives mode "2", which only posts a VideoResult.
        if ("2".equals(DateUtils.workMode)) {
            captureMode = "1";
        } else {
            captureMode = "2";
        }
    }

    /**
     * 更新声音状态。
     */
    public final void updateSoundState() {
        // With no player, neither the sound nor the icons are updated; onBackPlaySuccess calls
        // this again once a player is running.
        if (player == null) {
            return;
        }
        if (AppConfig.soundEnabled) {
            player.openSound();
        } else {
            player.closeSound();
        }
        if (AppConfig.soundEnabled) {
            landscapeSoundImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound);
            portraitSoundImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.open_sound_ver);
        } else {
            landscapeSoundImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound);
            portraitSoundImage.setImageResource(com.mm.android.deviceaddmodule.R.drawable.close_sound_ver);
        }
    }


    /**
     * 复制录像并保存到相册
     */
    public final void addWatermark(String path) {
        // Copies the recording unchanged to a hik_watermark_<timestamp>.mp4 capture path and saves
        // that copy to the album. This method draws no watermark itself.
        String targetPath = FileUtils.getOutputPath(String.format("hik_watermark_%s.mp4",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        FileUtils.copyFile(path, targetPath);
        boolean result = FileUtils.saveToAlbum(this, targetPath);
        // The success toast names the local album when saving worked, and shows the original path
        // otherwise. In both cases the loading dialog is closed.
        if (result) {
            new java.io.File(path).delete();
            toast(String.format(getString(R.string.playback_screenshot_success),
                    getString(com.mm.android.deviceaddmodule.R.string.common_local_photo)));
        } else {
            toast(String.format(getString(R.string.playback_screenshot_success), path));
        }
        dismissCaptureDialog();
    }

    public final void dismissCaptureDialog() {
        // loadImageView is set only together with downloadDialog in StreamDownloadTask, so null
        // means no dialog was ever shown.
        View view = loadImageView;
        if (view != null) {
            view.clearAnimation();
            downloadDialog.dismiss();
        }
    }

    public final void updateTimeText(int progress) {
        try {
            // Shows "current/stop" times. For example, a record starting at 09:00:00 with progress
            // 75 shows 09:01:15 before the slash. With no device record (cloud playback), the
            // resulting exception is logged instead.
            timeProgressText.setText(DateUtils.formatTime(deviceRecordFile.getStartTime().getTimeInMillis() +
                    progress * 1000) + "/" + DateUtils.formatTime(deviceRecordFile.getStopTime().getTimeInMillis()));
        } catch (Exception e) {
            com.galviren.yqm.tools.LogUtils.error(e);
        }
    }

    public final void cancelBackPlayTimer() {
        // Nulling the field lets onBackPlaySuccess and startPlayback safely create a new timer.
        if (backPlayTimer != null) {
            backPlayTimer.cancel();
            backPlayTimer = null;
        }
    }

    @Override
    public final void onDeviceRecordSelected(EZDeviceRecordFile ezDeviceRecordFile) {
        // Device records always pass true, so the verify code is set; cloud records use autoPlay
        // instead.
        if (playing) {
            stopPlayback();
        }
        this.deviceRecordFile = ezDeviceRecordFile;
        isDeviceRecord = true;
        startPlayback(true, ezDeviceRecordFile, null);
    }

    @Override
    public final void onCloudRecordSelected(EZCloudRecordFile ezCloudRecordFile) {
        if (playing) {
            stopPlayback();
        }
        cloudRecordFile = ezCloudRecordFile;
        isDeviceRecord = false;
        startPlayback(autoPlay, null, ezCloudRecordFile);
    }

    @Override
    public final void onStopPlayback() {
        // Called when the fragment asks for playback to stop; it also cancels the progress timer.
        stopPlayback();
        cancelBackPlayTimer();
    }

    /**
     * 停止回放
     */
    public final void stopPlayback() {
        try {
            // `playing` is cleared first. The recording is stopped while `player` still exists,
            // because stopDownloadRecording needs it, and only then is the player closed, released
            // and set to null.
            playing = false;
            cancelBackPlayTimer();
            if (recording && player != null) {
                stopDownloadRecording();
            }
            if (player != null) {
                player.closeSound();
                player.stopPlayback();
                player.release();
                player = null;
            }
            // Disables the record and capture buttons, and shows the play overlay again. Any
            // exception skips the remaining UI resets.
            updateControls(playing);
            loadingProgress.setVisibility(View.GONE);
            rateLayout.setVisibility(View.GONE);
            landscapeRateLayout.setVisibility(View.GONE);
            playOverlay.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.VISIBLE);
            pauseImage.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * 视频播放
     */
    public final void startPlayback(boolean ok, EZDeviceRecordFile deviceRecordFile, EZCloudRecordFile cloudRecordFile) {
        // Nothing happens unless one record is given; callers pass exactly one of them.
        if (deviceRecordFile == null && cloudRecordFile == null) {
            return;
        }
        playOverlay.setVisibility(View.GONE);//隐藏播放键
        playImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.GONE);
        // A surviving player is reused; after stopPlayback a new one is created for the same
        // serial and channel.
        if (player == null) {
            player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        }
        player.setSurfaceTexture(textureView.getSurfaceTexture());
        if (ok) {
            player.setPlayVerifyCode(DateUtils.verifyCode);//设备验证码
        }
        player.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {

            @Override
            public void onBackPlaySuccess() {//播放成功回调
                
                LogUtils.deBug("onBackPlaySuccess");
                // `playing` is set before the timer and controls, so updateControls sees the live
                // state.
                playing = true;
                try {
                    PlayBackActivity playbackActivity = PlayBackActivity.this;
                    // Cancelling before creating ensures only one progress timer exists. Its task
                    // runs at once and then every second.
                    cancelBackPlayTimer();
                    if (backPlayTimer == null) {
                        backPlayTimer = new Timer();
                    }
                    backPlayTimer.scheduleAtFixedRate(new PlaybackProgressTask(playbackActivity), 0, 1000);//定时器定时更新拖动条
                    updateControls(playing);
                    loadingProgress.setVisibility(View.GONE);
                    playOverlay.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    pauseImage.setVisibility(View.GONE);
                    updateSoundState();
                    // The saved rate is applied off the UI thread, and any failure is ignored, so
                    // playback continues at the SDK's rate.
                    new Thread(new Runnable() {//开启线程设置当前播放速度
                        @Override
                        public void run() {
                            PlayBackActivity playbackActivity = PlayBackActivity.this;
                            EZConstants.EZPlaybackRate playbackRate = playbackActivity.playbackRate;
                            try {
                                playbackActivity.player.getEzPlayer().setPlaybackRate(playbackRate);
                            } catch (Exception ignored) {
                            }
                        }
                    }).start();
                } catch (Exception e) {
                }
            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String description, String no) {
                
                LogUtils.deBug("onBackPlayFailed");
                cancelBackPlayTimer();
                // The SDK's description of the failure is shown.
                toast(description);//回放失败提示
                stopPlayback();

                //当验证码出现错误时，弹窗提示用户重试
                boolean verifyCodeError = errorCode == 400035 || errorCode == 400036 || errorCode == 105002 || errorCode == 120010;
                if (verifyCodeError) {
                    // The isShowing check stops repeated failures from stacking dialogs.
                    if (!verifyCodeDialog.isShowing()) {
                        verifyCodeDialog.show();//设备验证码错误弹窗
                    }
                }
            }

            @Override
            public void onBackPlayFinish() {//播放完毕回调
                
                stopPlayback();
                updateControls(playing);
                LogUtils.deBug("onBackPlayFinish");
                // This posts the record passed to this startPlayback call, captured by the
                // listener, not the current activity field.
                if (deviceRecordFile != null) {
                    EventBus.getDefault().post(deviceRecordFile);
                } else {
                    EventBus.getDefault().post(cloudRecordFile);
                }
            }

            @Override
            public void onStopBackPlaySuccess() {
                //停止播放
                playing = false;
                playOverlay.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.VISIBLE);
                updateControls(false);
                LogUtils.deBug("onStopBackPlaySuccess");
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                
            }
        });
        loadingProgress.setVisibility(View.VISIBLE);
        // For device records, the seek bar's maximum is the duration in seconds. For example,
        // 10:00:00 to 10:30:00 gives 1800, and progress restarts at 0.
        if (deviceRecordFile != null) {
            try {
                timeProgressText.setText(DateUtils.formatTime(deviceRecordFile.getStartTime().getTimeInMillis()) +
                        "/" + DateUtils.formatTime(deviceRecordFile.getStopTime().getTimeInMillis()));
            } catch (Exception e) {
                com.galviren.yqm.tools.LogUtils.error(e);
            }
            int duration = (int) ((deviceRecordFile.getStopTime().getTimeInMillis() -
                    deviceRecordFile.getStartTime().getTimeInMillis()) / 1000);
            seekBar.setProgress(0);
            seekBar.setMax(duration);
            seekProgress = 0;
            cancelBackPlayTimer();
            player.startPlayback(deviceRecordFile);
        } else {
            // Cloud records leave the seek bar unchanged; seeking only acts on device records.
            player.startPlayback(cloudRecordFile);
        }
    }

    /**
     * `ok` is the playing state. For example, with ok=false and no kept capture path, recording,
     * screenshots and capture are all disabled and the preview is shown. With ok=false and a kept
     * path, the screenshot buttons stay enabled.
     */
    public final void updateControls(boolean ok) {
        if (ok) {//开始新的视频时清空截图路径
            // A new playback clears the kept capture, so the screenshot button captures again
            // instead of posting the old path.
            lastCapturePath = "";
        }
        videotapeImage.setImageDrawable(ok ? getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_available) :
                getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_videotape_not_available));
        videotapeLayout.setOnClickListener(ok ? this : null);
        screenshotImage.setImageDrawable(TextUtils.isEmpty(lastCapturePath) && !ok ?
                getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_screenshot_not_available)
                : getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_screenshot_available));
        screenshotLayout.setOnClickListener(TextUtils.isEmpty(lastCapturePath) && !ok ? null : this);
        landscapeScreenshotImage.setImageResource(TextUtils.isEmpty(lastCapturePath) && !ok ?
                com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_not_available
                : com.mm.android.deviceaddmodule.R.drawable.abeam_screenshot_available);
        landscapeScreenshotImage.setOnClickListener(TextUtils.isEmpty(lastCapturePath) && !ok ? null : this);
        landscapeVideotapeImage.setImageResource(ok ? com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_available
                : com.mm.android.deviceaddmodule.R.drawable.abeam_videotape_not_available);
        landscapeVideotapeImage.setOnClickListener(ok ? this : null);
        portraitCaptureImage.setOnClickListener(ok ? this : null);
        landscapeCaptureImage.setOnClickListener(ok ? this : null);
        portraitCaptureImage.setVisibility(ok ? View.VISIBLE : View.GONE);
        landscapeCaptureImage.setVisibility(ok ? View.VISIBLE : View.GONE);
        capturePreview.setVisibility(ok ? View.GONE : View.VISIBLE);
    }


}
