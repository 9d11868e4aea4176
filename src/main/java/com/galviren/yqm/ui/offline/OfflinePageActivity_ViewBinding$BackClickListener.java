/*
 * Click listener for the back view; forwards it to OfflinePageActivity.onClick, whose back case
 * finishes the activity.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflinePageActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
    public final OfflinePageActivity activity;

    public OfflinePageActivity_ViewBinding$BackClickListener(OfflinePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View source) {
        activity.onClick(source);
    }
}
