/*
 * Plain stand-in for the Umeng push agent (not served by a registry; a push service is not
 * rebuilt): one agent per process; starting it connects to no push service, so no message is
 * ever pushed.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
