package com.galviren.yqm.ui.studyresources;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

import v1.c_2;

public class OfficePreviewActivity_ViewBinding implements Unbinder {
    public final View imgBackView;

    public OfficePreviewActivity_ViewBinding(OfficePreviewActivity activity, View view) {
        activity.webView = c_2.a(c_2.b(view, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
        activity.tv_title = c_2.a(c_2.b(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        imgBackView = c_2.b(view, R.id.img_back, "method 'onClick'");
        imgBackView.setOnClickListener(new OfficePreviewBackListener(activity));
    }
}
