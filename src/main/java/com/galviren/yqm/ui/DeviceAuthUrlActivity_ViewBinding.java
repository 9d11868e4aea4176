/*
 * Binds DeviceAuthUrlActivity to its layout. It looks up the WebView and the title TextView by id,
 * stores them in the activity's package-visible fields, and routes clicks on one more view to the
 * activity's onClick.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

public class DeviceAuthUrlActivity_ViewBinding implements Unbinder {
  public final View backView;

  public DeviceAuthUrlActivity_ViewBinding(DeviceAuthUrlActivity deviceAuthUrlActivity,
      View view) {
    deviceAuthUrlActivity.webView =
        Utils.castView(Utils.findRequiredView(view, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'",
            WebView.class);
    // The activity's onClick calls finish for this id, so this view closes the screen.
    backView = Utils.findRequiredView(view, R.id.btn_back, "method 'onClick'");
    backView.setOnClickListener(new DeviceBackClickListener(deviceAuthUrlActivity));
    deviceAuthUrlActivity.tv_title =
        Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'",
            TextView.class);
  }

    @Override
    public void unbind() {
    }
}
