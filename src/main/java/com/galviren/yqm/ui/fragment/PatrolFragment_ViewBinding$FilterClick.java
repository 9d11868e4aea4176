/*
 * Forwards clicks on the view with id 2131296821 from PatrolFragment_ViewBinding to the target's
 * shared onClick, passing the view through unchanged.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PatrolFragment_ViewBinding$FilterClick extends DebouncingOnClickListener {
  public final PatrolFragment target;

  public PatrolFragment_ViewBinding$FilterClick(PatrolFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
