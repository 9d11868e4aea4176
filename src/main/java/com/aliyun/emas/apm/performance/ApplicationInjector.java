package com.aliyun.emas.apm.performance;

import android.os.SystemClock;

/**
 * Marks the steps of the Application's start: its constructor, attachBaseContext and onCreate,
 * each with a start and an end time (elapsed realtime, ms; zero until the step ran).
 */
public final class ApplicationInjector {
    public static volatile long constructorStartMs;
    public static volatile long constructorEndMs;
    public static volatile long attachBaseContextStartMs;
    public static volatile long attachBaseContextEndMs;
    public static volatile long onCreateStartMs;
    public static volatile long onCreateEndMs;

    private ApplicationInjector() {}

    public static void constructorStart() {
        constructorStartMs = SystemClock.elapsedRealtime();
    }

    public static void constructorEnd() {
        constructorEndMs = SystemClock.elapsedRealtime();
    }

    public static void attachBaseContextStart() {
        attachBaseContextStartMs = SystemClock.elapsedRealtime();
    }

    public static void attachBaseContextEnd() {
        attachBaseContextEndMs = SystemClock.elapsedRealtime();
    }

    public static void onCreateStart() {
        onCreateStartMs = SystemClock.elapsedRealtime();
    }

    public static void onCreateEnd() {
        onCreateEndMs = SystemClock.elapsedRealtime();
    }
}
