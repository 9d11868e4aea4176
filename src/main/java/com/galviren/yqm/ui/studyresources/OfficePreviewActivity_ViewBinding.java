/*
 * Binds the preview layout to OfficePreviewActivity. It assigns the web view and title fields and
 * routes back-icon clicks through OfficePreviewBackListener to onClick. findRequiredView throws if
 * an id is missing from the layout, and castView throws if the view has another type.
 */
package com.galviren.yqm.ui.studyresources;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;


public class OfficePreviewActivity_ViewBinding implements Unbinder {
    public final View imgBackView;

    public OfficePreviewActivity_ViewBinding(OfficePreviewActivity activity, View view) {
        activity.webView = Utils.castView(Utils.findRequiredView(view, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
        activity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        imgBackView = Utils.findRequiredView(view, R.id.img_back, "method 'onClick'");
        imgBackView.setOnClickListener(new OfficePreviewBackListener(activity));
    }

    @Override
    public void unbind() {
    }
}
