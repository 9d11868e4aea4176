/*
 * Finds the R.id.webview view in source and assigns it, cast to WebView, to the activity's webView
 * field, which initViews then configures.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

public class StoreInfoEditActivity_ViewBinding implements Unbinder {
  public StoreInfoEditActivity_ViewBinding(StoreInfoEditActivity target, View source) {
    target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'",
            WebView.class);
  }

    @Override
    public void unbind() {
    }
}
