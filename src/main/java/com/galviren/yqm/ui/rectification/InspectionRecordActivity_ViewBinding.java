/*
 * Binds the layout view with id webview to the activity's webView field; ButterKnife's Utils
 * throws if that view is missing or is not a WebView, naming the field.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

public class InspectionRecordActivity_ViewBinding implements Unbinder {
    public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target, View source) {
        View location;
        location = Utils.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = Utils.castView(location, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
