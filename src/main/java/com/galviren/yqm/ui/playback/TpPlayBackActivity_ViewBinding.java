/*
 * Wires a playback activity's views to its fields and to click handling, then undoes the click
 * wiring on request. The constructor runs once per target and source: for each entry it calls
 * c_2.b with the source, a number and a description, and for typed fields it passes that result to
 * c_2.a with the same number, description and a class, assigning what c_2.a returns to a field of
 * the target. Clickable views are also kept in this object's final fields and given a listener
 * that forwards every click to the target's onClick. unbind later walks the same stored views and
 * clears their listeners.
 */
package com.galviren.yqm.ui.playback;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import butterknife.Unbinder;

import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;


public class TpPlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Each final field holds a view that got a click listener in the constructor, so unbind can
   * reach the same instance later. Being final, these are set exactly once, in the constructor,
   * and unbind cannot clear them, so the binding keeps referencing the views afterwards.
   */
  public final View abeamScreenshotView;

  public final View abeamVideoView;

  public final View llVideoView;

  public final View llScreenshotView;

  public final View playerFullScreenBtnView;

  public final View llPictureView;

  public final View tvSpeedView;

  public final View abeamSpeedView;

  public final View playerPlayBtnView;

  public final View imgSoundView;

  public final View imgSoundLsView;

  public final View imgPlayStopView;

  public final View imgLandscapePlayStopView;

  public final View imgPlayResumeView;

  public final View imgLandscapePlayResumeView;

  /**
   * From here on the fields hold views that only get a click listener; the constructor assigns no
   * target field for them.
   */
  public final View coverClickView;

  public final View timeView;

  public final View zoomOutView;

  public final View landscapeZoomOutView;

  public final View zoomInView;

  public final View landscapeZoomInView;

  public final View imgBeforeDayView;

  public final View imgNextDayView;

  public final View imgLandscapeBackView;

  /**
   * Every target field written here must be reachable from this package, since the constructor
   * assigns them directly. The order of steps inside each clickable entry matters: the view is
   * stored before its listener is set, and every stored field must be assigned before the
   * constructor ends because the fields are final.
   */
  public TpPlayBackActivity_ViewBinding(final TpPlayBackActivity target, View source) {
    View view;
    // Typed entries nest the calls: Utils.findRequiredView(source, number, description) feeds Utils.castView(result, same
    // number, same description, class). Here 2131296775 and "field 'frLiveWindowContent'" go to
    // both calls, with FrameLayout.class passed only to c_2.a.
    target.frLiveWindowContent = Utils.castView(Utils.findRequiredView(source, R.id.frLiveWindowContent, "field 'frLiveWindowContent'"), R.id.frLiveWindowContent, "field 'frLiveWindowContent'", FrameLayout.class);
    target.backplay_player_area = Utils.castView(Utils.findRequiredView(source, R.id.backplay_player_area, "field 'backplay_player_area'"), R.id.backplay_player_area, "field 'backplay_player_area'", RelativeLayout.class);
    target.pbLoading = Utils.castView(Utils.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'"), R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.iv_video = Utils.castView(Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video'"), R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.iv_screen_shot = Utils.castView(Utils.findRequiredView(source, R.id.iv_screen_shot, "field 'iv_screen_shot'"), R.id.iv_screen_shot, "field 'iv_screen_shot'", ImageView.class);
    // The local view is reused for each clickable entry. The result of c_2.b serves three
    // purposes: it is passed through c_2.a into the target field, kept in abeamScreenshotView for
    // unbind, and given its listener. For this reason the description names both the field and the
    // onClick method.
    view = Utils.findRequiredView(source, R.id.abeam_screenshot, "field 'abeam_screenshot' and method 'onClick'");
    target.abeam_screenshot = Utils.castView(view, R.id.abeam_screenshot, "field 'abeam_screenshot'", ImageView.class);
    abeamScreenshotView = view;
    // Every listener built in this constructor holds the same target and calls
    // target.onClick(view). The activity's onClick therefore has to tell clicks apart by the view
    // it receives.
    view.setOnClickListener(new AbeamScreenshotClickListener(target));
    view = Utils.findRequiredView(source, R.id.abeam_video, "field 'abeam_video' and method 'onClick'");
    target.abeam_video = Utils.castView(view, R.id.abeam_video, "field 'abeam_video'", ImageView.class);
    abeamVideoView = view;
    view.setOnClickListener(new AbeamVideoClickListener(target));
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video' and method 'onClick'");
    target.ll_video = Utils.castView(view, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    llVideoView = view;
    view.setOnClickListener(new LlVideoClickListener(target));
    view = Utils.findRequiredView(source, R.id.ll_screenshot, "field 'll_screenshot' and method 'onClick'");
    target.ll_screenshot = Utils.castView(view, R.id.ll_screenshot, "field 'll_screenshot'", LinearLayout.class);
    llScreenshotView = view;
    view.setOnClickListener(new LlScreenshotClickListener(target));
    target.mTimeRulerView = Utils.castView(Utils.findRequiredView(source, R.id.mTimeRulerView, "field 'mTimeRulerView'"), R.id.mTimeRulerView, "field 'mTimeRulerView'", TimeRulerView.class);
    target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
    target.mCalendarYearMonth = Utils.castView(Utils.findRequiredView(source, R.id.mCalendarYearMonth, "field 'mCalendarYearMonth'"), R.id.mCalendarYearMonth, "field 'mCalendarYearMonth'", TextView.class);
    target.mPlayerControlLl = Utils.castView(Utils.findRequiredView(source, R.id.mPlayerControlLl, "field 'mPlayerControlLl'"), R.id.mPlayerControlLl, "field 'mPlayerControlLl'", ConstraintLayout.class);
    target.play_control_landscape = Utils.castView(Utils.findRequiredView(source, R.id.play_control_landscape, "field 'play_control_landscape'"), R.id.play_control_landscape, "field 'play_control_landscape'", ConstraintLayout.class);
    target.ll_speed = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed, "field 'll_speed'"), R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mPlayerFullScreenBtn, "field 'mPlayerFullScreenBtn' and method 'onClick'");
    target.mPlayerFullScreenBtn = Utils.castView(view, R.id.mPlayerFullScreenBtn, "field 'mPlayerFullScreenBtn'", ImageView.class);
    playerFullScreenBtnView = view;
    view.setOnClickListener(new PlayerFullScreenClickListener(target));
    target.mFrgmentCt = Utils.castView(Utils.findRequiredView(source, R.id.mFrgmentCt, "field 'mFrgmentCt'"), R.id.mFrgmentCt, "field 'mFrgmentCt'", ConstraintLayout.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    // left_seat and right_seat take c_2.b's result directly with no c_2.a step, so no class is
    // passed for them.
    target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
    target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
    target.ll_patrol = Utils.castView(Utils.findRequiredView(source, R.id.ll_patrol, "field 'll_patrol'"), R.id.ll_patrol, "field 'll_patrol'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_picture, "field 'll_picture' and method 'onClick'");
    target.ll_picture = Utils.castView(view, R.id.ll_picture, "field 'll_picture'", LinearLayout.class);
    llPictureView = view;
    view.setOnClickListener(new LlPictureClickListener(target));
    target.img_picUrl = Utils.castView(Utils.findRequiredView(source, R.id.img_picUrl, "field 'img_picUrl'"), R.id.img_picUrl, "field 'img_picUrl'", ImageView.class);
    target.tv_read_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_read_time, "field 'tv_read_time'"), R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tv_speed' and method 'onClick'");
    target.tv_speed = Utils.castView(view, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new TvSpeedClickListener(target));
    target.rl_speed = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed, "field 'rl_speed'"), R.id.rl_speed, "field 'rl_speed'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.abeam_speed, "field 'abeam_speed' and method 'onClick'");
    target.abeam_speed = Utils.castView(view, R.id.abeam_speed, "field 'abeam_speed'", TextView.class);
    abeamSpeedView = view;
    view.setOnClickListener(new AbeamSpeedClickListener(target));
    target.ll_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed_ls, "field 'll_speed_ls'"), R.id.ll_speed_ls, "field 'll_speed_ls'", LinearLayout.class);
    target.rl_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed_ls, "field 'rl_speed_ls'"), R.id.rl_speed_ls, "field 'rl_speed_ls'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.player_play_btn, "field 'player_play_btn' and method 'onClick'");
    target.player_play_btn = Utils.castView(view, R.id.player_play_btn, "field 'player_play_btn'", RelativeLayout.class);
    playerPlayBtnView = view;
    view.setOnClickListener(new PlayerPlayBtnClickListener(target));
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.time_ruler = Utils.castView(Utils.findRequiredView(source, R.id.time_ruler, "field 'time_ruler'"), R.id.time_ruler, "field 'time_ruler'", TimeRulerView.class);
    target.rl_watermark = Utils.castView(Utils.findRequiredView(source, R.id.rl_watermark, "field 'rl_watermark'"), R.id.rl_watermark, "field 'rl_watermark'", ImageView.class);
    target.rl_card = Utils.castView(Utils.findRequiredView(source, R.id.rl_card, "field 'rl_card'"), R.id.rl_card, "field 'rl_card'", RecyclerView.class);
    target.rl_card_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_card_ls, "field 'rl_card_ls'"), R.id.rl_card_ls, "field 'rl_card_ls'", RecyclerView.class);
    target.indocator = Utils.castView(Utils.findRequiredView(source, R.id.indocator, "field 'indocator'"), R.id.indocator, "field 'indocator'", IndicatorView.class);
    target.indocator_ls = Utils.castView(Utils.findRequiredView(source, R.id.indocator_ls, "field 'indocator_ls'"), R.id.indocator_ls, "field 'indocator_ls'", IndicatorView.class);
    view = Utils.findRequiredView(source, R.id.img_sound, "field 'img_sound' and method 'onClick'");
    target.img_sound = Utils.castView(view, R.id.img_sound, "field 'img_sound'", ImageView.class);
    imgSoundView = view;
    view.setOnClickListener(new ImgSoundClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_sound_ls, "field 'img_sound_ls' and method 'onClick'");
    target.img_sound_ls = Utils.castView(view, R.id.img_sound_ls, "field 'img_sound_ls'", ImageView.class);
    imgSoundLsView = view;
    view.setOnClickListener(new ImgSoundLsClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'img_play_stop' and method 'onClick'");
    target.img_play_stop = Utils.castView(view, R.id.img_play_stop, "field 'img_play_stop'", ImageView.class);
    imgPlayStopView = view;
    view.setOnClickListener(new ImgPlayStopClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop' and method 'onClick'");
    target.img_landscape_play_stop = Utils.castView(view, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop'", ImageView.class);
    imgLandscapePlayStopView = view;
    view.setOnClickListener(new ImgLandscapePlayStopClickListener(target));
    // img_player_play is bound as a field only; unlike the neighbouring play and stop images, it
    // gets no click listener here.
    target.img_player_play = Utils.castView(Utils.findRequiredView(source, R.id.img_player_play, "field 'img_player_play'"), R.id.img_player_play, "field 'img_player_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_play_resume, "field 'img_play_resume' and method 'onClick'");
    target.img_play_resume = Utils.castView(view, R.id.img_play_resume, "field 'img_play_resume'", ImageView.class);
    imgPlayResumeView = view;
    view.setOnClickListener(new ImgPlayResumeClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume' and method 'onClick'");
    target.img_landscape_play_resume = Utils.castView(view, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume'", ImageView.class);
    imgLandscapePlayResumeView = view;
    view.setOnClickListener(new ImgLandscapePlayResumeClickListener(target));
    target.img_cover = Utils.castView(Utils.findRequiredView(source, R.id.img_cover, "field 'img_cover'"), R.id.img_cover, "field 'img_cover'", ImageView.class);
    // Method-only entries pass a description that names just onClick and assign no target field.
    // The view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    coverClickView = view;
    view.setOnClickListener(new CoverClickListener(target));
    // This entry takes its number from R.id.time in butterknife.R instead of a literal, but it is
    // passed in the same position as the others.
    view = Utils.findRequiredView(source, R.id.time, "method 'onClick'");
    timeView = view;
    view.setOnClickListener(new TimeClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_one, "method 'onClick'");
    zoomOutView = view;
    view.setOnClickListener(new TpPlayBackZoomOutClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_two, "method 'onClick'");
    landscapeZoomOutView = view;
    view.setOnClickListener(new TpPlayBackLandscapeZoomOutClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_three, "method 'onClick'");
    zoomInView = view;
    view.setOnClickListener(new TpPlayBackZoomInClickListener(target));
    view = Utils.findRequiredView(source, R.id.click_target_four, "method 'onClick'");
    landscapeZoomInView = view;
    view.setOnClickListener(new TpPlayBackLandscapeZoomInClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_before_day, "method 'onClick'");
    imgBeforeDayView = view;
    view.setOnClickListener(new ImgBeforeDayClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_next_day, "method 'onClick'");
    imgNextDayView = view;
    view.setOnClickListener(new ImgNextDayClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_landscape_back, "method 'onClick'");
    imgLandscapeBackView = view;
    view.setOnClickListener(new ImgLandscapeBackClickListener(target));
  }

  /**
   * Clears the listener on exactly the twenty-four views that received one in the constructor.
   * None of the stored fields can be null here, because the constructor already called
   * setOnClickListener on each of them. A new clickable entry needs a field, the constructor steps
   * and a matching line here.
   */
  @Override
  public void unbind() {
    abeamScreenshotView.setOnClickListener(null);
    abeamVideoView.setOnClickListener(null);
    llVideoView.setOnClickListener(null);
    llScreenshotView.setOnClickListener(null);
    playerFullScreenBtnView.setOnClickListener(null);
    llPictureView.setOnClickListener(null);
    tvSpeedView.setOnClickListener(null);
    abeamSpeedView.setOnClickListener(null);
    playerPlayBtnView.setOnClickListener(null);
    imgSoundView.setOnClickListener(null);
    imgSoundLsView.setOnClickListener(null);
    imgPlayStopView.setOnClickListener(null);
    imgLandscapePlayStopView.setOnClickListener(null);
    imgPlayResumeView.setOnClickListener(null);
    imgLandscapePlayResumeView.setOnClickListener(null);
    coverClickView.setOnClickListener(null);
    timeView.setOnClickListener(null);
    zoomOutView.setOnClickListener(null);
    landscapeZoomOutView.setOnClickListener(null);
    zoomInView.setOnClickListener(null);
    landscapeZoomInView.setOnClickListener(null);
    imgBeforeDayView.setOnClickListener(null);
    imgNextDayView.setOnClickListener(null);
    imgLandscapeBackView.setOnClickListener(null);
  }
}
