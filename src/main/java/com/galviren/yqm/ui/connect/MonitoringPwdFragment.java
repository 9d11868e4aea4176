/*
 * Collects a store code on its own screen and writes it as the security code into the ScanResult
 * that ConnectActivity already holds, then opens registration. Back pops the fragment manager and
 * confirm validates the field first.
 */
package com.galviren.yqm.ui.connect;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import base.BaseFragment;

import connectflow.RegisterFragment;

public class MonitoringPwdFragment extends BaseFragment {

    @BindView(R.id.et_store_code)
    EditText et_store_code;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public final int getLayoutId() {
        return com.galviren.yqm.R.layout.activity_monitoring_pwd;
    }

    public final void onReleaseResources() {
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        tv_title.setText(com.galviren.yqm.R.string.store_code);
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.galviren.yqm.R.id.img_back) {
            getParentFragmentManager().popBackStack();
        } else if (id == com.galviren.yqm.R.id.btn_confirm) {
            String code = et_store_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                // An empty code shows the device-password hint and does nothing more. That string
                // comes from the device-add module's R, while all other resources use the app's R.
                toast(getString(R.string.add_device_input_device_password));
                return;
            }
            final ConnectActivity connectActivity = (ConnectActivity) getActivity();
            // This relies on an earlier screen having stored scanResult on the activity. The same
            // object is changed in place, then assigned back.
            ScanResult scanResult = connectActivity.scanResult;
            scanResult.setSc(code);
            connectActivity.scanResult = scanResult;
            connectActivity.switchFragment("monitoringPwd", new RegisterFragment(), "register");
        }
    }

}
