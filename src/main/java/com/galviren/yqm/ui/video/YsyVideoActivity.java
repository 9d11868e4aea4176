/*
 * Shows live video from one camera and handles the controls around it. initViews reads the device
 * serial and verify code from the intent, binds the views and registers the activity as the
 * texture listener, so a ready surface leads to startPlay. startPlay builds a cloud player whose
 * callbacks switch the loading, failure and error views, set isPlaying and call
 * updatePlaybackState. That method gates the rudder and the playback entry. onClick sends each
 * tap, by view id, to navigation, a network call, the location picker, a retry or a local toggle,
 * while startFormat and waitFormatFinish step through items one storage index at a time.
 * onConfigurationChanged swaps between a full-screen video layout and a 220 dp portrait layout.
 */
package com.galviren.yqm.ui.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.FrameReverseBody;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.OrientationHelper;
import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.ui.HelpCenterActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.MeTextureView;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.widget.CheckTextButton;

import tasks.AttachmentUploadCallback;
import tasks.AttachmentUploadFailCallback;
import tasks.CoverCaptureTask;
import tasks.FlipPictureTask;
import tasks.DeviceSnCallback;
import tasks.LocationCallback;
import tasks.ModifyReverseCallback;
import tasks.RoleDictCallback;
import tasks.RudderCallback;
import tasks.SaveRecordCallback;

import outline.RoundOutlineProvider;

import dialog.LocationPickerDialog;

import menu.MenuSelectListener;

import appbar.AppBarOffsetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SurfaceTextureListener and click listener, so one onClick handles every bound
 * view and surface events go straight to startPlay.
 */
public class YsyVideoActivity
        extends BaseActivity
        implements TextureView.SurfaceTextureListener,
        View.OnClickListener {
    public static final int INITIAL_STATE = 0;
    /**
     * Replaced by a new instance on every startPlay call, including retries from the failure
     * layout; the previous instance is stopped and released first, and the last one in onDestroy.
     */
    public CloudVideoPlayer player;
    public TextView titleText;
    public TextView playText;
    public TextView infoText;
    public CheckTextButton checkButton;
    public ProgressBar loadingBar;
    public RelativeLayout failLayout;
    public MeTextureView textureView;
    /**
     * Built again for each storage index that startFormat handles, and cannot be dismissed by the
     * user.
     */
    public Dialog formatDialog;
    public ConstraintLayout topLayout;
    public LinearLayout bottomLayout;
    public LinearLayout controlLayout;
    public LinearLayout errorLayout;
    /**
     * Read from the "SN" extra; used to create the player, to query storage status and device
     * details, and passed on to the help screen.
     */
    public String deviceSerial;
    /**
     * Read from the "SC" extra and handed to the player as the play verify code before playback
     * starts.
     */
    public String verifyCode;
    public ConstraintLayout videoContainer;
    public View headerView;
    public View footerView;
    public ImageView coverImage;
    public LinearLayout rudderLayout;
    public ImageView rudderIcon;
    public LinearLayout playbackLayout;
    public ImageView playbackIcon;
    public ImageView formatAnimView;
    /**
     * Raw list that reloadItems clears; startFormat uses its size as the bound for the index it is
     * given.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Set true only in onRealPlaySuccess and false on failure, on stop or on a setup exception;
     * while it is false, taps on the video do not toggle controlLayout.
     */
    public boolean isPlaying;
    public LcCloudRudderView rudderView;
    public OrientationHelper orientationHelper;
    public String deviceName;
    public TextView locateText;
    /**
     * Stays null until the findBySn request started in initData has been handled, and the flip tap
     * refuses to act while it is null.
     */
    public PatrolResult.ContentBean.MonitorDeviceDtosBean device;
    public Direction rudderDirection = null;
    public String deviceType;
    public String monitorId;
    public final int mode = 1;
    /**
     * Empty implementation of the nested Callback interface, passed to reloadItems when the play
     * text is tapped.
     */
    public final Callback listener = new Callback() {
    };
    public String initialValue = "0";
    /**
     * Cached location list; while it is empty, requestLocation fetches it from the network instead
     * of showing the picker.
     */
    public List<DeviceLocation.DataBean> locations = new ArrayList<>();

    /**
     * Maps a rudder direction to a pan/tilt command; when z is true the action is STOP, otherwise
     * START, so a press starts motion and a release stops it. A direction other than the four
     * handled ones, or null, falls back to the Left command set at the start.
     */
    public static void sendPtzCommand(YsyVideoActivity activity, Direction direction, boolean z) {
        try {
            EZConstants.EZPTZCommand command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
            EZConstants.EZPTZAction action =
                    z
                            ? EZConstants.EZPTZAction.EZPTZActionSTOP
                            : EZConstants.EZPTZAction.EZPTZActionSTART;
            if (direction == Direction.Left) {
                command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
            } else if (direction == Direction.Right) {
                command = EZConstants.EZPTZCommand.EZPTZCommandRight;
            } else if (direction == Direction.Up) {
                command = EZConstants.EZPTZCommand.EZPTZCommandUp;
            } else if (direction == Direction.Down) {
                command = EZConstants.EZPTZCommand.EZPTZCommandDown;
            }
            // The command is sent on a new thread so the network call does not block the caller;
            // exceptions thrown while building it are only printed.
            new Thread(new AttachmentUploadCallback(activity, command, action)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one storage index. When num has reached items.size(), it posts AppBarOffsetListener
     * to the UI thread and ends the chain. With two items, calls for 0 and 1 show the dialog and
     * start a worker, and a call for 2 finishes. Otherwise it shows a blocking progress dialog
     * with a looping animation and starts AttachmentUploadFailCallback with the same index on a
     * new thread.
     */
    public final void startFormat(int num) {
        if (num >= this.items.size()) {
            this.runOnUiThread(new AppBarOffsetListener(1, this));
            return;
        }
        View view =  LayoutInflater.from(this).inflate(2131493061, null, false);
        this.formatDialog = new Dialog(this, 2131952985);
        // Both flags keep the dialog on screen until the code dismisses it, so the user cannot
        // leave it while a disk is being formatted.
        this.formatDialog.setCancelable(false);
        this.formatDialog.setCanceledOnTouchOutside(false);
        this.formatAnimView = view.findViewById(2131296885);
        ((TextView)  view.findViewById(2131298144))
                .setText("硬盘格式化中请耐心等待…");
        Animation animation = AnimationUtils.loadAnimation(this, com.galviren.yqm.R.anim.rotate_loading);
        // loadAnimation result is checked before use, so the dialog still shows without the
        // animation if none is returned.
        if (animation != null) {
            this.formatAnimView.startAnimation(animation);
        }
        this.formatDialog.setContentView( view);
        this.formatDialog.show();
        new Thread(new AttachmentUploadFailCallback(this, num)).start();
    }

    /**
     * Blocks for at least ten seconds per pass, so it must run off the UI thread. Each pass
     * queries the device's storage list and finds the entry whose index matches item. The loop
     * continues while that entry reports status 2 or 3 and ends on any other status. Example: 2
     * after 10 s, 3 after 20 s and 0 after 30 s ends the loop after the third query.
     */
    public final void waitFormatFinish(EZStorageStatus item, int num) {
        boolean status = true;
        while (status) {
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                // An interrupt ends the loop, but the storage query below still runs once more in
                // the same pass.
                status = false;
            }

            try {
                List<EZStorageStatus> storageStatus = EZOpenSDK
                        .getInstance()
                        .getStorageStatus(this.deviceSerial);

                for (int i = 0; i < storageStatus.size(); ++i) {
                    if (item.getIndex() == storageStatus.get(i).getIndex()) {
                        LogUtils.log("CONG" + storageStatus.get(i).getFormatRate());
                        if (
                                storageStatus.get(i).getStatus() != 2 &&
                                        storageStatus.get(i).getStatus() != 3) {
                            status = false;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed status query stops polling this one; SaveRecordCallback is still posted
                // afterwards with the current num.
                e.printStackTrace();
                status = false;
            }
        }

        // Runs in every exit path: normal completion, interruption and query failure all post
        // SaveRecordCallback to the UI thread.
        this.runOnUiThread(new SaveRecordCallback(this, num));
    }

    /**
     * Clears items right away on the caller's thread and then hands a fresh empty list, the
     * callback and both flags to RoleDictCallback on a new thread.
     */
    public final void reloadItems(Callback callback, boolean z, boolean z2) {
        this.items.clear();
        ArrayList allList = new ArrayList<>();
        new Thread(new RoleDictCallback(this, allList, callback, z, z2))
                .start();
    }

    /**
     * With an empty cache and channel "1", it shows loading and fetches locations, which
     * LocationCallback handles. Any other channel only shows a string-resource toast. Once the
     * cache holds data, it opens the picker with the device name instead, and MenuSelectListener
     * receives the choice. onClick always passes "1".
     */
    public final void requestLocation(String channelNo) {
        if (this.locations.isEmpty()) {

            if ("1".equals(channelNo)) {
                this.showLoading();
                RetrofitManager
                        .instance(true)
                        .locationOption()
                        .enqueue(new LocationCallback(this));
            } else {
                this.toast(this.getString(2131887057));
            }
        } else {
            LocationPickerDialog dialog = new LocationPickerDialog(this);
            dialog.selectListener = new MenuSelectListener(this);
            List<DeviceLocation.DataBean> locations = this.locations;
            dialog.show (this.deviceName, locations);
        }
    }


    /**
     * Called when the surface becomes available and again when the failure layout is tapped. It
     * hides both error views, shows the spinner, creates a player for the serial with channel
     * argument 1, binds the surface and verify code, sets video level 3 and starts live play.
     * Outcomes arrive later through the listener; an exception during setup is handled in the
     * catch block.
     */
    public final void startPlay(SurfaceTexture surfaceTexture) {
        try {
            this.errorLayout.setVisibility(View.GONE);
            this.failLayout.setVisibility(View.GONE);
            this.loadingBar.setVisibility(View.VISIBLE);
            if (this.player != null) {
                try {
                    this.player.stopRealPlay();
                    this.player.release();
                } catch (Exception ignored) {
                }
            }
            this.player = CloudOpenSDK
                    .getInstance()
                    .createPlayer(this.deviceSerial, 1);
            CloudVideoPlayer player = this.player;
            player.setSurfaceTexture(surfaceTexture);
            player.setPlayVerifyCode(this.verifyCode);
            player.setVideoLevel(3);
            player.startRealPlay();

            player.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {

                @Override
                public final void onRealPlayFailed(final int errorCode, final String sessionId,
                                                   final String msg,
                                                   final String description) {
                    LogUtils.log("播放失败");
                    Toast.makeText(YsyVideoActivity.this, msg, Toast.LENGTH_LONG).show();
                    YsyVideoActivity.this.loadingBar.setVisibility(View.GONE);
                    YsyVideoActivity.this.failLayout.setVisibility(View.VISIBLE);
                    YsyVideoActivity.this.isPlaying = false;
                    // Only these error codes also reveal errorLayout; tapping it opens the help
                    // center with the serial, verify code and device type.
                    if (errorCode == 395404
                            || errorCode == 360012
                            || errorCode == 400901
                            || errorCode == 102003
                            || errorCode == 120007) {
                        YsyVideoActivity.this.errorLayout.setVisibility(View.VISIBLE);
                    }

                    // Every failure disables the rudder and removes the playback click handler.
                    YsyVideoActivity.this.updatePlaybackState(false);
                }

                @Override
                public final void onRealPlaySuccess() {
                    // A null sensors array marks the helper as not yet listening. On the first
                    // success it stores the current requested orientation for later restoring,
                    // then registers the accelerometer (type 1) and magnetic field sensors at
                    // delay 3, SENSOR_DELAY_NORMAL.
                    OrientationHelper helper = YsyVideoActivity.this.orientationHelper;
                    if (helper.sensors == null) {
                        helper.originalOrientation = helper.activity.getRequestedOrientation();
                        helper.sensors = new Sensor[2];
                        helper.sensors[0] = helper.sensorManager.getDefaultSensor(1);
                        helper.sensors[1] = helper.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        helper.sensorManager.registerListener(helper, helper.sensors[0], 3);
                        helper.sensorManager.registerListener(helper, helper.sensors[1], 3);
                    }
                    // The orientation button is enabled on every success, whether or not the
                    // sensors were registered just now.
                    helper.orientationButton.setEnabled(true);
                    YsyVideoActivity.this.isPlaying = true;
                    YsyVideoActivity.this.loadingBar.setVisibility(View.GONE);
                    LogUtils.log("播放成功");
                    YsyVideoActivity.this.player.getEzPlayer();
                    YsyVideoActivity.this.updatePlaybackState(true);
                    new Thread(new CoverCaptureTask(YsyVideoActivity.this)).start();
                }

                // Hiding controlLayout and clearing isPlaying together keeps the video tap from
                // showing controls for a stopped stream.
                @Override
                public final void onStopRealPlaySuccess() {
                    YsyVideoActivity.this.controlLayout.setVisibility(View.GONE);
                    YsyVideoActivity.this.isPlaying = false;
                }

                @Override
                public final void onVideoSizeChanged(final int i, final int i2) {
                }
            });
        } catch (final Exception e) {
            this.loadingBar.setVisibility(View.GONE);
            this.failLayout.setVisibility(View.VISIBLE);
            this.isPlaying = false;
            e.printStackTrace();
            this.updatePlaybackState(false);
        }
    }


    @Override
    public final void initData() {
        // Starts the device detail lookup by serial; DeviceSnCallback receives the result, and
        // until then device is null.
        this.showLoading();
        RetrofitManager
                .instance(true)
                .findBySn(this.deviceSerial)
                .enqueue(new DeviceSnCallback(this));

    }


    /**
     * Dispatches by view id. The texture view and cover image fall through to the last branch,
     * which toggles controlLayout only while isPlaying is true. The playback layout and icon open
     * PlayBackActivity.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == 2131296851) {
            this.finish();
        } else if (viewId == 2131298124) {
            if (this.device == null) {
                this.toast("查询设备详情失败");
                return;
            }

            // The "HK" check comes before "YSY", so a type string containing both takes this
            // background-thread path.
            if (this.device.getDeviceType().contains("HK")) {
                this.showLoading();
                new Thread(new FlipPictureTask(this)).start();
                return;
            }

            if (this.device.getDeviceType().contains("YSY")) {
                this.showLoading();
                // The status before the toggle is saved and handed to ModifyReverseCallback, while
                // the request body carries the new one.
                String reverseStatus = this.device.getReverseStatus();
                final FrameReverseBody body = new FrameReverseBody();
                body.setDeviceId(this.device.getMonitorDeviceSn());
                body.setType(this.device.getDeviceType());
                body.setChannelId(this.device.getChannelNo());
                // Toggles the status locally before the request: "reverse" becomes "normal", and
                // any other value, including null, becomes "reverse".
                if ("reverse".equals(this.device.getReverseStatus())) {
                    this.device.setReverseStatus("normal");
                } else {
                    this.device.setReverseStatus("reverse");
                }

                body.setDirection(this.device.getReverseStatus());
                RetrofitManager
                        .instance(true)
                        .modifyFrameReverseStatus(body)
                        .enqueue(new ModifyReverseCallback(this, reverseStatus));
                return;
            }

            // Reached only when the type contains neither marker; the type string is shown to the
            // user.
            toast("设备类型错误：" + device.getDeviceType());
            return;
        } else if (viewId == 2131297820) {
            this.requestLocation("1");
        } else if (viewId == 2131297371) {
            this.startPlay(this.textureView.getSurfaceTexture());
        } else if (viewId == 2131297109) {
            Intent intent = new Intent(this, HelpCenterActivity.class);
            intent.putExtra("SN", deviceSerial);
            intent.putExtra("SC", verifyCode);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        } else if (viewId == 2131297890) {
            this.reloadItems(this.listener, true, true);
        } else if (viewId == 2131297088) {
            // Any state other than GONE, including INVISIBLE, counts as shown, so a tap hides the
            // rudder.
            if (rudderView.getVisibility() != View.GONE) {
                rudderView.setVisibility(View.GONE);
            } else {
                rudderView.setVisibility(View.VISIBLE);
            }
        } else if (viewId != 2131297662 && viewId != 2131297526) {
            // playbackLayout only has this listener while updatePlaybackState(true) is in effect,
            // so before a successful play its taps do nothing.
            if (viewId == 2131297140 || viewId == 2131297010) {
                this.startActivity(new Intent(this, PlayBackActivity.class));
            }
        } else if (!this.isPlaying) {
            return;
        } else {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The layout params are changed in place and then applied through textureView.updateLayout().
     * Landscape makes the container and video fill the screen and hides all surrounding chrome;
     * portrait restores the chrome and a 220 dp video height.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams textureParams = textureView.getLayoutParams();
            textureParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            textureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            textureView.updateLayout();
            headerView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = 0;
            ViewGroup.LayoutParams textureParams = textureView.getLayoutParams();
            textureParams.height = ScreenUtils.dp2px(this, 220);
            textureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            textureView.updateLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops and then releases the player. Errors from either call are ignored so that teardown
        // continues and textureView is still cleared.
        if (this.player != null) {
            try {
                this.player.stopRealPlay();
                this.player.release();
            } catch (Exception ignored) {
            }
        }
        this.textureView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * When sensors were registered, this registers them again after onStop, so rotation keeps
     * working while the stream plays on.
     */
    @Override
    public final void onStart() {
        super.onStart();
        OrientationHelper helper = this.orientationHelper;
        if (helper != null) {
            if (helper.sensors != null) {
                helper.sensorManager.registerListener(helper, helper.sensors[0], 3);
                helper.sensorManager.registerListener(helper, helper.sensors[1], 3);
            }
        }
    }

    /**
     * Unregisters the sensors but leaves the array in place, so the null check in
     * onRealPlaySuccess will not register them again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        OrientationHelper helper = this.orientationHelper;
        if (helper != null && helper.sensors != null) {
            helper.sensorManager.unregisterListener(helper, helper.sensors[0]);
            helper.sensorManager.unregisterListener(helper, helper.sensors[1]);
        }
    }

    /**
     * The stream starts only once the view has a surface, so the player is never created before
     * layout.
     */
    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        this.startPlay(surface);
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app instead of the TextureView.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        return false;
    }

    /**
     * Size changes are only logged; the player keeps the surface it already has.
     */
    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        LogUtils.log("CZZ" , width + "????" +height);
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }


    @Override
    public final int getLayoutId() {
        return 2131492900;
    }

    @Override
    public final void initViews() {
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which blocks screenshots and screen
        // recording of this window for users without that permission code.
        if (!AppConfig.hasPermission("PAMD00000002")) {
            this.getWindow().addFlags(8192);
        }

        // Missing extras leave these fields null. A null serial or verify code reaches
        // createPlayer and findBySn unchanged.
        this.deviceSerial = this.getIntent().getStringExtra("SN");
        this.verifyCode = this.getIntent().getStringExtra("SC");
        this.deviceName = this.getIntent().getStringExtra("DEVICE");
        this.deviceType = this.getIntent().getStringExtra("deviceType");
        this.monitorId = this.getIntent().getStringExtra("monitorId");
        LogUtils.log("传入数据" + this.deviceSerial + this.verifyCode);
        this.titleText = this.findViewById(2131298144);
        this.titleText.setText(2131887316);
        this.textureView = this.findViewById(2131297662);
        this.textureView.setOnClickListener(this);
        this.textureView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(this, 4)));
        this.textureView.setClipToOutline(true);
        this.topLayout = this.findViewById(2131296478);
        this.controlLayout = this.findViewById(2131297367);
        this.bottomLayout = this.findViewById(2131297179);
        this.textureView.getSurfaceTexture();
        // From this point, surface availability drives startPlay through
        // onSurfaceTextureAvailable.
        this.textureView.setSurfaceTextureListener(this);

        ((ImageView) findViewById(2131296851)).setOnClickListener(this);

        this.playText = this.findViewById(2131297890);
        this.playText.setOnClickListener(this);
        this.infoText = this.findViewById(2131297856);
        this.checkButton = this.findViewById(2131296783);
        this.orientationHelper = new OrientationHelper(this, this.checkButton);
        this.loadingBar = this.findViewById(2131296386);
        this.failLayout = this.findViewById(2131297371);
        this.failLayout.setOnClickListener(this);
        this.errorLayout = this.findViewById(2131297109);
        this.errorLayout.setOnClickListener(this);
        this.videoContainer = this.findViewById(2131296475);
        this.headerView = this.findViewById(2131297047);
        this.footerView = this.findViewById(2131297462);
        // getExternalCacheDir can return null, so the cover load is wrapped; any failure is logged
        // and the cover stays empty.
        try {
            this.coverImage = this.findViewById(2131297526);
            String path = getExternalCacheDir().getPath() + "/capture/launcher.png";

            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            com.bumptech.glide.RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this).load(path);
            builder.apply(options);

            builder.into(coverImage);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        rudderLayout = findViewById(2131297088);
        rudderIcon = findViewById(2131296992);
        playbackLayout = findViewById(2131297140);
        playbackIcon = findViewById(2131297010);
        rudderView = findViewById(2131297538);
        rudderLayout.setOnClickListener(this);

        this.locateText = this.findViewById(2131297820);
        this.locateText.setOnClickListener(this);

        // The playback entry and the rudder are shown only when the permission check passes for
        // the given codes; otherwise they are GONE for the whole session.
        playbackLayout.setVisibility(AppConfig.hasPermission("PAMD00000004", "MADM0101") ? View.VISIBLE : View.GONE);
        playbackIcon.setVisibility(AppConfig.hasPermission("PAMD00000004", "MADM0101") ? View.VISIBLE : View.GONE);
        rudderLayout.setVisibility(AppConfig.hasPermission("PAMD00000001", "MADM0101") ? View.VISIBLE : View.GONE);
        // Starts disabled, because only a successful live play calls updatePlaybackState(true).
        updatePlaybackState(false);
        rudderView.setRudderListener(new RudderCallback(this));

        ((TextView)this.findViewById(2131298124)).setOnClickListener(this);
    }

    /**
     * True enables the rudder, shows the available icon and attaches this activity as the playback
     * click handler. False disables the rudder, shows the unavailable icon and removes the
     * handler. Any exception is logged instead of being thrown.
     */
    public final void updatePlaybackState(boolean z) {
        try {
            rudderView.setRudderEnabled(z);
            playbackIcon.setImageDrawable(z ? getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_playback_available) : getDrawable(com.mm.android.deviceaddmodule.R.drawable.patrol_playback_not_available));
            playbackLayout.setOnClickListener(z ? this : null);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {
    }
}
