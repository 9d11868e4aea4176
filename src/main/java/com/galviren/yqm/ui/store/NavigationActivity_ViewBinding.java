/*
 * Assigns NavigationActivity's only bound field, the WebView found under id webview in source,
 * after checking its type.
 */
package com.galviren.yqm.ui.store;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

import v1.ViewFinder;

public class NavigationActivity_ViewBinding implements Unbinder {
    public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
        target.webView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
    }

    public void unbind() {
    }
}
