package com.galviren.yqm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.aliyun.emas.apm.performance.ApplicationInjector;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.tools.ProxyApplication;
import com.danikula.videocache.HttpProxyCacheServer;
import com.galviren.yqm.ui.LoginActivity;

/**
 * Each ApplicationInjector start/end pair brackets one lifecycle step so the measured span
 * includes the super call.
 */
public class App extends Application implements ProxyApplication {
    /** The running application, for code that has no context of its own. */
    public static App instance;
    /** The video cache proxy, started by the first remote video played. */
    private HttpProxyCacheServer proxy;
    /** The company's store group tree, as the filter bars' group tab shows it. */
    public final java.util.List<com.telvalia.filtertab.FilterBean.AllTree> groupTree = new java.util.ArrayList<>();
    /** The store labels the filter bars offer. */
    public final java.util.List<com.galviren.yqm.net.result.LabelResult.DataBean> labelList = new java.util.ArrayList<>();
    /** The earlier screens' app state: a screen to start once the main screen is up, and whether the app is in the background. */
    public static final AppState state = new AppState();

    public static final class AppState {
        public Intent pendingLaunch;
        public boolean isBackground = true;
        int started;
    }

    public App() {
        super();
        ApplicationInjector.constructorStart();
        ApplicationInjector.constructorEnd();
    }

    @Override
    public final void attachBaseContext(Context base) {
        ApplicationInjector.attachBaseContextStart();
        super.attachBaseContext(base);
        ApplicationInjector.attachBaseContextEnd();
    }

    @Override
    public final void onCreate() {
        ApplicationInjector.onCreateStart();
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new StartedActivityCounter());
        ApplicationInjector.onCreateEnd();
    }

    @Override
    public synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(this);
        }
        return proxy;
    }

    /**
     * Ends the signed-in session of the earlier-version screens: the token (kept and stored), the
     * permission codes and who was signed in.
     */
    public static void clearSession() {
        AppConfig.authToken.setLength(0);
        AppConfig.permissionCodes.clear();
        AppConfig.userId = "";
        AppConfig.userName = "";
        AppConfig.companyId = "";
        AppConfig.companyName = "";
        AppConfig.companyCode = "";
        if (instance != null) {
            PrefsUtil.putString(instance, "TOKEN", "");
        }
    }

    /** Ends the session and opens sign-in in a new task. */
    public static void logout() {
        clearSession();
        Intent intent = new Intent(instance, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }

}
