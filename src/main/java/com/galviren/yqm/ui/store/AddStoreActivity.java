/*
 * Shows a bundled web page for adding a store in a WebView and exchanges data with its script in
 * both directions. The page calls the methods of the object exposed as "android". location()
 * either reports a failure at once or starts LocationHelper, whose callbacks pass the result back
 * through reportLocation to the page's endLocation function. onFinish() closes the activity. After
 * each page load, StoreWebViewClient sends the service URL, token and map key and secret to
 * updateUrlAndToken. pendingLoad ties that push to the load that set it.
 */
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

public class AddStoreActivity extends BaseActivity implements LocationHelper.LocationListener {
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Set by onPageStarted and cleared by the first onPageFinished after it, so each started load
     * pushes the configuration at most once.
     */
    public boolean pendingLoad;
    public LocationHelper locationHelper;

    @Override
    public void onLocationChanged(double longitude, double latitude, String cityName, String adCode) {
        // A zero in either coordinate counts as no fix, and nothing is reported. With longitude
        // 0.0 and latitude 31.2 the page gets no endLocation call from this callback.
        if (longitude == 0 || latitude == 0) {
            return;
        }
        reportLocation("200", latitude + "", longitude + "", cityName, adCode);

    }

    @Override
    public void onLocationFailed() {
        // Failure uses status "400" with longitude "0" and the other fields empty, the same
        // payload the bridge sends when location services are off.
        reportLocation("400", "", "0", "", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        WebSettings webSettings = webView.getSettings();
        // Remote debugging of the page is turned on only when the installed app carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // The page is an asset of the app's and reads no local file; its script asks the server, another origin.
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webView.loadUrl("file:///android_asset/addStore/index.html");
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
        webView.setWebViewClient(new StoreWebViewClient());
        this.locationHelper = LocationHelper.getInstance(this);
    }

    /**
     * Builds the JSON object and embeds its text as a single-quoted string argument to the page's
     * endLocation. evaluateJavascript must run on the UI thread; the bridge reaches this method
     * through runOnUiThread.
     */
    public void reportLocation(String status, String latitude, String longitude, String cityName, String adCode){
        JSONObject result = new JSONObject();
        result.put("status", status);
        result.put("type", "1");
        result.put("latitude",latitude);
        result.put("longitude",longitude);
        result.put("cityName",cityName);
        result.put("adCode", adCode);
        try {
            webView.evaluateJavascript("endLocation('" + result + "')", null);
        }catch (JSONException e){
            webView.evaluateJavascript("endLocation('" + result + "')", null);
        }
    }

    //WebView子线程调用
    public final class JavascriptBridge {
        /**
         * The page's script calls this off the UI thread, so the work that shows a toast, opens
         * settings or starts location is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void location() {
            Runnable locationTask = new Runnable() {
                @Override
                public final void run() {
                    AddStoreActivity activity = AddStoreActivity.this;
                    int defaultIndex = DEFAULT_INDEX;
                    // When location is off, the user is sent to the settings screen and the
                    // failure is reported at once, so the page is not left waiting for a result.
                    if (!AppConstants.isLocationEnabled(activity)) {
                        Toast.makeText(activity, R.string.location_permission_needed, Toast.LENGTH_SHORT).
                                show();
                        AppConstants.openLocationSettings(activity);
                        reportLocation("400", "", "0", "", "");
                    }else{
                        // The result comes back later through onLocationChanged or
                        // onLocationFailed, since this activity is the listener.
                        locationHelper.startLocation(activity);
                    }

                }
            };

            runOnUiThread(locationTask);
        }

        @JavascriptInterface
        public void onFinish() {
            Runnable finishTask = new Runnable() {
                @Override
                public final void run() {
                    AddStoreActivity activity = AddStoreActivity.this;
                    activity.finish();
                }
            };

            runOnUiThread(finishTask);
        }
    }


    public static final int DEFAULT_INDEX = 0;

    public final class StoreWebViewClient extends WebViewClient {

        private StoreWebViewClient() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs once per load because of pendingLoad. The evaluation is posted to the WebView
            // so it runs after this callback returns.
            if (pendingLoad) {
                pendingLoad = false;
                webView.post(new Runnable() {
                    @Override
                    public final void run() {
                        JSONObject result = new JSONObject();
                        result.put("url", AppConfig.serviceIpV1);
                        result.put("token",AppConfig.authToken.toString());
                        result.put("amapKey", AppConfig.amapKey);
                        result.put("amapSecret",AppConfig.amapSecret);
                        // The Java literal "\\t" is a backslash followed by t, so this removes
                        // JSON-escaped tabs from the text. A tab inside a value is dropped rather
                        // than sent to the page as an escape.
                        String res = result.toJSONString().replace("\\t","");
                        webView.evaluateJavascript("updateUrlAndToken('" + res + "')", null);
                    }
                });
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks a new load so that the next onPageFinished sends the configuration again.
            pendingLoad = true;
            super.onPageStarted(view, url, favicon);
        }

    }

}
