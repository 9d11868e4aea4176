/*
 * Binds the views of StoreTaskContentDetailActivity. The constructor looks up five required views
 * in source, casts each one to its declared type and stores it in the activity's fields. It then
 * wires one more view's clicks through ContentDetailBackClickListener to the activity's onClick.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoreTaskContentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the view whose clicks are forwarded to the activity's onClick.
   */
  public final View backView;

  public StoreTaskContentDetailActivity_ViewBinding(final StoreTaskContentDetailActivity target,
      View source) {
    // findRequiredView fails with the quoted description if the id is absent from source, and
    // castView fails the same way if the view is not a TextView, so a layout mismatch surfaces at
    // binding time rather than later as a null field.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.castView(Utils.findRequiredView(source, 2131297959, "field 'tv_name'"), 2131297959, "field 'tv_name'", TextView.class);
    target.tv_describe = Utils.castView(Utils.findRequiredView(source, 2131297851, "field 'tv_describe'"), 2131297851, "field 'tv_describe'", TextView.class);
    target.tv_feedback = Utils.castView(Utils.findRequiredView(source, 2131297883, "field 'tv_feedback'"), 2131297883, "field 'tv_feedback'", TextView.class);
    target.rl_picture = Utils.castView(Utils.findRequiredView(source, 2131297504, "field 'rl_picture'"), 2131297504, "field 'rl_picture'", RecyclerView.class);
    // Only a listener is attached here; no field of the activity receives this view.
    backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
    backView.setOnClickListener(new ContentDetailBackClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
