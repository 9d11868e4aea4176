/*
 * Click listener for img_close; passes the clicked view to OfflinePageActivity.onClick, which sets
 * the search text to empty.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflinePageActivity_ViewBinding$ClearClickListener extends DebouncingOnClickListener {
    public final OfflinePageActivity activity;

    public OfflinePageActivity_ViewBinding$ClearClickListener(OfflinePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View source) {
        activity.onClick(source);
    }
}
