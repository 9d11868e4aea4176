/*
 * Shows a live stream for one device and switches between a framed portrait layout and a
 * full-screen landscape one. initViews binds the views, reads the device serial, name, status and
 * reverse status from the launching intent, wraps them in a DeviceListBean, and installs a
 * DeviceOnlineMediaPlayFragment through a fragment transaction, keeping it in mediaFragment.
 * initData then picks the bottom buttons from status, so it relies on initViews having run first.
 * click sends back, ok and format taps to finishing the screen, opening playback or requesting SD
 * card status through that same fragment.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.common.openapi.entity.DeviceDetailListData;

import callback.DeviceSdcardStatusCallback;

public class LcVideoActivity extends BaseActivity {
    public String deviceName;
    public String serialNumber;
    public DeviceOnlineMediaPlayFragment mediaFragment;
    public String status;
    @BindView(R.id.top_seat)
    View top_seat;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;//设备名称
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;//视频播放
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.ll_register)
    LinearLayout ll_register;
    @BindView(R.id.tv_playback)
    TextView tv_playback;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Android calls this only for changes the activity handles itself; in landscape the player
     * fills the screen while the title, count panel and spacer views are hidden, and portrait
     * undoes every step.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();//获取控件的布局参数
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            cl_count.setVisibility(View.GONE);
            left_seat.setVisibility(View.GONE);
            right_seat.setVisibility(View.GONE);
            top_seat.setVisibility(View.GONE);
        }else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = 0;
            ll_title.setVisibility(View.VISIBLE);
            cl_count.setVisibility(View.VISIBLE);
            left_seat.setVisibility(View.VISIBLE);
            right_seat.setVisibility(View.VISIBLE);
            top_seat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void initData() {
        // Status "2" shows the playback button instead of ok and leaves ll_register as it is; any
        // other value, null included, reveals ll_register and shows ok.
        if("2".equals(status)){
            tv_playback.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
        }else{
            ll_register.setVisibility(View.VISIBLE);
            tv_playback.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra gives null; a null status falls to the else branches of both initData
        // and click.
        serialNumber = intent.getStringExtra("SN");
        intent.getStringExtra("SC");
        deviceName = intent.getStringExtra("DEVICE");
        status = intent.getStringExtra("Status");
        String reverseStatus = intent.getStringExtra("reverseStatus");
        // The fragment gets its device through this bean: the serial becomes deviceId, and channel
        // 0 is always used.
        DeviceDetailListData.ResponseData.DeviceListBean deviceListBean=new DeviceDetailListData.ResponseData.DeviceListBean();
        deviceListBean.deviceId=serialNumber;
        deviceListBean.playToken="";
        deviceListBean.name=deviceName;
        deviceListBean.reverseStatus=reverseStatus;
        deviceListBean.channelNo=0;

        tv_title.setText(R.string.ez_live);
        tv_device_name.setText(deviceName);
        // This local shadows the mediaFragment field, which still holds the previous fragment, if
        // any, until it is replaced after the transaction is set up.
        DeviceOnlineMediaPlayFragment mediaFragment = DeviceOnlineMediaPlayFragment.newInstance(deviceListBean,"3",null);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // A fragment from an earlier initViews call is read before the field is overwritten, so
        // the transaction can act on it.
        DeviceOnlineMediaPlayFragment oldFragment = this.mediaFragment;
        if (oldFragment != null) {
            transaction.detach(oldFragment);
        }

        if (mediaFragment.isAdded()) {
            transaction.attach(mediaFragment);
        } else {
            transaction.add(R.id.fragment_container, mediaFragment);
        }

        // Storing the new fragment lets click reach it and lets a later call treat it as the old
        // one.
        this.mediaFragment = mediaFragment;
        transaction.commit();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lc_video;
    }
    @OnClick({R.id.back, R.id.tv_ok, R.id.tv_format})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ok:
                // Status "3" makes ok close the screen; otherwise the fragment opens playback.
                // Because mediaFragment is dereferenced here, click relies on initViews having
                // stored it.
                if ("3".equals(status)) {
                    finish();
                } else {
                    mediaFragment.openPlayback();
                }
                break;
            case R.id.tv_format:
                mediaFragment.showLoading();
                // The fragment shows loading first; then the SD card status of its device is
                // requested with the "LC" tag, and the result goes to a DeviceSdcardStatusCallback
                // built on the same fragment.
                RetrofitManager.instance(true).deviceSdcardStatus(mediaFragment.device.deviceId, "LC").enqueue(new DeviceSdcardStatusCallback(mediaFragment));
                break;
        }
    }
}
