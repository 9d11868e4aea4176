/*
 * The store page's header scrolled: a pull refreshes the page only while the header is fully open.
 */
package com.galviren.yqm.ui.store;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final StoreInformationActivity activity;

    public AppBarOffsetListener(StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        activity.qprl.setEnabled(verticalOffset == 0);
    }
}
