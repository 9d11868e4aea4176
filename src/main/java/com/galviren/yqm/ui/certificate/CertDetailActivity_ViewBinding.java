/*
 * Binds CertDetailActivity's webView field to the view with id webview; findRequiredView throws if
 * the layout lacks that view, and unbind releases nothing.
 */
package com.galviren.yqm.ui.certificate;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;


public class CertDetailActivity_ViewBinding implements Unbinder {
    public CertDetailActivity_ViewBinding(CertDetailActivity activity, View view) {
        activity.webView = Utils.castView(Utils.findRequiredView(view, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
