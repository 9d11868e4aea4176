/*
 * Shows a web page whose title, URL and remark text come from the launching Intent. initViews
 * binds the views, configures the WebView, clears cache, form data and cookies, loads the URL and
 * attaches AuthWebViewClient. That client keeps navigation inside the WebView, logs page and
 * resource events, and cancels loads on SSL errors. When a loaded resource URL contains both
 * open.imou.com and unAuthorizedBaseDeviceList, it shows a QMUI message dialog formatted from
 * remark with one button. The handler registered with the builder calls copyRemarkAndDismiss, which puts remark on the clipboard, so remark must be set in
 * initViews before any page loads.
 */
package com.galviren.yqm.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.galviren.yqm.tools.LogUtils;


public class DeviceAuthUrlActivity extends BaseActivity {
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.webview)
  WebView webView;
  public String remark;
  public String url;

  @OnClick(R.id.btn_back)
  public void onClick(View view) {
    // Only this id is handled, and it closes the screen; clicks from any other id do nothing.
    if (view.getId() == R.id.btn_back) finish();
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_device_auth_url;
  }

  @Override
  public final void initViews() {
    ButterKnife.bind(this);
    // ButterKnife.bind must run first, or tv_title and webView are still null here; getStringExtra
    // yields null for any extra the Intent lacks.
    tv_title.setText(getIntent().getStringExtra("title"));
    url = getIntent().getStringExtra("url");
    remark = getIntent().getStringExtra("remark");
    WebView.setWebContentsDebuggingEnabled(false);
    WebSettings settings = webView.getSettings();
    settings.setAllowFileAccess(true);
    settings.setDatabaseEnabled(true);
    // Web databases are kept in an app-private directory obtained from getDir, which creates it if
    // needed.
    settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setSupportMultipleWindows(false);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setGeolocationEnabled(true);
    settings.setSavePassword(false);
    int currentapiVersion = Build.VERSION.SDK_INT;
    if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
      settings.setMixedContentMode(0);
    }
    if (currentapiVersion >= Build.VERSION_CODES.P) {
      webView.setNetworkAvailable(true);
    }
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // The argument is a percentage, so the page starts at 100 percent scale.
    webView.setInitialScale(100);
    // This replaces the whole user agent string with the single word Chrome instead of appending
    // to the default.
    settings.setUserAgentString("Chrome");
    //设置 缓存模式
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // 清空缓存
    webView.clearCache(true);
    webView.clearFormData();
    // Removing and flushing all cookies, after the cache and form data are cleared, means the URL
    // is requested without cookies kept from an earlier visit.
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookies(null);
    cookieManager.flush();
    // 加载 URL
    webView.loadUrl(url);

    // 处理 页面加载、WebView 及 ssl 错误
    webView.setWebViewClient(new AuthWebViewClient());
  }

  /**
   * Receives the WebView's callbacks for loading, navigation and errors; being an inner class, it
   * reads the activity's remark and calls getString and getSystemService on it.
   */
  public final class AuthWebViewClient extends WebViewClient {
    private QMUIDialog authDialog;

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
      super.onPageStarted(webView, s, bitmap);
      LogUtils.log("onPageStarted:" + s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      LogUtils.log("shouldOverrideUrlLoading:" + url);
      return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
      LogUtils.log("onLoadResource:" + url);
      if (url.contains("open.imou.com") && url.contains("unAuthorizedBaseDeviceList")
          && (authDialog == null || !authDialog.isShowing())) {
        // The message text is the string resource formatted with remark, which is null if the
        // Intent carried no remark extra. The dialog is created and shown from inside the
        // resource callback when a matching URL is loaded and it is not already showing.
        authDialog = new QMUIDialog.MessageDialogBuilder(DeviceAuthUrlActivity.this)
            .setMessage(getString(R.string.device_auth_copy_remark, remark))
            .addAction(0, R.string.sure, QMUIDialogAction.ACTION_PROP_NEUTRAL,
                (dialog, index) -> copyRemarkAndDismiss(dialog, index))
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog);
        authDialog.show();
      }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
            WebResourceError webResourceError) {
      super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
            SslError sslError) {
      sslErrorHandler.cancel();
    }

    /**
     * Dismisses first, then copies remark as plain text with the label "Label" to the primary clip
     * and confirms with a short toast; index is ignored.
     */
    private void copyRemarkAndDismiss(QMUIDialog dialog, int index) {
      dialog.dismiss();
      //复制重备注名
      String srt = remark;
      ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Label", srt);
      cmb.setPrimaryClip(clip);
      Toast.makeText(DeviceAuthUrlActivity.this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }
  }
}
