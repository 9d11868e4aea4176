package com.galviren.yqm.ui.todo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.velvara.mobile.utility.R;

public class ToDoStoreTasksFragment_ViewBinding implements Unbinder {
  public final View feedbackView;

  public final View improvedView;

  private ToDoStoreTasksFragment target;

  public ToDoStoreTasksFragment_ViewBinding(final ToDoStoreTasksFragment target, View source) {
    this.target = target;
    View view;
    target.rl_feedback = Utils.castView(Utils.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback'"), R.id.rl_feedback, "field 'rl_feedback'", BridgeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback' and method 'onClick'");
    target.tv_feedback = Utils.castView(view, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    feedbackView = view;
    // Debounced so that rapid repeat taps do not trigger several tab reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_improved, "field 'tv_improved' and method 'onClick'");
    target.tv_improved = Utils.castView(view, R.id.tv_improved, "field 'tv_improved'", TextView.class);
    improvedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    feedbackView.setOnClickListener(null);
    improvedView.setOnClickListener(null);
    target.rl_feedback = null;
    target.tv_feedback = null;
    target.tv_improved = null;
  }
}
