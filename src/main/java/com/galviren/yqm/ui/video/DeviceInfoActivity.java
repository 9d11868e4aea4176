/*
 * Shows the details of one monitoring device, passed in through the launching Intent, and lets the
 * user flip its image, format its storage, delete it, transfer it or change its location.
 * initViews fills the text fields and, by device type, starts one storage check: the EZ SDK on a
 * worker thread, a Retrofit call, or the TP cloud SDK. Each check ends in showStorageState on the
 * UI thread. NVR devices get a channel pager instead of the per-device rows. Formatting for HK and
 * YSY types walks abnormalStorages one card at a time, with formatStorage and waitForFormat
 * calling each other on worker threads until the list is used up.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DeleteCallback;
import callback.DeviceSettingCallback;
import callback.FormatCallback;
import callback.ImageSwitchCallback;
import callback.LocationOptionCallback;
import callback.LocationSelectCallback;
import callback.RecoverCallback;
import callback.ReportStatusCallback;
import callback.SdcardSpaceCallback;

import com.galviren.yqm.adapter.ChannelAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.FrameReverseBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SnResult;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.deice.TransferDeviceActivity;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.mm.android.deviceaddmodule.R;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;
import dialog.LocationPickerDialog;

public class DeviceInfoActivity extends BaseActivity {

    public static final int defaultIndex = 0;
    /**
     * Pages for the channel pager used on NVR devices; ChannelPagerAdapter reads this list
     * directly, so its size is the page count.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Device bean handed to the TP cloud SDK for the image switch and SD format requests; those
     * calls pass whatever value it holds at the moment the user acts.
     */
    public SMBCloudSDKDeviceInfoBean cloudDeviceInfo;
    public PatrolResult.ContentBean.MonitorDeviceDtosBean device;
    public final Handler handler = new Handler();
    public DeviceStorageBean storageBean;
    /**
     * Read by the switch listener for TP types: 0 leads to a request for value 3, and any other
     * value leads to a request for value 0.
     */
    public int switchMode;
    /**
     * Passed to the TP cloud SDK format request together with cloudDeviceInfo and storageBean.
     */
    public String cloudDeviceIndex;
    /**
     * Cards with status 2 from the EZ SDK. loadStorageStatus clears it, StorageStatusLoader fills
     * it on a worker thread, and formatStorage later reads it by index on worker threads.
     */
    public final ArrayList<EZStorageStatus> abnormalStorages = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    /**
     * Options offered by the location picker dialog.
     */
    public List<DeviceLocation.DataBean> locations = new ArrayList<>();
    @BindView(R.id.ll_switch)
    LinearLayout ll_switch;
    @BindView(R.id.ll_host_online_status)
    LinearLayout ll_host_online_status;
    @BindView(R.id.ll_monitor_location)
    LinearLayout ll_monitor_location;
    @BindView(R.id.cl_total)
    ConstraintLayout cl_total;
    @BindView(R.id.rv_channels_tab)
    RecyclerView rv_channels_tab;
    @BindView(R.id.wvp_channels)
    WrapContentHeightViewPager wvp_channels;
    @BindView(R.id.iv_monitoring_location)
    ImageView iv_monitoring_location;
    @BindView(R.id.tv_capacity)
    TextView tv_capacity;
    @BindView(R.id.tv_format)
    TextView tv_format;
    @BindView(R.id.tv_host_online_status)
    TextView tv_host_online_status;
    @BindView(R.id.tv_host_online_status_img)
    TextView tv_host_online_status_img;
    @BindView(R.id.tv_model)
    TextView tv_model;
    @BindView(R.id.tv_monitoring_location)
    TextView tv_monitoring_location;
    @BindView(R.id.tv_monitoring_name)
    TextView tv_monitoring_name;
    @BindView(R.id.tv_registration_time)
    TextView tv_registration_time;
    @BindView(R.id.tv_serial_number)
    TextView tv_serial_number;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.bt_delete)
    TextView bt_delete;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_memory)
    ImageView img_memory;
    @BindView(R.id.switch_tv)
    Switch switch_tv;
    @BindView(R.id.csl_channels)
    ConstraintLayout csl_channels;
    /**
     * Reverse status the device had before the latest frame-reverse toggle, captured just before
     * the device's own value is flipped.
     */
    public String previousReverseStatus = "";

    @Override
    public final int getLayoutId() {
        return R.layout.device_activity_device_info;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // The activity needs this extra: device is dereferenced on the next lines and throughout,
        // so starting without it fails at once.
        device = (PatrolResult.ContentBean.MonitorDeviceDtosBean) getIntent().getSerializableExtra("MonitorDeviceDtosBean");
        // Starts with an empty list and true; this object is what the TP format request receives.
        storageBean = new DeviceStorageBean(new ArrayList<>(), true);
        tv_title.setText(R.string.device_details);
        tv_serial_number.setText(device.getMonitorDeviceSn());
        tv_registration_time.setText(device.getCreateTime());
        tv_model.setText(device.getDeviceModel());
        tv_monitoring_location.setText(device.getLocationName());
        // Only non-NVR devices whose type lacks "TP" enable the switch and ask the server for its
        // state here; contains("TP") also excludes "TPNVR".
        if (!device.getDeviceType().contains("TP") && !device.isNvr()) {
            switch_tv.setEnabled(true);
            RetrofitManager.instance(true).findBySn(device.getMonitorDeviceSn()).enqueue(new SwitchStateCallback(this));
        }
        tv_model.setText(device.getDeviceModel());
        // Both buttons are shown only when the user holds the matching permission code; otherwise
        // they are removed from the layout.
        bt_delete.setVisibility(AppConfig.hasPermission("PAMD00000005") ? View.VISIBLE : View.GONE);
        tv_submit.setVisibility(AppConfig.hasPermission("PAMD00000006") ? View.VISIBLE : View.GONE);
        wvp_channels.setCanSwipe(true);

        // Exact type strings pick the storage check here, unlike the contains() checks elsewhere;
        // an empty or unknown type leaves the storage views untouched.
        String type = device.getDeviceType();
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // YSY, YSYNVR and HK all read card status from the EZ SDK on a worker thread
                // through loadStorageStatus.
                case "YSY":
                    loadStorageStatus();
                    break;
                case "LC":
                    // LC asks the server for SD card space, and SdcardSpaceCallback receives this
                    // activity to act on the reply.
                    showLoading();
                    RetrofitManager.instance(true).getDeviceSdcardSpace(device.getMonitorDeviceSn(), "LC")
                            .enqueue(new SdcardSpaceCallback(this));
                    break;
                case "TP":
                    String deviceIndex = device.getDeviceIndex();
                    // If the SDK call throws, the storage area falls back to state 3 and a message
                    // is shown instead.
                    try {
                        SMBCloudSDKContext sdkContext = SMBCloudSDKContext.INSTANCE;
                        sdkContext.devReqLoadDeviceInfoForSetting(
                                sdkContext.getLifecycleScope(DeviceInfoActivity.this),
                                deviceIndex,
                                new DeviceSettingCallback(DeviceInfoActivity.this, deviceIndex));
                    } catch (Exception e) {
                        LogUtils.log(e);
                        showStorageState(3, "", "");
                        toast(getString(R.string.device_info_load_failed));
                        dismissLoading();
                    }
                    break;
                case "YSYNVR":
                    loadStorageStatus();
                    break;
                case "TPNVR":
                    // diskStatus is scanned for digits in a fixed order, and each hit calls
                    // showStorageState, so the last matching check decides what stays on screen.
                    // For example, "01" shows state 1 and then state 3, while "24" shows state 0
                    // and then ends on state 2.
                    String diskStatus = device.getDiskStatus();
                    if (TextUtils.isEmpty(diskStatus)) {
                        showStorageState(3, "", "");
                    } else {
                        if (diskStatus.contains("0")) {
                            showStorageState(1, "", "");
                        }
                        if (diskStatus.contains("4")) {
                            showStorageState(0, "", "");
                        }
                        if (diskStatus.contains("2") || diskStatus.contains("3")) {
                            showStorageState(2, "", "");
                        }
                        if (diskStatus.contains("1")) {
                            showStorageState(3, "", "");
                        }
                    }
                    break;
                case "HK":
                    loadStorageStatus();
                    break;
                default:
                    break;
            }
        }

        // NVRs hide the per-device rows and show a channel list fetched by serial number; other
        // devices show name, location, online state and the switch.
        if (device.isNvr()) {
            ll_monitor_location.setVisibility(View.GONE);
            ll_host_online_status.setVisibility(View.GONE);
            ll_switch.setVisibility(View.GONE);
            csl_channels.setVisibility(View.VISIBLE);
            tv_monitoring_name.setText(device.getSuperDeviceName());
            showLoading();
            RetrofitManager.instance(true).findBySn(device.getMonitorDeviceSn())
                    .enqueue(new ChannelListCallback(this));
        } else {
            tv_monitoring_name.setText(device.getShortDeviceName());
            ll_monitor_location.setVisibility(View.VISIBLE);
            ll_host_online_status.setVisibility(View.VISIBLE);
            ll_switch.setVisibility(View.VISIBLE);
            csl_channels.setVisibility(View.GONE);
            // Online state is the string "true"; anything else, including null, counts as offline.
            if ("true".equals(device.getStatus())) {
                tv_host_online_status.setText(R.string.online2);
                tv_host_online_status_img.setBackgroundColor(getResources().getColor(R.color.green_3));
            } else {
                tv_host_online_status.setText(R.string.offline);
                tv_host_online_status_img.setBackgroundColor(getResources().getColor(R.color.red_1));
            }
        }
    }

    /**
     * Resets abnormalStorages and hands two fresh lists to StorageStatusLoader, which sorts the EZ
     * SDK cards into the three lists on a new thread and posts the outcome to the UI thread.
     */
    public final void loadStorageStatus() {
        abnormalStorages.clear();
        final ArrayList<EZStorageStatus> recoveringStorages = new ArrayList<>();
        final ArrayList<EZStorageStatus> normalStorages = new ArrayList<>();
        new Thread(new StorageStatusLoader(this, recoveringStorages, normalStorages)).start();
    }

    /**
     * Maps the server's status string for an LC card: "empty" shows the no-card state, "abnormal"
     * enables the format button in red, and "normal" or "recovering" disable it in green. Any
     * other string leaves the views as they are.
     */
    public final void loadSdcardStatus() {
        showLoading();
        RetrofitManager.instance(true).deviceSdcardStatus(device.getMonitorDeviceSn(), "LC")
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        BaseCodeResult data = (BaseCodeResult) o;
                        dismissLoading();
                        if (data.isSuccess()) {
                            if ("empty".equals(((SnResult) data.getData()).getStatus())) {
                                showStorageState(0, "", "");
                            } else if ("abnormal".equals(((SnResult) data.getData()).getStatus())) {
                                setFormatButton(true, true);
                            } else if ("normal".equals(((SnResult) data.getData()).getStatus())) {
                                setFormatButton(false, false);
                            } else if ("recovering".equals(((SnResult) data.getData()).getStatus())) {
                                setFormatButton(false, false);
                            }
                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                        dismissLoading();
                        // An empty failure message falls back to the generic request-failed text.
                        toast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                    }
                });
    }

    /**
     * enable decides whether tv_format can be clicked and active picks red over green text; the
     * two are independent, so state 0 shows a disabled red button.
     */
    public final void setFormatButton(boolean enable, boolean active) {
        tv_format.setEnabled(enable);
        tv_format.setTextColor(getColor(active ? R.color.txt_red_1 : R.color.txt_green_2));
    }

    /**
     * @param status 0:无存储卡 1:正常 2:未初始化 3:错误
     */
    public final void showStorageState(int status, String total, String used) {
        switch (status) {
            case 0:
                img_memory.setImageResource(R.drawable.ic_memory_card_not);
                tv_format.setText(R.string.no_sdcard);
                setFormatButton(false, true);
                break;
            case 1:
                img_memory.setImageResource(R.drawable.ic_memory_card);
                setFormatButton(false, false);
                // An empty or literal "0" total shows the no-card capacity text instead of a
                // ratio, which also keeps that zero out of the division below.
                if (TextUtils.isEmpty(total) || "0".equals(total)) {
                    tv_capacity.setText(R.string.no_tfcard);
                } else {
                    tv_capacity.setText(String.format(getString(R.string.available_space), used, total));
                    ConstraintSet set = new ConstraintSet();
                    set.clone(cl_total);
                    // The fill ratio is used divided by total, for example used "16" and total
                    // "64" give 0.25, stored in the ConstraintSet entry for R.id.gl. Both strings
                    // must parse as floats, or parseFloat throws.
                    set.getConstraint(R.id.gl).layout.guidePercent = Float.parseFloat(used) / Float.parseFloat(total);
                    set.applyTo(cl_total);
                }
                break;
            case 2:
                img_memory.setImageResource(R.drawable.ic_memory_card_not_init);
                tv_format.setText(R.string.initialize);
                setFormatButton(true, true);
                break;
            case 3:
                img_memory.setImageResource(R.drawable.ic_memory_card_error);
                tv_format.setText(R.string.storage_util_butt3);
                setFormatButton(false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initData() {
        // The spinner is shown before the location options request; LocationOptionCallback
        // receives this activity to handle the reply.
        showLoading();
        RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this));
    }

    @Override
    public final void initListeners() {
        switch_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A setChecked call from code does not press the view, so only a change made by
                // the user's touch gets past this check.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Types containing "TP", TPNVR included, use the cloud SDK; types containing "HK"
                // use a worker thread; every other type uses the frame-reverse REST call.
                if (device.getDeviceType().contains("TP")) {
                    SMBCloudSDKContext sdkContext = SMBCloudSDKContext.INSTANCE;
                    // The requested value and the value given to ImageSwitchCallback always match:
                    // 3 when switchMode is 0, and 0 otherwise.
                    if (switchMode == 0) {
                        showLoading();
                        sdkContext.devReqSetImageSwitch(
                                sdkContext.getLifecycleScope(DeviceInfoActivity.this),
                                cloudDeviceInfo,
                                3,
                                new ImageSwitchCallback(DeviceInfoActivity.this, 3));
                    } else {
                        showLoading();
                        sdkContext.devReqSetImageSwitch(
                                sdkContext.getLifecycleScope(DeviceInfoActivity.this),
                                cloudDeviceInfo,
                                0,
                                new ImageSwitchCallback(DeviceInfoActivity.this, 0));
                    }
                } else if (device.getDeviceType().contains("HK")) {
                    showLoading();
                    new Thread(new FrameFlipTask(DeviceInfoActivity.this)).start();
                } else {
                    showLoading();
                    // The old status is saved before device is flipped locally, so the request
                    // carries the new direction: "reverse" becomes "normal", and any other value,
                    // including null, becomes "reverse".
                    previousReverseStatus = device.getReverseStatus();

                    FrameReverseBody frameReverseBody = new FrameReverseBody();
                    frameReverseBody.setDeviceId(device.getMonitorDeviceSn());
                    frameReverseBody.setType(device.getDeviceType());
                    frameReverseBody.setChannelId(device.getChannelNo());
                    if ("reverse".equals(device.getReverseStatus())) {
                        device.setReverseStatus("normal");
                    } else {
                        device.setReverseStatus("reverse");
                    }
                    frameReverseBody.setDirection(device.getReverseStatus());
                    RetrofitManager
                            .instance(true)
                            .modifyFrameReverseStatus(frameReverseBody)
                            .enqueue(new FrameReverseCallback(DeviceInfoActivity.this));
                }
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.tv_format) {
            ConfirmDialog confirmDialog = new ConfirmDialog(DeviceInfoActivity.this);
            confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Types with neither "HK" nor "YSY" either format through the cloud SDK (TP)
                    // or go to the server's recover call as "LC". HK and YSY types format each
                    // abnormal EZ card in turn, starting at index 0.
                    if (!device.getDeviceType().contains("HK") &&
                            !device.getDeviceType().contains("YSY")) {
                        if (device.getDeviceType().contains("TP")) {
                            showLoading();
                            try {
                                SMBCloudSDKContext sdkContext = SMBCloudSDKContext.INSTANCE;
                                sdkContext.devReqFormatSD(
                                        sdkContext.getLifecycleScope(DeviceInfoActivity.this),
                                        cloudDeviceInfo,
                                        storageBean,
                                        cloudDeviceIndex,
                                        new FormatCallback(DeviceInfoActivity.this));

                            } catch (Exception e) {
                                LogUtils.log(e);
                                toast(getString(R.string.device_info_load_failed));
                                dismissLoading();
                            }
                        } else {
                            showLoading();
                            showLoading();
                            RetrofitManager.instance(true).recoverSDCard(device.getMonitorDeviceSn(), "LC")
                                    .enqueue(new RecoverCallback(DeviceInfoActivity.this));
                        }
                    } else {
                        showLoading();
                        formatStorage(0);
                    }
                }
            };
            confirmDialog.showMessage(getString(R.string.storage_formatted));
        } else if (view.getId() == R.id.bt_delete) {
            ConfirmDialog confirmDialog = new ConfirmDialog(DeviceInfoActivity.this);
            confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    showLoading();
                    ArrayList<DeleteDeviceBody> deleteDeviceBodies = new ArrayList<>();
                    // The delete API takes a list; here it always holds one entry with this
                    // device's serial and type.
                    deleteDeviceBodies.add(new DeleteDeviceBody(device.getMonitorDeviceSn(), device.getDeviceType()));
                    RetrofitManager.instance(true).deleteDevice(deleteDeviceBodies)
                            .enqueue(new DeleteCallback(DeviceInfoActivity.this));
                }
            };
            confirmDialog.showMessage(String.format(getString(R.string.confirm_move_device_to_recycle), getString(R.string.recycle_bin_capitalize)));
        } else if (view.getId() == R.id.tv_submit) {
            // Request code 0 ties this launch to onActivityResult, which closes this screen when
            // the transfer returns 188.
            Intent intent = new Intent(this, TransferDeviceActivity.class);
            intent.putExtra("MonitorDeviceDtosBean", device);
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.iv_monitoring_location) {//监控地点
            if (locations.isEmpty()) {
                toast(getString(R.string.failed_to_obtain_location));
                return;
            }
            LocationPickerDialog locationPickerDialog = new LocationPickerDialog(DeviceInfoActivity.this);
            // The chosen location is handled by LocationSelectCallback, which receives this
            // activity.
            locationPickerDialog.selectListener = new LocationSelectCallback(this);
            locationPickerDialog.show(device.getLocationName(), locations);
        }
    }

    /**
     * Formats abnormalStorages[index] on a new thread; waitForFormat then blocks that thread until
     * the card is done and calls this method again with index + 1. Once index reaches the list
     * size, the completion steps run on the UI thread. With two abnormal cards the calls go 0, 1,
     * 2, and call 2 finishes the run; with none, completion shows immediately.
     */
    public final void formatStorage(final int index) {
        if (index >= abnormalStorages.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    toast(getString(R.string.completed_format));
                    // After the last card, the device status is reported and the format button
                    // goes back to disabled green.
                    reportDeviceStatus(DeviceInfoActivity.this);
                    setFormatButton(false, false);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean b = EZOpenSDK.getInstance().formatStorage(device.getMonitorDeviceSn(), abnormalStorages.get(index).getIndex());
                    // Runs on this worker thread, so the wait never blocks the UI; the SDK's
                    // boolean result is only logged and does not stop the chain.
                    waitForFormat(DeviceInfoActivity.this, abnormalStorages.get(index), index);
                    LogUtils.log(b);
                } catch (BaseException e) {
                    e.printStackTrace();
                    formatStorage(index + 1);
                }

            }
        }).start();
    }

    /**
     * Polls every 10 s until the card's status is no longer 2 or 3, then moves on to the next card.
     */
    public static void waitForFormat(DeviceInfoActivity activity, EZStorageStatus ezStorageStatus, int index) {
        // The card is matched by getIndex, not by list position. The loop ends when the card
        // leaves status 2 or 3, when the sleep is interrupted, or when the status query throws; in
        // every case the next card is started afterwards.
        boolean flage = true;
        while (flage) {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                flage = false;
            }
            try {
                List<EZStorageStatus> list = EZOpenSDK.getInstance().getStorageStatus(activity.device.getMonitorDeviceSn());
                for (int i = 0; i < list.size(); i++) {
                    if (ezStorageStatus.getIndex() == list.get(i).getIndex()) {
                        LogUtils.log("CONG" + list.get(i).getFormatRate());
                        if (list.get(i).getStatus() != 2 && list.get(i).getStatus() != 3) {
                            flage = false;
                        }
                    }
                }
            } catch (Exception e) {
                flage = false;
                e.printStackTrace();
            }
        }
        activity.formatStorage(index + 1);
    }

    /**
     * Reports status "2" for this device's serial; ReportStatusCallback handles the reply, and
     * nothing here waits for it.
     */
    public static void reportDeviceStatus(DeviceInfoActivity activity) {
        RetrofitManager.instance(true)
                .reportStatus(activity.device.getMonitorDeviceSn(), "2")
                .enqueue(new ReportStatusCallback());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the transfer screen's request code 0 with result 188 closes this activity; other
        // results keep it open.
        if (requestCode == 0 && resultCode == 188) {
            finish();
        }
    }

    /**
     * Serves the fragments list as channel pages; the count and the items come from the same list,
     * so the pages follow whatever it holds when the pager asks.
     */
    public final class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }
    }
}
