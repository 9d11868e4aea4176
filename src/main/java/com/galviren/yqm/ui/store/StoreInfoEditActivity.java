package com.galviren.yqm.ui.store;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import config.AppConstants;

public class StoreInfoEditActivity extends BaseActivity implements LocationHelper.LocationListener {
    public final class MapPageClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests are passed through unchanged.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // url 需要用设置
            if (needsConfig) {
                // Cleared before posting, so repeated onPageFinished calls for one load send the
                // configuration only once.
                needsConfig = false;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject config = new JSONObject();
                        config.put("url", AppConfig.serviceIpV1);
                        config.put("token", AppConfig.authToken.toString());
                        config.put("storeInfoId", storeId);
                        config.put("amapKey", AppConfig.amapKey);
                        config.put("amapSecret", AppConfig.amapSecret);
                        // The serialized text has the two-character sequence backslash-t removed.
                        // It is then encoded again as a JSON string literal, so updateUrlAndToken
                        // receives one string argument to parse rather than an object.
                        String json = config.toJSONString().replace("\\t", "");
                        webView.evaluateJavascript("updateUrlAndToken(" + JSONObject.toJSONString(json) + ")", null);
                    }
                });
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            needsConfig = true;
            super.onPageStarted(view, url, favicon);
        }

    }

    public static final int NO_FLAG = 0;
    public String storeId;
    public boolean needsConfig;
    public LocationHelper locationHelper;

    @BindView(R.id.webview)
    WebView webView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_info_edit;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // The store id from the "StoreId" extra goes to the page as storeInfoId.
        storeId = getIntent().getStringExtra("StoreId");
        WebSettings settings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // The page's own script reads and saves the store on the server (another origin).
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        webView.loadUrl("file:///android_asset/storeInfo/index.html");
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new MapPageClient());

        locationHelper = LocationHelper.getInstance(this);
    }

    /**
     * Sends a result object to the page's endLocation with type "1" and the given status. Like the
     * configuration, it is passed as one JSON string literal. Success uses status "200" with the
     * coordinates; failure uses "400" with longitude "0" and empty fields.
     */
    public final void sendLocationResult(String status, String latitude, String longitude, String cityName, String adCode){
        JSONObject data = new JSONObject();
        data.put("status", status);
        data.put("type", "1");
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        data.put("cityName", cityName);
        data.put("adCode", adCode);
        try {
            webView.evaluateJavascript("endLocation(" + JSONObject.toJSONString(data.toJSONString()) + ")", null);
        }catch (JSONException e) {
            webView.evaluateJavascript("endLocation(" + JSONObject.toJSONString(data.toJSONString()) + ")", null);
        }
    }

    @Override
    public final void onLocationFailed() {
        // Failure from LocationHelper is reported in the same shape as a missing permission.
        sendLocationResult("400", "", "0", "", "");
    }

    @Override
    public final void onLocationChanged(double longitude, double latitude, String cityName, String adCode) {
        // A fix where either coordinate is exactly 0 produces no endLocation call; any other fix
        // is sent as strings.
        if (latitude == 0 || longitude == 0) {
        } else {
            sendLocationResult("200", latitude + "", longitude + "", cityName, adCode);
        }
    }

    /**
     * Methods exposed to the page as "android". The WebView calls them off the UI thread, so each
     * one posts its work with runOnUiThread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void onFinish() {
            Runnable back = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            runOnUiThread(back);

        }
        @JavascriptInterface
        public void location() {
            Runnable location = new Runnable() {
                @Override
                public void run() {
                    // Without location permission, a toast is shown, location settings are opened,
                    // and failure is reported to the page at once.
                    if (!AppConstants.isLocationEnabled(StoreInfoEditActivity.this)) {
                        Toast toast = Toast.makeText(StoreInfoEditActivity.this, R.string.yqm_location_permission, Toast.LENGTH_SHORT);
                        toast.show();
                        AppConstants.openLocationSettings(StoreInfoEditActivity.this);
                        sendLocationResult("400", "", "0", "", "");
                    } else {
                        // 申请了权限
                        locationHelper.startLocation(StoreInfoEditActivity.this);
                    }
                }
            };
            runOnUiThread(location);
        }
    }
}
