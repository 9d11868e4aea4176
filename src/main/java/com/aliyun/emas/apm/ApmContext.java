/*
 * Apm.start builds one instance per start and registers it as a component, so other components get
 * the application context and the options through one object.
 */
package com.aliyun.emas.apm;

import android.content.Context;

/** The application context and the options of one APM start. */
public final class ApmContext {
    private final Context applicationContext;
    private final ApmOptions options;

    public ApmContext(Context context, ApmOptions options) {
        // Falls back to the given context when that context returns no application context.
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ApmOptions getOptions() {
        return options;
    }
}
