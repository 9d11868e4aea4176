/*
 * Connects ShareActivity to its layout. It assigns the WebView and title fields from the root view
 * and attaches three debounced listeners to the share, submit and numeric-id views. All three
 * forward to the same onClick, which tells them apart by id. unbind detaches those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class ShareActivity_ViewBinding implements Unbinder {
    public final View shareView;
    public final View submitView;
    public final View backView;

    public ShareActivity_ViewBinding(final ShareActivity shareActivity, View view) {
        // findRequiredView fails at bind time if a view is absent, and castView checks that it has
        // the expected class.
        shareActivity.webView = Utils.castView(Utils.findRequiredView(view, com.mm.android.deviceaddmodule.R.id.webview,
                "field 'webView'"), com.mm.android.deviceaddmodule.R.id.webview, "field 'webView'", WebView.class);
        shareActivity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"),
                R.id.tv_title, "field 'tv_title'", TextView.class);
        shareView = Utils.findRequiredView(view, R.id.tv_share, "method 'onClick'");
        shareView.setOnClickListener(new ScreenshotClickListener(shareActivity));
        submitView = Utils.findRequiredView(view, R.id.tv_submit, "method 'onClick'");
        submitView.setOnClickListener(new ShareClickListener(shareActivity));
        // This view gets its own listener, but onClick is what maps this id to finish.
        backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
        backView.setOnClickListener(new BackClickListener(shareActivity));
    }

    @Override
    public void unbind() {
        // Only listeners are cleared here; the activity's view fields keep their references.
        shareView.setOnClickListener(null);
        submitView.setOnClickListener(null);
        backView.setOnClickListener(null);
    }
}
