/*
 * Forwards clicks on img_close, as wired by PatrolFragment_ViewBinding, to the target's shared
 * onClick, passing the clicked view through unchanged.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PatrolFragment_ViewBinding$ImgCloseClick extends DebouncingOnClickListener {
  public final PatrolFragment target;

  public PatrolFragment_ViewBinding$ImgCloseClick(PatrolFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
