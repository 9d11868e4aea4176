/*
 * A picture the page asked to upload (InspectionRecordActivity.JsBridge.uploadFile): its address in
 * the storage goes back to the page with the page's id (uploadFileCallback); a failure is shown.
 */
package com.galviren.yqm.ui.rectification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.AliOssUtils;

public final class FileUploadCallback implements AliOssUtils.UploadCallback {
    public final InspectionRecordActivity activity;
    public final String id;

    public FileUploadCallback(InspectionRecordActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.dismissLoading();
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("url", url);
        activity.webView.evaluateJavascript("uploadFileCallback(" + JSON.toJSONString(answer.toJSONString()) + ")", null);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
