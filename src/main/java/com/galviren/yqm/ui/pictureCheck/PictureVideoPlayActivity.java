/*
 * Plays a video named in the launching intent and lets the user stamp watermark images onto it.
 * Pressing edit pauses playback. An online video with no marks is first downloaded into the
 * external cache through captureHandler, and then a frame is taken for IMGEditDialog. The overlay
 * PNG that the editor saves reaches watermarkHandler, which starts FileUtils.addWatermarkToVideo.
 * The outcome returns through onVideoResult or onDesistLoad. videoPath, editMarks, saveRequested
 * and loadingDialog are shared by these callbacks and the handlers, and leaving the screen returns
 * result code 88 with the current path and whether marks were made.
 */
package com.galviren.yqm.ui.pictureCheck;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviren.yqm.R;
import com.galviren.yqm.net.body.PlayBackState;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.VideoWatermarkResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.SimpleExoPlayerHelper;
import com.galviren.yqm.ui.rectification.IMGEditDialog;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.luck.picture.lib.PictureBaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialog.DeviceLocationPopup;

import watermark.WatermarkItem;

public class PictureVideoPlayActivity extends PictureBaseActivity implements View.OnClickListener {
    public ImageView coverView;
    public ImageView leftBackView;
    public ImageView shareView;
    public PlayerView playerView;
    public TextView confirmView;
    /**
     * Starts as the intent's video_path and is replaced by the downloaded copy or by each
     * watermarked output, so later edits and the returned result use the newest file.
     */
    public String videoPath = "";
    public boolean isOperational;
    /**
     * Read from the online extra and cleared only by pathHandler after a successful encode; it
     * decides whether editing first downloads the file.
     */
    public boolean isOnline;
    /**
     * Overlay sized to the first edited frame and built once. After that it is replaced by
     * whatever the editor saves, so a later edit starts from the previous overlay.
     */
    public Bitmap watermarkBitmap;
    public String fileName;
    public String position;
    public TextView titleView;
    public TextView positionView;
    /**
     * Marks from the latest non-empty editor save; a non-empty list is what the returned isChange
     * flag reports.
     */
    public List<WatermarkItem> editMarks = new ArrayList<>();
    /**
     * Holds the single save-to-album entry shown by the share popup.
     */
    public final ArrayList shareOptions = new ArrayList<>();
    public ImageButton orientationButton;
    /**
     * True means the next orientation click requests landscape; the value flips on every click.
     */
    public Boolean isLandscape = true;
    public final WatermarkHandler watermarkHandler = new WatermarkHandler();
    public final PathResultHandler captureHandler = new PathResultHandler();
    public final WatermarkPathHandler pathHandler = new WatermarkPathHandler();
    public QMUITipDialog loadingDialog;
    public DeviceLocationPopup shareDialog;
    public SimpleExoPlayerHelper playerHelper;
    public ImageButton lockButton;
    public ImageButton skipPreviousButton;
    public ImageButton skipNextButton;
    /**
     * Set when any share option is picked. The next successful watermark result then also saves
     * the video to the album, and every failure path clears the flag.
     */
    public boolean saveRequested = false;

    /** 0: PictureBaseActivity sets no layout; onCreate sets picture_video_play itself. */
    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context so that audio service lookups are answered by the application
        // context.
        super.attachBaseContext(new AudioContextWrapper(newBase));
    }

    /**
     * Receives the finished watermarked file. It becomes the current video, is copied to the album
     * if a save was pending, and playback restarts on it.
     */
    @Subscribe
    public void onVideoResult(VideoWatermarkResult result) {
        videoPath = result.getPath();
        if (saveRequested) {
            saveRequested = false;
            FileUtils.saveToAlbum(this, videoPath);
            Toast.makeText(getContext(), String.format(getString(R.string.save_file_str), getString(R.string.common_local_photo)), Toast.LENGTH_SHORT).show();
        }
        loadingDialog.dismiss();
        playerHelper.play(videoPath);
        ExoPlayer player = playerHelper.player;
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    @Subscribe
    public void onDesistLoad(DesistLoad desist) {
        // Failure path for watermarking: it hides the loading dialog and drops any pending album
        // save, so a later success does not save unexpectedly.
        loadingDialog.dismiss();
        saveRequested = false;
        Toast.makeText(getContext(), R.string.upload_file_icon_failed, Toast.LENGTH_SHORT).show();
    }

    public final void openImageEditor() {
        // Takes a frame from the current videoPath as the editing canvas, and the overlay is
        // created at that frame's width and height so it lines up with the video.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
//        set Datasource as video path
        media.setDataSource(videoPath);
//        get a frame of the video
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (watermarkBitmap == null) {
            String imgPath = AppConfig.watermarkImagePath;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            try {
                watermarkBitmap = FileUtils.createWatermarkBitmap(width, height, this, imgPath, false);
            } catch (Exception exception) {
                // If building from the configured image throws, a default overlay of the same size
                // is used instead.
                watermarkBitmap = FileUtils.createDefaultWatermarkBitmap(width, height, imgPath);
            }
        }
        IMGEditDialog imgEditDialog = new IMGEditDialog(this, bitmap, watermarkBitmap);
        imgEditDialog.saveCallback = new IMGEditDialog.ImageSaveCallback() {
            @Override
            public void onSave(Bitmap bmp, List<WatermarkItem> list) {
                watermarkBitmap = bmp;
                // An empty save keeps the previous marks. If there are no marks at all, nothing is
                // written and the video stays as it is.
                if (!list.isEmpty()) editMarks = list;
                if (editMarks.isEmpty()) return;
                try {
                    // Fixed file name, so each save overwrites the previous overlay; the capture
                    // folder is created when it is missing.
                    String path = getExternalCacheDir().getPath() + "/capture/launcher_temporary.png";
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    if (parentFile != null && (!parentFile.exists() || parentFile.isFile())) {
                        parentFile.mkdirs();
                    }
                    // Completion arrives as a message on watermarkHandler, where msg.what 0 with
                    // the saved path starts the video encode.
                    FileUtils.saveBitmap(watermarkHandler, watermarkBitmap, path);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        };
        imgEditDialog.show();
        imgEditDialog.showInputDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and shows the player full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.picture_video_play);
        // The guard keeps this activity from being registered twice with hf.c_2.b(); onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loading dialog shown in onStart and while downloading or encoding; the result callbacks
        // and handlers dismiss it.
        QMUITipDialog dialog = new QMUITipDialog(this);
        dialog.setContentView(com.qmuiteam.qmui.R.layout.qmui_tip_dialog_layout);
        ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
        LayoutInflater.from(this).inflate(R.layout.loading_view, contentWrap, true);
        loadingDialog = dialog;
        videoPath = getIntent().getStringExtra("video_path");
        isOnline = getIntent().getBooleanExtra("online", false);
        isOperational = getIntent().getBooleanExtra("operational", false);
        fileName = getIntent().getStringExtra("fileName");
        position = getIntent().getStringExtra("position");
        leftBackView = findViewById(R.id.picture_left_back);
        playerView = findViewById(R.id.video_view);
        playerView.setBackgroundColor(Color.BLACK);
        confirmView = findViewById(R.id.btn_edit);
        coverView = findViewById(R.id.title_cover_img);
        shareView = findViewById(R.id.title_share_img);
        titleView = findViewById(R.id.title_name_txt);
        positionView = findViewById(R.id.title_location_txt);
        titleView.setText(fileName);
        positionView.setText(position);
        orientationButton = findViewById(R.id.exo_orientation);
        lockButton = findViewById(R.id.exo_lock);
        skipPreviousButton = findViewById(R.id.exo_prev);
        skipNextButton = findViewById(R.id.exo_next);
        orientationButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // The edit button appears only when the launch is operational and not online.
        confirmView.setVisibility((isOperational && !isOnline) ? View.VISIBLE : View.GONE);
        leftBackView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The helper is kept both in the static instance and in playerHelper, and the lifecycle
        // methods below go through playerHelper.
        SimpleExoPlayerHelper.instance = new SimpleExoPlayerHelper(this, playerView);
        //Play video
        SimpleExoPlayerHelper helper = SimpleExoPlayerHelper.instance.play(videoPath);
        SimpleExoPlayerHelper.RepeatMode mode = SimpleExoPlayerHelper.RepeatMode.REPEAT_MODE_OFF;
        helper.player.setRepeatMode(mode.getMode());
        SimpleExoPlayerHelper.instance.player.setPlayWhenReady(true);
        playerHelper = SimpleExoPlayerHelper.instance;
        playerView.setUseController(true);
        // Fast-forward and rewind each jump 10000 ms, which is 10 seconds (the player's seek
        // increments, set where SimpleExoPlayerHelper builds it).
        shareOptions.add(new DeviceLocationResult.DataBean(getString(R.string.save_photo_album_str), ""));
        // When enabled, the cached launcher.png is shown as the cover image; load errors are only
        // logged.
        if (AppConfig.watermarkEnabled) {
            try {
                String path = getExternalCacheDir().getPath() + "/capture/" + "launcher.png";
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(path);
                requestBuilder.apply(options);
                requestBuilder.into(coverView);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public final void onStart() {
        // Dismissed again by onPlayBackState once a playback state arrives.
        loadingDialog.show();
        ExoPlayer player = playerHelper.player;
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        ExoPlayer player = playerHelper.player;
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Subscribe
    public void onPlayBackState(PlayBackState playBackState) {
        loadingDialog.dismiss();
        if (lockButton.getVisibility() == View.VISIBLE) {
            skipPreviousButton.setVisibility(View.GONE);
            skipNextButton.setVisibility(View.GONE);
        } else {
            skipPreviousButton.setVisibility(View.VISIBLE);
            skipNextButton.setVisibility(View.VISIBLE);
        }
        if (playBackState.isPlaybackFailed()) {
            Toast.makeText(getContext(), R.string.play_failed_for_device, Toast.LENGTH_SHORT).show();
            skipPreviousButton.setVisibility(View.GONE);
            skipNextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Release the player
        ExoPlayer player = playerHelper.player;
        // Stops the playback thread, waits until it has released, and frees the surface and the
        // media source.
        player.release();
        // Undoes the registration made in onCreate, and only if it is still present.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Returns the current path and whether any marks exist, with result code 88; the back view
        // in onClick does the same.
        Intent intent = new Intent();
        intent.putExtra("path", videoPath);
        intent.putExtra("isChange", !editMarks.isEmpty());
        setResult(88, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            Intent intent = new Intent();

            intent.putExtra("path", videoPath);
            intent.putExtra("isChange", !editMarks.isEmpty());
            setResult(88, intent);
            finish();
        } else if (id == R.id.btn_edit) {
            ExoPlayer player = playerHelper.player;
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
            // An online video with no marks yet is downloaded into the cache first, and
            // captureHandler then opens the editor on the local copy.
            if (isOnline && editMarks.isEmpty()) {
                loadingDialog.show();
                new Thread(() -> {
                    String offlineName = String.format("watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    String offlinePath = getExternalCacheDir().getPath() + "/capture/";
                    String localPath = offlinePath + offlineName;
                    EvaluationUtils.downloadVideo(videoPath, localPath, captureHandler);
                }).start();
            } else openImageEditor();
        } else if (id == R.id.title_share_img) {
            if (shareDialog == null) shareDialog = new DeviceLocationPopup(getContext());
            // Picking any item only sets saveRequested; the album save happens in onVideoResult
            // after the next watermark finishes.
            shareDialog.onItemClickListener = (key, value) -> saveRequested = true;
            shareDialog.show(shareOptions);
        } else if (id == R.id.exo_orientation) {
            // For example, the first click (isLandscape true) requests landscape and shows the
            // portrait icon, and the second click returns to portrait.
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationButton.setImageResource(R.drawable.screen_auto_portrait);
                isLandscape = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationButton.setImageResource(R.drawable.screen_auto_paysage);
                isLandscape = true;
            }
        }
    }

    /**
     * Receives the overlay save result: msg.what 0 carries the saved PNG path, and any other value
     * is treated as a failure.
     */
    private class WatermarkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
//                Watermark image saved, write it into the video
                String result = (String) msg.obj;
                Toast.makeText(getContext(), R.string.icon_has_been_written, Toast.LENGTH_SHORT).show();
                loadingDialog.show();
                String offlineName = String.format("watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                String offlinePath = getExternalCacheDir().getPath() + "/capture/";
                String localPath = offlinePath + offlineName;
                // Output goes into the cache capture folder, and completion comes back through
                // onVideoResult or onDesistLoad.
                FileUtils.addWatermarkToVideo(videoPath, PictureVideoPlayActivity.this, result, true, true, localPath);

            } else {
                saveRequested = false;
                Toast.makeText(PictureVideoPlayActivity.this, R.string.upload_file_icon_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives download results. 200 switches videoPath to the local file and opens the editor,
     * 400 reports failure, and any other code only hides the dialog.
     */
    private class PathResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            switch (msg.what) {
                case 200:
                    videoPath = (String) msg.obj;
                    openImageEditor();
                    break;
                case 400:
                    Toast.makeText(getContext(), R.string.play_window_screenshot_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * On 200 the received file becomes videoPath, isOnline is cleared, and the cached launcher.png
     * is burned in, with output going to FileUtils.getOutputFilePath. On 400 any pending album
     * save is cancelled.
     */
    private class WatermarkPathHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            loadingDialog.dismiss();
            switch (message.what) {
                case 200:
                    isOnline = false;
                    videoPath = (String) message.obj;
                    String taskFilePath = getExternalCacheDir().getPath() + "/capture/" + "launcher.png";
                    String format = String.format("watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    String fileName = FileUtils.getOutputPath(format);
                    FileUtils.addWatermarkToVideo(videoPath, PictureVideoPlayActivity.this, taskFilePath, true, false, fileName);
                    break;
                case 400:
                    saveRequested = false;
                    Toast.makeText(getContext(), R.string.upload_file_icon_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
