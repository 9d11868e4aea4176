/*
 * Click handler holding one MyFragment; doClick passes the clicked view unchanged to that
 * fragment's onClick method.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MyFragmentStoreJurisdictionClickListener extends DebouncingOnClickListener {
    public final MyFragment fragment;

    public MyFragmentStoreJurisdictionClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
