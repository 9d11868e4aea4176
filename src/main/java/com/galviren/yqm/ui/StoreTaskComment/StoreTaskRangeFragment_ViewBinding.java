/*
 * Looks up the range and label lists in source and stores them in the fragment; each lookup fails
 * with its quoted description if the id is missing or the view is not a RecyclerView.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoreTaskRangeFragment_ViewBinding implements Unbinder {
  public StoreTaskRangeFragment_ViewBinding(StoreTaskRangeFragment target, View source) {
    target.rl_range = Utils.castView(Utils.findRequiredView(source, 2131297509, "field 'rl_range'"), 2131297509, "field 'rl_range'", RecyclerView.class);
    target.rl_labels = Utils.castView(Utils.findRequiredView(source, 2131297494, "field 'rl_labels'"), 2131297494, "field 'rl_labels'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
