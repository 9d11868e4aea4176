/*
 * Records video from camera 0 on a SurfaceView, lets the user replay the take on the same surface,
 * then stamps it with a time, date and location watermark and returns the result. The surface
 * callbacks own the Camera and MediaRecorder: surfaceCreated opens the camera, picks a preview
 * size and starts the preview, and surfaceDestroyed releases both, so recording can only happen
 * between those two calls. onClick drives record/stop, play, discard and accept. Accepting saves a
 * watermark bitmap, resultHandler then starts the video watermarking, and onVideoResult finishes
 * with result code 88 and the output path.
 */
package com.galviren.yqm.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.VideoWatermarkResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class RecorderActivity extends BaseActivity implements SurfaceHolder.Callback, LocationHelper.LocationListener {
  @BindView(R.id.cancel)
  ImageView cancel;

  @BindView(R.id.duration)
  Chronometer duration;

  @BindView(R.id.duration_ll)
  LinearLayout duration_ll;

  public Camera camera;

  @BindView(R.id.main_press_control)
  ImageView main_press_control;

  @BindView(R.id.main_surface_view)
  SurfaceView main_surface_view;

  @BindView(R.id.ok)
  ImageView ok;

  @BindView(R.id.play)
  ImageView play;

  public MediaPlayer mediaPlayer;

  @BindView(R.id.tv_date)
  TextView tv_date;

  @BindView(R.id.tv_location)
  TextView tv_location;

  @BindView(R.id.tv_time)
  TextView tv_time;

  @BindView(R.id.video_view)
  VideoView video_view;

  /**
   * Tracks which of the two zoom levels DoubleTapListener last applied, so each double tap flips
   * between them.
   */
  public boolean zoomed;

  public GestureDetector gestureDetector;

  /**
   * Chosen once in surfaceCreated and kept afterwards, so a recreated surface reuses the same size
   * without searching again.
   */
  public Camera.Size previewSize = null;

  public long lastRecordTime = 0L;

  public LocationHelper locationHelper;

  // Receives the result of saving the watermark bitmap and then starts watermarking the recorded video
  public final Handler resultHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      String bitmapPath;
      // FileUtils.saveBitmap reports here: what 0 carries the saved bitmap's path in obj and leads
      // to watermarking, and any other value only shows a different toast.
      if (message.what == 0) {
        bitmapPath = (String)message.obj;
        Toast.makeText(RecorderActivity.this, R.string.watermark_saved, Toast.LENGTH_SHORT).show();
        // The loading indicator shown here is dismissed in onVideoResult or onDesistLoad.
        RecorderActivity.this.showLoading();
        String outputPath = FileUtils.getOutputPath(String.format("watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        // The source is the latest recording in outputFile, the overlay is the bitmap at
        // bitmapPath, and the output goes to the new cache file outputPath.
        FileUtils.addWatermarkToVideo(outputFile.getAbsolutePath(), RecorderActivity.this, bitmapPath, true, true, outputPath);
        return;
      } 
      Toast.makeText(RecorderActivity.this, R.string.watermark_failed, Toast.LENGTH_SHORT).show();
    }
  };

  /**
   * Recording size: initViews sets 640x480 and surfaceCreated replaces it with the chosen preview
   * size.
   */
  public int videoWidth;

  public int videoHeight;

  public MediaRecorder recorder;

  /**
   * True only between a successful recorder.start() and the stop in stopRecordingUi or the
   * release in surfaceDestroyed; it decides whether the record control starts or stops a recording.
   */
  public boolean recording;

  public SurfaceHolder surfaceHolder;

  /**
   * Points at the latest take; every start makes a new file named from the current millisecond
   * time, and play and accept both read from it.
   */
  public File outputFile;

  public Timer durationTimer;

  public PermissionHelper permissionRequester;

  public RecorderActivity() {
    this.zoomed = false;
  }

  /**
   * Applies a zoom step capped at the camera's maximum: with a maximum of 30 a request of 10 is
   * used as is, and with a maximum of 5 it becomes 5. Does nothing when no camera is open, zoom is
   * unsupported or the maximum is 0.
   */
  public final void setZoomLevel(int level) {
    Camera camera1 = this.camera;
    if (camera1 != null) {
      Camera.Parameters parameters = camera1.getParameters();
      if (parameters.isZoomSupported()) {
        int zoom = parameters.getMaxZoom();
        if (zoom == 0)
          return; 
        if (level <= zoom)
          zoom = level; 
        parameters.setZoom(zoom);
        this.camera.setParameters(parameters);
      } 
    } 
  }

  @OnClick({R.id.main_press_control, R.id.play, R.id.cancel, R.id.ok})
  public void onClick(View view) {
    // This branch toggles recording, but only after RECORD_AUDIO is granted; the work happens in
    // onPermissionGranted.
    if (view.getId() == R.id.main_press_control) {
      this.permissionRequester.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
              // Disabling the control for 1500 ms keeps a quick second tap from stopping or
              // restarting the recorder at once.
              main_press_control.setEnabled(false);
              main_press_control.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      main_press_control.setEnabled(true);
                    }
                  },1500L);
              if (!recording) {
                // Setup runs only with a recorder present and external storage reported as
                // mounted; otherwise nothing is recorded, yet the icon and video view below still
                // change.
                if (recorder != null && Environment.getExternalStorageState().equals("mounted"))
                  try {
                    // The camera must be unlocked before MediaRecorder can take it, and the
                    // recorder calls keep MediaRecorder's required order: sources, then output
                    // format, then size and encoders, then output file and preview, then prepare
                    // and start.
                    camera.unlock();
                    recorder.setCamera(camera);
                    recorder.setVideoSource(1);
                    recorder.setAudioSource(1);
                    recorder.setOutputFormat(2);
                    recorder.setVideoSize(videoWidth, videoHeight);
                    recorder.setVideoEncoder(2);
                    recorder.setAudioEncoder(1);
                    // 6291456 is 6 × 1048576 bits per second.
                    recorder.setVideoEncodingBitRate(6291456);
                    RecorderActivity.this.outputFile = new File(RecorderActivity.this.getExternalCacheDir(), System.currentTimeMillis() + ".mp4");
                    recorder.setOutputFile(RecorderActivity.this.outputFile.getAbsolutePath());
                    recorder.setPreviewDisplay(surfaceHolder.getSurface());
                    // The 90-degree hint matches the display orientation set on the camera in
                    // surfaceCreated.
                    recorder.setOrientationHint(90);
                    recorder.prepare();
                    recorder.start();
                    duration_ll.setVisibility(View.VISIBLE);
                    duration.setBase(SystemClock.elapsedRealtime());
                    duration.start();
                    duration.setOnChronometerTickListener(new RecordingTickListener(RecorderActivity.this));
                    // Set only after start() returns, so a failed setup leaves recording false and
                    // the next grant tries to start again.
                    RecorderActivity.this.recording = true;
                  } catch (Exception exception) {
                    LogUtils.error(exception);
                    recorder.reset();
                    if (camera != null)
                      camera.lock();
                    return;
                  }  
                RecorderActivity.this.main_press_control.setImageResource(R.drawable.ic_record_stop);
                RecorderActivity.this.video_view.setVisibility(View.GONE);
              } else {
                // A grant while recording stops the recorder and switches to the review controls.
                stopRecordingUi(RecorderActivity.this);
              } 
            }
          }, "android.permission.RECORD_AUDIO");
    } else if (view.getId() == R.id.play) {
      // Playback needs a finished recording file; the camera preview is stopped and detached first
      // so the MediaPlayer can draw on the same holder.
      if (this.outputFile != null && this.outputFile.exists())
        try {
          this.camera.stopPreview();
          this.camera.setPreviewDisplay(null);
          // Any earlier player is released so only one player holds the surface.
          if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
          } 
          MediaPlayer mediaPlayer = new MediaPlayer();
          this.mediaPlayer = mediaPlayer;
          mediaPlayer.reset();
          this.mediaPlayer.setAudioStreamType(3);
          this.mediaPlayer.setDataSource(this.outputFile.getAbsolutePath());
          this.mediaPlayer.setDisplay(this.surfaceHolder);
          this.mediaPlayer.setLooping(false);
          this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
          this.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
          this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
          // prepareAsync returns at once; the three listeners set above are called later by the
          // player.
          this.mediaPlayer.prepareAsync();
        } catch (Exception exception) {
          LogUtils.error(exception);
        }  
    } else if (view.getId() == R.id.cancel) {
      // Discarding a take restores the record control, resets the chronometer, hides the review
      // buttons and gives the surface back to the camera preview; outputFile keeps pointing at the
      // old file until the next recording replaces it.
      this.main_press_control.setVisibility(View.VISIBLE);
      this.duration.setBase(SystemClock.elapsedRealtime());
      this.cancel.setVisibility(View.GONE);
      this.ok.setVisibility(View.GONE);
      this.play.setVisibility(View.GONE);
      try {
        if (this.mediaPlayer != null) {
          this.mediaPlayer.release();
          this.mediaPlayer = null;
        } 
        this.camera.setPreviewDisplay(this.surfaceHolder);
        this.camera.startPreview();
      } catch (Exception exception) {
        LogUtils.error(exception);
      } 
    } else if (view.getId() == R.id.ok) {
      try {
        // The watermark text is read straight from the three labels, so the location is whatever
        // onLocationChanged last wrote into tv_location.
        String time = this.tv_time.getText().toString();
        String date = this.tv_date.getText().toString();
        String location = this.tv_location.getText().toString();
        // Height is passed before width here.
        Bitmap bitmap = FileUtils.createWatermarkBitmap(this, time, date, location, this.videoHeight, this.videoWidth);
        String watermarkPath = getExternalCacheDir().getPath() + "/capture/launcher_temporary_watermark.png";
        File file = (new File(watermarkPath)).getParentFile();
        // The capture folder is created when it is missing.
        if (file != null && (!file.exists() || file.isFile()))
          file.mkdirs(); 
        // Saving reports back through resultHandler, which continues with the video watermarking
        // when what is 0.
        FileUtils.saveBitmap(this.resultHandler, bitmap, watermarkPath);
      } catch (Exception exception) {
        LogUtils.error(exception);
      } 
    } 
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The duration timer is cancelled so its task stops running once the activity is gone.
    Timer timer = this.durationTimer;
    if (timer != null) {
      timer.cancel();
      this.durationTimer = null;
    } 
    if (this.mediaPlayer != null) {
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    } 
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this); 
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Location is checked on every resume; once started, resolved addresses come back through
    // onLocationChanged.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      Toast.makeText(this, R.string.location_permission_needed, Toast.LENGTH_SHORT).show();
      ActivityCompat.requestPermissions(this, new String[]{
          Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    } else {
      locationHelper.startLocation(this);
    } 
  }

  @Subscribe
  public void onVideoResult(VideoWatermarkResult result) {
    dismissLoading();
    String path = result.getPath();
    FileUtils.notifyMediaScanner(this, path);
    Intent intent = new Intent();
    intent.putExtra("path", path);
    setResult(88, intent);
    finish();
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_recorder;
  }

  @Override
  public final void initViews() {
    ButterKnife.bind(this);
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this); 
    getWindow().addFlags(128);
    getWindow().addFlags(1024);
    getWindow().clearFlags(2048);
    this.permissionRequester = new PermissionHelper(this);
    // 640x480 is only a default; surfaceCreated overwrites it with the chosen preview size before
    // a recording can start.
    this.videoWidth = 640;
    this.videoHeight = 480;
    this.gestureDetector = new GestureDetector(this, new DoubleTapListener());
    this.main_surface_view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent event) {
            RecorderActivity.this.gestureDetector.onTouchEvent(event);
            // Returning true consumes every touch, so the gesture detector sees the full down and
            // up sequence it needs to recognise a double tap.
            return true;
          }
        });
    SurfaceHolder holder = this.main_surface_view.getHolder();
    this.surfaceHolder = holder;
    holder.setType(3);
    this.surfaceHolder.addCallback(this);
    // A recorder is created here and again in surfaceCreated after surfaceDestroyed has released
    // it.
    this.recorder = new MediaRecorder();
    RetrofitManager.instance(true).getServerTime().enqueue(new ServerTimeCallback(this));
    this.locationHelper = LocationHelper.getInstance(this);
  }

  @Override
  public final void onLocationFailed() {
    Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onLocationChanged(double longitude, double latitude, String address, String province) {
    // Only the address text is kept; the coordinates are not used.
    this.tv_location.setText(address);
  }

  @Subscribe
  public void onDesistLoad(DesistLoad event) {
    dismissLoading();
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    this.surfaceHolder = holder;
    // The camera is opened only when none is held, so size selection and the video size update run
    // once per camera open.
    if (this.camera == null) {
      Camera camera1 = Camera.open(0);
      this.camera = camera1;
      if (this.previewSize == null) {
        Camera.Parameters parameters = camera1.getParameters();
        Camera.Size chosen = parameters.getPreviewSize();
        List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
        if (supported != null) {
          ArrayList<Camera.Size> candidates = new ArrayList<>(supported);
          // The sorted order decides the winner when no exact screen match exists, since the first
          // surviving size is taken.
          Collections.sort(candidates, new RecorderPreviewSizeComparator());
          StringBuilder resolutions = new StringBuilder();
          for (Camera.Size size : candidates) {
            resolutions.append(size.width);
            resolutions.append('x');
            resolutions.append(size.height);
            resolutions.append(' ');
          } 
          Log.v("RecorderActivity", "Supported preview resolutions: " + resolutions);
          // Screen ratio is width over height; a 1080x2340 screen gives about 0.4615.
          double screenRatio = (double) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().heightPixels;
          Iterator<Camera.Size> iterator = candidates.iterator();
          // Drop sizes that are too small or whose aspect ratio differs from the screen; prefer an exact screen match
          while (true) {
            if (!iterator.hasNext()) {
              // With no exact match the first remaining size is used; if every size was removed,
              // the camera's current preview size from getPreviewSize stays.
              if (!candidates.isEmpty())
                chosen = candidates.get(0); 
              break;
            } 
            Camera.Size size = iterator.next();
            int width = size.width;
            int height = size.height;
            // Sizes under 153600 pixels, such as 320x480, are dropped. The rest are compared as
            // short side over long side: 1920x1080 gives 0.5625, within 0.15 of 0.4615, and is
            // kept, while 640x480 gives 0.75, off by about 0.29, and is dropped.
            if (width * height < 153600) {
              iterator.remove();
              continue;
            } 
            int shortSide;
            int longSide;
            if (width > height) {
              shortSide = height;
              longSide = width;
            } else {
              shortSide = width;
              longSide = height;
            } 
            if (Math.abs((double) shortSide / longSide - screenRatio) > 0.15D) {
              iterator.remove();
              continue;
            } 
            // A size whose sides equal the screen width and height exactly is taken at once,
            // ending the search.
            if (shortSide == getResources().getDisplayMetrics().widthPixels && longSide == getResources().getDisplayMetrics().heightPixels) {
              chosen = size;
              break;
            } 
          } 
        } 
        this.previewSize = chosen;
      } 
      int width = this.previewSize.width;
      this.videoWidth = width;
      int height = this.previewSize.height;
      this.videoHeight = height;
      // The surface is fixed to the preview size, and the same size becomes the recording size.
      holder.setFixedSize(width, height);
    } 
    // Recreates the recorder that surfaceDestroyed released.
    if (this.recorder == null)
      this.recorder = new MediaRecorder(); 
    if (this.camera != null) {
      Camera camera1 = this.camera;
      // Orientation, focus and preview are applied on every surface creation, not only when the
      // camera is first opened.
      camera1.setDisplayOrientation(90);
      try {
        camera1.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera1.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The loop sets continuous-video only when that mode is listed; with a null list or without
        // it the focus mode is left as it was.
        if (focusModes != null)
          for (String mode : focusModes) {
            if (!mode.contains("continuous-video")) {
              continue;
            } 
            parameters.setFocusMode("continuous-video");
          }  
        camera1.setParameters(parameters);
        camera1.startPreview();
      } catch (IOException exception) {
        LogUtils.error(exception);
      } 
    } 
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // Camera and recorder are released and set to null so the next surfaceCreated opens fresh
    // ones.
    if (this.camera != null) {
      Log.d("RecorderActivity", "surfaceDestroyed: ");
      this.camera.stopPreview();
      this.camera.release();
      this.camera = null;
    } 
    if (this.recorder != null) {
      this.recorder.release();
      this.recorder = null;
      this.recording = false;
    } 
  }

  /**
   * Switches to the review state: hides the record control, shows cancel, ok and play, stops the
   * chronometer and preview, and stops the recorder only while recording. The log gives the size
   * in KiB, so 2621440 bytes shows as 2560kb.
   */
  public static void stopRecordingUi(RecorderActivity activity) {
    activity.main_press_control.setImageResource(R.drawable.ic_record_start);
    activity.main_press_control.setVisibility(View.GONE);
    activity.cancel.setVisibility(View.VISIBLE);
    activity.ok.setVisibility(View.VISIBLE);
    activity.play.setVisibility(View.VISIBLE);
    activity.duration.stop();
    activity.camera.stopPreview();
    if (activity.recording) {
      activity.recorder.stop();
      activity.recording = false;
      Log.i("RecorderActivity", activity.outputFile.getAbsolutePath() + " size=" + activity.outputFile.length() / 1024L + "kb");
    } 
  }

  /**
   * Replaces any running timer with a new one that runs DurationTickTask every second, the first
   * time after one second, so two timers never tick at once.
   */
  public static void restartDurationTimer(RecorderActivity activity) {
    if (activity.durationTimer != null) {
      activity.durationTimer.cancel();
      activity.durationTimer = null;
    } 
    if (activity.durationTimer == null)
      activity.durationTimer = new Timer(); 
    activity.durationTimer.scheduleAtFixedRate(new DurationTickTask(activity), 1000L, 1000L);
  }

  public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent event) {
      super.onDoubleTap(event);
      // The toggle needs a recorder, which surfaceDestroyed releases; setZoomLevel caps 10 at the
      // camera's maximum and ignores the call when no camera is open.
      if (RecorderActivity.this.recorder != null) {
        if (!RecorderActivity.this.zoomed) {
          RecorderActivity.this.setZoomLevel(10);
          RecorderActivity.this.zoomed = true;
        } else {
          RecorderActivity.this.setZoomLevel(0);
          RecorderActivity.this.zoomed = false;
        } 
      } 
      return true;
    }
  }
}
