/*
 * The help page a live-video screen opens for its camera: the camera's serial and what to check
 * when it does not play (power and network, its verification code for a cloud camera, the
 * vendor's app for a TP-Link one). The extras are SN, SC (the verification code) and deviceType.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.base.BaseActivity;

public class HelpCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.help_center);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        String sn = getIntent().getStringExtra("SN");
        String sc = getIntent().getStringExtra("SC");
        String deviceType = getIntent().getStringExtra("deviceType");
        ((TextView) findViewById(R.id.tv_help_sn)).setText(getString(R.string.help_device_sn, sn == null ? "" : sn));
        StringBuilder tips = new StringBuilder(getString(R.string.help_tip_network));
        if ("TP".equals(deviceType)) {
            tips.append('\n').append(getString(R.string.help_tip_tp));
        } else if (!TextUtils.isEmpty(sc)) {
            tips.append('\n').append(getString(R.string.help_tip_code, sc));
        }
        ((TextView) findViewById(R.id.tv_help_tips)).setText(tips);
    }
}
