package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * The count of unread device messages: the home page's message icon gets its dot while any is
 * unread.
 */
public final class UnreadCountCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<String>> {
    public final MainFragment fragment;

    public UnreadCountCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<String> result) {
        if (!result.isSuccess()) {
            return;
        }
        boolean unread = result.getData() != null && !"0".equals(result.getData());
        fragment.img_new_message.setVisibility(unread ? View.VISIBLE : View.GONE);
    }
}
