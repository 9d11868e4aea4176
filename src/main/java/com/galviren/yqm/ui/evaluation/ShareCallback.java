/*
 * Answer to sharing an inspection record: the link the server made for it is put on the clipboard.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * One instance is made per share request. It holds the ShareActivity that showed the loading
 * indicator, because every outcome below has to hide it.
 */
public final class ShareCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<String>> {
    public final ShareActivity activity;

    public ShareCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<String> result) {
        // The indicator is hidden before the check, so it goes away whether the answer carries a
        // link or not.
        activity.dismissLoading();
        // A success flag with a null or empty link is handled like a failure. The server message
        // is shown, or request_failed when that message is empty.
        if (!result.isSuccess() || TextUtils.isEmpty(result.getData())) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard entry is labelled with the share_record string and holds only the link
        // text.
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.share_record), result.getData()));
        activity.toast(activity.getString(R.string.share_link_copied));
    }

    @Override
    public void onResponseFailure(String message) {
        // The base failure handling runs first; then the indicator is hidden and the message, or
        // request_failed when it is empty, is shown.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
