/*
 * Lazily creates one process-wide instance. It holds an OkHttpClient with 15-second connect, read
 * and write timeouts, and an Executor that posts runnables to the main looper for delivering
 * results.
 */
package com.hikvision.cloud.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 云平台请求共用的 OkHttpClient，以及把结果投递到主线程的 Executor。
 */
public class HttpManager {
    private static volatile HttpManager sInstance;

    private final OkHttpClient mHttpClient;
    private final Executor mMainExecutor;

    private HttpManager() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mMainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Always posts, even when the caller is already on the main thread, so the command
                // runs later and never inline.
                mainHandler.post(command);
            }
        };
    }

    public static HttpManager getInstance() {
        // Double-checked locking: volatile makes the fully built instance visible to other
        // threads, and the second check inside the lock stops two threads from both constructing
        // one.
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    public Executor getMainExecutor() {
        return mMainExecutor;
    }
}
