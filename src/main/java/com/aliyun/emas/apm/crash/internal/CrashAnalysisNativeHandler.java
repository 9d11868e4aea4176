package com.aliyun.emas.apm.crash.internal;

/** Told of a native crash once its files are written (on the crashing thread). */
public interface CrashAnalysisNativeHandler {
    void onNativeCaught();
}
