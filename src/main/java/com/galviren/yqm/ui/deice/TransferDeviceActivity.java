/*
 * Moves a monitoring device to another store. The device arrives as a serialized intent extra, and
 * its current store and location seed the fields. The user searches stores in et_store, picks one
 * from storeOptions, may pick a new location from locations, and then confirms. Store choice,
 * location id and the device's NVR type feed updateSubmitState, which gates the submit button. The
 * confirmed values are sent as a PutMonitorDeviceBody through changeStore, and replies go to
 * callback objects that are given this activity.
 */
package com.galviren.yqm.ui.deice;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.PutMonitorDeviceBody;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CustomAutoTextView;

import java.util.ArrayList;
import java.util.List;

import callback.ChangeStoreCallback;
import callback.LocationOptionCallback;
import dialog.ConfirmDialog;
import dialog.LocationPickerDialog;

/**
 * 流转至其他店铺
 */
public class TransferDeviceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_store)
    CustomAutoTextView et_store;

    @BindView(R.id.tv_monitoring_location)
    TextView tv_monitoring_location;

    /**
     * Every click from the binding's listeners lands here; back and close both just finish the
     * activity.
     */
    @OnClick({R.id.btn_back, R.id.ll_monitoring_location, R.id.tv_submit, R.id.close})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
            case R.id.close:
                finish();
                break;

            case R.id.ll_monitoring_location:

                // Writes the chosen store's name back into et_store before the picker opens,
                // because gaining focus blanks that field.
                if (!TextUtils.isEmpty(selectedStoreId)) {
                    et_store.setText(selectedStoreName);
                }
                pickLocation("1");
                break;

            case R.id.tv_submit:

                // A store must have been picked from the suggestions; the device's current store
                // alone does not allow submitting.
                if (TextUtils.isEmpty(selectedStoreId)) {
                    toast(getString(R.string.select_store_first));
                    return;
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                        // If selectedStoreId is empty when the user confirms, the device's current
                        // store id is sent instead.
                        String storeId = TextUtils.isEmpty(selectedStoreId) ? storeInfoId : selectedStoreId;

                        PutMonitorDeviceBody body = new PutMonitorDeviceBody(
                                locationId,
                                monitorDevice.getMonitorDeviceSn(),
                                monitorDevice.getMonitorId(),
                                storeId
                        );

                        showLoading();


                        RetrofitManager.instance(true).changeStore(body).enqueue(new ChangeStoreCallback(TransferDeviceActivity.this));

                    }
                };

                confirmDialog.showMessage(getString(R.string.transfer_confirm));
                break;
        }
    }

    /**
     * Store picked from the suggestion list; both fields are reset to empty whenever et_store
     * gains focus.
     */
    public String selectedStoreId;
    public String selectedStoreName;
    /**
     * Device's original store id, built with + "" so it is never empty: a null id becomes the text
     * "null".
     */
    public String storeInfoId;
    public String locationId;

    @BindView(R.id.tv_location)
    TextView tv_location;

    public PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDevice;


    @BindView(R.id.ll_monitoring_location)
    LinearLayout ll_monitoring_location;

    @BindView(R.id.tv_store)
    TextView tv_store;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Location options for the picker; pickLocation treats an empty list as not yet loaded.
     */
    public List<DeviceLocation.DataBean> locations = new ArrayList<>();


    @Override
    public final int getLayoutId() {
        return R.layout.activity_transfer_device;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.transfer_device);

        // The extra must be present, since it is dereferenced right away and again in
        // updateSubmitState and pickLocation.
        monitorDevice = (PatrolResult.ContentBean.MonitorDeviceDtosBean) getIntent().getSerializableExtra("MonitorDeviceDtosBean");

        //如果是设备是NVR 则不显示监控位置
        if (monitorDevice.getDeviceType().endsWith("NVR")) {
            // updateSubmitState also ignores locationId for these devices.
            ll_monitoring_location.setVisibility(View.GONE);
        }

        storeInfoId = monitorDevice.getStoreInfoId() + "";
        locationId = monitorDevice.getLocationId();
        tv_monitoring_location.setText(monitorDevice.getLocationName());

        updateSubmitState();


        String text = getString(R.string.belong_store) + "*";
        SpannableString storeString = new SpannableString(text);
        // The span covers index 4 to 5, so it colours the appended asterisk only when the resource
        // string is exactly four characters long; a shorter string makes setSpan throw.
        storeString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.required_star)),
                4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        tv_store.setText(storeString);

        String locationTitle = getString(R.string.monitoring_location) + "*";
        SpannableString locationTitleString = new SpannableString(locationTitle);
        locationTitleString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.required_star)),
                4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        tv_location.setText(locationTitleString);
    }

    @Override
    public final void initListeners() {

        //监听文字变化
        et_store.setOnInputListener(new CustomAutoTextView.OnInputListener() {
            @Override
            public void onInput(String v) {
                // Each typed change resets storeTextDirty and starts a store search with the text;
                // StoreSearchCallback gets the reply.
                storeTextDirty = false;
                RetrofitManager.instance(true).listByStoreNameOrNum(v).enqueue(new StoreSearchCallback(TransferDeviceActivity.this));
            }
        });

        //监听选中之后的选择事件
        et_store.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes storeOptions, so that list must match the suggestions currently
            // shown.
            selectedStoreId = storeOptions.get(position).getValue();
            selectedStoreName = storeOptions.get(position).getLabel();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_store.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Clearing focus runs the focus listener's else branch, which writes selectedStoreName
            // back into et_store, so the selection has to be stored before this line.
            et_store.clearFocus();
            updateSubmitState();
        });

        //关闭的时候
        et_store.setOnDismissListener(() -> {
            // Restores the selected name when the list closes, but only while storeTextDirty is
            // true.
            if (!TextUtils.isEmpty(selectedStoreId) && storeTextDirty) {
                et_store.setText(selectedStoreName);
            }
        });

        et_store.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Gaining focus starts a fresh search: text and selection are wiped, though
                // updateSubmitState is not called here.
                et_store.setText("");
                selectedStoreId = "";
                selectedStoreName = "";
            } else {
                if (!TextUtils.isEmpty(selectedStoreId)) {
                    et_store.setText(selectedStoreName);
                }
            }
        });
    }

    public boolean storeTextDirty = false;

    @Override
    public final void initData() {
        showLoading();
        // Locations load at startup with tag "1"; pickLocation uses "2" for its own reload.
        RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this, "1"));
    }

    /**
     * With no locations, tag "1" triggers one reload tagged "2", and any other tag only shows a
     * toast; with locations, it opens the picker seeded with the device's original location name.
     */
    public final void pickLocation(String from) {
        if (locations.isEmpty()) {
            if ("1".equals(from)) {
                showLoading();
                RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this, "2"));
            } else {
                toast(getString(R.string.no_region_data));
            }
        } else {
            LocationPickerDialog dialog = new LocationPickerDialog(this);
            dialog.selectListener = res -> {
                tv_monitoring_location.setText(res.getLocation());
                locationId = res.getDeviceLocationId();
                updateSubmitState();
            };
            dialog.show(monitorDevice.getLocationName(), locations);
        }
    }

    /**
     * Because storeInfoId is never empty, the store check always passes: NVR devices are always
     * enabled, and any other device stays disabled while locationId is null or "" until a location
     * is picked.
     */
    public final void updateSubmitState() {
        if (monitorDevice.getDeviceType().endsWith("NVR")) {   //如果是设备是NVR 则不用关注监控位置
            tv_submit.setEnabled(!TextUtils.isEmpty(selectedStoreId) || !TextUtils.isEmpty(storeInfoId));
        } else {
            tv_submit.setEnabled((!TextUtils.isEmpty(selectedStoreId) || !TextUtils.isEmpty(storeInfoId)) && !TextUtils.isEmpty(locationId));
        }
    }

    public List<DeviceLocationResult.DataBean> storeOptions = new ArrayList<>();

}
