package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;


public class ToDoFragment_ViewBinding implements Unbinder {
  public ToDoFragment_ViewBinding(ToDoFragment target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'",
        TextView.class);
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, R.id.preview_pager, "field 'preview_pager'"),
        R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
    target.rl_title = Utils.castView(Utils.findRequiredView(source, com.luck.picture.lib.R.id.rl_title, "field 'rl_title'"),
        com.luck.picture.lib.R.id.rl_title, "field 'rl_title'", RecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
