/*
 * Binds MainMenuFragment's single RecyclerView field rl_main by looking up its numeric id under
 * the root view as a RecyclerView. No click listeners are set.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

public class MainMenuFragment_ViewBinding implements Unbinder {
    private MainMenuFragment target;

    public MainMenuFragment_ViewBinding(MainMenuFragment mainMenuFragment, View view) {
        this.target = mainMenuFragment;
        mainMenuFragment.rl_main = Utils.castView(Utils.findRequiredView(view, 2131297497, "field 'rl_main'"), 2131297497, "field 'rl_main'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rl_main = null;
    }
}
