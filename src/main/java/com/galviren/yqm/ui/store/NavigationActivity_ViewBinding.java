/*
 * Assigns NavigationActivity's only bound field, the WebView found under id webview in source,
 * after checking its type.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;


public class NavigationActivity_ViewBinding implements Unbinder {
    public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
        target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
    }

    public void unbind() {
    }
}
