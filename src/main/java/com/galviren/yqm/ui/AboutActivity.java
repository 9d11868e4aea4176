/*
 * Shows the installed version and opens the agreement or privacy pages, and can check the server
 * for a newer build. Button clicks reach onClick through the generated binding and its four
 * listeners. The version check refreshes packageInfo, then passes the reply of a platform and
 * project query to VersionCheckCallback with this activity. A deferred install is picked up in
 * onStart when pendingInstall is true, using apkUrl.
 */
package com.galviren.yqm.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.tools.ApkInstaller;
import com.galviren.yqm.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    @BindView(R.id.tv_title)
    TextView tv_title;
    public String apkUrl;
    @BindView(R.id.version)
    TextView version;
    public PackageInfo packageInfo;
    /**
     * When true, the download is retried on the next onStart. It is cleared before the retry, so
     * one setting triggers at most one attempt.
     */
    public boolean pendingInstall = false;

    @OnClick({R.id.versionBtn, R.id.btn_back, R.id.agreementBtn, R.id.privacyBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.agreementBtn:
                Intent intent = new Intent(this, AgreementActivity.class);
                // Status "0" makes AgreementActivity show the agreement. The privacy button sends
                // "1", which takes its other branch.
                intent.putExtra("status", "0");
                startActivity(intent);
                break;
            case R.id.privacyBtn:
                Intent privacy = new Intent(this, AgreementActivity.class);
                privacy.putExtra("status", "1");
                startActivity(privacy);
                break;
            case R.id.versionBtn:
                // The loading indicator appears before the package lookup and network request
                // start.
                showLoading();
                try {
                    // If the lookup fails, the previous packageInfo stays in place.
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                RetrofitManager.instance(true).queryByPlatformAndProject("Android", "project_yqm")
                        .enqueue(new VersionCheckCallback(this));
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (pendingInstall) {
            pendingInstall = false;
            // canRequestPackageInstalls exists only from Android O. On older versions, and when
            // permission is still missing, the flag is cleared without a download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    new ApkInstaller(this).download(apkUrl, getString(R.string.download));
                }
            }
        }
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.about);
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the version_code format string with the installed versionName.
        version.setText(String.format(getString(R.string.version_code), packageInfo.versionName));
    }
}
