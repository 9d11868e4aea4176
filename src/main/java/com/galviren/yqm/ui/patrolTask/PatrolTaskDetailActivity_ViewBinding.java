/*
 * Fills PatrolTaskDetailActivity's view fields from the inflated layout source and routes the back
 * button to its onClick. Each lookup passes the view id and a description naming the target field
 * or method, and typed fields also pass the class they are expected to be. The back button gets no
 * activity field; it is kept in this binding's view field instead.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class PatrolTaskDetailActivity_ViewBinding implements Unbinder {
  public final View view;

  public PatrolTaskDetailActivity_ViewBinding(final PatrolTaskDetailActivity target, View source) {
    target.tv_task_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_task_name, "field 'tv_task_name'"), R.id.tv_task_name, "field 'tv_task_name'", TextView.class);
    target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_type = Utils.castView(Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'", TextView.class);
    target.navigation = Utils.castView(Utils.findRequiredView(source, R.id.navigation, "field 'navigation'"), R.id.navigation, "field 'navigation'", RadioGroup.class);
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, R.id.preview_pager, "field 'preview_pager'"), R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
    target.rb_status1 = Utils.castView(Utils.findRequiredView(source, R.id.rb_status1, "field 'rb_status1'"), R.id.rb_status1, "field 'rb_status1'", RadioButton.class);
    target.rb_status2 = Utils.castView(Utils.findRequiredView(source, R.id.rb_status2, "field 'rb_status2'"), R.id.rb_status2, "field 'rb_status2'", RadioButton.class);
    target.rb_status3 = Utils.castView(Utils.findRequiredView(source, R.id.rb_status3, "field 'rb_status3'"), R.id.rb_status3, "field 'rb_status3'", RadioButton.class);
    target.tv_status = Utils.castView(Utils.findRequiredView(source, R.id.tv_status, "field 'tv_status'"), R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_executor = Utils.castView(Utils.findRequiredView(source, R.id.tv_executor, "field 'tv_executor'"), R.id.tv_executor, "field 'tv_executor'", TextView.class);
    // Only its layout params and background are used, so it is bound as a plain View with no class
    // argument.
    target.view_current_progress = Utils.findRequiredView(source, R.id.view_current_progress, "field 'view_current_progress'");
    target.tv_progress = Utils.castView(Utils.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'"), R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.qprl = Utils.castView(Utils.findRequiredView(source, R.id.qprl, "field 'qprl'"), R.id.qprl, "field 'qprl'", QMUIPullRefreshLayout.class);
    // Clicks on the back button go through OnClickDispatcher, which calls target.onClick with the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClick'");
    view.setOnClickListener(new OnClickDispatcher(target));
  }

    @Override
    public void unbind() {
    }
}
