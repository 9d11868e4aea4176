/*
 * Hosts the signed-in home screen: a RadioGroup of tabs swaps four fragments in one container, and
 * EventBus events handle login timeout, tab switching and push token upload. initViews registers
 * with EventBus and, when a cloud credential exists, starts the cloud SDK login on a background
 * thread. It also installs a handler that logs in again on token expiry, but only while loggedIn
 * is true. onLoginTimeOut clears loggedIn so that handler stops, then logs out. onDestroy resets
 * the SDK's auto-login key and unregisters from EventBus.
 */
package com.galviren.yqm.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;

import com.galviren.yqm.App;
import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.UmengTokenBody;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.DeviceTokenResult;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.net.result.SwitchFragment;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.AppLauncher;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.LoginRunnable;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.MainFragment;
import com.galviren.yqm.ui.fragment.MyFragment;
import com.galviren.yqm.ui.fragment.PatrolFragment;
import com.galviren.yqm.ui.fragment.ToDoFragment;
import com.galviren.yqm.view.AppRadioButton;
import com.tencent.bugly.crashreport.CrashReport;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SelectServer;
import com.jaltatia.smbcloudsdk.bean.TokenExpiredHandler;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKStorageUtil;
import com.umeng.message.PushAgent;

import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import callback.LocationOptionCallback;

public class MainActivity extends BaseActivity {

    /**
     * Static, so every instance shares it. It is set only when a cloud credential exists, and when
     * it is null onLoginTimeOut skips the cloud logout.
     */
    public static CoroutineScope lifecycleScope;
    /**
     * True from initViews until a login timeout or destroy, and it gates re-login in the
     * token-expired handler.
     */
    public boolean loggedIn;
    public RadioGroup tabGroup;
    public RadioButton patrolButton;
    public AppRadioButton todoButton;
    public Fragment currentFragment;
    public LocalUserInfo userInfo;
    public long lastBackPressTime;
    /** The device locations of the company, as the server lists them at start. */
    public final List<DeviceLocation.DataBean> locations = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        // A press within 2000 ms of the last one finishes and ends the process; otherwise it only
        // shows a toast. For example, presses at 10000 and 11500 ms exit, but presses at 10000 and
        // 12500 ms only show the toast again.
        long now = System.currentTimeMillis();
        long delta = 2000;
        if (now - lastBackPressTime < delta) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, R.string.hint_press_again_exit_app, Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = now;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the token-expired handler from toasting or logging in again for this instance.
        loggedIn = false;
        // Any exception from the storage write is swallowed, so destruction still reaches the
        // unregister step.
        try {
            SMBCloudSDKStorageUtil.putString("sp_key_auto_login", SelectServer.INVALID.name());
        } catch (Exception ignored) {
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onLoginTimeOut(LoginTimeOut event) {
        // loggedIn is cleared first so the token-expired handler stops starting new logins.
        loggedIn = false;
        // With no credential or no scope, the cloud logout is skipped and the app logs out
        // directly. Otherwise the SDK logout runs and LogoutHandler logs out when it reports back,
        // and a thrown exception falls back to the direct logout.
        if (TextUtils.isEmpty(AppConfig.cloudCredential) || lifecycleScope == null) {
            App.logout();
        } else {
            try {
                SMBCloudSDKContext.INSTANCE.cloudReqLogout(lifecycleScope, new LogoutHandler());
            } catch (Exception e) {
                App.logout();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A pending launch is used once: it is started and then cleared, so later resumes don't
        // repeat it.
        if (App.state.pendingLaunch != null) {
            AppLauncher.instance.launchApp(this, App.state.pendingLaunch);
            App.state.pendingLaunch = null;
        }
    }

    @Subscribe
    public void onSwitchFragment(SwitchFragment broadcast) {
        LogUtils.log("onSwitchFragment:" + broadcast + ", isVisible:" + isStarted);
        if (isStarted == false) {
            return;
        }
        if (broadcast.getModule().equals("TODO")) {
            todoButton.performClick();
        }
    }

    @Override
    public final void initListeners() {
        // Each fragment is created once and captured by the listener, so repeated tab changes
        // reuse the same instances.
        PatrolFragment patrolFragment = new PatrolFragment();
        MyFragment myFragment = new MyFragment();
        ToDoFragment toDoFragment = new ToDoFragment();
        MainFragment mainFragment = new MainFragment();

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_patrol: {
                        switchFragment(patrolFragment, "1");
                        break;
                    }
                    case R.id.tab_main: {
                        switchFragment(mainFragment, "0");
                        break;
                    }
                    case R.id.tab_todo_check: {
                        switchFragment(toDoFragment, "1");
                        break;
                    }
                    case R.id.tab_my: {
                        switchFragment(myFragment, "0");
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        // Shows the main fragment at start; this code checks no tab.
        switchFragment(mainFragment, "0");
    }

    @Override
    public final void initViews() {
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }

        loggedIn = true;
        userInfo = LocalUserInfo.getInstance(this);
        tabGroup = findViewById(R.id.tab_group);
        patrolButton = findViewById(R.id.tab_patrol);
        RadioButton myButton = findViewById(R.id.tab_my);
        RadioButton mainButton = findViewById(R.id.tab_main);
        todoButton = findViewById(R.id.tab_todo_check);
        // The offset is set before the current badge number is applied again, so the badge is
        // drawn with the new offset.
        todoButton.badgeOffset = -5;
        todoButton.setBadgeNumber(todoButton.badgeNumber);

        if (TextUtils.isEmpty(AppConfig.cloudCredential) == false) {
            // INVALID is written to the auto-login key before the login thread starts; onDestroy
            // writes the same value.
            SMBCloudSDKStorageUtil.putString("sp_key_auto_login", SelectServer.INVALID.name());

            lifecycleScope = SMBCloudSDKContext.INSTANCE.getLifecycleScope(this);
            new Thread(new LoginRunnable(lifecycleScope, AppConfig.cloudAccount, AppConfig.cloudCredential)).start();

            SMBCloudSDKContext.INSTANCE.setTokenExpiredHandler(new TokenExpiredHandler() {
                @Override
                public void onTokenExpired() {
                    // On expiry the cloud login flag is cleared. The toast and a new login thread
                    // follow only while loggedIn is true, so nothing restarts after a timeout.
                    AppConfig.cloudLoggedIn = false;
                    if (loggedIn) {
                        toast(getString(R.string.hint_short_token_expired));
                        new Thread(new LoginRunnable(lifecycleScope, AppConfig.cloudAccount, AppConfig.cloudCredential)).start();
                    }
                }
            });
        }

        uploadUmengToken();

        RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this));

        if (AppConfig.hasPermission("MASM0000")) {
            patrolButton.setVisibility(View.VISIBLE);
        }
        todoButton.setVisibility(AppConfig.hasPermission("MATD0000") ? View.VISIBLE : View.GONE);

        AliOssUtils.getInstance().init(this);

        CrashReport.setDeviceId(this, AppConfig.deviceId);
    }

    public final void switchFragment(BaseFragment fragment, String isHomePage) {
        // "0" lays the content out under a transparent status bar with dark icons. Any other value
        // uses a white bar with dark icons.
        if("0".equals(isHomePage)){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The previous fragment is hidden, and an already added fragment is shown rather than
        // added, so each instance is placed in R.id.main_fragment only once.
        // currentFragment is updated before the commit.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_fragment, fragment);
        }
        currentFragment = fragment;
        ft.commit();
    }

    public final void uploadUmengToken() {
        // onAppStart runs every time. The upload needs a non-empty pushToken, and it is tried
        // again from onDeviceToken.
        PushAgent.getInstance(this).onAppStart();
        if (TextUtils.isEmpty(AppConfig.pushToken)) {
            return;
        }
        RetrofitManager.instance(true).updateUmengToken(new UmengTokenBody(AppConfig.pushToken, AppConfig.deviceId)).enqueue(new UmengTokenCallback());
    }

    @Subscribe
    public void onDeviceToken(DeviceTokenResult event) {
        // Covers a push token that arrives after initViews has already tried the upload.
        uploadUmengToken();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }
}
