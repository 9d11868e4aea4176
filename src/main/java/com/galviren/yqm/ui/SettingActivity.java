/*
 * The settings page that the function grid and the profile open: the binding looks up its views
 * and every row ends in onClick. Back closes the page; the password row opens ModifyPwdActivity,
 * the company row BelongingCompanyActivity; the sync row asks the server to sync the cloud
 * devices and shows the counts it reports; switching account signs out on the server and then
 * here, opening sign-in.
 */
package com.galviren.yqm.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galviren.yqm.App;
import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SyncHkDeviceBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SyncHkDeviceResult;
import com.galviren.yqm.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity {
    TextView tv_title;
    LinearLayout ll_synchronous;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.setting);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.ll_update_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.ll_company_status:
                startActivity(new Intent(this, BelongingCompanyActivity.class));
                break;
            case R.id.ll_synchronous:
                showLoading();
                RetrofitManager.instance(true).appSyncHkDevice(new SyncHkDeviceBody()).enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        dismissLoading();
                        BaseCodeResult result = (BaseCodeResult) o;
                        SyncHkDeviceResult data = (SyncHkDeviceResult) result.getData();
                        if (!result.isSuccess() || data == null) {
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.sync_failed) : result.getMessage());
                            return;
                        }
                        toast(getString(R.string.sync_done, data.getDeviceCount(), data.getOnlineDeviceCount(), data.getOfflineDeviceCount()));
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        dismissLoading();
                        toast(TextUtils.isEmpty(message) ? getString(R.string.sync_failed) : message);
                    }
                });
                break;
            case R.id.ll_switch_account:
                RetrofitManager.instance(true).logout().enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        App.logout();
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        App.logout();
                    }
                });
                break;
            default:
                break;
        }
    }
}
