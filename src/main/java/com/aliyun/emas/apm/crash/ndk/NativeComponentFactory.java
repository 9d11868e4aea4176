package com.aliyun.emas.apm.crash.ndk;

import android.content.Context;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeComponent;

/** Makes the native crash component over the JNI bridge. */
public final class NativeComponentFactory {
    private NativeComponentFactory() {}

    /** With enabled false the component never installs the native handler. */
    public static CrashAnalysisNativeComponent create(Context context, boolean enabled, boolean ptraceDisabled) {
        NativeBridge bridge = new JniNativeApi(context);
        return (dataPath, handler) -> {
            if (!enabled) {
                return false;
            }
            bridge.setNativeHandler(handler);
            return bridge.init(dataPath, context.getAssets(), ptraceDisabled);
        };
    }
}
