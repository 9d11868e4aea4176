package com.galviren.yqm.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;

import v1.c_2;

public class ToDoFragment_ViewBinding implements Unbinder {
  public ToDoFragment_ViewBinding(ToDoFragment target, View source) {
    target.tv_title = c_2.a(c_2.b(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'",
        TextView.class);
    target.preview_pager = c_2.a(c_2.b(source, R.id.preview_pager, "field 'preview_pager'"),
        R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
    target.rl_title = c_2.a(c_2.b(source, com.luck.picture.lib.R.id.rl_title, "field 'rl_title'"),
        com.luck.picture.lib.R.id.rl_title, "field 'rl_title'", RecyclerView.class);
  }
}
