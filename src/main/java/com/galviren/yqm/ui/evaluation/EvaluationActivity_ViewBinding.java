/*
 * Connects EvaluationActivity to its layout: each required id is found in source, cast to the
 * field's type and assigned on the target. Six clickable views get their own delegate, and each
 * delegate calls target.onClick. Those clickable views are also kept in final fields.
 */
package com.galviren.yqm.ui.evaluation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import com.galviren.yqm.R;

public class EvaluationActivity_ViewBinding implements Unbinder {
  public final View submitView;
  public final View backView;
  public final View modelView;
  public final View draftView;
  public final View closeExpansionView;
  public final View expansionView;

  /**
   * The source layout must contain every id looked up here, because each lookup is required.
   */
  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    View view;
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.ll_count = Utils.castView(Utils.findRequiredView(source, R.id.ll_count, "field 'll_count'"), R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"), R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    // tv_submit is both a bound field and a click target, so a single lookup serves both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new EvaluationActivitySubmitClickDelegate(target));
    target.tv_address = Utils.castView(Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);
    target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
    // The back, model, draft, close-expansion and expansion views each get their own delegate.
    // The delegates differ only in the view they serve, and onClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new EvaluationActivityBackClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.tv_shut_up, "method 'onClick'");
    modelView = view;
    view.setOnClickListener(new EvaluationActivityModelClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
    draftView = view;
    view.setOnClickListener(new EvaluationActivityDraftClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.iv_put_away, "method 'onClick'");
    closeExpansionView = view;
    view.setOnClickListener(new EvaluationActivityCloseExpansionClickDelegate(target));
    view = Utils.findRequiredView(source, R.id.tv_expansion, "method 'onClick'");
    expansionView = view;
    view.setOnClickListener(new EvaluationActivityExpansionClickDelegate(target));
  }


    @Override
    public void unbind() {
        submitView.setOnClickListener(null);
        backView.setOnClickListener(null);
        modelView.setOnClickListener(null);
        draftView.setOnClickListener(null);
        closeExpansionView.setOnClickListener(null);
        expansionView.setOnClickListener(null);
    }
}
