/*
 * Looks up every view the media-play fragment needs from the source view by resource id, casts
 * each to its expected widget type and assigns it straight into the fragment's fields, which must
 * therefore be visible within the package. Seven views get a click listener. Each listener is a
 * separate class, yet all of them forward to the fragment's single onBindClick, which has to tell
 * the views apart itself. The click-bound views are also kept in this object's final fields. All
 * lookups happen once, in the constructor.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;


// Binds the fragment's views and routes their clicks to onBindClick.
public class DeviceOnlineMediaPlayFragment_ViewBinding implements Unbinder {
  /**
   * Raw references to every view that gets a click listener in the constructor. Each is assigned
   * exactly once there. Where the fragment has a field for the same id, this is the same object
   * that was cast into that field.
   */
  public final View landscapeRulerPlusView;

  public final View rulerPlusView;

  public final View rulerMinusView;

  public final View landscapeRulerMinusView;

  public final View fullScreenView;

  public final View imgLandscapeBackView;

  public final View abeamSpeedView;

  public final View tvSpeedView;

  public final View imgPlayStopView;

  public final View imgLandscapePlayStopView;

  private final DeviceOnlineMediaPlayFragment target;

  /**
   * target must be the fragment and source the view tree that contains these ids. Every id is
   * looked up with findRequiredView, and the description string passed along names the field
   * and/or method that the id is bound for.
   */
  public DeviceOnlineMediaPlayFragment_ViewBinding(final DeviceOnlineMediaPlayFragment target,
      View source) {
    this.target = target;
    // Reused scratch reference. For each clickable view it carries the single lookup result
    // through the cast, the stored field and the listener, so that view is found only once.
    View view;
    view = Utils.findRequiredView(source, R.id.img_landscape_back, "field 'img_landscape_back' and method 'onBindClick'");
    target.img_landscape_back = Utils.castView(view, R.id.img_landscape_back, "field 'img_landscape_back'", ImageView.class);
    imgLandscapeBackView = view;
    // The listener holds the fragment itself, so the fragment stays reachable from this view for
    // as long as the listener is attached.
    view.setOnClickListener(new ImgLandscapeBackClickListener(target));
    // Views that need only a field skip the scratch local. Lookup and cast happen in one
    // expression, and nothing is kept in this object.
    target.abeam_rudder = Utils.castView(Utils.findRequiredView(source, R.id.abeam_rudder, "field 'abeam_rudder'"), R.id.abeam_rudder, "field 'abeam_rudder'", LcCloudRudderView.class);
    target.csl_bottom_tools_ls = Utils.castView(Utils.findRequiredView(source, R.id.csl_bottom_tools_ls, "field 'csl_bottom_tools_ls'"), R.id.csl_bottom_tools_ls, "field 'csl_bottom_tools_ls'", ConstraintLayout.class);
    target.play_control_landscape = Utils.castView(Utils.findRequiredView(source, R.id.play_control_landscape, "field 'play_control_landscape'"), R.id.play_control_landscape, "field 'play_control_landscape'", ConstraintLayout.class);
    target.tv_definition_ls = Utils.castView(Utils.findRequiredView(source, R.id.tv_definition_ls, "field 'tv_definition_ls'"), R.id.tv_definition_ls, "field 'tv_definition_ls'", TextView.class);
    target.abeam_cloudstage_ls = Utils.castView(Utils.findRequiredView(source, R.id.abeam_cloudstage_ls, "field 'abeam_cloudstage_ls'"), R.id.abeam_cloudstage_ls, "field 'abeam_cloudstage_ls'", ImageView.class);
    target.abeam_real_time = Utils.castView(Utils.findRequiredView(source, R.id.abeam_real_time, "field 'abeam_real_time'"), R.id.abeam_real_time, "field 'abeam_real_time'", ImageView.class);
    target.time_ruler = Utils.castView(Utils.findRequiredView(source, R.id.time_ruler, "field 'time_ruler'"), R.id.time_ruler, "field 'time_ruler'", TimeRulerView.class);
    target.rl_card_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_card_ls, "field 'rl_card_ls'"), R.id.rl_card_ls, "field 'rl_card_ls'", RecyclerView.class);
    target.indocator_ls = Utils.castView(Utils.findRequiredView(source, R.id.indocator_ls, "field 'indocator_ls'"), R.id.indocator_ls, "field 'indocator_ls'", IndicatorView.class);
    target.tv_device_details_ls = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_details_ls, "field 'tv_device_details_ls'"), R.id.tv_device_details_ls, "field 'tv_device_details_ls'", TextView.class);
    // tv_speed and abeam_speed are both click-bound TextViews, each with its own listener class.
    // rl_speed, ll_speed, rl_speed_ls and ll_speed_ls are bound as fields only.
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tv_speed' and method 'onBindClick'");
    target.tv_speed = Utils.castView(view, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new TvSpeedClickListener(target));
    target.rl_speed = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed, "field 'rl_speed'"), R.id.rl_speed, "field 'rl_speed'", RecyclerView.class);
    target.ll_speed = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed, "field 'll_speed'"), R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.abeam_speed, "field 'abeam_speed' and method 'onBindClick'");
    target.abeam_speed = Utils.castView(view, R.id.abeam_speed, "field 'abeam_speed'", TextView.class);
    abeamSpeedView = view;
    view.setOnClickListener(new AbeamSpeedClickListener(target));
    target.ll_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed_ls, "field 'll_speed_ls'"), R.id.ll_speed_ls, "field 'll_speed_ls'", LinearLayout.class);
    target.rl_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed_ls, "field 'rl_speed_ls'"), R.id.rl_speed_ls, "field 'rl_speed_ls'", RecyclerView.class);
    target.img_sound_ls = Utils.castView(Utils.findRequiredView(source, R.id.img_sound_ls, "field 'img_sound_ls'"), R.id.img_sound_ls, "field 'img_sound_ls'", ImageView.class);
    // img_play_stop and img_landscape_play_stop are click-bound. The nearby img_player_play,
    // img_play_resume and img_landscape_play_resume are fields only, so this binding routes no
    // taps from them.
    view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'img_play_stop' and method 'onBindClick'");
    target.img_play_stop = Utils.castView(view, R.id.img_play_stop, "field 'img_play_stop'", ImageView.class);
    imgPlayStopView = view;
    view.setOnClickListener(new ImgPlayStopClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop' and method 'onBindClick'");
    target.img_landscape_play_stop = Utils.castView(view, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop'", ImageView.class);
    imgLandscapePlayStopView = view;
    view.setOnClickListener(new ImgLandscapePlayStopClickListener(target));
    target.img_player_play = Utils.castView(Utils.findRequiredView(source, R.id.img_player_play, "field 'img_player_play'"), R.id.img_player_play, "field 'img_player_play'", ImageView.class);
    target.img_play_resume = Utils.castView(Utils.findRequiredView(source, R.id.img_play_resume, "field 'img_play_resume'"), R.id.img_play_resume, "field 'img_play_resume'", ImageView.class);
    target.img_landscape_play_resume = Utils.castView(Utils.findRequiredView(source, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume'"), R.id.img_landscape_play_resume, "field 'img_landscape_play_resume'", ImageView.class);
    target.img_cover = Utils.castView(Utils.findRequiredView(source, R.id.img_cover, "field 'img_cover'"), R.id.img_cover, "field 'img_cover'", ImageView.class);
    // The time ruler's "+" and "-" (portrait and landscape) and the full-screen button are bound
    // for clicks only. Their description names just the method, the fragment gets no field for
    // them, and the fields they are stored in below are the only references to them held here.
    view = Utils.findRequiredView(source, R.id.click_target_one, "method 'onBindClick'");
    rulerPlusView = view;
    // Each of these five listeners passes the clicked view to the same onBindClick, so the
    // handler must branch on the view's id to tell them apart.
    view.setOnClickListener(new RulerPlusClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_two, "method 'onBindClick'");
    landscapeRulerPlusView = view;
    view.setOnClickListener(new LandscapeRulerPlusClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_three, "method 'onBindClick'");
    rulerMinusView = view;
    view.setOnClickListener(new RulerMinusClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_four, "method 'onBindClick'");
    landscapeRulerMinusView = view;
    view.setOnClickListener(new LandscapeRulerMinusClickListener(target));
    view = Utils.findRequiredView(source, R.id.mPlayerFullScreenBtn, "method 'onBindClick'");
    fullScreenView = view;
    view.setOnClickListener(new FullScreenClickListener(target));
  }

    @Override
    public void unbind() {
        imgLandscapeBackView.setOnClickListener(null);
        tvSpeedView.setOnClickListener(null);
        abeamSpeedView.setOnClickListener(null);
        imgPlayStopView.setOnClickListener(null);
        imgLandscapePlayStopView.setOnClickListener(null);
        rulerPlusView.setOnClickListener(null);
        landscapeRulerPlusView.setOnClickListener(null);
        rulerMinusView.setOnClickListener(null);
        landscapeRulerMinusView.setOnClickListener(null);
        fullScreenView.setOnClickListener(null);

        target.img_landscape_back = null;
        target.abeam_rudder = null;
        target.csl_bottom_tools_ls = null;
        target.play_control_landscape = null;
        target.tv_definition_ls = null;
        target.abeam_cloudstage_ls = null;
        target.abeam_real_time = null;
        target.time_ruler = null;
        target.rl_card_ls = null;
        target.indocator_ls = null;
        target.tv_device_details_ls = null;
        target.tv_speed = null;
        target.rl_speed = null;
        target.ll_speed = null;
        target.abeam_speed = null;
        target.ll_speed_ls = null;
        target.rl_speed_ls = null;
        target.img_sound_ls = null;
        target.img_play_stop = null;
        target.img_landscape_play_stop = null;
        target.img_player_play = null;
        target.img_play_resume = null;
        target.img_landscape_play_resume = null;
        target.img_cover = null;
    }
}
