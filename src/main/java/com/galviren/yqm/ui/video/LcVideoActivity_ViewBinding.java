/*
 * Attaches LcVideoActivity's layout views to its fields and routes taps on back, tv_ok and
 * tv_format to the activity's click method. Views are looked up in the source view and cast
 * wherever the field is more specific than View. The three click sources are held in final fields,
 * and unbind releases nothing.
 */
package com.galviren.yqm.ui.video;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.galviren.yqm.R;

public class LcVideoActivity_ViewBinding implements Unbinder {
  public final View backView;

  public final View okView;

  public final View formatView;

  public LcVideoActivity_ViewBinding(final LcVideoActivity target, View source) {
    target.fragment_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
    // The spacer fields are plain View, so these lookups need no cast.
    target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
    target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
    target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.top_seat = Utils.findRequiredView(source, R.id.top_seat, "field 'top_seat'");
    target.ll_register = Utils.castView(Utils.findRequiredView(source, R.id.ll_register, "field 'll_register'"), R.id.ll_register, "field 'll_register'", LinearLayout.class);
    // The id for the tv_ok field comes from the deviceaddmodule R class, while its listener below
    // uses the app's R.id.tv_ok, so the field and the click source are one view only when both ids
    // resolve to it.
    target.tv_ok = Utils.castView(Utils.findRequiredView(source, com.mm.android.deviceaddmodule.R.id.tv_ok, "field 'tv_ok'"), com.mm.android.deviceaddmodule.R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_playback = Utils.castView(Utils.findRequiredView(source, R.id.tv_playback, "field 'tv_playback'"), R.id.tv_playback, "field 'tv_playback'", TextView.class);
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    // back and tv_format have no activity field and are looked up only to take a listener; taps on
    // tv_format still reach click, which calls into mediaFragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // Each listener forwards the clicked view, so click branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'click'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_format, "method 'click'");
    formatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Empty, so the listeners stay attached and the activity's view fields are never cleared.
   */
  @Override
  public void unbind() {
  }
}
