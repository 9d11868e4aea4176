/*
 * The "reinstall a device" entry of the function menu: a device already registered is set up
 * again (its Wi-Fi, after it was reset or moved): its kind, serial and verify code open the
 * device connect flow in redo mode (ConnectActivity's isRedo, SN, SC and deviceType).
 */
package com.galviren.yqm.ui.connect;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.base.BaseActivity;

public class ReassemblyActivity extends BaseActivity {
    public EditText etSn;
    public EditText etSc;
    public RadioGroup rgType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reassembly;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.reassembly_title);
        etSn = findViewById(R.id.et_sn);
        etSc = findViewById(R.id.et_sc);
        rgType = findViewById(R.id.rg_type);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    public void confirm() {
        String sn = etSn.getText().toString().trim();
        String sc = etSc.getText().toString().trim();
        int checked = rgType.getCheckedRadioButtonId();
        String type = checked == R.id.rb_ysy ? "YSY" : checked == R.id.rb_lc ? "LC" : checked == R.id.rb_tp ? "TP" : "HK";
        if (TextUtils.isEmpty(sn)) {
            toast(getString(R.string.and_device_add_input_sn));
            return;
        }
        if (TextUtils.isEmpty(sc) && !"TP".equals(type)) {
            toast(getString(R.string.sc_cannot_empty));
            return;
        }
        Intent intent = new Intent(this, ConnectActivity.class);
        intent.putExtra("isRedo", true);
        intent.putExtra("SN", sn);
        intent.putExtra("SC", sc);
        intent.putExtra("deviceType", type);
        startActivity(intent);
        finish();
    }
}
