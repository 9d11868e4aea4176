/*
 * Finds the required view with id webview in source, checks that it is a WebView and assigns it to
 * the activity's webView field.
 */
package com.galviren.yqm.ui.store;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;


public class AddStoreActivity_ViewBinding implements Unbinder {
  public AddStoreActivity_ViewBinding(AddStoreActivity target, View source) {
    target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
  }

    @Override
    public void unbind() {
    }
}
