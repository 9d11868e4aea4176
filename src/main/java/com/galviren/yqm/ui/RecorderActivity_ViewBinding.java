/*
 * Wires the recorder screen's layout into a RecorderActivity. The constructor looks up each
 * required view under target, casts it to the widget type the field expects and stores it in the
 * activity. The four buttons main_press_control, play, cancel and ok also get debouncing click
 * listeners that all call the activity's single onClick, and their views are kept in the final
 * fields. All binding happens once in the constructor, so the activity's fields are only filled
 * after it returns.
 */
package com.galviren.yqm.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

/**
 * 录制控制布局绑定类
 *
 */

public class RecorderActivity_ViewBinding implements Unbinder {

  /**
   * findRequiredView throws when an id is missing from target, and castView throws when the view
   * has another type; the quoted descriptions only feed those error messages.
   */
  public RecorderActivity_ViewBinding(final RecorderActivity activity, View target) {

    activity.main_surface_view = Utils.castView(
        Utils.findRequiredView(target, R.id.main_surface_view, "field 'main_surface_view'"),
        R.id.main_surface_view, "field 'main_surface_view'", SurfaceView.class);
    activity.video_view = Utils.castView(
        Utils.findRequiredView(target, R.id.video_view, "field 'video_view'"), R.id.video_view,
        "field 'video_view'", VideoView.class);
    activity.duration_ll = Utils.castView(
        Utils.findRequiredView(target, R.id.duration_ll, "field 'duration_ll'"), R.id.duration_ll,
        "field 'duration_ll'", LinearLayout.class);
    activity.duration = Utils.castView(
        Utils.findRequiredView(target, R.id.duration, "field 'duration'"), R.id.duration, "field 'duration'",
        Chronometer.class);

    // The view is fetched once and reused for both the field cast and the listener, so the field
    // and the listener always refer to the same widget.
    View main_press_controlView =
        Utils.findRequiredView(target, R.id.main_press_control, "field 'main_press_control' and method 'onClick'");
    activity.main_press_control = Utils.castView(main_press_controlView, R.id.main_press_control,
        "field 'main_press_control'", ImageView.class);
    mainPressControlView = main_press_controlView;
    // Each click passes the clicked view to RecorderActivity.onClick; play, cancel and ok below
    // follow the same pattern with their own listener classes.
    main_press_controlView.setOnClickListener(new MainPressClickListener(activity));

    View playView = Utils.findRequiredView(target, R.id.play, "field 'play' and method 'onClick'");
    activity.play = Utils.castView(playView, R.id.play, "field 'play'", ImageView.class);
    this.playView = playView;
    playView.setOnClickListener(new PlayClickListener(activity));

    View cancelView = Utils.findRequiredView(target, R.id.cancel, "field 'cancel' and method 'onClick'");
    activity.cancel = Utils.castView(cancelView, R.id.cancel, "field 'cancel'", ImageView.class);
    this.cancelView = cancelView;
    cancelView.setOnClickListener(new CancelClickListener(activity));

    View okView = Utils.findRequiredView(target, R.id.ok, "field 'ok' and method 'onClick'");
    activity.ok = Utils.castView(okView, R.id.ok, "field 'ok'", ImageView.class);
    this.okView = okView;
    okView.setOnClickListener(new OkClickListener(activity));

    activity.tv_time = Utils.castView(
        Utils.findRequiredView(target, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'",
        TextView.class);
    activity.tv_date = Utils.castView(
        Utils.findRequiredView(target, R.id.tv_date, "field 'tv_date'"), R.id.tv_date, "field 'tv_date'",
        TextView.class);
    activity.tv_location = Utils.castView(
        Utils.findRequiredView(target, R.id.tv_location, "field 'tv_location'"), R.id.tv_location,
        "field 'tv_location'", TextView.class);
  }

  /**
   * These hold the button views that received listeners, so they stay reachable from this binding.
   */
  public final View mainPressControlView;
  public final View playView;
  public final View cancelView;
  public final View okView;

    @Override
    public void unbind() {
    }
}
