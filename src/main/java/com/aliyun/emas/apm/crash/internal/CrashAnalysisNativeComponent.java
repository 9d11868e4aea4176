package com.aliyun.emas.apm.crash.internal;

/** Native crash capture; false when the native library can't be loaded. */
public interface CrashAnalysisNativeComponent {
    boolean prepare(String dataPath, CrashAnalysisNativeHandler handler);
}
