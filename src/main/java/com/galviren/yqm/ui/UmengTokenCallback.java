/*
 * Callback for the push token upload. It casts the response to BaseCodeResult and otherwise
 * ignores it, whatever the outcome.
 */
package com.galviren.yqm.ui;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class UmengTokenCallback extends RetrofitManager.SimpleCallback {
    @Override
    public void onResponseSuccess(Object response) {
        BaseCodeResult result = (BaseCodeResult) response;
    }

    public UmengTokenCallback() {
    }
}
