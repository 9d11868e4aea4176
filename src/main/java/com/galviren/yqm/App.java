package com.galviren.yqm;

import android.app.Application;
import android.content.Context;

import com.aliyun.emas.apm.performance.ApplicationInjector;

/**
 * Each ApplicationInjector start/end pair brackets one lifecycle step so the measured span
 * includes the super call.
 */
public class App extends Application {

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
        ApplicationInjector.onCreateEnd();
    }

}
