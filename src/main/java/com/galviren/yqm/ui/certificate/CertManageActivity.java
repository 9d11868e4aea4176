/*
 * Hosts a local web page listing certificate stores and bridges it to native code. After each
 * started load finishes, PageLoadClient passes the server address and token to the page's
 * updateUrlAndToken. The page calls back through JsInterface to open CertDetailActivity for a
 * store or to close this screen.
 */
package com.galviren.yqm.ui.certificate;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.body.CertStoreBody;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.mm.android.deviceaddmodule.R;

public class CertManageActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    /**
     * The same one-shot flag as in CertDetailActivity: set when a page starts and cleared when the
     * data is sent.
     */
    public boolean pageStarted;

    public final class JsInterface {

        /**
         * The page's JSON is logged, parsed into a CertStoreBody and passed as the DATA extra that
         * CertDetailActivity.initViews reads.
         */
        @JavascriptInterface
        public void toCertDetail(final String json) {
            LogUtils.log(json);
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    CertStoreBody storeBody = new Gson().fromJson(json, CertStoreBody.class);
                    Intent intent = new Intent(CertManageActivity.this, CertDetailActivity.class);
                    intent.putExtra("DATA", storeBody);
                    CertManageActivity.this.startActivity(intent);
                }
            };
            // Bridge calls arrive on a WebView background thread, hence the hop to the UI thread.
            CertManageActivity.this.runOnUiThread(action);
        }

        /**
         * Lets the page close this screen; Back here still uses BaseActivity's handling.
         */
        @JavascriptInterface
        public void onFinish() {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    CertManageActivity.this.finish();
                }
            };
            CertManageActivity.this.runOnUiThread(action);
        }
    }

    public final class PageLoadClient extends WebViewClient {
        private PageLoadClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (CertManageActivity.this.pageStarted) {
                CertManageActivity.this.pageStarted = false;
                // Deferred to the UI thread until after this callback returns.
                CertManageActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject wrapper = new JSONObject();
                        try {
                            wrapper.put("data", new Object());
                        } catch (JSONException e) {
                        }
                        // Only jsonObject is serialized; wrapper itself is never sent.
                        JSONObject jsonObject = wrapper.getJSONObject("data");
                        jsonObject.put("url", AppConfig.serviceIpV1);
                        jsonObject.put("token", AppConfig.authToken.toString());
                        String json = jsonObject.toJSONString();
                        // Escaped tab and newline sequences are stripped from the JSON, so a value
                        // a<tab>b arrives as ab.
                        json = json.replace("\\t", "");
                        json = json.replace("\\n", "");
                        CertManageActivity.this.webView.evaluateJavascript("updateUrlAndToken('" + json + "')", null);
                    }
                });
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Marks a new load so that the next onPageFinished sends the data.
            CertManageActivity.this.pageStarted = true;
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public final void initViews() {
        // Must run first so that webView is set before its settings are read.
        ButterKnife.bind(this);
        WebSettings settings = this.webView.getSettings();
        // Remote inspection is turned on only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Mode 2 is LOAD_NO_CACHE: content is fetched anew on every load.
        settings.setCacheMode(2);
        settings.setJavaScriptEnabled(true);
        // The page is an asset of the app's and reads no local file; its script asks the server, another origin.
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        this.webView.loadUrl("file:///android_asset/certManage/index.html");
        // Exposed to the page's scripts as window.android.
        this.webView.addJavascriptInterface(new JsInterface(), "android");
        this.webView.setWebViewClient(new PageLoadClient());
    }
}
