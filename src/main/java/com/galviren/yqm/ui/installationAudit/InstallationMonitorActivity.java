/*
 * Shows a device's playback in an HKPatrolFragment so the user can capture a picture and send its
 * URL back to the caller. initViews registers the activity with the EventBus, reads the device from
 * the "DATA" extra and places the fragment in the container; onDestroy removes that registration.
 * A capture is requested by posting a ToCapture from onClick. A CaptureResult arriving at
 * onAutoPicture replaces picUrl, loads the image and calls updateSubmitState. picUrl is the shared
 * state that submit, preview and the empty placeholder all follow.
 */
package com.galviren.yqm.ui.installationAudit;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.RegisterBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.net.result.ToCapture;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.android.deviceaddmodule.R;

import config.AppConstants;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

import connectflow.DialogDismissListener;

import dialog.ChannelSelectDialog;

import v2.ChannelMenuListener;

import w2.TurnOffCallback;

public class InstallationMonitorActivity extends BaseActivity {
    public static final int REQUEST_CODE_UNUSED = 0;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    /**
     * The fragment last placed in the container; initViews handles it first and then records the
     * new fragment here.
     */
    public Fragment currentFragment;
    public StoreDevicesResult.DevicesBean device;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_empty)
    ImageView img_empty;
    @BindView(R.id.img_picture)
    ImageView img_picture;
    @BindView(R.id.ll_operation)
    LinearLayout ll_operation;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    public HKPatrolFragment patrolFragment;
    /**
     * URL of the latest captured picture; null or empty means there is nothing to submit, which
     * updateSubmitState turns into a disabled submit button.
     */
    public String picUrl;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_screenshot)
    TextView tv_screenshot;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.view_separate)
    View view_separate;

    @OnClick
    public void onClick(View view) {
        // Submit returns picUrl under the extra "DATA" with result code 4, which the calling
        // screen must check for.
        if (view.getId() == R.id.tv_submit) {
            Intent intent = new Intent();
            intent.putExtra("DATA", this.picUrl);
            setResult(4, intent);
            finish();
        } else if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.tv_screenshot) {
            // While the storage is full (AppConstants.isStorageFull), no capture is posted and a
            // message is shown instead.
            if (AppConstants.isStorageFull()) {
                toast(getString(R.string.storage_full_capture));
            } else {
                EventBus.getDefault().post(new ToCapture());
            }
        } else if (view.getId() == R.id.img_close) {
            // Builds a dialog that fills the window (-1, -1 is MATCH_PARENT, gravity 17 is
            // CENTER). The cancel text only dismisses it, and the OK text hands the dialog to
            // DialogConfirmClickListener.
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null, false);
            Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(inflate);
            TextView cancelView = inflate.findViewById(R.id.tv_cancel);
            TextView okView = inflate.findViewById(R.id.tv_ok);
            ((TextView) inflate.findViewById(R.id.tv_name)).setText(R.string.audit_delete_picture);
            okView.setText(R.string.audit_confirm);
            okView.setTextColor(getResources().getColor(R.color.check_bad));
            cancelView.setOnClickListener(new DialogDismissListener(dialog));
            okView.setOnClickListener(new DialogConfirmClickListener(this, dialog));
            Window window = dialog.getWindow();
            window.setGravity(17);
            window.setLayout(-1, -1);
            dialog.show();
        } else if (view.getId() == R.id.img_picture) {
            // Previews the current picture as a one-item list opened at index 0.
            ArrayList arrayList = new ArrayList();
            LocalMedia media = new LocalMedia();
            media.setPath(this.picUrl);
            arrayList.add(media);
            PictureSelectorHelper.create(this).preview().open(0, arrayList);
        } else if (view.getId() == R.id.img_channel) {
            // The channel menu is placed just below ll_operation at its screen top plus its
            // height; for example, a top of 300 and a height of 120 give 420.
            int[] iArr = new int[2];
            this.ll_operation.getLocationOnScreen(iArr);
            HKPatrolFragment hKPatrolFragment = this.patrolFragment;
            int top = iArr[1];
            int height = this.ll_operation.getHeight() + top;
            new ChannelSelectDialog(hKPatrolFragment.getContext(), height, new ChannelMenuListener(hKPatrolFragment)).show();
        } else if (view.getId() == R.id.img_encryption) {
            // Sends the device serial to encryptTurnOffOrOn; TurnOffCallback gets the response
            // together with this activity.
            showLoading();
            RegisterBody registerBody = new RegisterBody();
            registerBody.setDeviceSerial(this.device.getMonitorDeviceSn());
            RetrofitManager.instance(true).encryptTurnOffOrOn(registerBody).enqueue(new TurnOffCallback(this));
        } else {
            if (view.getId() != R.id.img_cloud_capture) {
                return;
            }
            showLoading();
            new Thread(new CloudCaptureTask(this)).start();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewGroup.LayoutParams layoutParams = this.fragment_container.getLayoutParams();
        LogUtils.log("Configuration", "activity");
        // Orientation 2 is landscape: the container is set to MATCH_PARENT both ways, and the
        // title, separator, count and spacer views become GONE (8). Any other orientation restores
        // wrap-content height, zero width and VISIBLE (0).
        if (configuration.orientation == 2) {
            layoutParams.height = -1;
            layoutParams.width = -1;
            this.ll_title.setVisibility(View.GONE);
            this.view_separate.setVisibility(View.GONE);
            this.cl_count.setVisibility(View.GONE);
            this.view_seat.setVisibility(View.GONE);
        } else {
            layoutParams.height = -2;
            layoutParams.width = 0;
            this.ll_title.setVisibility(View.VISIBLE);
            this.view_separate.setVisibility(View.VISIBLE);
            this.cl_count.setVisibility(View.VISIBLE);
            this.view_seat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, mirroring the check in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onAutoPicture(CaptureResult captureResult) {
        String newPicUrl = captureResult.getPicUrl();
        try {
            // The previous capture's file is deleted before it is replaced; any exception there is
            // swallowed so the new capture is still shown.
            if (!TextUtils.isEmpty(this.picUrl)) {
                new File(this.picUrl).delete();
            }
        } catch (Exception ignored) {
        }
        this.img_picture.setVisibility(View.VISIBLE);
        this.img_close.setVisibility(View.VISIBLE);
        this.picUrl = newPicUrl;
        RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide loads the new URL into img_picture with the request options built above.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(newPicUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(this.img_picture);
        // Enables submit now that picUrl is set, unless the result carried an empty URL.
        updateSubmitState();
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // Registers only once, even if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The device must be passed as "DATA"; without it getDeviceName throws.
        StoreDevicesResult.DevicesBean devicesBean = (StoreDevicesResult.DevicesBean) getIntent().getSerializableExtra("DATA");
        this.device = devicesBean;
        this.tv_title.setText(devicesBean.getDeviceName());
        // The channel defaults to 1 when channelNo is empty; a non-numeric value makes parseInt
        // throw.
        HKPatrolFragment newPlaybackInstance = HKPatrolFragment.newPlaybackInstance(this.device.getMonitorDeviceSn(), this.device.getHkDeviceCode(), TextUtils.isEmpty(this.device.getChannelNo()) ? 1 : Integer.parseInt(this.device.getChannelNo()), this.device.getReverseStatus(), this.device.getDeviceType(), null);
        this.patrolFragment = newPlaybackInstance;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            transaction.hide(fragment);
        }
        // An already added fragment takes the first branch; a new one is inserted into the
        // container id.
        if (newPlaybackInstance.isAdded()) {
            transaction.show(newPlaybackInstance);
        } else {
            transaction.add(R.id.fragment_container, newPlaybackInstance);
        }
        this.currentFragment = newPlaybackInstance;
        transaction.commit();
    }

    /**
     * Submit is enabled and the empty image and text are hidden (8, GONE) exactly when picUrl is
     * non-empty; otherwise they show (0).
     */
    public final void updateSubmitState() {
        boolean z = !TextUtils.isEmpty(this.picUrl);
        this.tv_submit.setEnabled(z);
        this.img_empty.setVisibility(z ? 8 : 0);
        this.tv_empty.setVisibility(z ? 8 : 0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_installation_monitor;
    }
}
