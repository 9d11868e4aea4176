/*
 * Tells a pull-to-refresh layout whether its content can still scroll up, so that a pull only
 * refreshes at the top. Kind 6 is the store page: its content is up while its header is scrolled
 * away.
 */
package com.galviren.yqm.adapter;

import android.view.View;

import com.galviren.yqm.R;

import com.galviren.yqm.ui.store.StoreInformationActivity;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public final class ChildScrollUpCallback implements QMUIPullRefreshLayout.OnChildScrollUpCallback {
    public final int kind;
    public final StoreInformationActivity activity;

    public ChildScrollUpCallback(int kind, StoreInformationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean canChildScrollUp(QMUIPullRefreshLayout parent, View child) {
        return activity.findViewById(R.id.ab_layout).getTop() < 0 || child.canScrollVertically(-1);
    }
}
