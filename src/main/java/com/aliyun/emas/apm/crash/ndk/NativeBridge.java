package com.aliyun.emas.apm.crash.ndk;

import android.content.res.AssetManager;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeHandler;

/** The JNI side of native crash capture. */
interface NativeBridge {
    void setNativeHandler(CrashAnalysisNativeHandler handler);

    boolean init(String dataPath, AssetManager assetManager, boolean ptraceDisabled);
}
