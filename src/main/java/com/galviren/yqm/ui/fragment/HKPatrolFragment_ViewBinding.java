/*
 * Wires HKPatrolFragment's views and click handling in one pass. The constructor finds each
 * required view inside the inflated root by its integer id, casts it to the declared widget type
 * and stores it in a field of the fragment. Views that also take clicks get their own
 * DebouncingClickListener subclass, and every one of those forwards the tap to the same
 * target.onBindClick method; this object keeps those clickable views in its final fields. The
 * constructor must run after the layout is inflated, because a missing id or a wrong widget type
 * makes Utils throw, and no later binding happens.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;

/**
 * Holds only the clickable views it found; the fragment receives every other reference, so the two
 * together reflect one inflated layout.
 */
public class HKPatrolFragment_ViewBinding implements Unbinder {
   public final View landscapeBackView;
   public final View speedView;
   public final View abeamSpeedView;
   public final View playStopView;
   public final View landscapePlayStopView;
   /**
    * These five views are bound for clicks only: the fragment has no field for them, so this
    * object keeps the only reference the binding makes to them.
    */
   public final View rulerPlusView;
   public final View landscapeRulerPlusView;
   public final View rulerMinusView;
   public final View landscapeRulerMinusView;
   public final View fullScreenView;

   /**
    * target must already expose the assignable fields, and source must be the root that contains
    * every id below. The description strings only feed the error text Utils builds when a lookup
    * or cast fails.
    */
   public HKPatrolFragment_ViewBinding(final HKPatrolFragment target, View source) {
      // Scratch reference reused by each view that needs both a field and a listener, so the same
      // found instance is cast, stored and wired.
      View view;
      view = Utils.findRequiredView(source, 2131296880, "field 'img_landscape_back' and method 'onBindClick'");
      target.img_landscape_back = Utils.castView(view, 2131296880, "field 'img_landscape_back'", ImageView.class);
      landscapeBackView = view;
      // Every listener attached in this constructor calls target.onBindClick with the tapped view,
      // so that single method receives taps from all ten clickable views.
      landscapeBackView.setOnClickListener(new LandscapeBackClickListener(target));
      // Field-only views are found, cast and assigned in one expression, and none of them gets a
      // listener here.
      target.abeam_rudder = Utils.castView(Utils.findRequiredView(source, 2131296297, "field 'abeam_rudder'"), 2131296297, "field 'abeam_rudder'", LcCloudRudderView.class);
      target.csl_bottom_tools_ls = Utils.castView(Utils.findRequiredView(source, 2131296538, "field 'csl_bottom_tools_ls'"), 2131296538, "field 'csl_bottom_tools_ls'", ConstraintLayout.class);
      target.play_control_landscape = Utils.castView(Utils.findRequiredView(source, 2131297368, "field 'play_control_landscape'"), 2131297368, "field 'play_control_landscape'", ConstraintLayout.class);
      target.tv_definition_ls = Utils.castView(Utils.findRequiredView(source, 2131297847, "field 'tv_definition_ls'"), 2131297847, "field 'tv_definition_ls'", TextView.class);
      target.abeam_cloudstage_ls = Utils.castView(Utils.findRequiredView(source, 2131296292, "field 'abeam_cloudstage_ls'"), 2131296292, "field 'abeam_cloudstage_ls'", ImageView.class);
      target.abeam_real_time = Utils.castView(Utils.findRequiredView(source, 2131296296, "field 'abeam_real_time'"), 2131296296, "field 'abeam_real_time'", ImageView.class);
      target.time_ruler = Utils.castView(Utils.findRequiredView(source, 2131297733, "field 'time_ruler'"), 2131297733, "field 'time_ruler'", TimeRulerView.class);
      target.rl_card_ls = Utils.castView(Utils.findRequiredView(source, 2131297471, "field 'rl_card_ls'"), 2131297471, "field 'rl_card_ls'", RecyclerView.class);
      target.indocator_ls = Utils.castView(Utils.findRequiredView(source, 2131296975, "field 'indocator_ls'"), 2131296975, "field 'indocator_ls'", IndicatorView.class);
      target.tv_intercom = Utils.castView(Utils.findRequiredView(source, 2131297917, "field 'tv_intercom'"), 2131297917, "field 'tv_intercom'", TextView.class);
      target.tv_device_details_ls = Utils.castView(Utils.findRequiredView(source, 2131297855, "field 'tv_device_details_ls'"), 2131297855, "field 'tv_device_details_ls'", TextView.class);
      // Same two-step pattern as img_landscape_back: tv_speed is both a field on the fragment and
      // a click source.
      view = Utils.findRequiredView(source, 2131298089, "field 'tv_speed' and method 'onBindClick'");
      target.tv_speed = Utils.castView(view, 2131298089, "field 'tv_speed'", TextView.class);
      speedView = view;
      speedView.setOnClickListener(new SpeedClickListener(target));
      target.rl_speed = Utils.castView(Utils.findRequiredView(source, 2131297518, "field 'rl_speed'"), 2131297518, "field 'rl_speed'", RecyclerView.class);
      target.ll_speed = Utils.castView(Utils.findRequiredView(source, 2131297162, "field 'll_speed'"), 2131297162, "field 'll_speed'", LinearLayout.class);
      // abeam_speed has a listener class separate from tv_speed's, though both end in onBindClick.
      view = Utils.findRequiredView(source, 2131296299, "field 'abeam_speed' and method 'onBindClick'");
      target.abeam_speed = Utils.castView(view, 2131296299, "field 'abeam_speed'", TextView.class);
      abeamSpeedView = view;
      abeamSpeedView.setOnClickListener(new HKPatrolAbeamSpeedClickListener(target));
      target.ll_speed_ls = Utils.castView(Utils.findRequiredView(source, 2131297163, "field 'll_speed_ls'"), 2131297163, "field 'll_speed_ls'", LinearLayout.class);
      target.rl_speed_ls = Utils.castView(Utils.findRequiredView(source, 2131297519, "field 'rl_speed_ls'"), 2131297519, "field 'rl_speed_ls'", RecyclerView.class);
      target.img_sound_ls = Utils.castView(Utils.findRequiredView(source, 2131296940, "field 'img_sound_ls'"), 2131296940, "field 'img_sound_ls'", ImageView.class);
      // img_play_stop and img_landscape_play_stop are separate views, each with its own field and
      // its own listener.
      view = Utils.findRequiredView(source, 2131296913, "field 'img_play_stop' and method 'onBindClick'");
      target.img_play_stop = Utils.castView(view, 2131296913, "field 'img_play_stop'", ImageView.class);
      playStopView = view;
      playStopView.setOnClickListener(new PlayStopClickListener(target));
      view = Utils.findRequiredView(source, 2131296882, "field 'img_landscape_play_stop' and method 'onBindClick'");
      target.img_landscape_play_stop = Utils.castView(view, 2131296882, "field 'img_landscape_play_stop'", ImageView.class);
      landscapePlayStopView = view;
      landscapePlayStopView.setOnClickListener(new LandscapePlayStopClickListener(target));
      // The cover and resume images below are bound as fields only, so taps on them reach nothing
      // through this binding.
      target.img_cover = Utils.castView(Utils.findRequiredView(source, 2131296865, "field 'img_cover'"), 2131296865, "field 'img_cover'", ImageView.class);
      target.img_player_play = Utils.castView(Utils.findRequiredView(source, 2131296914, "field 'img_player_play'"), 2131296914, "field 'img_player_play'", ImageView.class);
      target.img_play_resume = Utils.castView(Utils.findRequiredView(source, 2131296912, "field 'img_play_resume'"), 2131296912, "field 'img_play_resume'", ImageView.class);
      target.img_landscape_play_resume = Utils.castView(Utils.findRequiredView(source, 2131296881, "field 'img_landscape_play_resume'"), 2131296881, "field 'img_landscape_play_resume'", ImageView.class);
      // findRequiredView still throws if any of these ids is absent, even though nothing on the
      // fragment refers to these views.
      rulerPlusView = Utils.findRequiredView(source, 2131296748, "method 'onBindClick'");
      rulerPlusView.setOnClickListener(new HKPatrolRulerPlusClickListener(target));
      landscapeRulerPlusView = Utils.findRequiredView(source, 2131296749, "method 'onBindClick'");
      landscapeRulerPlusView.setOnClickListener(new HKPatrolLandscapeRulerPlusClickListener(target));
      rulerMinusView = Utils.findRequiredView(source, 2131296750, "method 'onBindClick'");
      rulerMinusView.setOnClickListener(new HKPatrolRulerMinusClickListener(target));
      landscapeRulerMinusView = Utils.findRequiredView(source, 2131296751, "method 'onBindClick'");
      landscapeRulerMinusView.setOnClickListener(new HKPatrolLandscapeRulerMinusClickListener(target));
      fullScreenView = Utils.findRequiredView(source, 2131296898, "method 'onBindClick'");
      fullScreenView.setOnClickListener(new HKPatrolFullScreenClickListener(target));
   }

    @Override
    public void unbind() {
    }
}
