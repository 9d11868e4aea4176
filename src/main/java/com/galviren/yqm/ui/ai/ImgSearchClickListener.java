/*
 * Passes each debounced click to the activity's onClick, the same handler BackClickListener calls,
 * with the clicked view passed along.
 */
package com.galviren.yqm.ui.ai;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgSearchClickListener extends DebouncingOnClickListener {
    public final AiListActivity activity;

    public ImgSearchClickListener(AiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
