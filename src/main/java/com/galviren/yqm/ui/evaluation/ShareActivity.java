/*
 * Hosts a local report page in a WebView. It lets the user either submit the current record or
 * save a long screenshot of the page as an image file. After each page load, the server URL, token
 * and record id are pushed into the page as a JSON string. The page calls back into JsBridge for
 * the screenshot data, for closing the screen and for picture selection. onClick dispatches all
 * three buttons by view id.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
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
import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.WithdrawMissionBody;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareActivity extends BaseActivity {
    /**
     * Read from the launching intent's "monitorRecordId" extra. It is sent with the submit request
     * and handed to the page after every load.
     */
    public String monitorRecordId;
    /**
     * Set when a page load starts and cleared when that load finishes, so the page data is pushed
     * once per load rather than on every onPageFinished call.
     */
    public boolean needsTokenUpdate;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(com.mm.android.deviceaddmodule.R.id.webview)
    WebView webView;

    public static final int DEFAULT_CODE = 0;

    @OnClick({2131296851, R.id.tv_submit, R.id.tv_share})
    public void onClick(View view) {
        // All bound buttons share this method, so the branch is chosen by view id. The view with
        // this numeric id simply closes the screen.
        if (view.getId() == 2131296851) {
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            showLoading();
            // Submits the record id and hands the response to ShareCallback.
            RetrofitManager.instance(true).sharePut(new WithdrawMissionBody(monitorRecordId))
                    .enqueue(new ShareCallback(this));
        } else if (view.getId() == R.id.tv_share) {
            showLoading();
            // Only asks the page to run takeLongScreenshot and ignores the return value. The image
            // arrives later, and only if the page calls getLongScreenshot on the "android" bridge.
            webView.evaluateJavascript("takeLongScreenshot()", null);
        }
    }

    @Override
    public final void initViews() {
        monitorRecordId = getIntent().getStringExtra("monitorRecordId");
        ButterKnife.bind(this);
        tv_title.setText(R.string.share_record);

        WebSettings settings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // The page is an asset of the app's and reads no local file; its script asks the server, another origin.
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        webView.loadUrl("file:///android_asset/report/index.html");
        // Page scripts reach the JsBridge methods marked @JavascriptInterface through the global
        // name "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new ReportWebViewClient());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * JavaScript 交互接口
     */
    public final class JsBridge {

        /**
         * 长截图接口
         */
        @JavascriptInterface
        public void getLongScreenshot(String dataUrl) {
            // Bridge methods are called on a WebView background thread, so the work is moved to
            // the UI thread.
            ShareActivity.this.runOnUiThread(() -> {
                Bitmap bitmap = null;
                try {
                    // 解码 Base64 数据
                    String base64Data = dataUrl.split(",")[1];
                    // Only the text after the first comma is decoded, so
                    // "data:image/png;base64,AAAA" yields "AAAA".
                    byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                } catch (Exception e) {
                    // Without a comma, index 1 throws. The exception is only printed, bitmap stays
                    // null, and the save block below still runs.
                    e.printStackTrace();
                }

                try {
                    // 生成文件名
                    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    // The name is "watermark_" plus a 14-digit year-to-second stamp, so two
                    // screenshots in the same second get the same name.
                    String filename = String.format("watermark_%s.jpg", timestamp);

                    String path = FileUtils.getOutputPath(filename);

                    // 保存文件
                    FileUtils.saveBitmap(new SaveBitmapCallback(ShareActivity.this, path), bitmap, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void onFinish() {
            // finish is posted to the UI thread for the same threading reason as the screenshot
            // handler.
            ShareActivity.this.runOnUiThread(ShareActivity.this::finish);
        }

        /**
         * 图片选择
         */
        @JavascriptInterface
        public void pictureSelector(final String path, final String type) {
            ShareActivity.this.runOnUiThread(() -> {
                // For type "1", an empty path or one containing "http" anywhere is mapped through
                // AliOssUtils.getVideoPathByThumbnail. Any other path is passed on as is.
                if ("1".equals(type)) {
                    if (TextUtils.isEmpty(path) || path.indexOf("http") != -1) {
                        String videoPath = AliOssUtils.getVideoPathByThumbnail(path);
                        PictureSelectorHelper.create(ShareActivity.this).playVideo(videoPath);
                    } else {
                        PictureSelectorHelper.create(ShareActivity.this).playVideo(path);
                    }
                } else {
                    // Any type other than "1" wraps the path in a single LocalMedia and previews it
                    // from position 0.
                    ArrayList<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(path);
                    selectList.add(media);
                    PictureSelectorHelper.create(ShareActivity.this).preview().open(0, selectList);
                }
            });
        }
    }

    /**
     * 自定义WebViewClient处理加载事件
     */
    public final class ReportWebViewClient extends WebViewClient {
        private ReportWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            needsTokenUpdate = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Passes every request through unchanged.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 加载完成后调用JS方法传递数据
            if (needsTokenUpdate) {
                needsTokenUpdate = false;
                // The JS call is queued on the view rather than run inside the callback.
                webView.post(() -> {
                    JSONObject json = new JSONObject();
                    json.put("url", AppConfig.serviceIpV1);
                    json.put("token", AppConfig.authToken.toString());
                    json.put("monitorRecordId", ShareActivity.this.monitorRecordId);
                    // Removes escaped tab sequences ("\t" as two characters) from the JSON output.
                    String jsonStr = json.toJSONString().replace("\\t", "");
                    // 转义后再放入JS单引号字符串
                    jsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");

                    // Backslashes are doubled and single quotes escaped so the JSON survives
                    // inside a single-quoted JS string. For example, JSON {"a":"it's"} becomes
                    // '{"a":"it\'s"}', and the page receives the original JSON text.
                    webView.evaluateJavascript("updateUrlAndToken('" + jsonStr + "')", null);
                });
            }
            super.onPageFinished(view, url);
        }
    }
}
