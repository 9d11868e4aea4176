/*
 * Binds NVRVideoActivity to its layout. Each required view is found in source, cast to its field's
 * type and assigned to target, and the five clickable ids get a DebouncingOnClickListener whose
 * doClick forwards to target.onClick. All fields are set before the constructor returns, so
 * onClick can rely on cl_expansion and the other views. tv_contact and tv_completion are both
 * fields and click targets, while ll_back and the two expansion icons are only click targets;
 * every click view is kept in a final field.
 */
package com.galviren.yqm.ui.video;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.WrapContentHeightViewPager;

import butterknife.internal.DebouncingOnClickListener;

public class NVRVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the tv_contact view that was given a listener; the next four fields hold the other click
   * views in the same way.
   */
  public final View contactView;

  public final View completionView;

  public final View backView;

  public final View closeExpansionView;

  public final View openExpansionView;

  public NVRVideoActivity_ViewBinding(final NVRVideoActivity target, View source) {
    // Reused holder for the current click view, so one lookup can be cast into a field and also be
    // given a listener.
    View view;
    // The description string names the field that needs each id, for reporting when a view is
    // missing or has the wrong type.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
    target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    // The description names both a field and a method because this view is assigned to tv_contact
    // and also wired to onClick.
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tv_contact' and method 'onClick'");
    target.tv_contact = Utils.castView(view, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    contactView = view;
    // onClick switches on the view id, so every listener can forward to the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl_empty = Utils.castView(Utils.findRequiredView(source, R.id.cl_empty, "field 'cl_empty'"), R.id.cl_empty, "field 'cl_empty'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_completion, "field 'tv_completion' and method 'onClick'");
    target.tv_completion = Utils.castView(view, R.id.tv_completion, "field 'tv_completion'", Button.class);
    completionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_setting = Utils.castView(Utils.findRequiredView(source, R.id.img_setting, "field 'img_setting'"), R.id.img_setting, "field 'img_setting'", ImageView.class);
    target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);
    target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
    // ll_back has no field in the activity; it is looked up only to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_expansion, "method 'onClick'");
    closeExpansionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup: once it is done, all activity fields and all five listeners are in place.
    view = Utils.findRequiredView(source, R.id.img_open_expansion, "method 'onClick'");
    openExpansionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nothing is released; the views stay bound while the activity lives.
  }
}
