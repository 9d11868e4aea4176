package com.galviren.yqm.ui.ai;

import android.view.View;

import binding.DebouncingClickListener;

public final class ImgCloseClickListener extends DebouncingClickListener {
    public final AiListActivity activity;

    public ImgCloseClickListener(AiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
