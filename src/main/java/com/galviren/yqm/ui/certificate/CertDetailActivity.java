/*
 * Hosts a local web page for one store's certificate detail and bridges it to native code in both
 * directions. The store arrives as a CertStoreBody in the DATA extra. Once a started load
 * finishes, PageLoadClient hands the server address, token and store fields to the page's
 * updateUrlAndToken. The page calls back through JsInterface to pick pictures, preview images,
 * play a video, upload a file or close the screen. Picked media return through onActivityResult
 * and reach the page's getPictureCallback via sendPictureCallback, while Back is delegated to the
 * page's routeBack.
 */
package com.galviren.yqm.ui.certificate;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.CertStoreBody;
import com.galviren.yqm.net.body.UploadBody;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.BitmapUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.PictureSelectorBuilder;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.android.deviceaddmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CertDetailActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Set in onPageStarted and cleared by the first onPageFinished after it, so the page receives
     * its data once per started load.
     */
    public boolean pageStarted;
    public CertStoreBody storeBody;

    /**
     * Methods the page calls as window.android; they run on a WebView background thread, so each
     * one posts its work to the UI thread.
     */
    public final class JsInterface {

        @JavascriptInterface
        public void getPicture(String first, String second, String third, String fourth, String fifth, int maxSelect) {
            // Selected pictures come back through onActivityResult with request code 188;
            // maxSelect caps how many can be picked.
            final int i = maxSelect;
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    String capturePath = CertDetailActivity.this.getExternalCacheDir().getPath() + "/capture/";
                    PictureSelectorHelper instance = PictureSelectorHelper.create(CertDetailActivity.this);
                    PictureSelectorBuilder builder = new PictureSelectorBuilder(instance, PictureMimeType.ofImage());
                    builder.applyDefaults();
                    builder.setCapturePath(capturePath);
                    builder.enableCompress();
                    builder.setMaxSelectNum(i);
                    builder.forResult(188);
                }
            };
            CertDetailActivity.this.runOnUiThread(action);
        }

        @JavascriptInterface
        public void pictureSelector(final String data, final String typeFlag, final int maxSelect) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    String path;
                    // typeFlag "1" means play a video: empty data, or data containing http, is
                    // first mapped by AliOssUtils.getVideoPathByThumbnail, and any other value is
                    // played as a local path.
                    if ("1".equals(typeFlag)) {
                        if (TextUtils.isEmpty(data) || data.indexOf("http") != -1) {
                            path = AliOssUtils.getVideoPathByThumbnail(data);
                        } else {
                            path = data;
                        }
                        PictureSelectorHelper.create(CertDetailActivity.this).playVideo(path);
                        return;
                    }
                    // Otherwise data is a JSON array of image URLs; for example ["a.jpg","b.jpg"]
                    // gives two preview items, opened at the first.
                    List<String> parseArray = JSON.parseArray(data, String.class);
                    List arrayList = new ArrayList();
                    for (String url : parseArray) {
                        arrayList.add(LocalMedia.parseHttpLocalMedia(url, ""));
                    }
                    PictureSelectorHelper.create(CertDetailActivity.this).preview().open(0, arrayList);
                }
            };
            CertDetailActivity.this.runOnUiThread(action);
        }

        @JavascriptInterface
        public void uploadFile(final String json) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    UploadBody uploadBody = new Gson().fromJson(json, UploadBody.class);
                    String id = uploadBody.getId();
                    String pictureUrl = uploadBody.getPictureUrl();
                    // The upload result goes to CertUploadCallback, which receives the id from the
                    // page's JSON along with the activity.
                    AliOssUtils.getInstance().uploadFile(new CertUploadCallback(CertDetailActivity.this, id), pictureUrl, null, AliOssUtils.OssModulePath.STORE_INSPECT_RECTIFICATION);
                }
            };
            CertDetailActivity.this.runOnUiThread(action);
        }

        /**
         * The page's way to close this screen, since onBackPressed only forwards to routeBack.
         */
        @JavascriptInterface
        public void onFinish() {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    CertDetailActivity.this.finish();
                }
            };
            CertDetailActivity.this.runOnUiThread(action);
        }
    }

    public final class PageLoadClient extends WebViewClient {
        private PageLoadClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (CertDetailActivity.this.pageStarted) {
                CertDetailActivity.this.pageStarted = false;
                // Posted so that the script runs on the UI thread after this callback returns.
                CertDetailActivity.this.webView.post(new Runnable() {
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
                        // storeBody comes from the DATA extra read in initViews, which
                        // CertManageActivity fills from its own page's JSON.
                        jsonObject.put("id", CertDetailActivity.this.storeBody.getStoreId());
                        jsonObject.put("storeName", CertDetailActivity.this.storeBody.getStoreName());
                        jsonObject.put("shopNumber", CertDetailActivity.this.storeBody.getShopNumber());
                        String json = jsonObject.toJSONString();
                        // Strips escaped tab and newline sequences, so a store name a<tab>b
                        // reaches the page as ab. This must come before the backslash doubling,
                        // which would otherwise leave a stray backslash where a backslash-t
                        // sequence was.
                        json = json.replace("\\t", "");
                        json = json.replace("\\n", "");
                        // escape for embedding inside a single-quoted JavaScript string
                        json = json.replace("\\", "\\\\").replace("'", "\\'");
                        CertDetailActivity.this.webView.evaluateJavascript("updateUrlAndToken('" + json + "')", null);
                    }
                });
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            CertDetailActivity.this.pageStarted = true;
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
        // Must run first: it fills webView, which the rest of this method and every page callback
        // use.
        ButterKnife.bind(this);
        this.storeBody = (CertStoreBody) getIntent().getSerializableExtra("DATA");
        WebSettings settings = this.webView.getSettings();
        // Remote inspection is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Mode 2 is LOAD_NO_CACHE, so every load fetches fresh content instead of using the cache.
        settings.setCacheMode(2);
        settings.setJavaScriptEnabled(true);
        // The page is an asset of the app's, which loads without file access; its pictures come as data: addresses.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        this.webView.loadUrl("file:///android_asset/certDetail/index.html");
        this.webView.addJavascriptInterface(new JsInterface(), "android");
        this.webView.setWebViewClient(new PageLoadClient());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked before the 188 branches: request 0 with result 4 closes this screen.
        if (requestCode == 0 && resultCode == 4) {
            finish();
        } else if (resultCode == -1) {
            if (requestCode == 188) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        List selectionResult = PictureSelectorHelper.obtainResult(intent);
                        // Walks the selection from last to first and sends each item separately,
                        // so three picks reach the page as third, second, first.
                        for (int index = selectionResult.size() - 1; index >= 0; index--) {
                            LocalMedia localMedia = (LocalMedia) selectionResult.get(index);
                            String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                            String pictureType = localMedia.getMimeType();
                            // For mp4 types a video thumbnail is encoded instead of the file
                            // itself.
                            String base64 = pictureType.indexOf("mp4") != -1 ? BitmapUtils.bitmapToBase64(ThumbnailUtils.createVideoThumbnail(path, 1)) : BitmapUtils.fileToBase64(path);
                            CertDetailActivity.this.sendPictureCallback(base64, pictureType, path);
                        }
                    }
                };
                // onActivityResult already runs on the UI thread, so runOnUiThread runs this at
                // once.
                runOnUiThread(action);
            }
        } else if (requestCode == 188 && resultCode == 4) {
            // Result 4 for request 188 carries a list of CaptureImageBody in the DATA extra, and
            // the items are sent in list order.
            final List list = (List) intent.getSerializableExtra("DATA");
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    for (CaptureImageBody captureImageBody : (List<CaptureImageBody>) list) {
                        String base64 = captureImageBody.getType().indexOf("mp4") != -1 ? BitmapUtils.bitmapToBase64(ThumbnailUtils.createVideoThumbnail(captureImageBody.getImagePath(), 1)) : BitmapUtils.fileToBase64(captureImageBody.getImagePath());
                        CertDetailActivity.this.sendPictureCallback(base64, captureImageBody.getType(), captureImageBody.getImagePath());
                    }
                }
            };
            runOnUiThread(action);
        } else if (requestCode == 188 && resultCode == 110) {
            // Result 110 returns one file path; its empty type makes sendPictureCallback mark it
            // as a picture (type 0).
            String stringExtra = intent.getStringExtra("path");
            sendPictureCallback(BitmapUtils.fileToBase64(stringExtra), "", stringExtra);
        }
    }

    public final void sendPictureCallback(String base64, String type, String localPath) {
        String mediaType;
        // Any type containing mp4 gives "1", and anything else gives "0"; for example video/mp4
        // gives 1 and image/jpeg gives 0.
        if (type.indexOf("mp4") != -1) {
            mediaType = "1";
        } else {
            mediaType = "0";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Every item, video thumbnails included, is sent with a PNG data prefix alongside its
            // local path.
            jsonObject.put("img", "data:image/png;base64," + base64);
            jsonObject.put("local", localPath);
            jsonObject.put("type", mediaType);
        } catch (JSONException e) {
        }
        // escape for embedding inside a single-quoted JavaScript string
        String json = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
        this.webView.evaluateJavascript("getPictureCallback('" + json + "')", null);
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so Back never closes this screen directly; the page decides, and
        // closes it through onFinish.
        this.webView.evaluateJavascript("routeBack()", null);
    }
}
