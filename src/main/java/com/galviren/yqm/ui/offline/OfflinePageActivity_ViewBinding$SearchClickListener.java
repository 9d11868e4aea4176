/*
 * Click listener for the action view; forwards it to OfflinePageActivity.onClick, which reads the
 * keyword, hides the keyboard and reloads stores.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflinePageActivity_ViewBinding$SearchClickListener extends DebouncingOnClickListener {
    public final OfflinePageActivity activity;

    public OfflinePageActivity_ViewBinding$SearchClickListener(OfflinePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View source) {
        activity.onClick(source);
    }
}
