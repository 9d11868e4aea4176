package com.galviren.yqm.ui.todo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TvRectificationClick extends DebouncingOnClickListener {
    public final ToDoShopTourFragment fragment;

    public TvRectificationClick(ToDoShopTourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        fragment.onClick(p0);
    }
}
