/*
 * Connects the views of a PictureEditActivity layout to the activity by looking each one up by id
 * in source and storing twelve of them in the activity's fields. Eight of these views also get
 * click listeners. Each lookup uses findRequiredView, so if the layout lacks any of these ids the
 * constructor fails instead of leaving a field null. Every click passes through a
 * DebouncingOnClickListener, which filters out rapid repeat clicks, and then reaches the
 * activity's single onClick method.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

import butterknife.internal.DebouncingOnClickListener;

public class PictureEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the tv_ok view so the constructor can store it in target.tv_ok and attach a click
   * listener to that same instance.
   */
  public final View viewTvOk;

  /**
   * This field and the six below each hold a view that only gets a click listener: view7f090253 is
   * btn_back, view7f0900ed ll_rectification, view7f0900ef ll_reviewer, view7f0900dd ll_copy,
   * view7f0900f1 ll_time, view7f090375 tv_edit_item and view7f090708 tv_save.
   */
  public final View view7f090253;

  public final View view7f0900ed;

  public final View view7f0900ef;

  public final View view7f0900dd;

  public final View view7f0900f1;

  public final View view7f090375;

  public final View view7f090708;

  public PictureEditActivity_ViewBinding(final PictureEditActivity target, View source) {
    // The description names both the field and the method because this view serves both roles;
    // that text appears in the error raised when the id is absent from source.
    this.viewTvOk = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(this.viewTvOk, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    // Every listener in this constructor forwards to the same target.onClick, so the activity must
    // tell the eight clickable views apart by the id of v.
    this.viewTvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are found and cast in one expression with no listener attached; castView
    // fails if the view found is not of the given class, for example if tv_title were not a
    // TextView.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_picture = Utils.castView(Utils.findRequiredView(source, R.id.rl_picture, "field 'rl_picture'"), R.id.rl_picture, "field 'rl_picture'", RecyclerView.class);
    target.rl_problem = Utils.castView(Utils.findRequiredView(source, R.id.rl_problem, "field 'rl_problem'"), R.id.rl_problem, "field 'rl_problem'", RecyclerView.class);
    target.et_remark = Utils.castView(Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark'"), R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_rectification = Utils.castView(Utils.findRequiredView(source, R.id.tv_rectification, "field 'tv_rectification'"), R.id.tv_rectification, "field 'tv_rectification'", TextView.class);
    target.tv_reviewer = Utils.castView(Utils.findRequiredView(source, R.id.tv_reviewer, "field 'tv_reviewer'"), R.id.tv_reviewer, "field 'tv_reviewer'", TextView.class);
    target.tv_copy = Utils.castView(Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy'"), R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_rectification_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_rectification_title, "field 'tv_rectification_title'"), R.id.tv_rectification_title, "field 'tv_rectification_title'", TextView.class);
    target.tv_reviewer_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_reviewer_title, "field 'tv_reviewer_title'"), R.id.tv_reviewer_title, "field 'tv_reviewer_title'", TextView.class);
    target.tv_problem_item = Utils.castView(Utils.findRequiredView(source, R.id.tv_problem_item, "field 'tv_problem_item'"), R.id.tv_problem_item, "field 'tv_problem_item'", TextView.class);
    // From here on, views are bound only for clicks: they are kept in this binding's fields and
    // are never assigned to the activity.
    this.view7f090253 = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    this.view7f090253.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f0900ed = Utils.findRequiredView(source, R.id.ll_rectification, "method 'onClick'");
    this.view7f0900ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f0900ef = Utils.findRequiredView(source, R.id.ll_reviewer, "method 'onClick'");
    this.view7f0900ef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f0900dd = Utils.findRequiredView(source, R.id.ll_copy, "method 'onClick'");
    this.view7f0900dd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f0900f1 = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    this.view7f0900f1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f090375 = Utils.findRequiredView(source, R.id.tv_edit_item, "method 'onClick'");
    this.view7f090375.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.view7f090708 = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    this.view7f090708.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

    @Override
    public void unbind() {
    }
}
