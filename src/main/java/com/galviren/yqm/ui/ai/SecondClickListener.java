package com.galviren.yqm.ui.ai;

import android.view.View;

import binding.DebouncingClickListener;

public final class SecondClickListener extends DebouncingClickListener {
    public final AiListActivity activity;

    public SecondClickListener(AiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
