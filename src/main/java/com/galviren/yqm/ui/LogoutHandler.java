/*
 * Kotlin callback for the cloud SDK logout: whatever result it receives, it logs the app out
 * through App.logout and returns Unit.
 */
package com.galviren.yqm.ui;

import com.galviren.yqm.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogoutHandler implements Function1 {
    @Override
    public Object invoke(Object result) {
        App.logout();
        return Unit.INSTANCE;
    }

    public LogoutHandler() {
    }
}
