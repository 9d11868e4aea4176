/*
 * Binds the fragment's views. For each resource id, it finds the view under the given root, checks
 * the view's type and stores it in the matching field on the target fragment. Eight views also get
 * a click listener, one listener class per view. Each listener calls the fragment's single
 * onBindClick with the clicked view, so that method must tell the views apart itself. The
 * clickable views are also kept in this object's public fields. All binding happens in the
 * constructor, which must run once the layout holding every one of these ids has been inflated.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;
import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.LcCloudRudderView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.jaltatia.smbcloudsdk.widget.MultipleZoomSeekBar;

public class TpLinkFragment_ViewBinding implements Unbinder {
    /**
     * Each of these fields holds the exact View object found for one clickable id, the same object
     * that was given a listener. For the four views that also have a typed field on the fragment,
     * this is the uncast reference to that same object.
     */
    public final View speedView;
    public final View abeamSpeedView;
    public final View playStopView;
    public final View landscapePlayStopView;
    /**
     * The four click targets have no field on the fragment, so these fields are the only place the
     * binding keeps them.
     */
    public final View clickTargetOne;
    public final View clickTargetTwo;
    public final View clickTargetThree;
    public final View clickTargetFour;

    /**
     * Every lookup below is required. If an id is missing from source, or the view found has
     * another class, the library throws and the constructor stops there. Fields bound before that
     * point stay assigned and all later ones stay unset. Source is searched as a view tree, so it
     * must be the root that contains every id, for example the fragment's inflated layout.
     */
    public TpLinkFragment_ViewBinding(final TpLinkFragment target, View source) {

        // The quoted text only feeds the error message. For example, a missing fr_live_window
        // gives a failure that names field 'fr_live_window', which points to the layout id to
        // restore.
        target.fr_live_window = Utils.findRequiredViewAsType(source, R.id.fr_live_window, "field 'fr_live_window'", FrameLayout.class);
        target.ll_controller = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'll_controller'", LinearLayout.class);
        target.fr_live_window_content = Utils.findRequiredViewAsType(source, R.id.fr_live_window_content, "field 'fr_live_window_content'", FrameLayout.class);
        target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
        // player_play_btn is bound as a RelativeLayout, not a button, so the layout must give this
        // id a RelativeLayout or a subclass of it.
        target.player_play_btn = Utils.findRequiredViewAsType(source, R.id.player_play_btn, "field 'player_play_btn'", RelativeLayout.class);
        target.img_player_play = Utils.findRequiredViewAsType(source, R.id.img_player_play, "field 'img_player_play'", ImageView.class);
        target.img_play_resume = Utils.findRequiredViewAsType(source, R.id.img_play_resume, "field 'img_play_resume'", ImageView.class);
        target.img_landscape_play_resume = Utils.findRequiredViewAsType(source, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume'", ImageView.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
        target.tv_cloudStage = Utils.findRequiredViewAsType(source, R.id.tv_cloudStage, "field 'tv_cloudStage'", TextView.class);
        target.ll_intercom = Utils.findRequiredViewAsType(source, R.id.ll_intercom, "field 'll_intercom'", LinearLayout.class);
        target.tv_intercom = Utils.findRequiredViewAsType(source, R.id.tv_intercom, "field 'tv_intercom'", TextView.class);
        target.iv_intercom = Utils.findRequiredViewAsType(source, R.id.iv_intercom, "field 'iv_intercom'", ImageView.class);
        target.tv_screenshot = Utils.findRequiredViewAsType(source, R.id.tv_screenshot, "field 'tv_screenshot'", TextView.class);
        target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
        target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
        target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
        target.tv_playback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tv_playback'", TextView.class);
        target.abeam_intercom = Utils.findRequiredViewAsType(source, R.id.abeam_intercom, "field 'abeam_intercom'", ImageView.class);
        target.abeam_video = Utils.findRequiredViewAsType(source, R.id.abeam_video, "field 'abeam_video'", ImageView.class);
        target.abeam_screenshot = Utils.findRequiredViewAsType(source, R.id.abeam_screenshot, "field 'abeam_screenshot'", ImageView.class);
        target.abeam_playback = Utils.findRequiredViewAsType(source, R.id.abeam_playback, "field 'abeam_playback'", ImageView.class);
        target.ll_picture = Utils.findRequiredViewAsType(source, R.id.ll_picture, "field 'll_picture'", LinearLayout.class);
        target.img_picUrl = Utils.findRequiredViewAsType(source, R.id.img_picUrl, "field 'img_picUrl'", ImageView.class);
        target.tv_read_time = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
        target.img_orientation = Utils.findRequiredViewAsType(source, R.id.img_orientation, "field 'img_orientation'", ImageView.class);
        // Despite its rl_ prefix, rl_watermark is checked as an ImageView, so declaring this id as
        // any other widget in the layout fails here.
        target.rl_watermark = Utils.findRequiredViewAsType(source, R.id.rl_watermark, "field 'rl_watermark'", ImageView.class);
        target.ll_help = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'll_help'", LinearLayout.class);

        target.play_control_bar = Utils.findRequiredViewAsType(source, R.id.play_control_bar, "field 'play_control_bar'", ConstraintLayout.class);
        target.img_sound = Utils.findRequiredViewAsType(source, R.id.img_sound, "field 'img_sound'", ImageView.class);
        target.img_sound_ls = Utils.findRequiredViewAsType(source, R.id.img_sound_ls, "field 'img_sound_ls'", ImageView.class);
        target.tv_definition = Utils.findRequiredViewAsType(source, R.id.tv_definition, "field 'tv_definition'", TextView.class);
        target.tv_device_details = Utils.findRequiredViewAsType(source, R.id.tv_device_details, "field 'tv_device_details'", TextView.class);
        target.preview_new_version_focusing_cl = Utils.findRequiredViewAsType(source, R.id.preview_new_version_focusing_cl, "field 'preview_new_version_focusing_cl'", ConstraintLayout.class);
        // The seek bar's class comes from the SDK package imported above, so the layout must use
        // that same class for this id.
        target.preview_new_version_focusing_seekbar = Utils.findRequiredViewAsType(source, R.id.preview_new_version_focusing_seekbar, "field 'preview_new_version_focusing_seekbar'", MultipleZoomSeekBar.class);
        target.preview_new_version_focusing_zoom_multiple_tv = Utils.findRequiredViewAsType(source, R.id.preview_new_version_focusing_zoom_multiple_tv, "field 'preview_new_version_focusing_zoom_multiple_tv'", TextView.class);

        target.ll_real_time = Utils.findRequiredViewAsType(source, R.id.ll_real_time, "field 'll_real_time'", LinearLayout.class);
        target.view_count = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'view_count'", ConstraintLayout.class);
        // timeRulerView here and time_ruler further down are two separate TimeRulerView fields,
        // each bound to its own id, so neither is derived from the other.
        target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
        target.tv_time_value = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tv_time_value'", TextView.class);
        // rl_card is a RecyclerView despite its prefix, and the same holds for rl_speed,
        // rl_card_ls and rl_speed_ls below.
        target.rl_card = Utils.findRequiredViewAsType(source, R.id.rl_card, "field 'rl_card'", RecyclerView.class);
        target.indocator = Utils.findRequiredViewAsType(source, R.id.indocator, "field 'indocator'", IndicatorView.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.img_before_day = Utils.findRequiredViewAsType(source, R.id.img_before_day, "field 'img_before_day'", ImageView.class);
        target.img_next_day = Utils.findRequiredViewAsType(source, R.id.img_next_day, "field 'img_next_day'", ImageView.class);

        target.img_landscape_back = Utils.findRequiredViewAsType(source, R.id.img_landscape_back, "field 'img_landscape_back'", ImageView.class);
        target.abeam_rudder = Utils.findRequiredViewAsType(source, R.id.abeam_rudder, "field 'abeam_rudder'", LcCloudRudderView.class);
        target.csl_bottom_tools_ls = Utils.findRequiredViewAsType(source, R.id.csl_bottom_tools_ls, "field 'csl_bottom_tools_ls'", ConstraintLayout.class);
        target.play_control_landscape = Utils.findRequiredViewAsType(source, R.id.play_control_landscape, "field 'play_control_landscape'", ConstraintLayout.class);
        target.tv_definition_ls = Utils.findRequiredViewAsType(source, R.id.tv_definition_ls, "field 'tv_definition_ls'", TextView.class);
        target.abeam_cloudstage_ls = Utils.findRequiredViewAsType(source, R.id.abeam_cloudstage_ls, "field 'abeam_cloudstage_ls'", ImageView.class);
        target.abeam_real_time = Utils.findRequiredViewAsType(source, R.id.abeam_real_time, "field 'abeam_real_time'", ImageView.class);
        target.time_ruler = Utils.findRequiredViewAsType(source, R.id.time_ruler, "field 'time_ruler'", TimeRulerView.class);
        target.rl_card_ls = Utils.findRequiredViewAsType(source, R.id.rl_card_ls, "field 'rl_card_ls'", RecyclerView.class);
        target.indocator_ls = Utils.findRequiredViewAsType(source, R.id.indocator_ls, "field 'indocator_ls'", IndicatorView.class);
        target.tv_device_details_ls = Utils.findRequiredViewAsType(source, R.id.tv_device_details_ls, "field 'tv_device_details_ls'", TextView.class);
        // One local is reused for each view that needs both a field and a listener, so it always
        // refers to the view most recently looked up.
        View view;
        // Lookup and cast are split here. findRequiredView returns the plain View, castView then
        // checks that it is a TextView for the field, and the uncast reference is kept for the
        // listener. The description names both the field and onBindClick, so a missing id reports
        // both uses.
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tv_speed' and method 'onBindClick'");
        target.tv_speed = Utils.castView(view, R.id.tv_speed, "field 'tv_speed'", TextView.class);
        speedView = view;
        // The listener keeps its own reference to target. When clicked, it passes this view to
        // onBindClick, which can tell it apart from the other seven clickable views only by the
        // view it receives.
        view.setOnClickListener(new TpLinkSpeedClickListener(target));
        target.rl_speed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rl_speed'", RecyclerView.class);
        target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
        // Same steps as tv_speed: abeam_speed becomes both a TextView field and a click source,
        // routed to onBindClick through its own listener class.
        view = Utils.findRequiredView(source, R.id.abeam_speed, "field 'abeam_speed' and method 'onBindClick'");
        target.abeam_speed = Utils.castView(view, R.id.abeam_speed, "field 'abeam_speed'", TextView.class);
        abeamSpeedView = view;
        view.setOnClickListener(new TpLinkAbeamSpeedClickListener(target));
        target.ll_speed_ls = Utils.findRequiredViewAsType(source, R.id.ll_speed_ls, "field 'll_speed_ls'", LinearLayout.class);
        target.rl_speed_ls = Utils.findRequiredViewAsType(source, R.id.rl_speed_ls, "field 'rl_speed_ls'", RecyclerView.class);
        // The play-stop ImageView is bound both as a field and as a click source. Its landscape
        // counterpart below follows the same steps with a different id and listener.
        view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'img_play_stop' and method 'onBindClick'");
        target.img_play_stop = Utils.castView(view, R.id.img_play_stop, "field 'img_play_stop'", ImageView.class);
        playStopView = view;
        view.setOnClickListener(new TpLinkPlayStopClickListener(target));
        view = Utils.findRequiredView(source, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop' and method 'onBindClick'");
        target.img_landscape_play_stop = Utils.castView(view, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop'", ImageView.class);
        landscapePlayStopView = view;
        view.setOnClickListener(new TpLinkLandscapePlayStopClickListener(target));
        target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", ImageView.class);
        // These four ids are needed only for clicks. No fragment field is assigned, so the
        // description names just the method, and only a missing id can fail here because no cast
        // is made.
        view = Utils.findRequiredView(source, R.id.click_target_one, "method 'onBindClick'");
        clickTargetOne = view;
        view.setOnClickListener(new ClickTargetOneListener(target));
        view = Utils.findRequiredView(source, R.id.click_target_two, "method 'onBindClick'");
        clickTargetTwo = view;
        view.setOnClickListener(new ClickTargetTwoListener(target));
        view = Utils.findRequiredView(source, R.id.click_target_three, "method 'onBindClick'");
        clickTargetThree = view;
        view.setOnClickListener(new ClickTargetThreeListener(target));
        view = Utils.findRequiredView(source, R.id.click_target_four, "method 'onBindClick'");
        clickTargetFour = view;
        // This is the last listener set. All eight clickable views now route to onBindClick, each
        // through its own listener instance.
        view.setOnClickListener(new ClickTargetFourListener(target));
    }

    /**
     * Required by Unbinder. The body is empty, so calling it leaves every fragment field and every
     * click listener set by the constructor in place.
     */
    @Override
    public void unbind() {
    }
}
