/*
 * A video the page asked to upload (InspectionRecordActivity.JsBridge.upload): its address in the
 * storage goes back to the page with the page's id and the local file (uploadVideoCallback); a
 * failure is shown.
 */
package com.galviren.yqm.ui.rectification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.AliOssUtils;

public final class VideoUploadCallback implements AliOssUtils.UploadCallback {
    public final InspectionRecordActivity activity;
    public final String id;
    public final String filePath;

    public VideoUploadCallback(InspectionRecordActivity activity, String id, String filePath) {
        this.activity = activity;
        this.id = id;
        this.filePath = filePath;
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.dismissLoading();
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("url", url);
        answer.put("local", filePath);
        activity.webView.evaluateJavascript("uploadVideoCallback(" + JSON.toJSONString(answer.toJSONString()) + ")", null);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
