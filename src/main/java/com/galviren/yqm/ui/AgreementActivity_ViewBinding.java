/*
 * Binds AgreementActivity's webview and title by id, and sends the back button's click to the
 * activity's onClick, which finishes it. The webview id is read from the imported R class, while
 * the title and back ids are qualified with the app's own R.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
        target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'", WebView.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, com.galviren.yqm.R.id.tv_title, "field 'tv_title'"), com.galviren.yqm.R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, com.galviren.yqm.R.id.btn_back, "method 'onClick'");
        mBackBtnCallbackView = view;
        view.setOnClickListener(new AgreementBackClickListener(target));
    }

    public final View mBackBtnCallbackView;

    /**
     * A static nested listener that holds the activity and forwards every click to its onClick,
     * whatever the view.
     */
    public static final class AgreementBackClickListener extends DebouncingOnClickListener {
        public final AgreementActivity activity;

        public AgreementBackClickListener(AgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    @Override
    public void unbind() {
        mBackBtnCallbackView.setOnClickListener(null);
    }
}
