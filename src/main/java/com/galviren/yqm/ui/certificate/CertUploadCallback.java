package com.galviren.yqm.ui.certificate;

import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.AliOssUtils;

/**
 * The end of a certificate picture's upload: the page is told the picture's id with its address in
 * the storage, or with an empty address when the upload failed.
 */
public class CertUploadCallback implements AliOssUtils.UploadCallback {
    public final CertDetailActivity activity;
    public final String id;

    public CertUploadCallback(CertDetailActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    private void tellPage(String url) {
        JSONObject result = new JSONObject();
        result.put("id", id);
        result.put("url", url);
        String json = result.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        activity.runOnUiThread(() -> activity.webView.evaluateJavascript("uploadFileCallback('" + json + "')", null));
    }

    @Override
    public void onUploadSuccess(String url) {
        tellPage(url);
    }

    @Override
    public void onUploadFailure(String message) {
        tellPage("");
    }
}
