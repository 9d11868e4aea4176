/*
 * Hosts a bundled HTML navigation page in a WebView and talks to it in both directions. initViews
 * reads the store record from the intent and loads index.html from the app assets. When that page
 * finishes loading, the client pushes a JSON payload into the page's updateUrlAndToken function,
 * holding the server url, the token, and the store's name, number, address and coordinates. The
 * page calls back through JsBridge, exposed as "android": openMap hands a map link to another app,
 * and onFinish closes the activity.
 */
package com.galviren.yqm.ui.store;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.mobilecommon.utils.CommonHelper;

/**
 * 导航页面
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Prefix of the asset URLs. isNavigationPage tests against it to decide whether the payload
     * may be sent and whether openMap is acted on.
     */
    private static final String NAVIGATION_PAGE_BASE = "file:///android_asset/navigation/";

    @BindView(R.id.webview)
    WebView webView;

    public PatrolResult.ContentBean contentBean;

    /**
     * Set by each onPageStarted and cleared when the payload is sent, so at most one payload
     * follows each page start.
     */
    public boolean tokenPending;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        // Expected to be a PatrolResult.ContentBean stored under the key "contentBean". The
        // payload built later reads all its store fields from it.
        contentBean = (PatrolResult.ContentBean) getIntent().getSerializableExtra("contentBean");

        WebSettings webSettings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Loads index.html under the asset prefix, so its URL passes isNavigationPage.
        webView.loadUrl(NAVIGATION_PAGE_BASE + "index.html");
        // Exposes JsBridge to page scripts under the name android, for example
        // android.openMap(type, link).
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new NavigationWebViewClient());
    }

    private static boolean isNavigationPage(String url) {
        // A null URL counts as not a navigation page, and any page served from the network fails
        // the prefix test.
        return url != null && url.startsWith(NAVIGATION_PAGE_BASE);
    }

    public final class NavigationWebViewClient extends WebViewClient {

        private NavigationWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            tokenPending = true;
            super.onPageStarted(webView, str, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            // Both checks are needed. tokenPending stops a second send for the same page start,
            // and the prefix test keeps the payload from going to any page not loaded from the
            // bundled assets.
            if (tokenPending && isNavigationPage(str)) {
                tokenPending = false;
                // Posted to the WebView, so the script is evaluated on the UI thread after this
                // callback returns.
                NavigationActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", AppConfig.serviceIpV1);
                        jsonObject.put("token", AppConfig.authToken.toString());
                        jsonObject.put("storeName", contentBean.getStoreName());
                        jsonObject.put("shopNumber", contentBean.getShopNumber());
                        jsonObject.put("storeInfoAddress", contentBean.getStoreInfoAddress());
                        jsonObject.put("bD09Lat", contentBean.getbD09Lat());
                        jsonObject.put("bD09Lng", contentBean.getbD09Lng());
                        jsonObject.put("gCJ02Lat", contentBean.getgCJ02Lat());
                        jsonObject.put("gCJ02Lng", contentBean.getgCJ02Lng());
                        // Deletes every two-character backslash-t sequence from the serialized
                        // JSON, which drops escaped tabs from the values before the text is quoted
                        // again.
                        String params = jsonObject.toJSONString().replace("\\t", "");
                        // pass the JSON text as an escaped string literal so quotes in the data cannot break the script
                        NavigationActivity.this.webView.evaluateJavascript("updateUrlAndToken(" + JSON.toJSONString(params) + ")", null);
                    }
                });
            }
            super.onPageFinished(webView, str);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Delegates to the default, so every resource loads as normal.
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    public final class JsBridge {

        /**
         * 用户确认开始导航
         */
        @JavascriptInterface
        public void openMap(final String mapType, final String url) {
            // JavaScript interface calls do not arrive on the UI thread, so the work is moved
            // there before it reads the WebView or starts an activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ignores the call once the WebView has left the bundled page.
                    if (!isNavigationPage(webView.getUrl())) {
                        return;
                    }
                    // Each of the codes "1", "2" and "3" requires its own map app package, and a
                    // missing package gets a toast instead. Any other code skips the check and
                    // goes straight to the intent.
                    if ("1".equals(mapType) && !CommonHelper.isPackageInstalled(NavigationActivity.this, "com.autonavi.minimap")) {//未安装高德地图
                        toast(getString(R.string.dialog_navigation_unload));
                    } else if ("2".equals(mapType) && !CommonHelper.isPackageInstalled(NavigationActivity.this, "com.baidu.BaiduMap")) {//未安装百度地图
                        toast(getString(R.string.dialog_navigation_unload));
                    } else if ("3".equals(mapType) && !CommonHelper.isPackageInstalled(NavigationActivity.this, "com.tencent.map")) {//未安装腾讯地图
                        toast(getString(R.string.dialog_navigation_unload));
                    } else {
                        try {
                            // The link is opened with a VIEW intent in the default category. If
                            // building or starting it throws, the catch shows the same toast as a
                            // missing app.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            toast(getString(R.string.dialog_navigation_unload));
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onFinish() {//完成导航
            // finish is moved to the UI thread for the same reason as in openMap.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
