package com.galviren.yqm.ui.rectification;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

public class InspectionRecordActivity_ViewBinding implements Unbinder {
    public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target, View source) {
        View location;
        location = v1.c_2.b(source, R.id.webview, "field 'webView'");
        target.webView = v1.c_2.a(location, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
