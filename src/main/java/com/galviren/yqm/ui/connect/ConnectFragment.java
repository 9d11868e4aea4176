/*
 * Drives the device activation screen, from joining the device's own Wi-Fi hotspot through
 * activating the device and confirming it on the server. Tapping next calls
 * connectToDeviceHotspot, which joins the hotspot through WifiConnectManager on Android 10 and
 * later or through delayed WifiUtil calls before that; a connect callback, an EventBus Wi-Fi event
 * or a timed check then reaches onDeviceHotspotConnected. That method starts activation once per
 * attempt, picking a path by the mode string ("LC", "YSY" or other). After activation,
 * connectToSiteWifi rejoins the site network, and queryDeviceStatus and verifyDevice poll the
 * server until the flow moves to RegisterFragment or YsyVideoActivity. The fields connectHandled
 * and registerDirect, together with the shared main handler and its timers, keep these paths from
 * running twice and bound how long polling goes on.
 */
package com.galviren.yqm.ui.connect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.RegisterBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SnResult;
import com.galviren.yqm.net.result.WifiRenewResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.ClipboardHelper;
import com.galviren.yqm.tools.DeviceImageUtils;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.WifiConnectManager;
import com.galviren.yqm.ui.TipsActivity;
import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.velvara.mobile.utility.network.DHWifiUtil;
import com.oblatix.sdk.configwifi.EZWiFiConfigManager;
import com.oblatix.sdk.configwifi.ap.ApConfigParam;
import com.google.gson.Gson;
import com.hikvision.ezviz.pub.YsApManager;
import com.hikvision.ezviz.pub.ap.ApConfigInfo;
import com.hikvision.ezviz.pub.ap.FIXED_IP;
import com.mm.android.deviceaddmodule.SearchDeviceManager;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.mm.android.deviceaddmodule.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.deviceaddmodule.mobilecommon.eventbus.event.CloseTimeFilterEvent;
import com.mm.android.deviceaddmodule.mobilecommon.utils.LogUtil;
import com.mm.android.deviceaddmodule.mobilecommon.utils.WifiUtil;
import com.mm.android.deviceaddmodule.model.DeviceAddModel;
import com.mm.android.deviceaddmodule.services.TimeFilterService;

import config.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import connectflow.ApActivateCallback;
import connectflow.ApConfigCallback;
import connectflow.DeviceListCallback;
import connectflow.DialogConfirmListener;
import connectflow.DialogDismissListener;
import connectflow.RegisterFragment;
import connectflow.WifiSettingsClickListener;

/**
 * 连接设备界面
 */
public class ConnectFragment extends Fragment implements View.OnClickListener {
    @BindView(2131297906)
    ImageView img_back;
    @BindView(2131297798)
    ImageView img_device;
    @BindView(2131298128)
    TextView tv_title;
    @BindView(2131298135)
    TextView tv_tips1;
    @BindView(R.id.tv_time_value)
    TextView tv_tips2;
    @BindView(2131298109)
    TextView tv_image_show_tip;
    @BindView(2131298112)
    TextView tv_device_name;
    @BindView(R.id.tv_describe)
    TextView mGotoWifiSetting;
    /**
     * Owning activity, cast in onCreateView; its scanResult, deviceMode and isRedo steer the flow,
     * and switchFragment moves to the next screen.
     */
    public ConnectActivity activity;
    @BindView(2131296577)
    CheckBox deviceResetAlready;
    @BindView(R.id.tv_store_manager)
    TextView tv_next;
    /**
     * Same object as activity.scanResult. It carries the hotspot name and password, the site Wi-Fi
     * name and password, and the serial, code and mode used throughout.
     */
    public ScanResult scanResult;
    public Dialog loadingDialog;
    public ImageView loadingImage;
    public WifiUtil wifiUtil;
    /**
     * Set only by the pre-Android 10 connect task, which runs 3 s after it is scheduled.
     */
    public boolean connectResult;
    public LocalUserInfo userInfo;
    /**
     * JSON RegisterBody strings kept newest first. onCreateView loads them from LocalUserInfo
     * under "REGISTER_BODY", and saveRegisterBody writes them back.
     */
    public List<String> registerBodyCache = new ArrayList<>();

    private static final int WHAT_CONNECT_DEVICE_HOTSPOT_CHECK = 0;
    /**
     * 15 s wait before the retry or hotspot check runs on the pre-Android 10 path.
     */
    public final int timeoutMillis = 15 * 1000;
    /**
     * Guard that lets onDeviceHotspotConnected start activation only once per attempt.
     * connectToDeviceHotspot clears it, and onHiddenChanged sets it to the hidden state, so Wi-Fi
     * events are ignored while the fragment is hidden.
     */
    public boolean connectHandled;

    /**
     * Set by timeoutTask 30 s after connectToSiteWifi. Once true, the next queryDeviceStatus or
     * verifyDevice goes straight to registration instead of polling again. Tapping next clears it.
     */
    public boolean registerDirect;


    /**
     * Static entry used once activation is done. It returns the phone to the site network and then
     * either registers directly (deviceMode "1" or "4") or polls the server for device status. It
     * does nothing if the activity is gone.
     */
    public static void connectToSiteWifi(ConnectFragment connectFragment) {
        if (connectFragment.activity == null || connectFragment.activity.isDestroyed()) {
            return;
        }
        //连接目标WIFI
        connectFragment.dismissLoading();
        ConnectivityManager connectivityManager = (ConnectivityManager) connectFragment.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null unbinds the process from any network bound earlier, so later traffic uses
        // the default network again.
        connectivityManager.bindProcessToNetwork(null);
        // The site network is joined with an empty password string.
        new DHWifiUtil(connectFragment.getContext()).connectWifi(connectFragment.scanResult.getSiteWifeName(), "");
        // Starts the 30 s limit. If registration has not been reached when it fires,
        // registerDirect makes the next poll go to RegisterFragment.
        connectFragment.handler.postDelayed(connectFragment.timeoutTask, 30 * 1000);
        if (connectFragment.activity.deviceMode.equals("1") || connectFragment.activity.deviceMode.equals("4")) {
            connectFragment.navigateToRegister();
        } else {
            connectFragment.showLoading(connectFragment.getString(R.string.act_mainactivity_Waitdeviceconnected));
            connectFragment.queryDeviceStatus();
        }
    }

    /**
     * 上报设备状态失败延迟检测
     */
    public final void delayedStatusCheck() {
        // The 5 s wait runs on a new thread, so queryDeviceStatus is called off the main thread
        // afterwards. This is why its registerDirect branch hops back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                queryDeviceStatus();
            }
        }).start();

    }

    //验证设备
    public final void verifyDevice(final String device) {
        // Once the 30 s timeout has fired, verification is skipped and the flow goes to
        // registration.
        if (registerDirect) {
            navigateToRegister();
            return;
        }
        // Checks the scanned serial and code with the server. On a transport failure or an
        // unsuccessful result it calls itself again at once, with no delay, until it succeeds or
        // registerDirect becomes true.
        RetrofitManager.instance(true).validCodeBySn(activity.scanResult.getSn(), activity.scanResult.getSc()).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseFailure(String errorMsg) {
                super.onResponseFailure(errorMsg);
                verifyDevice(device);
            }

            @Override
            public void onResponseSuccess(Object data) {
                BaseCodeResult dataBaseCodeResult = (BaseCodeResult) data;
                if (dataBaseCodeResult.isSuccess()) {
                    // For "LC" modes the device list lookup continues in DeviceListCallback. Other
                    // modes are stored in the register cache, and YsyVideoActivity opens with the
                    // serial, code and the device name from queryDeviceStatus.
                    if (activity.scanResult.getMode().contains("LC")) {
                        RetrofitManager.instance(true).listDeviceBySn(activity.scanResult.getSn()).enqueue(new DeviceListCallback(ConnectFragment.this));
                    } else {
                        saveRegisterBody(activity.scanResult);
                        // The 30 s timeout is cancelled before leaving, so it cannot set
                        // registerDirect after the flow has moved on.
                        handler.removeCallbacks(timeoutTask);
                        dismissLoading();

                        Intent intent = new Intent(activity, YsyVideoActivity.class);
                        intent.putExtra("SN", activity.scanResult.getSn());
                        intent.putExtra("SC", activity.scanResult.getSc());
                        intent.putExtra("DEVICE", device);
                        startActivity(intent);
                        activity.finish();
                    }
                } else {
                    verifyDevice(device);
                }
            }
        });
    }

    /**
     * 开始设备激活
     */
    public final void startDeviceActivation() {
        // For "LC" modes the search service is connected first. The next step then waits 3 s on
        // the handler before its task runs.
        if (scanResult.getMode().contains("LC")) {
            SearchDeviceManager.getInstance().connectService(null);
        }
        if (scanResult.getMode().contains("LC")) {
            showLoading(getString(R.string.start_activation_device));
            Runnable task = new LcActivationTask(this);
            handler.postDelayed(task, 3000);
        } else if (scanResult.getMode().contains("YSY")) {
            showLoading(getString(R.string.start_activation_device));
            EZWiFiConfigManager.showLog(true);
            ApConfigParam apConfigParam = new ApConfigParam();
            apConfigParam.routerWifiSsid = scanResult.getSiteWifeName();
            apConfigParam.routerWifiPwd = scanResult.getSiteWifePassword();
            apConfigParam.deviceSerial = scanResult.getSn();
            apConfigParam.deviceVerifyCode = scanResult.getSc();
            apConfigParam.deviceHotspotSsid = scanResult.getWifiName();
            apConfigParam.deviceHotspotPwd = scanResult.getWifiPassword();
            // autoConnect is false, so EZWiFiConfigManager does not switch networks itself;
            // ApConfigCallback receives the result.
            apConfigParam.autoConnect = false;
            EZWiFiConfigManager.startAPConfig(activity.getApplication(), apConfigParam, new ApConfigCallback(this));
        } else {
            showLoading(getString(R.string.start_activation_device));
            // Fallback for modes with neither "LC" nor "YSY". The device gets the site Wi-Fi name
            // and password through YsApManager, with the result reported to ApActivateCallback.
            ApConfigInfo mSetDeviceInfo = new ApConfigInfo();//设备信息
            mSetDeviceInfo.setActivated(true);
            mSetDeviceInfo.setFixedIP(FIXED_IP.Companion.getWIRELESS_IPC_HC());
            if (scanResult.getMode().indexOf("YSY") != -1) {
                mSetDeviceInfo.setFixedIP(FIXED_IP.Companion.getWIRELESS_IPC_YS());
            }
            mSetDeviceInfo.setDeviceSN(scanResult.getSn());//设备序列号
            mSetDeviceInfo.setVerifyCode(scanResult.getSc());//设备机器码
            mSetDeviceInfo.setWifiBSSID(scanResult.getSiteWifeName());//设备要连接的wifi名称
            mSetDeviceInfo.setWifiPwd(scanResult.getSiteWifePassword());//设备要连接的wifi密码
            YsApManager.INSTANCE.activate(mSetDeviceInfo, new ApActivateCallback(this));
        }
    }


    /**
     * Runs timeoutMillis after a pre-Android 10 attempt. If the phone is not yet on the hotspot,
     * it sends WHAT_CONNECT_DEVICE_HOTSPOT_CHECK so that handler runs checkDeviceHotspot.
     */
    public final Runnable connectCheckTask = new Runnable() {
        @Override
        public void run() {
            if (isConnectedToDeviceWifi()) {
                onDeviceHotspotConnected();
            } else {
                handler.obtainMessage(WHAT_CONNECT_DEVICE_HOTSPOT_CHECK).sendToTarget();
            }
        }
    };

    /**
     * 连接设备WIFI热点
     */
    public final void connectToDeviceHotspot(boolean cancel) {
        // Each attempt starts fresh, clearing the result and the once-only guard from any earlier
        // attempt.
        connectResult = false;
        connectHandled = false;
        wifiUtil.openWifi();
        // If the phone is already on the hotspot, activation starts at once and no connect or
        // timer is scheduled.
        if (isConnectedToDeviceWifi()) {
            onDeviceHotspotConnected();
            return;
        }
        //连接设备
        String wifiName = scanResult.getWifiName();
        DeviceAddInfo deviceInfoCache = DeviceAddModel.newInstance().getDeviceInfoCache();
        // The shared DeviceAddModel cache receives the hotspot SSID, with the hotspot password
        // stored through setSc. When the current network has a saved configuration, its SSID is
        // kept as the previous SSID.
        deviceInfoCache.setSc(scanResult.getWifiPassword());
        deviceInfoCache.setSsid(wifiName);
        WifiInfo wifiInfo = wifiUtil.getCurrentWifiInfo();
        if (wifiInfo != null) {
            WifiConfiguration tempConfig = wifiUtil.IsExsits(wifiInfo.getSSID());
            if (tempConfig != null) {
                deviceInfoCache.setPreviousSsid(tempConfig.SSID);
            }
        }
        wifiUtil.openWifi();
        wifiUtil.disconnectCurrentWifi(scanResult.getWifiName());
        wifiUtil.startScan();
        // The WifiConnectManager path needs both the app's target SDK and the running OS at
        // Android 10 (Q) or later. Otherwise the legacy WifiUtil path with timers is used.
        if (getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiConnectManager wifiConnectManager = WifiConnectManager.getInstance(getContext());
            // The callback is added only when absent, so repeated taps do not register it twice.
            // It removes itself when it fires.
            if (connectCallback != null && !wifiConnectManager.callbacks.contains(connectCallback)) {
                wifiConnectManager.callbacks.add(connectCallback);
            }
            WifiConnectManager.getInstance(getContext()).connect(scanResult.getWifiName(), scanResult.getWifiPassword());
        } else {
            final String wifiPassword = scanResult.getWifiPassword();
            final Runnable connectTask = new Runnable() {
                @Override
                public void run() {
                    WifiUtil.WifiCipherType type = wifiUtil.getCipherType(scanResult.getWifiName());
                    connectResult = wifiUtil.connectWifiEx(scanResult.getWifiName(), wifiPassword, type);
                }
            };
            // The legacy connect runs 3 s later on the handler, after the disconnect and scan
            // above.
            handler.postDelayed(connectTask, 3000);


            LogUtil.debugLog("bz", "mConnectResult : " + connectResult);

            // With cancel true (from the next button), a failed attempt retries once after 15 s
            // through retryConnectTask. That retry passes false, so 15 s later connectCheckTask
            // runs; in all, about 30 s pass before the hotspot dialog can appear.
            if (cancel) {
                handler.postDelayed(retryConnectTask, timeoutMillis);
            } else {
                handler.postDelayed(connectCheckTask, timeoutMillis);
            }
        }
    }

    public final Runnable retryConnectTask = new Runnable() {
        @Override
        public void run() {
            connectToDeviceHotspot(false);
        }
    };

    /**
     * Only the dialog and image last created by showLoading are dismissed. If showLoading was
     * never called, nothing happens.
     */
    public final void dismissLoading() {
        if (loadingImage != null && loadingDialog != null) {
            loadingImage.clearAnimation();
            loadingDialog.dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentviewconnectlayout, container, false);
        // Binds the @BindView fields and @OnClick handler to the inflated view before any of those
        // views are used below.
        ButterKnife.bind(this, view);
        tv_title.setText(R.string.activation_device_title);
        activity = (ConnectActivity) getActivity();
        scanResult = activity.scanResult;
        userInfo = LocalUserInfo.getInstance(getContext());
        registerBodyCache = userInfo.getList("REGISTER_BODY");
        wifiUtil = new WifiUtil(getContext());
        // Image request options are built from DeviceImageUtils' image for the mode, then the
        // product picture is loaded into img_device with them.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(DeviceImageUtils.getDefaultImage(scanResult.getMode()))
                .error(DeviceImageUtils.getDefaultImage(scanResult.getMode()));
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(scanResult.getProductPicture());
        requestBuilder.apply(requestOptions);
        requestBuilder.into(img_device);
        // Falls back to the mode detail when the product name is empty or null.
        tv_device_name.setText(TextUtils.isEmpty(scanResult.getProductName()) ? scanResult.getDeviceModeDetail() : scanResult.getProductName());
        if (scanResult.getMode().indexOf("LC") != -1) {
            tv_tips1.setText(R.string.warning_wifi_off_steps_2);
            tv_tips2.setText(R.string.warning_wifi_off_steps_3);
        } else if (scanResult.getMode().indexOf("TP") != -1) {
            tv_tips1.setText(R.string.warning_wifi_off_steps_tp_1);
            tv_tips2.setText(R.string.warning_wifi_off_steps_tp_2);
        }

        // DeviceResetCheckListener is attached to the reset-confirmation checkbox.
        deviceResetAlready.setOnCheckedChangeListener(new DeviceResetCheckListener(this));
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        WifiConnectManager.getInstance(getContext()).callbacks.remove(connectCallback);
        // Registration happens in onCreate and removal in onDestroy, so onWifiRenew receives
        // events for the fragment's whole life. The isRegistered checks keep EventBus from
        // registering or unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again clears the guard, so a later Wi-Fi event can start
        // activation.
        this.connectHandled = hidden;
    }

    @Subscribe
    public void onWifiRenew(WifiRenewResult wifiRenewResult) {
        if (connectHandled) {
            return;
        }
        // Only connectivity-change events count, and only when the phone is on the device hotspot.
        // onDeviceHotspotConnected then applies the once-only guard.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(wifiRenewResult.getType()) && isConnectedToDeviceWifi()) {
            onDeviceHotspotConnected();
        }
    }


    @OnClick({R.id.img_back, R.id.tv_next, R.id.tv_image_show_tip, R.id.go_to_wifi_setting})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // When activity.isRedo is set, the whole activity finishes instead of taking the
                // fragment manager branch.
                if (activity.isRedo) {
                    activity.finish();
                } else {
                    getParentFragmentManager().popBackStack();
                }
                break;
            case R.id.tv_image_show_tip:
                Intent intent = new Intent(getContext(), TipsActivity.class);
                intent.putExtra("scanResult", scanResult);
                startActivity(intent);
                break;
            case R.id.go_to_wifi_setting:
                // Before the system Wi-Fi picker opens, a CloseTimeFilterEvent is posted and
                // TimeFilterService starts with the hotspot SSID. FLAG_ACTIVITY_NO_HISTORY keeps
                // the picker out of the back stack.
                EventBus.getDefault().post(new CloseTimeFilterEvent());
                Intent tfService = new Intent(activity, TimeFilterService.class);
                tfService.putExtra("SSID", scanResult.getWifiName());
                activity.startService(tfService);
                Intent teinet = new Intent();
                teinet.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                teinet.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(teinet);
                break;
            case R.id.tv_next:
                // Without a network the flow stops here and network settings open.
                if (!AppConstants.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.txt_no_network, Toast.LENGTH_SHORT).show();
                    AppConstants.openNetworkSettings(getContext());
                    return;
                }
                // "TP" modes do not use the hotspot. They move to AcousticWaveFragment, which gets
                // the site Wi-Fi name and password.
                if (scanResult.getMode().contains("TP")) {
                    Fragment fragment = new AcousticWaveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("wifiName", scanResult.getSiteWifeName());
                    bundle.putString("wifiPsd", scanResult.getSiteWifePassword());
                    fragment.setArguments(bundle);
                    activity.switchFragment("connect", fragment, "acoustic_wave");
                    return;
                }
                registerDirect = false;
                showLoading(getString(R.string.activation_please));
                connectToDeviceHotspot(true);
                break;
            default:
                break;
        }
    }

    /**
     * Polls the server for device status and decides the next step. Status "1" or "4" leads to
     * registration, "2" leads to verifyDevice with the server's device name, and any other status
     * or failure repeats the poll after 5 s through delayedStatusCheck.
     */
    public final void queryDeviceStatus() {
        if (registerDirect) {
            activity.runOnUiThread(ConnectFragment.this::navigateToRegister);
            return;
        }
        final ScanResult scanResult = activity.scanResult;
        // When a YSY access token is set and the mode contains "YSY", the lookup runs on a new
        // thread with this fragment and the scan result, and the server query below is skipped.
        if (!TextUtils.isEmpty(AppConfig.ysyAccessToken) && scanResult.getMode().contains("YSY")) {
            new Thread(new YsyStatusTask(this, scanResult)).start();
            return;
        }
        // The server lookup key is "LC" for "LC" modes and "HK" for every other mode.
        String key = scanResult.getMode().contains("LC") ? "LC" : "HK";
        RetrofitManager.instance(true).bySn(activity.scanResult.getSn(), key).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseFailure(String errorMsg) {
                super.onResponseFailure(errorMsg);
                delayedStatusCheck();
            }

            @Override
            public void onResponseSuccess(Object data) {
                BaseCodeResult<SnResult.DataBean> dataBaseCodeResult = (BaseCodeResult<SnResult.DataBean>) data;
                if (dataBaseCodeResult.isSuccess()) {
                    LogUtils.log(dataBaseCodeResult);

                    if ("1".equals(dataBaseCodeResult.getData().getStatus()) || "4".equals(dataBaseCodeResult.getData().getStatus())) {
                        navigateToRegister();
                    } else if ("2".equals(dataBaseCodeResult.getData().getStatus())) {
                        verifyDevice(dataBaseCodeResult.getData().getDeviceName());
                    } else {
                        delayedStatusCheck();
                    }
                } else {
                    delayedStatusCheck();
                }
            }
        });

    }

    /**
     * Handler built without a Looper, so it uses the looper of the thread that creates the
     * fragment. All timers and check messages in this file go through it.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //连接设备wifi状态检测
                case WHAT_CONNECT_DEVICE_HOTSPOT_CHECK:
                    checkDeviceHotspot();
                    break;
            }
        }
    };

    /**
     * Called when the hotspot could not be joined automatically. If the hotspot SSID is in the
     * latest scan, the password dialog lets the user join by hand. If it is not, a dialog shows
     * reset tips for the mode. If the scan list is empty or null, only a toast appears.
     */
    public final void checkDeviceHotspot() {
        dismissLoading();
        boolean isFind = false;
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> wifiListTmp = wifiManager.getScanResults();
        if (wifiListTmp != null && wifiListTmp.size() > 0) {
            for (android.net.wifi.ScanResult scanResult : wifiListTmp) {
                // Hidden networks report an empty SSID, so they are skipped before comparing with
                // the hotspot name.
                if (!scanResult.SSID.isEmpty() && scanResult.SSID.equals(this.scanResult.getWifiName())) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                showWifiPasswordDialog();
                return;
            }
            View dialogView = null;
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.wifiopendialog1layout, null, false);
            Dialog wifiOpenDialog = new Dialog(getContext(), R.style.MyDialog);
            wifiOpenDialog.setCancelable(true);
            wifiOpenDialog.setCanceledOnTouchOutside(true);
            ImageView tv_close = dialogView.findViewById(R.id.tv_close);
            TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
            TextView tv_wifiset = dialogView.findViewById(R.id.tv_wifiset);
            TextView tips_title = dialogView.findViewById(R.id.tips_title);
            TextView tips_subTitle = dialogView.findViewById(R.id.tips_subTitle);
            if (scanResult.getMode().indexOf("LC") != -1) {
                tips_title.setText(R.string.warning_wifi_off_steps_2);
                tips_subTitle.setText(R.string.warning_wifi_off_steps_3);
            } else if (scanResult.getMode().indexOf("TP") != -1) {
                tips_title.setText(R.string.warning_wifi_off_steps_tp_1);
                tips_subTitle.setText(R.string.warning_wifi_off_steps_tp_2);
            }
            tv_confirm.setOnClickListener(new DialogConfirmListener(this, wifiOpenDialog));
            tv_close.setOnClickListener(new DialogDismissListener(wifiOpenDialog));
            tv_wifiset.setOnClickListener(new WifiSettingsClickListener(this));
            wifiOpenDialog.setContentView(dialogView);
            Window dialogWindow = wifiOpenDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            wifiOpenDialog.show();
        } else {
            dismissLoading();
            Toast.makeText(getContext(), "当前设备无法获取WIFI信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the supplicant is ASSOCIATED or COMPLETED and the reported SSID matches the
     * hotspot name wrapped in quotes. For example, a hotspot named MyCam must be reported as
     * "MyCam" including the quote marks.
     */
    public final boolean isConnectedToDeviceWifi() {
        WifiInfo wifiInfo = wifiUtil.getCurrentWifiInfo();
        LogUtil.debugLog("bz", " " + (wifiInfo == null ? "wifiInfo == null" : wifiInfo.getSupplicantState()));
        if (wifiInfo != null && (SupplicantState.ASSOCIATED == wifiInfo.getSupplicantState() || SupplicantState.COMPLETED == wifiInfo.getSupplicantState())) {
            String strSource = "\"" + scanResult.getWifiName() + "\"";
            LogUtil.debugLog("bz", strSource + " " + wifiInfo.getSSID() + " " + wifiInfo.getSSID().equals(strSource));
            if (wifiInfo.getSSID().equals(strSource)) {
                return true;
            }
        }
        return false;
    }

    public final void onDeviceHotspotConnected() {
        if (wifiUtil.getCurrentWifiInfo() == null) {
            return;
        }
        LogUtil.debugLog("bz", "isConnectedDevHot(): " + isConnectedToDeviceWifi() + " mConnectResult: " + connectResult);
        // Both the connect callback and EventBus can arrive for the same connection.
        // connectHandled lets only the first start activation.
        if (!isConnectedToDeviceWifi() || connectHandled) {
            return;
        }
        connectHandled = true;
        // Pending retry and check timers are cancelled, so a later timer cannot report a failure
        // after the connection succeeded.
        handler.removeCallbacks(connectCheckTask);
        handler.removeCallbacks(retryConnectTask);
        dismissLoading();
        startDeviceActivation();
    }

    /**
     * A new non-cancelable dialog is created on each call and replaces the fields. Callers dismiss
     * the previous one first through dismissLoading.
     */
    public final void showLoading(String message) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.loadingviewlayout, null, false);
        loadingDialog = new Dialog(getContext(), R.style.MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingImage = dialogView.findViewById(R.id.img_load);
        TextView tv = dialogView.findViewById(R.id.tv_msg);
        tv.setText(message);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
        if (anim != null) {
            loadingImage.startAnimation(anim);
        }
        loadingDialog.setContentView(dialogView);
        loadingDialog.show();
    }

    public final void navigateToRegister() {
        // The 30 s timeout is removed before switching fragments, so registerDirect is not set
        // after registration has been reached.
        handler.removeCallbacks(timeoutTask);
        dismissLoading();
        activity.switchFragment("connect", new RegisterFragment(), "register");
    }

    public final void showWifiPasswordDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.wifilayout, null, false);
        Dialog wifiOpenDialog = new Dialog(getContext(), R.style.MyDialog);
        wifiOpenDialog.setCancelable(true);
        wifiOpenDialog.setCanceledOnTouchOutside(true);
        TextView tv_ssid = dialogView.findViewById(R.id.tv_ssid);
        TextView tv_pass_word = dialogView.findViewById(R.id.tv_pass_word);
        tv_ssid.setText(scanResult.getWifiName());
        String password = scanResult.getWifiPassword();
        tv_pass_word.setText(password);
        // The hotspot password is also copied to the clipboard, so the user can paste it in the
        // system Wi-Fi picker opened by the confirm button.
        ClipboardHelper.copy(getContext(), password);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiOpenDialog.dismiss();
                Intent teinet = new Intent();
                teinet.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                teinet.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(teinet);
            }
        });
        wifiOpenDialog.setContentView(dialogView);
        Window dialogWindow = wifiOpenDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wifiOpenDialog.show();
    }


    /**
     * Keeps at most 10 entries, newest first, and at most one per serial. For example, with 10
     * entries and the serial at index 4, that entry is removed, the new one goes to index 0 and
     * the size stays 10. If the serial is new, the size reaches 11 and the last entry is dropped.
     */
    public final void saveRegisterBody(ScanResult scanResult) {
        Gson gson = new Gson();
        for (int i = 0; i < registerBodyCache.size(); i++) {
            RegisterBody registerBody = gson.fromJson(registerBodyCache.get(i), RegisterBody.class);
            if (registerBody.getDeviceSerial().equals(scanResult.getSn())) {
                registerBodyCache.remove(i);
                break;
            }
        }
        RegisterBody registerBody = new RegisterBody(scanResult.getSn(), "", scanResult.getSc());
        String registerBodyJson = gson.toJson(registerBody);
        registerBodyCache.add(0, registerBodyJson);
        if (registerBodyCache.size() > 10) {
            registerBodyCache.remove(registerBodyCache.size() - 1);
        }
        userInfo.writeList("REGISTER_BODY", registerBodyCache);
    }

    /**
     * Used only on the Android 10 and later path. Each outcome first removes the callback from
     * WifiConnectManager, so it fires once per registration. Success goes on to activation, and
     * failure goes to checkDeviceHotspot.
     */
    public final WifiConnectManager.WifiConnectCallback connectCallback = new WifiConnectManager.WifiConnectCallback() {
        @Override
        public void onSuccess() {
            WifiConnectManager.getInstance(getContext()).callbacks.remove(connectCallback);
            onDeviceHotspotConnected();
        }

        @Override
        public void onFailure() {
            WifiConnectManager.getInstance(getContext()).callbacks.remove(connectCallback);
            checkDeviceHotspot();
        }
    };
    /**
     * Only sets the flag. Pending polls in queryDeviceStatus and verifyDevice notice it on their
     * next run and switch to registration.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            registerDirect = true;
        }
    };
}
