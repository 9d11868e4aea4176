/*
 * Click listener for img_message. It extends DebouncingOnClickListener and forwards each doClick
 * call, with its view, to MainFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class ImgMessageClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public ImgMessageClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
