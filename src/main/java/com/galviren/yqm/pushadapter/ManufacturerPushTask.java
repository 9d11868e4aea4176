/*
 * Runs one push registration, chosen by mode, against the Application held in target: 0 is vivo, 1
 * is Huawei and 2 is Honor.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;

import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

/**
 * Registers the vivo, Huawei or Honor push channel, or reports a
 * not-implemented result through a startup trace, selected by mode.
 */
public final class ManufacturerPushTask implements Runnable {

    public final Object target;
    public final int mode;

    public ManufacturerPushTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                VivoRegister.register((Application) target);
                break;
            case 1:
                HuaWeiRegister.register((Application) target);
                break;
            case 2:
                HonorRegister.register((Application) target);
                break;
            default:
                // Any other mode treats target as a StartupTrace, logs the stage, then answers its
                // delegate with notImplemented; an Application target here would fail the cast.
                final StartupTrace trace = (StartupTrace) target;
                trace.logStage("RESULT_NOT_IMPLEMENTED");
                trace.delegate.notImplemented();
                break;
        }
    }
}
