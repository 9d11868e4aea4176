/*
 * Screen for one TP-Link camera: a TpLinkFragment shows the video, and the device's SD-card
 * storage is read through the TP-Link cloud SDK. initViews must run first. It reads the intent
 * extras, adds the fragment, creates an empty storageBean and quietly requests storage info.
 * initData then asks the SDK to load the device's settings and shows either the playback control
 * or the register row and OK button, depending on status. The format button repeats the storage
 * request with error popups, and orientation changes switch between a full-screen player and the
 * normal layout.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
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
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public class TpLinkVideoActivity extends BaseActivity {
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.top_seat)
    View top_seat;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_playback)
    TextView tv_playback;
    @BindView(R.id.tv_format)
    TextView tv_format;
    @BindView(R.id.ll_register)
    LinearLayout ll_register;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_title)
    TextView tv_title;
    public final Handler handler = new Handler();
    public String deviceName;
    public String monitorSn;

    public String status;
    /**
     * Created in initViews with an empty list and passed to every SD-info request, so it must
     * exist before refreshStorageInfo runs.
     */
    public DeviceStorageBean storageBean;
    public TpLinkFragment fragment;
    /**
     * Device key taken from the "deviceIndex" extra and used for every SDK call here.
     */
    public String deviceIndex;
    @OnClick({R.id.tv_format, R.id.btn_back, R.id.tv_close})
    public void click(View view){
        // 2131297890 is tv_format, which re-reads storage with popups on. 2131296851 and
        // 2131297831 are the two views that close the screen.
        switch (view.getId()){
            case R.id.tv_format:
                refreshStorageInfo(true);
                break;
            case R.id.btn_back:
            case R.id.tv_close:
                finish();
                break;
        }
    }
    @Override
    public final void initData() {
        SMBCloudSDKContext.INSTANCE.devReqLoadDeviceInfoForSetting(
                SMBCloudSDKContext.INSTANCE.getLifecycleScope(this),
                deviceIndex,
                new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        // The SDK passes an Integer result code. On failure its error message is
                        // shown as a toast, and success needs no action here. Unit.INSTANCE is
                        // returned because Function1 must return a value.
                        Integer result = (Integer)o;
                        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(result)) {
                            String msg = SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(result);
                            TpLinkVideoActivity.this.toast(msg);
                        }
                        return Unit.INSTANCE;
                    }
                });
        // "2".equals is null-safe. Status "2" shows only playback, and any other value, null
        // included, shows the register row and the OK button.
        if("2".equals(status)) {
            tv_playback.setVisibility(View.VISIBLE); //回放
            tv_ok.setVisibility(View.GONE);
        }else{
            ll_register.setVisibility(View.VISIBLE);
            tv_playback.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the container fill its parent and hides the title, counter and the three
        // spacer views. Portrait restores them, with wrap_content height and a width of 0.
        ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();
        LogUtils.log("Configuration","activity");
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            cl_count.setVisibility(View.GONE);
            left_seat.setVisibility(View.GONE);
            right_seat.setVisibility(View.GONE);
            top_seat.setVisibility(View.GONE);
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width  = 0;
            ll_title.setVisibility(View.VISIBLE);
            cl_count.setVisibility(View.VISIBLE);
            left_seat.setVisibility(View.VISIBLE);
            right_seat.setVisibility(View.VISIBLE);
            top_seat.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        Intent  intent = getIntent();
        // getIntent() and intent are the same object, so all four extras come from one intent. A
        // missing extra gives null.
        monitorSn = getIntent().getStringExtra("monitorDeviceSn");
        deviceName = getIntent().getStringExtra("DEVICE");
        status= intent.getStringExtra("Status");
        deviceIndex = intent.getStringExtra("deviceIndex");
        tv_title.setText(R.string.live_video_title);
        tv_device_name.setText(deviceName);
        // This local variable shadows the field. On the first call this.fragment is null, so
        // nothing is detached, and the new fragment is not yet added. It therefore goes into
        // 2131296777, the fragment_container id.
        TpLinkFragment fragment = TpLinkFragment.newInstance(deviceIndex,status,monitorSn,null);
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        if (this.fragment != null) {
            ft.detach(this.fragment);
        }
        if (fragment.isAdded()) {
            ft.attach(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment);
        }
        this.fragment = fragment;
        ft.commit();
        // Must come before refreshStorageInfo, because the storage request fills this bean.
        this.storageBean = new DeviceStorageBean(new ArrayList<>(),true);
        refreshStorageInfo(false);
    }
    public final void refreshStorageInfo(boolean popup) {
        // Any exception from the device lookup or the request is caught here. It is logged, shown
        // as a toast only when popup is true, and the loading indicator is dismissed. On success,
        // the result goes to TpLinkStorageInfoCallback together with popup and the device bean.
        try {
            SMBCloudSDKDeviceInfoBean deviceInfoBean = SMBCloudSDKContext.INSTANCE.devGetDeviceInfoBean(deviceIndex,true);
            SMBCloudSDKContext.INSTANCE.devReqGetSDInfo(SMBCloudSDKContext.INSTANCE.getLifecycleScope(this), deviceInfoBean, storageBean, new TpLinkStorageInfoCallback(this, popup, deviceInfoBean));
        } catch (Exception e) {
            LogUtils.error(e);
            if (popup){
                toast(getString(R.string.device_info_load_failed));
            }
            this.dismissLoading();
        }
    }
    @Override
    public final int getLayoutId() {
        return R.layout.activity_tplink_video;
    }
}
