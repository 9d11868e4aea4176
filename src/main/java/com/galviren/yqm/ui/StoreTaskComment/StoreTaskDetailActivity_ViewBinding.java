/*
 * Binds StoreTaskDetailActivity's four view fields from source and attaches click forwarding. The
 * more view goes through MoreClickListener and a second view through BackClickListener. Both end
 * in the activity's onClick, which tells them apart by id.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.luck.picture.lib.R;

public class StoreTaskDetailActivity_ViewBinding implements Unbinder {
  public final View imgMoreView;
  public final View backView;

  public StoreTaskDetailActivity_ViewBinding(final StoreTaskDetailActivity target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title = Utils.castView(Utils.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'", RecyclerView.class);
    // One lookup serves two roles: the view is cast into img_more and also given the click
    // listener, so the description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.img_more, "field 'img_more' and method 'onClick'");
    target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
    this.imgMoreView = view;
    view.setOnClickListener(new MoreClickListener(target));
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'"), com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
    // This view feeds only onClick and fills no activity field.
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView.setOnClickListener(new BackClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
