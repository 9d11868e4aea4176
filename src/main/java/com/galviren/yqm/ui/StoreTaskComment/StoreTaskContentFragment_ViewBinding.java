/*
 * Fills the six view fields of StoreTaskContentFragment from the inflated source view; no click
 * listeners are wired, and unbind does nothing.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoreTaskContentFragment_ViewBinding implements Unbinder {
  public StoreTaskContentFragment_ViewBinding(StoreTaskContentFragment target, View source) {
    // Each lookup fails with its quoted description if the id is missing from source or the view
    // has another type, so a layout change shows up at bind time rather than as a null field
    // later.
    target.rl_question = Utils.castView(Utils.findRequiredView(source, 2131297508, "field 'rl_question'"), 2131297508, "field 'rl_question'", RecyclerView.class);
    target.tv_period = Utils.castView(Utils.findRequiredView(source, 2131297998, "field 'tv_period'"), 2131297998, "field 'tv_period'", TextView.class);
    target.tv_execute_cycle = Utils.castView(Utils.findRequiredView(source, 2131297879, "field 'tv_execute_cycle'"), 2131297879, "field 'tv_execute_cycle'", TextView.class);
    target.tv_feedback_time = Utils.castView(Utils.findRequiredView(source, 2131297885, "field 'tv_feedback_time'"), 2131297885, "field 'tv_feedback_time'", TextView.class);
    target.tv_publisher = Utils.castView(Utils.findRequiredView(source, 2131298019, "field 'tv_publisher'"), 2131298019, "field 'tv_publisher'", TextView.class);
    target.tv_release_time = Utils.castView(Utils.findRequiredView(source, 2131298039, "field 'tv_release_time'"), 2131298039, "field 'tv_release_time'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
