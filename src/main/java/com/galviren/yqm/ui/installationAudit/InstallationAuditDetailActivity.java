/*
 * Lets a user audit a store's installed devices. The store arrives as a serialized intent extra,
 * its devices fill a list, and each row needs a picture before the audit can be submitted. Tapping
 * a row opens InstallationMonitorActivity, and the picture path it returns is stored back on that
 * row; refreshSubmitState then recounts the rows and gates the submit button. Submitting walks the
 * rows one at a time, sending each pending picture through UploadThread or AliOssUtils, then posts
 * one record per pictured row. A scan result opens a QMUI confirmation dialog that asks the server
 * to delete or replace the selected device; other actions revoke the store's submission and pick a
 * device location.
 */
package com.galviren.yqm.ui.installationAudit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.DeviceAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.DeviceCheckRecordBody;
import com.galviren.yqm.net.body.StoreCaptureLibraryBody;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.ui.ScanCodeActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.device_wifi.SimpleTextChangedListener;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResultFactory;
import com.mm.android.deviceaddmodule.mobilecommon.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import dialog.ConfirmDialog;
import dialog.LocationPickerDialog;

import callback.DeleteDeviceCallback;
import callback.LocationOptionCallback;
import callback.LocationSelectCallback;
import callback.RevokeCallback;
import callback.SubmitCallback;
import callback.UploadCallback;
import callback.UploadThread;

public class InstallationAuditDetailActivity extends BaseActivity {
    @BindView(2131298144)
    TextView tv_title;
    @BindView(2131298119)
    TextView tv_submit;
    @BindView(2131298118)
    TextView tv_submission;
    @BindView(2131296689)
    TextView et_submit_user;
    @BindView(2131297469)
    BridgeRecyclerView rl_capture;
    @BindView(2131297939)
    TextView tv_location;
    /**
     * Holds the rows shown in rl_capture. Its devices list is the one that counting, uploading and
     * submission iterate, so rows are edited in place through getItem for changes to take effect.
     */
    public DeviceAdapter adapter;
    /**
     * Row the scan dialog acts on; -1 means none. It must hold a valid index before a scan result
     * with request code 1 arrives.
     */
    public int selectedPosition = -1;
    public StoreDevicesResult storeDevices;
    /**
     * Row last opened by a tap; onActivityResult uses it to decide which row receives the returned
     * picture path.
     */
    public int clickedIndex;
    /**
     * Row whose picture an UploadThread is handling. messageHandler writes its result to this row,
     * so it is set before the thread starts.
     */
    public int uploadIndex;

    public static final int ZERO = 0;
    /**
     * Device whose name titles the location picker in chooseLocation; it must be non-null whenever
     * locations is non-empty.
     */
    public StoreDevicesResult.DevicesBean selectedDevice;
    /**
     * Location options offered by chooseLocation; an empty list triggers a refetch or a toast
     * instead of the picker.
     */
    public final List<DeviceLocation.DataBean> locations = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return 2131492926;
    }

    @Override
    public final void initListeners() {
        // adapter is created in initViews, so this assignment relies on initViews having already
        // run.
        adapter.onItemClickListener = new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered before launching because the result carries only a path and must be
                // matched back to this row.
                clickedIndex = position;
                StoreDevicesResult.DevicesBean devicesBean = adapter.getItem(position);
                Intent intent = new Intent(InstallationAuditDetailActivity.this, InstallationMonitorActivity.class);
                intent.putExtra("DATA", devicesBean);
                // Request code 2 is what onActivityResult checks before it accepts a returned
                // picture path.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onReplaceClick(int position) {
                // The scan result (request 1) replaces the device of this row.
                selectedPosition = position;
                startActivityForResult(new Intent(InstallationAuditDetailActivity.this, ScanCodeActivity.class), 1);
            }
        };
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // The store is read from the launch intent under the key DATA; every later step reads
        // storeDevices, so this extra is required.
        storeDevices = (StoreDevicesResult) getIntent().getSerializableExtra("DATA");
        tv_title.setText(storeDevices.getStoreName());
        // Fills the device count into a format string, e.g. a store with 6 devices passes the
        // string 6.
        tv_location.setText(String.format(getString(2131886323),"" + storeDevices.getDevices().size()));
        rl_capture.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        rl_capture.setAdapter(adapter);
        // refreshSubmitState below reads adapter.devices, so the adapter must get its data before
        // that first call.
        adapter.setData(storeDevices.getDevices());
        refreshSubmitState();

        showLoading();
        // The tag 1 is the value chooseLocation treats as a first attempt, letting it refetch once
        // with 2.
        RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this, "1"));

        // Any edit to the submitter name recomputes whether submission is allowed, since a blank
        // name alone disables it.
        et_submit_user.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        RetrofitManager.instance(true).findToRevoked(storeDevices.getStoreId()).enqueue(new RevokedCallback(this));
    }

    /**
     * Enables submit only when every row has a usable picture and the trimmed submitter name is
     * non-empty, and shows ready rows over total rows.
     */
    public final void refreshSubmitState() {
        boolean enabled = true;
        int errorCount = ZERO;
        for (StoreDevicesResult.DevicesBean devicesBean : adapter.devices) {
            // A row counts as missing when its picture value is empty or the literal error;
            // uploadPictures uses the same test, so both must change together.
            if (TextUtils.isEmpty(devicesBean.getPictureUrl()) || "error".equals(devicesBean.getPictureUrl())) {
                ++errorCount;
                enabled = false;
            }
        }
        if (TextUtils.isEmpty(et_submit_user.getText().toString().trim())) {
            enabled = false;
        }
        tv_submit.setEnabled(enabled);
        // Example: 5 rows with 2 missing pictures fill the format with 3 and 5, and the button
        // stays disabled until errorCount reaches 0.
        tv_submit.setText(String.format(getString(2131886798),(adapter.devices.size() - errorCount) + "",adapter.devices.size()+""));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 from InstallationMonitorActivity means a picture was taken; other codes
        // leave the row untouched.
        if (2 == requestCode && 4 == resultCode) {
            String path = data.getStringExtra("DATA");
            if (!TextUtils.isEmpty(path)) {
                adapter.getItem(clickedIndex).setPictureUrl(path);
                // Clearing the uploaded flag makes uploadPictures send this new picture on the
                // next submit instead of skipping the row.
                adapter.getItem(clickedIndex).setUploaded(false);
                adapter.notifyItemChanged(clickedIndex);
                refreshSubmitState();
            }
        }

        // Request code 1 carries a scan result string under scanResult; it is parsed, normalized,
        // then confirmed through a dialog before the device is deleted or replaced.
        if (requestCode == 1) {
            if (resultCode == 4) {
                String result = data.getStringExtra("scanResult");
                // Parsing starts in mode LC; the mode later switches to HK, YSY or TP when the raw
                // text reveals another format.
                ScanResult scanResult = ScanResultFactory.scanResult(result.trim());
                scanResult.setMode("LC");
                // A serial of 10 to 32 ASCII letters and digits is accepted as parsed; anything
                // else falls back to splitting the raw text on carriage returns.
                if (!scanResult.getSn().trim().matches("^[a-z0-9A-Z]{10,32}$")) {
                    if (result.contains("\r")) {
                        String[] results = result.split("\r");
                        // Needs at least three parts: index 1 is the serial and index 2 serves as
                        // both registration code and sc.
                        if (results.length >= 3) {
                            LogUtil.debugLog("ScanFragment", "result : " + results);
                            scanResult.setSn(results[1]);
                            scanResult.setMode("HK");
                            scanResult.setRegcode(results[2]);
                            scanResult.setSc(results[2]);
                            // Example: four parts give the serial from part 1, the code from part
                            // 2, the model detail from part 3 and mode YSY; five or more parts
                            // keep mode HK.
                            if (results.length > 3) {
                                scanResult.setDeviceModeDetail(results[3]);
                            }
                            if (results.length < 5) {
                                scanResult.setMode("YSY");
                            }
                        }
                    }
                }
                // An empty serial after all fallbacks ends here with a toast, so no dialog is
                // built.
                if (TextUtils.isEmpty(scanResult.getSn())) {
                    Toast.makeText(InstallationAuditDetailActivity.this, 2131886803, Toast.LENGTH_SHORT).show();
                } else {
                    String deviceID = scanResult.getSn();
                    // Strips a three-character prefix and suffix, e.g. TP1ABCDE080 becomes ABCDE
                    // with mode TP.
                    if (deviceID.startsWith("TP1") && deviceID.endsWith("080")) {
                        scanResult.setSn(deviceID.substring(3, deviceID.length() - 3));
                        scanResult.setMode("TP");
                    }

                    // QMUI's message dialog: the serial of the row at selectedPosition (the row the
                    // delete request targets) with cancel and confirm actions; touching outside
                    // does not dismiss it, back does.
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                    builder.setTitle(getString(2131886526));
                    builder.setMessage(this.adapter.getItem(selectedPosition).getMonitorDeviceSn());
                    builder.setCanceledOnTouchOutside(false);
                    builder.addAction(0, getString(2131886814), QMUIDialogAction.ACTION_PROP_NEUTRAL, new DismissListener());
                    builder.addAction(0, getString(2131886818), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(final QMUIDialog dialog, int index) {
                            showLoading();

                            // 删除
                            StoreDevicesResult.DevicesBean devicesBean = adapter.getItem(selectedPosition);
                            // Sends the selected row's current serial, the newly scanned serial
                            // and the store's shop number; DeleteDeviceCallback receives the
                            // dialog and the scanned serial along with the activity.
                            DeleteDeviceBody deleteDeviceBody = new DeleteDeviceBody(devicesBean.getMonitorDeviceSn(), scanResult.getSn(), storeDevices.getShopNumber());
                            RetrofitManager.instance(true).appScanDeleteDevice(deleteDeviceBody).enqueue(new DeleteDeviceCallback(InstallationAuditDetailActivity.this, dialog, scanResult.getSn()));
                        }
                    });
                    builder.create(com.galviren.yqm.R.style.audit_replace_dialog).show();
                }
            }
        }

    }

    @OnClick({com.galviren.yqm.R.id.tv_submit, com.galviren.yqm.R.id.btn_back, com.galviren.yqm.R.id.tv_submission})
    public void onClick(View view) {
        if (view.getId() == com.galviren.yqm.R.id.tv_submit) {
            // The submitter must be only characters in the range u4e00 to u9fa5 and at least two
            // long; this check uses the untrimmed text, so surrounding spaces fail it even though
            // refreshSubmitState trims.
            if (!Pattern.matches("^[\\u4e00-\\u9fa5]+$", et_submit_user.getText().toString()) || et_submit_user.getText().toString().length() < 2) {
                toast(getString(2131887046) + getString(2131887112));
                return;
            }
            showLoading();
            // Loading is shown once here and the walk starts at row 0.
            uploadPictures(0, adapter.devices);
        } else if (view.getId() == com.galviren.yqm.R.id.btn_back) {
            finish();
        } else if (view.getId() == com.galviren.yqm.R.id.tv_submission) {
            // Revocation asks for confirmation first; the request carries only the store id.
            ConfirmDialog confirmDialog = new ConfirmDialog(InstallationAuditDetailActivity.this);
            confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    showLoading();
                    StoreCaptureLibraryBody body = new StoreCaptureLibraryBody();
                    body.setStoreId(storeDevices.getStoreId());
                    RetrofitManager.instance(true).revokedRecord(body).enqueue(new RevokeCallback(InstallationAuditDetailActivity.this));
                }
            };
            confirmDialog.show();
            confirmDialog.titleView.setText(confirmDialog.getContext().getString(2131886484));
            confirmDialog.messageView.setText(confirmDialog.getContext().getString(2131887708));
            confirmDialog.confirmView.setText(confirmDialog.getContext().getString(2131887707));
        }
    }

    /**
     * Walks rows from position in order and returns after launching at most one upload, so later
     * rows wait for the upload path to call back in.
     */
    public final void uploadPictures(int position, List<StoreDevicesResult.DevicesBean> devices) {
        // Past the last row: build one record per row with a usable picture, skipping missing or
        // error rows, and submit them together.
        if (position >= devices.size()) {
            //全部拍照完成，提交
            List<DeviceCheckRecordBody> requests = new ArrayList<>();
            for (StoreDevicesResult.DevicesBean device : devices) {
                // The submitter name is trimmed here, unlike in the onClick check.
                String submitUser = et_submit_user.getText().toString().trim();
                if (TextUtils.isEmpty(device.getPictureUrl()) || "error".equals(device.getPictureUrl())) {
                } else {
                    requests.add(new DeviceCheckRecordBody(device.getMonitorId(), device.getPictureUrl(), device.getRemark(), submitUser));
                }
            }

            RetrofitManager.instance(true).submit(requests).enqueue(new SubmitCallback(InstallationAuditDetailActivity.this));
        } else {
            // Rows without a usable picture, or already uploaded, are skipped by recursing to the
            // next index, one stack frame per skipped row.
            boolean errorFlag = TextUtils.isEmpty(devices.get(position).getPictureUrl()) || "error".equals(devices.get(position).getPictureUrl());
            boolean doneFlag = devices.get(position).isUploaded();

            if (errorFlag || doneFlag) {
                uploadPictures(position + 1, devices);
            } else {
                String pictureUrl = devices.get(position).getPictureUrl();
                // A value containing http goes to UploadThread on a background thread; any other
                // value is treated as a local path and sent straight to OSS.
                if (pictureUrl.contains("http")) {
                    // Set before the thread starts because messageHandler writes its result to
                    // this index.
                    uploadIndex = position;
                    Thread thread = new Thread(new UploadThread(this, devices, position));
                    thread.start();
                } else {
                    uploadPicture(position, devices);
                }
            }
        }
    }


    /**
     * Runs on the thread that created it, the main thread since the field is initialized with the
     * activity. Code 400 shows an error; code 200 stores msg.obj on row uploadIndex and uploads it
     * to OSS.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            String remoteUrl;
            switch (msg.what) {
                // Only a toast: no further upload starts, so the walk stops here.
                case 400:
                    dismissLoading();
                    toast(getString(2131886686));
                    break;
                // msg.obj must be a String; it replaces the row's picture value, and the flag
                // stays false so the row is not skipped.
                case 200:
                    remoteUrl = (String) msg.obj;
                    adapter.getItem(uploadIndex).setPictureUrl(remoteUrl);
                    adapter.getItem(uploadIndex).setUploaded(false);

                    List<StoreDevicesResult.DevicesBean> devices = adapter.devices;
                    // The row is found through uploadIndex rather than the message, so only one
                    // such upload can be in flight at a time.
                    uploadPicture(uploadIndex, devices);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows loading and hands the row's picture value to AliOssUtils as the file to upload under
     * the installation module path; UploadCallback receives the list and this row's position.
     */
    public final void uploadPicture(int position, List<StoreDevicesResult.DevicesBean> devices) {
        showLoading();
        AliOssUtils instance = AliOssUtils.getInstance();
        instance.uploadFile(new UploadCallback(InstallationAuditDetailActivity.this, devices, position), devices.get(position).getPictureUrl(), null,
                AliOssUtils.OssModulePath.OTHERS_INSTALLATION);
    }

    /**
     * The tag limits refetching: a 1 call with no locations fetches again tagged 2, and a 2 call
     * with still none only toasts, so at most one retry happens.
     */
    public static void chooseLocation(final InstallationAuditDetailActivity activity, final String locationCount) {
        if (activity.locations.isEmpty()) {
            if ("1".equals(locationCount)) {
                activity.showLoading();
                RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(activity, "2"));
            } else {
                activity.toast(activity.getString(2131887057));
            }
        } else {
            //使用dialog展示地理信息
            LocationPickerDialog dialog = new LocationPickerDialog(activity);
            // The chosen location goes to LocationSelectCallback; the picker is titled with the
            // selected device's name, so selectedDevice must be set.
            dialog.selectListener = new LocationSelectCallback(activity);
            dialog.show(activity.selectedDevice.getDeviceName(), activity.locations);
        }
    }
}
