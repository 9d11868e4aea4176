/*
 * Lets the user pick a device region and type from a popup, enter a serial and a security code,
 * and then sends the resulting ScanResult down one of several add-device paths. initView fills
 * deviceLocations with seven options and preselects the first. initListener builds the popup,
 * whose callback marks one option selected and reshapes the form. A confirm click copies the
 * selected option's mode and catalog into a ScanResult, derives the Wi-Fi name and password, and
 * validates the input. It then queries the TP cloud, goes straight to registration, or looks the
 * serial up on the server. navigateNext stores the result on the ConnectActivity and switches to
 * the next fragment.
 */
package com.galviren.yqm.ui.connect;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DeviceStatusCallback;
import com.mm.android.deviceaddmodule.LCDeviceEngine;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudSDKDeviceAddContext;

import java.util.ArrayList;
import java.util.Iterator;

import dialog.DeviceLocationPopup;

import base.BaseFragment;

import config.AppConstants;

import connectflow.ChoiceWifiFragment;
import connectflow.RegisterFragment;
import connectflow.StatusResultCallback;

import deviceadd.AttachmentUploadFailCallback;
import deviceadd.ConfirmDeviceTask;
import deviceadd.SaveRecordCallback;

public class ManualInputFragment extends BaseFragment {
    public static final int DEFAULT_TYPE = 0;

    // With an access token set the confirmation runs on a worker thread, otherwise through the server
    public static void confirmDevice(ManualInputFragment manualInputFragment, ScanResult scanResult) {
        if (!TextUtils.isEmpty(AppConfig.ysyAccessToken)) {
            new Thread(new ConfirmDeviceTask(manualInputFragment, scanResult)).start();
        } else {
            // Without a token the serial is confirmed through the server with an empty second
            // argument. SaveRecordCallback receives the response along with this fragment and the
            // scan result.
            RetrofitManager.instance(true).confirm(scanResult.getSn(), "").enqueue(new SaveRecordCallback(manualInputFragment, scanResult));
        }
    }
    /**
     * Assigned in initData from the hosting activity.
     */
    public ConnectActivity activity;

    @BindView(R.id.et_sc)
    EditText etSc;

    @BindView(R.id.et_sn)
    EditText etSn;

    /**
     * Shared by the popup adapter and the confirm handler. The selection flags on these entries
     * are the only record of which option the user chose.
     */
    public final ArrayList<DeviceLocationResult.DataBean> deviceLocations = new ArrayList<>();

    /**
     * Created in initListener. The device-type click uses it without a null check, so initListener
     * must run before that click can happen.
     */
    public DeviceLocationPopup locationPicker;

    @BindView(R.id.tv_device_type)
    TextView tv_device_type;

    @BindView(R.id.tv_sc)
    TextView tv_sc;

    @BindView(R.id.tv_sn)
    TextView tv_sn;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.view_line)
    View view_line;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_manual_input_code;
    }

    public final void onReleaseResources() {
    }

    @Override
    public final void initListeners() {
        // The popup is reused if it already exists, but its callback is replaced on every call.
        if (this.locationPicker == null) {
            this.locationPicker = new DeviceLocationPopup(getContext());
        }
        this.locationPicker.selectCallback = new DeviceLocationPopup.LabelSelectCallback() {
            @Override
            public final void onSelect(DictDetailResult.ContentBean contentBean) {
                // Picking a content entry only closes the popup and changes nothing else.
                ManualInputFragment.this.locationPicker.dismiss();
            }


            @Override
            public final void onDeviceLocationSelect(DeviceLocationResult.DataBean dataBean) {
                ManualInputFragment manualInputFragment = ManualInputFragment.this;
                // All flags are cleared first so that only the tapped entry is selected. The
                // confirm loop copies the mode from every selected entry, so a second selected
                // entry would overwrite the first.
                Iterator<DeviceLocationResult.DataBean> it = manualInputFragment.deviceLocations.iterator();
                while (it.hasNext()) {
                    it.next().setSelected(false);
                }
                dataBean.setSelected(true);
                manualInputFragment.tv_device_type.setText(dataBean.getLabel());
                manualInputFragment.locationPicker.dismiss();
                // TP devices need no security code, so its label, field and divider are hidden (8
                // is View.GONE) and the serial field is relabelled as a device id. Any other
                // choice restores them with 0 (View.VISIBLE) and the serial wording.
                if ("TP".equals(dataBean.getValue())) {
                    manualInputFragment.tv_sc.setVisibility(View.GONE);
                    manualInputFragment.etSc.setVisibility(View.GONE);
                    manualInputFragment.view_line.setVisibility(View.GONE);
                    manualInputFragment.tv_sn.setText(R.string.device_id);
                    manualInputFragment.etSn.setHint(String.format(manualInputFragment.getString(R.string.hint_input_data), manualInputFragment.getString(R.string.device_id)));
                    manualInputFragment.tv_tips.setText(R.string.text_use_support_add_tp);
                    return;
                }
                manualInputFragment.tv_sc.setVisibility(View.VISIBLE);
                manualInputFragment.etSc.setVisibility(View.VISIBLE);
                manualInputFragment.view_line.setVisibility(View.VISIBLE);
                manualInputFragment.tv_sn.setText(R.string.and_device_add_sn);
                manualInputFragment.etSn.setHint(R.string.and_device_add_input_sn);
                manualInputFragment.tv_tips.setText(R.string.device_support_add_tp);
            }

            @Override
            public final void onLabelSelect(LabelResult.DataBean dataBean) {
            }
        };
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        tv_title.setText(R.string.device_add);
        // Only this first entry is created selected, so an untouched form uses mode "HK". The last
        // three entries repeat a mode value with an extra "NVR" argument.
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_hongkong), "HK", true));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_shenyang), "YSY"));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_inland), "LC"));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_tp), "TP"));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_hongkong_nvr), "HK", "NVR"));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_shenyang_nvr), "YSY", "NVR"));
        this.deviceLocations.add(new DeviceLocationResult.DataBean(getString(R.string.global_location_inland_nvr), "LC", "NVR"));

    }

    @OnClick({R.id.btn_confirm, R.id.img_back, R.id.rl_device_type})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            final ScanResult scanResult = new ScanResult();
            // The whole list is scanned. Every selected entry writes mode and catalog, so the last
            // selected entry decides them.
            Iterator<DeviceLocationResult.DataBean> it = this.deviceLocations.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DeviceLocationResult.DataBean next = it.next();
                if (next.isSelected()) {
                    scanResult.setMode(next.getValue());
                    String catalog = "";
                    // A blank catalog is stored as an empty string. The later isEmpty checks on
                    // the catalog rely on this.
                    if (!TextUtils.isEmpty(next.getCatalog())) {
                        catalog = next.getCatalog();
                    }
                    scanResult.setCatalog(catalog);
                }
            }
            scanResult.setSn(etSn.getText().toString());
            scanResult.setSc(etSc.getText().toString());
            // Password and Wi-Fi name are chosen by substring match on the mode. A mode containing
            // LC gives the code itself and "DAP-"+serial. YSY puts YSY_PREFIX before both.
            // Anything else, including HK and TP, gives "AP"+code and "HAP_"+serial. For example,
            // HK with serial 123 and code ab gives "HAP_123" and "APab".
            scanResult.setWifiPassword(scanResult.getMode().indexOf("LC") != -1 ? scanResult.getSc() : scanResult.getMode().indexOf("YSY") != -1 ? AppConstants.YSY_PREFIX + scanResult.getSc() : "AP" + scanResult.getSc());
            scanResult.setWifiName(scanResult.getMode().indexOf("LC") != -1 ? "DAP-" + scanResult.getSn() : scanResult.getMode().indexOf("YSY") != -1 ? AppConstants.YSY_PREFIX + scanResult.getSn() : "HAP_" + scanResult.getSn());
            // Checks run in order: the serial must not be empty, with a device-id message for TP,
            // then the code must not be empty unless the mode is TP.
            if (TextUtils.isEmpty(etSn.getText().toString())) {
                Toast.makeText(getContext(), "TP".equals(scanResult.getMode()) ? String.format(getString(R.string.hint_input_data), getString(R.string.device_id)) : getString(R.string.and_device_add_input_sn), 0).show();
            } else if (TextUtils.isEmpty(etSc.getText().toString()) && !"TP".equals(scanResult.getMode())) {
                Toast.makeText(getContext(), R.string.sc_cannot_empty, Toast.LENGTH_SHORT).show();
            } else if (!"LC".equals(scanResult.getMode()) || !TextUtils.isEmpty(LCDeviceEngine.newInstance().accessToken) || !TextUtils.isEmpty(scanResult.getCatalog())) {
                // A TP mode also closes the activity with the same message when
                // AppConfig.cloudLoggedIn is false.
                if (!"TP".equals(scanResult.getMode()) || AppConfig.cloudLoggedIn) {
                    if ("TP".equals(scanResult.getMode())) {
                        // TP devices are looked up in the cloud under a prefixed and padded serial
                        scanResult.setSn("TP1" + scanResult.getSn() + "000");
                        // For example, a typed ABC becomes TP1ABC000. The status request runs in
                        // the view lifecycle's scope together with AppConfig.CLOUD_ID, and the
                        // result goes to StatusResultCallback through DeviceStatusCallback.
                        String sn = scanResult.getSn();
                        StatusResultCallback statusCallback = new StatusResultCallback(0, this, scanResult);
                        SMBCloudSDKDeviceAddContext.INSTANCE.cloudReqGetDeviceStatus(SMBCloudSDKContext.INSTANCE.getLifecycleScope(getViewLifecycleOwner()), sn, AppConfig.CLOUD_ID, new DeviceStatusCallback(statusCallback));
                        return;
                    }
                    // A non-empty catalog skips the server lookup and passes "1" to navigateNext,
                    // which opens registration.
                    if (!TextUtils.isEmpty(scanResult.getCatalog())) {
                        navigateNext(scanResult, "1");
                        return;
                    }
                    // The lookup type is "LC" when the mode contains LC and "HK" otherwise, so a
                    // YSY mode is looked up as "HK".
                    String lookupType = "LC";
                    if (scanResult.getMode().indexOf("LC") == -1) {
                        lookupType = "HK";
                    }
                    // Loading is shown before the asynchronous lookup.
                    // AttachmentUploadFailCallback receives the activity and scan result to
                    // continue from there.
                    showLoading();
                    final ConnectActivity connectActivity = (ConnectActivity) getActivity();
                    RetrofitManager.instance(true).bySn(scanResult.getSn(), lookupType).enqueue(new AttachmentUploadFailCallback(this, connectActivity, scanResult));
                } else {
                    Toast.makeText(getContext(), R.string.use_device_account_first, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            } else {
                Toast.makeText(getContext(), R.string.use_device_account_first, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        } else if (view.getId() == R.id.img_back) {
            getParentFragmentManager().popBackStack();
        } else if (view.getId() == R.id.rl_device_type) {
            // The adapter is attached and refilled with the shared list each time the popup opens,
            // so it shows the current selection flags.
            this.locationPicker.show();
            this.locationPicker.recyclerView.setAdapter(this.locationPicker.adapter);
            this.locationPicker.adapter.setData(this.deviceLocations);
        }
    }

    /**
     * Hides the keyboard and vibrates for 100 ms. It then gives the activity the scan result, and
     * the code as pendingText, for the next fragment to read. "1" opens RegisterFragment tagged
     * "register". Any other value opens ChoiceWifiFragment tagged "choice_wifi".
     */
    public final void navigateNext(ScanResult scanResult, String next) {
        hideKeyboard();
        ((Vibrator) getActivity().getSystemService("vibrator")).vibrate(100L);
        ConnectActivity connectActivity = (ConnectActivity) getActivity();
        connectActivity.scanResult = scanResult;
        connectActivity.pendingText = scanResult.getSc();
        if ("1".equals(next)) {
            connectActivity.switchFragment("manual", new RegisterFragment(), "register");
        } else {
            connectActivity.switchFragment("manual", new ChoiceWifiFragment(), "choice_wifi");
        }
    }

    public final void hideKeyboard() {
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @Override
    public final void initData() {
        this.activity = (ConnectActivity) getActivity();
    }
}
