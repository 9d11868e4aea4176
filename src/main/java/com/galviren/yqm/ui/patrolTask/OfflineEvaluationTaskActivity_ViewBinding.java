/*
 * Sets up OfflineEvaluationTaskActivity's views from a source view in one constructor pass. Typed
 * fields such as the camera list, title bar, viewPager and text views are assigned through c_2,
 * while the three seat views take the c_2.b result directly. Five clickable views are kept in
 * final fields, each with an anonymous DebouncingOnClickListener subclass that hands every click to target.onClick.
 * Unlike the inspection binding it also sets left_seat, right_seat and viewPager, which initViews
 * then hides, and it has no tv_more or iv_expand handling.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.WrapContentHeightViewPager;

import butterknife.internal.DebouncingOnClickListener;

public class OfflineEvaluationTaskActivity_ViewBinding implements Unbinder {
  public final View viewLast;
  public final View viewNext;
  public final View viewSubmit;
  public final View viewPlayback;
  public final View viewBack;

  /**
   * target is final because every anonymous listener below captures it.
   */
  public OfflineEvaluationTaskActivity_ViewBinding(final OfflineEvaluationTaskActivity target,
      View source) {
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"),
        R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"),
        R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.ll_count = Utils.castView(Utils.findRequiredView(source, R.id.ll_count, "field 'll_count'"),
        R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    // The seat views take the untyped c_2.b result, like view_seat, with no class argument.
    target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
    target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"),
        R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.castView(Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'"),
        R.id.tv_address, "field 'tv_address'", TextView.class);
    // One variable is reused per clickable id, so the same object goes into the target field, the
    // final field here and setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_last, "field 'tv_last' and method 'onClick'");
    target.tv_last = Utils.castView(view, R.id.tv_last, "field 'tv_last'", TextView.class);
    viewLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"),
        R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    // viewPager is bound here even though the activity hides it in initViews.
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'"),
        R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_playback, "field 'tv_playback' and method 'onClick'");
    target.tv_playback = Utils.castView(view, R.id.tv_playback, "field 'tv_playback'", TextView.class);
    viewPlayback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back is bound for clicks only: the activity declares no field for it, and onClick calls
    // finish for its id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
