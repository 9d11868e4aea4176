/*
 * Click listener for img_message. It extends DebouncingClickListener and forwards each doClick
 * call, with its view, to MainFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class ImgMessageClickListener extends bindingutil.DebouncingClickListener {
    public final MainFragment fragment;

    public ImgMessageClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
