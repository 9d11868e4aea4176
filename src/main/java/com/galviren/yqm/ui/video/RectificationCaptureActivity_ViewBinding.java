/*
 * Binds views from an inflated layout into fields of a RectificationCaptureActivity and sends
 * clicks from seven views to that activity's single onClick method. The constructor looks up each
 * view by resource id with Utils.findRequiredView, which throws with the quoted field or method
 * description if the id is missing. Utils.castView checks the view against the expected class.
 * Views that receive clicks are also kept in this object's final fields, so onClick must tell them
 * apart by the id of the View it receives.
 */
package com.galviren.yqm.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.galviren.yqm.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.view.WrapContentHeightViewPager;

public class RectificationCaptureActivity_ViewBinding implements Unbinder {
  /**
   * The fields ending in View hold the views that got a click listener. Five of them also fill a
   * target field; backView, expandView and pictureView exist only here.
   */
  public final View backView;

  public final View videotapeView;

  public final View pictureView;

  public final View screenshotView;

  public final View playbackView;

  public final View expandView;

  public final View submitView;

  public RectificationCaptureActivity_ViewBinding(final RectificationCaptureActivity target, View source) {
    View view;
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looks the view up once and reuses it for both the tv_submit field and the click listener,
    // because the description names both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled, so one quick double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    // view_seat is assigned as a plain View without castView, so any view type with this id is
    // accepted.
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
    target.rl_picture = Utils.castView(Utils.findRequiredView(source, R.id.rl_picture, "field 'rl_picture'"), R.id.rl_picture, "field 'rl_picture'", RecyclerView.class);
    target.img_videotape = Utils.castView(Utils.findRequiredView(source, R.id.img_videotape, "field 'img_videotape'"), R.id.img_videotape, "field 'img_videotape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_videotape, "field 'll_videotape' and method 'onClick'");
    target.ll_videotape = Utils.castView(view, R.id.ll_videotape, "field 'll_videotape'", LinearLayout.class);
    videotapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_screenshot, "field 'tv_screenshot' and method 'onClick'");
    target.tv_screenshot = Utils.castView(view, R.id.tv_screenshot, "field 'tv_screenshot'", TextView.class);
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_playback, "field 'tv_playback' and method 'onClick'");
    target.tv_playback = Utils.castView(view, R.id.tv_playback, "field 'tv_playback'", TextView.class);
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);
    target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
    // These three ids are bound only for clicks and write no field on the target.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'onClick'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_down, "method 'onClick'");
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

    @Override
    public void unbind() {
        submitView.setOnClickListener(null);
        videotapeView.setOnClickListener(null);
        screenshotView.setOnClickListener(null);
        playbackView.setOnClickListener(null);
        backView.setOnClickListener(null);
        expandView.setOnClickListener(null);
        pictureView.setOnClickListener(null);
    }
}
