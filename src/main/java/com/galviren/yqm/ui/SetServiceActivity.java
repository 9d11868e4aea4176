/*
 * Lets the user edit the server address. The field starts with AppConfig.serviceIpV1, and the next
 * button is enabled only while the text is non-empty. Pressing next saves the address to AppConfig
 * and preferences, calls RetrofitManager.clearRetrofit and closes the screen.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.base.BaseActivity;

/**
 * 设置服务器页面
 *
 */
public class SetServiceActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.et_service)
  EditText et_service;
  @BindView(R.id.btn_next)
  Button btn_next;

  @Override public final int getLayoutId() {
    return R.layout.activity_set_service;
  }

  @Override public final void initViews() {
    // Binding must come first, because every field used below stays null until it runs.
    ButterKnife.bind(this);
    et_service.setText(AppConfig.serviceIpV1);
    // 初始化标题
    tv_title.setText(R.string.set_service_title);

    //监听文本输入框变化
    TextWatcher watcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public final void afterTextChanged(Editable s) {
        String service = et_service.getText().toString();
        // Only length counts, so text made only of spaces still enables the button.
        btn_next.setEnabled(!TextUtils.isEmpty(service));
      }
    };
    et_service.addTextChangedListener(watcher);

    // The first setText ran before the watcher existed. Setting the text again fires
    // afterTextChanged, so the button starts disabled when serviceIpV1 is empty.
    et_service.setText(AppConfig.serviceIpV1);
  }

  @OnClick public void setOnNext() {
    String service = et_service.getText().toString();
    // The text is stored untrimmed, and the in-memory value is updated before it is saved under
    // "SERVICE_IP_V1" and before clearRetrofit runs.
    AppConfig.serviceIpV1 = service;

    PrefsUtil.saveString(this, "SERVICE_IP_V1", AppConfig.serviceIpV1);
    RetrofitManager.clearRetrofit();
    finish();
  }

  @OnClick public void onBack() {
    finish();
  }
}
