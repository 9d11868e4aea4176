package com.aliyun.emas.apm.crash.ndk;

import android.content.Context;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeComponent;
import com.aliyun.emas.apm.crash.internal.Logger;

/** Makes the native crash component over the JNI bridge. */
public final class NativeComponentFactory {
    private NativeComponentFactory() {}

    /**
     * With enabled false the component never installs the native handler. A bridge that fails (no
     * package paths, no library) leaves native capture off.
     */
    public static CrashAnalysisNativeComponent create(Context context, boolean enabled, boolean ptraceDisabled) {
        NativeBridge bridge = new JniNativeApi(context);
        return (dataPath, handler) -> {
            if (!enabled) {
                return false;
            }
            bridge.setNativeHandler(handler);
            try {
                return bridge.init(dataPath, context.getAssets(), ptraceDisabled);
            } catch (RuntimeException e) {
                Logger.getLogger().e("native crash capture can't start", e);
                return false;
            }
        };
    }
}
