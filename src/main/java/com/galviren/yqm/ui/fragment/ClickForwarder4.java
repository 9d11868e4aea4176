/*
 * Click handler holding one MyFragment; doClick passes the clicked view unchanged to that
 * fragment's onClick method.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import v1.b_2;

public final class ClickForwarder4 extends b_2 {
    public final MyFragment fragment;

    public ClickForwarder4(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
