/*
 * Connects EvaluationActivity2 to its layout: the constructor finds each required view by id in
 * source, casts it to the field's type and stores it on the target. The back, expansion and
 * close-expansion views also get their own click delegate, and each delegate calls target.onClick.
 * Those three clickable views are kept in final fields.
 */
package com.galviren.yqm.ui.evaluation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import com.galviren.yqm.R;

public class EvaluationActivity2_ViewBinding implements Unbinder {
  public final View backView;
  public final View closeExpansionView;
  public final View expansionView;

  /**
   * Every lookup is required, so the layout passed as source must contain all ten field ids and
   * the three clickable ids. The text argument names the field or method that the view serves.
   */
  public EvaluationActivity2_ViewBinding(EvaluationActivity2 target, View source) {
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.fragment_count = Utils.castView(Utils.findRequiredView(source, R.id.fl_count, "field 'fragment_count'"), R.id.fl_count, "field 'fragment_count'", FrameLayout.class);
    // view_seat is typed as a plain View, so it needs only the lookup and no cast.
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_location = Utils.castView(Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);
    target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);
    target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
    target.tv_type = Utils.castView(Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'", TextView.class);
    target.fragment_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    View view;
    // Each clickable view gets its own delegate instance. All three end in the same onClick, which
    // branches on the view id.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new EvaluationActivity2BackClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.iv_close_expansion, "method 'onClick'");
    closeExpansionView = view;
    view.setOnClickListener(new EvaluationActivity2CloseExpansionClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.ib_expansion, "method 'onClick'");
    expansionView = view;
    view.setOnClickListener(new EvaluationActivity2ExpansionClickDelegate(target));
  }



    @Override
    public void unbind() {
    }
}
