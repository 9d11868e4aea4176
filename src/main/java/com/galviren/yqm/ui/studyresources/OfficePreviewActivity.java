/*
 * Shows a document preview by loading a bundled HTML page into a WebView. Once that page has
 * loaded, it calls the page's updateUrlAndToken function with JSON holding the service address,
 * the auth token and the resource URL from the launching intent. PreviewWebViewClient sets
 * needsTokenUpdate when the preview page starts loading and clears it on the first matching
 * finish, so the data is pushed once per load. The page can close the screen through the android
 * JavaScript interface, and the back icon also finishes it.
 */
package com.galviren.yqm.ui.studyresources;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

public class OfficePreviewActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_office_preview;
    }

    /**
     * The page callbacks compare the loaded url against this exactly, so only this page receives
     * the data.
     */
    private static final String PREVIEW_PAGE_URL = "file:///android_asset/office/LearningOfficePreview.html";

    /**
     * True from the preview page's start until its data has been pushed, so a repeated finish for
     * the same load pushes nothing.
     */
    public boolean needsTokenUpdate;
    public String resourceUrl;

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        WebSettings settings = webView.getSettings();

        // Remote WebView debugging is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setJavaScriptEnabled(true);//启用js
        settings.setAllowUniversalAccessFromFileURLs(false);//禁止js跨域访问
        settings.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
        settings.setAllowFileAccessFromFileURLs(false);

        // Page scripts reach JsBridge as the global object android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new PreviewWebViewClient());
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        intent.getStringExtra("resource_type");
        resourceUrl = intent.getStringExtra("resource_url");
        String resourceName = intent.getStringExtra("resource_name");
        tv_title.setText(resourceName);
        // Only the bundled page is loaded here. The resource itself is handed to it by the finish
        // callback.
        webView.loadUrl(PREVIEW_PAGE_URL);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    public final class PreviewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (needsTokenUpdate && PREVIEW_PAGE_URL.equals(url)) {
                needsTokenUpdate = false;
                // The script call is posted to the WebView's queue rather than run inside the
                // callback.
                webView.post(() -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", AppConfig.serviceIpV1);
                    jsonObject.put("token", AppConfig.authToken.toString());
                    jsonObject.put("resourceUrl", resourceUrl);
                    // Removes every two-character backslash-t escape from the serialized text, so
                    // tab characters in any value are dropped.
                    String json = jsonObject.toJSONString().replace("\\t", "");

                    // Pass the JSON text as a properly escaped JS string literal
                    webView.evaluateJavascript("updateUrlAndToken(" + JSONObject.toJSONString(json) + ")", null);
                });
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recomputed at every page start, so navigating to another url cancels a push that is
            // still pending.
            needsTokenUpdate = PREVIEW_PAGE_URL.equals(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    public final class JsBridge {
        // Called by the preview page to close this screen
        @JavascriptInterface
        public void onFinish() {
            // JavaScript interface calls arrive on a WebView background thread, so finish is moved
            // onto the UI thread.
            runOnUiThread(OfficePreviewActivity.this::finish);
        }
    }
}
