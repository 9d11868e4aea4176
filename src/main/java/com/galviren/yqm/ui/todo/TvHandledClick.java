package com.galviren.yqm.ui.todo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TvHandledClick extends DebouncingOnClickListener {
  public final ToDoPatrolTaskFragment target;

  public TvHandledClick(ToDoPatrolTaskFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
