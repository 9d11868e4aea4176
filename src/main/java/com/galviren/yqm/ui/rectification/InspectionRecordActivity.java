/*
 * Hosts a bundled web page that shows one inspection or rectification record and lets its script
 * drive native features through the object exposed as "android". The record comes from the "DATA"
 * intent extra. Once the page finishes loading, PageClient injects the record, with server
 * address, token and permissions, by calling the page's updateUrlAndToken. Most JsBridge calls are
 * relayed onto the UI thread for uploads, media preview, date picking, dialing, clipboard and
 * screenshot saving. Capture first goes through a permission request before the shared
 * CaptureDialog opens. Picked or captured media come back through onActivityResult and reach the
 * page's getPictureCallback via sendPictureToWeb.
 */
package com.galviren.yqm.ui.rectification;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CalendarView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.UploadBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.BitmapUtils;
import com.galviren.yqm.tools.ClipboardHelper;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.android.deviceaddmodule.R;

import dialog.CaptureDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectionRecordActivity extends BaseActivity {
    /**
     * Request code that, paired with result code 4 in onActivityResult, closes this screen.
     */
    public static final int DEFAULT_CODE = 0;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Set by onPageStarted and cleared by the first onPageFinished after it, so the record is
     * injected once per started load.
     */
    public boolean fetchAndSetLocation;
    public Dialog dateDialog;
    public CalendarView calendarView;
    /**
     * Record read from the "DATA" extra in initViews; it must be present, since its patrol type is
     * read there and it is serialized into the page.
     */
    public MonitorRecordResult.ContentBean content;
    /**
     * Label and code pairs for a menu; the entry with code "5" is added only when AppConfig grants
     * PASI01060001.
     */
    public final ArrayList<DeviceLocationResult.DataBean> menuItems = new ArrayList<>();

    public PermissionHelper permissionHelper;
    /**
     * Created on the first granted capture request and reused after that, keeping its directory
     * callback.
     */
    public CaptureDialog captureDialog;
    /**
     * Type passed by the page to getPicture; each granted permission request overwrites it with
     * the latest value.
     */
    public int mediaType;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        content = (MonitorRecordResult.ContentBean) getIntent().getSerializableExtra("DATA");

        permissionHelper = new PermissionHelper(this);

        WebSettings settings = webView.getSettings();
        // Remote debugging of the page is on only in builds whose manifest marks them debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Resources are loaded without using the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // The page is an asset of the app's and reads no local file; its script asks the server, another origin.
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        webView.loadUrl("file:///android_asset/rectification/index.html");
        // Page scripts reach JsBridge's @JavascriptInterface methods as window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new PageClient());

        // The calendar dialog is built once here and only shown on demand by choiceTime; date
        // changes go to DateSelectedListener.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false);
        dateDialog = new Dialog(this, R.style.dialog_style);
        dateDialog.setContentView(view);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new DateSelectedListener(this));
        Window dialogWindow = dateDialog.getWindow();
        // Pinned to the bottom edge at full screen width, as tall as the calendar needs.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        String recallTitle;
        String recallMessage;
        String recallCancel;
        // Patrol type "0" picks the patrol wording for the cancel and recall entries; every other
        // value, null included, picks the evaluation wording.
        if ("0".equals(content.getPatrolType())) {
            recallTitle = getString(R.string.rectification_recall_patrol);
            recallMessage = getString(R.string.rectification_recall_patrol_tip);
            recallCancel = getString(R.string.rectification_cancel_patrol);
        } else {
            recallTitle = getString(R.string.rectification_recall_evaluation);
            recallMessage = getString(R.string.rectification_recall_evaluation_tip);
            recallCancel = getString(R.string.rectification_cancel_evaluation);
        }
        // The order of adding sets menu order: share, cancel, copy link, then the recall entry
        // when permitted.
        menuItems.add(new DeviceLocationResult.DataBean(getString(R.string.rectification_share), "7"));
        menuItems.add(new DeviceLocationResult.DataBean(recallCancel, "3"));
        menuItems.add(new DeviceLocationResult.DataBean(getString(R.string.rectification_copy_link), "4"));
        if (AppConfig.hasPermission("PASI01060001")) {
            menuItems.add(new DeviceLocationResult.DataBean(recallTitle, "5"));
        }
    }

    /**
     * Injects the record into the page after each load; the other callbacks defer to the default
     * client.
     */
    public final class PageClient extends WebViewClient {
        private PageClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Arms injection for this load before the page can finish.
            fetchAndSetLocation = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (fetchAndSetLocation) {
                fetchAndSetLocation = false;
                // Posted so the script runs after this callback returns, on the UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Putting the bean in and reading it back with getJSONObject turns it into
                        // a JSONObject of its properties, to which url, token and permission are
                        // then added.
                        JSONObject record = new JSONObject();
                        try {
                            record.put("data", content);
                        } catch (JSONException ignored) {
                        }

                        // Granted abilities are sent as a list of keys; it stays empty without
                        // PASI01060001.
                        ArrayList<String> permissionList = new ArrayList<>();
                        if (AppConfig.hasPermission("PASI01060001")) {
                            permissionList.add("pasi:recall");
                        }

                        JSONObject object = record.getJSONObject("data");
                        object.put("url", AppConfig.serviceIpV1);
                        object.put("token", AppConfig.authToken.toString());
                        object.put("permission", permissionList);
                        // Removes escaped tab and newline sequences from the serialized text, so a
                        // field value containing a tab, written as backslash-t in the JSON,
                        // arrives without it.
                        String data = object.toJSONString().replace("\\t", "").replace("\\n", "");
                        // Serializing the JSON text again turns it into a quoted JS string
                        // literal, so updateUrlAndToken receives a string to parse, not an object.
                        webView.evaluateJavascript("updateUrlAndToken(" + JSON.toJSONString(data) + ")", null);
                    }
                });
            }

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Methods callable from page script. The WebView invokes them on its own background thread, so
     * those that touch views or start activities hop to the UI thread.
     */
    public final class JsBridge {
        // 上传文件到服务器
        @JavascriptInterface
        public void uploadFile(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON must carry id and pictureUrl; the id travels with
                    // FileUploadCallback while the file goes to the STORE_INSPECT_RECTIFICATION
                    // module path.
                    UploadBody body = new Gson().fromJson(data, UploadBody.class);
                    String id = body.getId();
                    String filePath = body.getPictureUrl();

                    showLoading();
                    AliOssUtils.getInstance().uploadFile(new FileUploadCallback(InspectionRecordActivity.this, id),
                            filePath, null, AliOssUtils.OssModulePath.STORE_INSPECT_RECTIFICATION);
                }
            });
        }

        // 上传视频到服务器（传视频文件路径）
        @JavascriptInterface
        public void upload(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same flow as uploadFile, but it reads videoPath, and VideoUploadCallback
                    // also receives that local path.
                    UploadBody body = new Gson().fromJson(data, UploadBody.class);
                    String id = body.getId();
                    String filePath = body.getVideoPath();

                    showLoading();
                    AliOssUtils.getInstance().uploadFile(
                            new VideoUploadCallback(InspectionRecordActivity.this, id, filePath),
                            filePath, null, AliOssUtils.OssModulePath.STORE_INSPECT_RECTIFICATION);
                }
            });
        }

        // 返回上一页
        @JavascriptInterface
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is how the page leaves the screen, since onBackPressed only calls the
                    // page's routeBack.
                    finish();
                }
            });
        }

        // 申请权限后打开拍摄弹窗
        @JavascriptInterface
        public void getPicture(String tag, String compress, String injectMark, String personName, String filePath, int type) {
            // The permission request and the capture dialog both run on the UI thread through
            // PermissionRequest.
            runOnUiThread(new PermissionRequest(this, tag, compress, injectMark, personName, filePath, type));
        }

        @JavascriptInterface
        public void getSharePut(String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copies the page-supplied text and confirms it with a toast.
                    BaseActivity activity = getActivity();
                    ClipboardHelper.copy(activity, text);
                    activity.toast(activity.getString(R.string.rectification_copied));
                }
            });
        }

        @JavascriptInterface
        public void toastMessage(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(message);
                }
            });
        }

        // 预览图片或视频
        @JavascriptInterface
        public void pictureSelector(String url, String type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type "1" means video; any other value, null included, previews an image.
                    boolean isVideo = "1".equals(type);
                    if (isVideo) {
                        // A non-empty address without "http", such as a /storage path, plays as a
                        // local file; empty or http addresses are mapped by
                        // getVideoPathByThumbnail and played with the true flag.
                        if (!TextUtils.isEmpty(url) && url.indexOf("http") == -1) {
                            PictureSelectorHelper.create(getActivity()).playVideo(url);
                        } else {
                            String uri = AliOssUtils.getVideoPathByThumbnail(url);
                            PictureSelectorHelper.create(getActivity()).playVideo(uri, true);
                        }
                    } else {
                        List<LocalMedia> list = new ArrayList<>();
                        // Images are previewed as a one-item list opened at index 0 and typed as
                        // JPEG.
                        list.add(LocalMedia.parseHttpLocalMedia(url, "image/jpeg"));
                        PictureSelectorHelper.create(getActivity()).preview().open(0, list);
                    }
                }
            });
        }

        // 日期选择
        @JavascriptInterface
        public void choiceTime(String date) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is shown first; with an empty date the calendar keeps its current
                    // selection.
                    dateDialog.show();

                    if (!TextUtils.isEmpty(date)) {
                        calendarView.setDate(DateUtils.parseDate(date));
                    }
                }
            });
        }

        // 联系门店
        @JavascriptInterface
        public void contactStore(String phone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills in the dialer; no call is placed unless the user
                    // places it.
                    dialIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(dialIntent);
                }
            });
        }

        // 退出登录
        @JavascriptInterface
        public void logout() {
            // Posted straight from the bridge thread, without the UI-thread hop the other methods
            // use; EventBus delivers it according to each subscriber's thread mode.
            EventBus.getDefault().post(new LoginTimeOut());
        }

        // 保存长截屏
        @JavascriptInterface
        public void getLongScreenshot(String base64) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        // Expects a data URL such as data:image/png;base64,AAAA and decodes its
                        // second comma-separated part; a string without a comma or with bad Base64
                        // is caught and leaves bitmap null.
                        String[] arr = base64.split(",");
                        byte[] data = Base64.decode(arr[1], Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    InspectionRecordActivity activity = getActivity();

                    try {
                        // The file name is watermark_ followed by a 14-digit local timestamp and
                        // .jpg, placed under FileUtils.getOutputPath.
                        String dateName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String fileName = String.format("watermark_%s.jpg", dateName);
                        String cacheFilePath = FileUtils.getOutputPath(fileName);
                        FileUtils.saveBitmap(new SaveImageCallback(activity, cacheFilePath), bitmap, cacheFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Lets the runnables and callbacks outside this inner class reach the activity.
         */
        final InspectionRecordActivity getActivity() {
            return InspectionRecordActivity.this;
        }
    }

    /**
     * Runs on the UI thread to ask for audio and location permissions before capture, carrying the
     * page's media type forward.
     */
    public final class PermissionRequest implements Runnable {
        public final JsBridge jsBridge;
        public final int mediaType;

        public PermissionRequest(JsBridge jsBridge, String tag, String compress, String injectMark, String personName, String filePath, int type) {
            this.jsBridge = jsBridge;
            this.mediaType = type;
        }

        @Override
        public final void run() {
            String[] permission = new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,};
            // The outcome arrives in CapturePermissionCallback, which reads the type back from
            // this request.
            jsBridge.getActivity().permissionHelper.request(new CapturePermissionCallback(this), permission);
        }
    }

    public final class CapturePermissionCallback implements PermissionHelper.PermissionCallback {

        public final PermissionRequest request;

        public CapturePermissionCallback(PermissionRequest request) {
            this.request = request;
        }

        @Override
        public final void onGranted() {
            InspectionRecordActivity activity = request.jsBridge.getActivity();
            activity.mediaType = request.mediaType;

            // The dialog is built only once; its directory callback points at capture/ under the
            // external cache directory, and later requests reuse it.
            if (activity.captureDialog == null) {
                activity.captureDialog = new CaptureDialog(activity, true, false, true);
                String cacheDir = activity.getExternalCacheDir().getPath() + "/capture/";
                activity.captureDialog.dirCallback = new CapturePathListener(activity, cacheDir);
            }

            activity.captureDialog.show();
        }

        @Override
        public final void onDenied(boolean hasCheck) {
            InspectionRecordActivity activity = request.jsBridge.getActivity();
            EvaluationUtils.showPermissionDeniedDialog(activity, hasCheck);
        }
    }

    /**
     * Branches are tested in order: result 4 closes the screen only for DEFAULT_CODE, RESULT_OK
     * handles picker output, and for CHOOSE_REQUEST result codes 4, 110 and 88 carry captured
     * media.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEFAULT_CODE && resultCode == 4) {
            finish();
        } else if (resultCode == RESULT_OK) {
            // Picker results arrive as LocalMedia and are walked from last to first, so the page
            // receives them in reverse selection order.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<LocalMedia> resultsList = PictureSelectorHelper.obtainResult(data);
                        for (int i = resultsList.size() - 1; i >= 0; i--) {
                            LocalMedia media = resultsList.get(i);
                            String filePath;
                            // The compressed copy is preferred when the picker made one.
                            if (media.isCompressed()) {
                                filePath = media.getCompressPath();
                            } else {
                                filePath = media.getPath();
                            }

                            String type = media.getMimeType();
                            String base64;
                            // MIME types containing mp4 send a thumbnail frame rather than the
                            // file: video/mp4 sends a thumbnail, while image/jpeg sends the file
                            // itself.
                            if (type.indexOf("mp4") != -1) {
                                Bitmap thumbnail = FileUtils.getVideoThumbnail(filePath);
                                base64 = BitmapUtils.bitmapToBase64(thumbnail);
                            } else {
                                base64 = BitmapUtils.fileToBase64(filePath);
                            }
                            sendPictureToWeb(base64, type, filePath);
                        }
                    }
                });
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == 4) {
            // Result 4 carries a list of CaptureImageBody under "DATA"; videos get a thumbnail of
            // kind 1, which is MINI_KIND.
            List<CaptureImageBody> serializableExtra = (List<CaptureImageBody>) data.getSerializableExtra("DATA");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (CaptureImageBody body : serializableExtra) {
                        String base64;
                        if (body.getType().indexOf("mp4") != -1) {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(body.getImagePath(), 1);
                            base64 = BitmapUtils.bitmapToBase64(bitmap);
                        } else {
                            base64 = BitmapUtils.fileToBase64(body.getImagePath());
                        }
                        sendPictureToWeb(base64, body.getType(), body.getImagePath());
                    }
                }
            });
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == 110) {
            // Result 110 carries one image path under "path"; the empty type makes
            // sendPictureToWeb mark it as an image, "0".
            String filePath = data.getStringExtra("path");
            String base64 = BitmapUtils.fileToBase64(filePath);
            sendPictureToWeb(base64, "", filePath);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == 88) {
            // Result 88 carries one video path; the literal type "mp4" marks it as a video, "1".
            String filePath = data.getStringExtra("path");
            Bitmap thumbnail = FileUtils.getVideoThumbnail(filePath);
            String base64 = BitmapUtils.bitmapToBase64(thumbnail);
            sendPictureToWeb(base64, "mp4", filePath);
        }
    }

    /**
     * Hands one media item to the page as JSON text with img, local and type fields. The type must
     * be non-null, since indexOf is called on it: any value containing mp4 yields "1", any other
     * yields "0". img always carries the data:image/png;base64, prefix.
     */
    public final void sendPictureToWeb(String base64, String type, String filePath) {
        String mediaType = type.indexOf("mp4") != -1 ? "1" : "0";
        JSONObject tmp = new JSONObject();
        try {
            tmp.put("img", "data:image/png;base64," + base64);
            tmp.put("local", filePath);
            tmp.put("type", mediaType);
        } catch (JSONException ignored) {

        }
        // The JSON text is serialized again into a JS string literal, producing a call such as
        // getPictureCallback("{\"img\":...}").
        String callback = "getPictureCallback" + "(" + JSON.toJSONString(tmp.toJSONString()) + ")";
        webView.evaluateJavascript(callback, null);
    }

    /**
     * Back is handed to the page's routeBack() and super is never called, so the page decides when
     * to leave, through the onFinish bridge method.
     */
    @Override
    public final void onBackPressed() {
        webView.evaluateJavascript("routeBack()", null);
    }
}
