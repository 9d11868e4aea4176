/*
 * Fills TaskPageActivity's title text, title strip and pager fields from source, and attaches
 * TaskPageBackClickListener to one more view so its clicks reach onClick. Each required lookup
 * fails with its quoted description if the id is missing or the view has the wrong type.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.luck.picture.lib.R;

public class TaskPageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the click-wired view; no activity field receives it.
   */
  public final View backView;

  public TaskPageActivity_ViewBinding(final TaskPageActivity target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title = Utils.castView(Utils.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'", RecyclerView.class);
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'"), com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView.setOnClickListener(new TaskPageBackClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
