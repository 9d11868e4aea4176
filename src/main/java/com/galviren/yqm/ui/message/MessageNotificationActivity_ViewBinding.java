/*
 * Fills a MessageNotificationActivity's title, title-strip and pager fields from a source view,
 * passing each id through c_2.b and then c_2.a with the expected class. It also gives one view a
 * listener that calls the activity's onClick.
 */
package com.galviren.yqm.ui.message;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.luck.picture.lib.R;


public class MessageNotificationActivity_ViewBinding implements Unbinder {
  public final View backView;

  public MessageNotificationActivity_ViewBinding(final MessageNotificationActivity target,
      View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'",
        TextView.class);
    target.rl_title = Utils.castView(Utils.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'",
        RecyclerView.class);
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, com.mm.android.deviceaddmodule.R.id.preview_pager,
        "field 'preview_pager'"), com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'",
        ViewPager.class);
    // This view gets no activity field and only receives a listener. Its id matches the one
    // onClick checks before calling finish.
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView.setOnClickListener(new MessageNotificationActivity_ViewBinding$BackClickListener(target));
  }

    @Override
    public void unbind() {
    }
}
