package com.galviren.yqm.ui.todo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TvCreatedClick extends DebouncingOnClickListener {
  public final ToDoPatrolTaskFragment target;

  public TvCreatedClick(ToDoPatrolTaskFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
