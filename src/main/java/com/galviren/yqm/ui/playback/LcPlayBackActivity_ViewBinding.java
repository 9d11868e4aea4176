/*
 * Wires an already inflated view tree into the fields of an LcPlayBackActivity and sends taps on
 * two dozen of its views to that activity's single onClick method. The constructor finds each view
 * by resource id under source, checks its type, stores it on the target, and gives the clickable
 * ones a debouncing listener that passes the tapped view to target.onClick. That handler has to
 * tell the views apart itself, for example by id. Each clickable view is also kept in a final
 * field here, and unbind reads those fields to detach every listener the constructor set.
 */
package com.galviren.yqm.ui.playback;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.view.IndicatorView;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;

/**
 * Holds one View reference per clickable view so unbind can reach exactly the views the
 * constructor gave listeners to. The target's own fields are never read back from here.
 */
public class LcPlayBackActivity_ViewBinding implements Unbinder {
    /**
     * Each view2131… field is set once in the constructor, to the same object that was given a
     * listener. Its name repeats the literal resource id passed to findRequiredView, and some of
     * these views also appear in a target field.
     */
    public final View view2131296300;

    public final View view2131297189;

    public final View view2131297154;

    public final View view2131296298;

    public final View view2131296299;

    public final View view2131297139;

    public final View view2131298089;

    public final View view2131297371;

    public final View view2131296912;

    public final View view2131296881;

    public final View view2131296939;

    public final View view2131296940;

    public final View view2131296913;

    public final View view2131296882;

    public final View view2131296748;

    public final View view2131296749;

    public final View view2131296750;

    public final View view2131296751;

    public final View view2131296851;

    /**
     * Holds the view found through R.id.time rather than a numeric literal. It plays the same part
     * as the numbered fields: it is kept only so unbind can clear its listener.
     */
    public final View viewTime;

    public final View view2131296852;

    public final View view2131296894;

    public final View view2131296898;

    public final View view2131296880;

    /**
     * Binds in the order written, and every lookup is required. If any id is absent under source,
     * findRequiredView throws, and the rest of the target's fields and listeners are never set. A
     * view of the wrong class makes castView throw in the same way.
     */
    public LcPlayBackActivity_ViewBinding(final LcPlayBackActivity target, View source) {
        // Reused scratch variable: each clickable view is looked up once, then cast for the target
        // field, saved in this object's field and given a listener, all through this one
        // reference.
        View view;
        // The string is only the description ButterKnife puts in its exception message when the
        // lookup or the cast fails. It has no effect on which view is found.
        target.frLiveWindowContent = Utils.castView(Utils.findRequiredView(source, R.id.frLiveWindowContent, "field 'frLiveWindowContent'"), R.id.frLiveWindowContent, "field 'frLiveWindowContent'", FrameLayout.class);
        target.backplay_player_area = Utils.castView(Utils.findRequiredView(source, R.id.backplay_player_area, "field 'backplay_player_area'"), R.id.backplay_player_area, "field 'backplay_player_area'", RelativeLayout.class);
        target.pbLoading = Utils.castView(Utils.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'"), R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
        target.iv_video = Utils.castView(Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video'"), R.id.iv_video, "field 'iv_video'", ImageView.class);
        target.iv_screen_shot = Utils.castView(Utils.findRequiredView(source, R.id.iv_screen_shot, "field 'iv_screen_shot'"), R.id.iv_screen_shot, "field 'iv_screen_shot'", ImageView.class);
        // Clickable pattern, repeated below: one lookup serves both the typed field on the target
        // and the raw View kept here. That way the listener and the field always point to the same
        // object.
        view = Utils.findRequiredView(source, R.id.abeam_screenshot, "field 'abeam_screenshot' and method 'onClick'");
        target.abeam_screenshot = Utils.castView(view, R.id.abeam_screenshot, "field 'abeam_screenshot'", ImageView.class);
        // Stored before the listener is attached, so this object keeps a handle on every view it
        // changes.
        view2131296298 = view;
        // DebouncingOnClickListener drops further clicks until its shared reset has run on the
        // main thread. A double tap on any of these views therefore reaches onClick once, and a
        // tap on one view briefly blocks taps on the others too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous class captures target, which is why the parameter is final. The
                // listener keeps the activity reachable for as long as the view holds the
                // listener, until unbind clears it.
                target.onClick(v);
            }
        });
        // Same pattern as above. abeam_video and abeam_screenshot are both ImageViews that route
        // to the shared onClick.
        view = Utils.findRequiredView(source, R.id.abeam_video, "field 'abeam_video' and method 'onClick'");
        target.abeam_video = Utils.castView(view, R.id.abeam_video, "field 'abeam_video'", ImageView.class);
        view2131296300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video' and method 'onClick'");
        target.ll_video = Utils.castView(view, R.id.ll_video, "field 'll_video'", LinearLayout.class);
        view2131297189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_screenshot, "field 'll_screenshot' and method 'onClick'");
        target.ll_screenshot = Utils.castView(view, R.id.ll_screenshot, "field 'll_screenshot'", LinearLayout.class);
        view2131297154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mTimeRulerView and time_ruler further down are both TimeRulerView fields, bound from two
        // different ids.
        target.mTimeRulerView = Utils.castView(Utils.findRequiredView(source, R.id.mTimeRulerView, "field 'mTimeRulerView'"), R.id.mTimeRulerView, "field 'mTimeRulerView'", TimeRulerView.class);
        target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
        target.mCalendarYearMonth = Utils.castView(Utils.findRequiredView(source, R.id.mCalendarYearMonth, "field 'mCalendarYearMonth'"), R.id.mCalendarYearMonth, "field 'mCalendarYearMonth'", TextView.class);
        target.mPlayerControlLl = Utils.castView(Utils.findRequiredView(source, R.id.mPlayerControlLl, "field 'mPlayerControlLl'"), R.id.mPlayerControlLl, "field 'mPlayerControlLl'", ConstraintLayout.class);
        target.play_control_landscape = Utils.castView(Utils.findRequiredView(source, R.id.play_control_landscape, "field 'play_control_landscape'"), R.id.play_control_landscape, "field 'play_control_landscape'", ConstraintLayout.class);
        target.ll_speed = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed, "field 'll_speed'"), R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
        // mPlayerFullScreenBtn is cast to ImageView. Its layout view must be an ImageView or a
        // subclass, or castView throws.
        view = Utils.findRequiredView(source, R.id.mPlayerFullScreenBtn, "field 'mPlayerFullScreenBtn' and method 'onClick'");
        target.mPlayerFullScreenBtn = Utils.castView(view, R.id.mPlayerFullScreenBtn, "field 'mPlayerFullScreenBtn'", ImageView.class);
        view2131296898 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFrgmentCt = Utils.castView(Utils.findRequiredView(source, R.id.mFrgmentCt, "field 'mFrgmentCt'"), R.id.mFrgmentCt, "field 'mFrgmentCt'", ConstraintLayout.class);
        target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
        target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        // No castView here: left_seat and right_seat are stored as plain View, so any view type
        // under these ids is accepted.
        target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
        target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
        target.ll_patrol = Utils.castView(Utils.findRequiredView(source, R.id.ll_patrol, "field 'll_patrol'"), R.id.ll_patrol, "field 'll_patrol'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_picture, "field 'll_picture' and method 'onClick'");
        target.ll_picture = Utils.castView(view, R.id.ll_picture, "field 'll_picture'", LinearLayout.class);
        view2131297139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.img_picUrl = Utils.castView(Utils.findRequiredView(source, R.id.img_picUrl, "field 'img_picUrl'"), R.id.img_picUrl, "field 'img_picUrl'", ImageView.class);
        target.tv_read_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_read_time, "field 'tv_read_time'"), R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tv_speed' and method 'onClick'");
        target.tv_speed = Utils.castView(view, R.id.tv_speed, "field 'tv_speed'", TextView.class);
        view2131298089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The RecyclerView fields rl_speed, rl_speed_ls, rl_card and rl_card_ls are only bound
        // here. Adapters and layout managers are not set by this class.
        target.rl_speed = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed, "field 'rl_speed'"), R.id.rl_speed, "field 'rl_speed'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.abeam_speed, "field 'abeam_speed' and method 'onClick'");
        target.abeam_speed = Utils.castView(view, R.id.abeam_speed, "field 'abeam_speed'", TextView.class);
        view2131296299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.ll_speed_ls, "field 'll_speed_ls'"), R.id.ll_speed_ls, "field 'll_speed_ls'", LinearLayout.class);
        target.rl_speed_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_speed_ls, "field 'rl_speed_ls'"), R.id.rl_speed_ls, "field 'rl_speed_ls'", RecyclerView.class);
        // player_play_btn is a RelativeLayout used as the click target. The image inside it,
        // img_player_play, is bound next without a listener.
        view = Utils.findRequiredView(source, R.id.player_play_btn, "field 'player_play_btn' and method 'onClick'");
        target.player_play_btn = Utils.castView(view, R.id.player_play_btn, "field 'player_play_btn'", RelativeLayout.class);
        view2131297371 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.img_player_play = Utils.castView(Utils.findRequiredView(source, R.id.img_player_play, "field 'img_player_play'"), R.id.img_player_play, "field 'img_player_play'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_play_resume, "field 'img_play_resume' and method 'onClick'");
        target.img_play_resume = Utils.castView(view, R.id.img_play_resume, "field 'img_play_resume'", ImageView.class);
        view2131296912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume' and method 'onClick'");
        target.img_landscape_play_resume = Utils.castView(view, R.id.img_landscape_play_resume, "field 'img_landscape_play_resume'", ImageView.class);
        view2131296881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.time_ruler = Utils.castView(Utils.findRequiredView(source, R.id.time_ruler, "field 'time_ruler'"), R.id.time_ruler, "field 'time_ruler'", TimeRulerView.class);
        target.rl_card = Utils.castView(Utils.findRequiredView(source, R.id.rl_card, "field 'rl_card'"), R.id.rl_card, "field 'rl_card'", RecyclerView.class);
        target.rl_card_ls = Utils.castView(Utils.findRequiredView(source, R.id.rl_card_ls, "field 'rl_card_ls'"), R.id.rl_card_ls, "field 'rl_card_ls'", RecyclerView.class);
        // indocator and indocator_ls follow the same two-id scheme as rl_card and rl_card_ls, one
        // for each layout. Both must exist in the tree even if only one is shown.
        target.indocator = Utils.castView(Utils.findRequiredView(source, R.id.indocator, "field 'indocator'"), R.id.indocator, "field 'indocator'", IndicatorView.class);
        target.indocator_ls = Utils.castView(Utils.findRequiredView(source, R.id.indocator_ls, "field 'indocator_ls'"), R.id.indocator_ls, "field 'indocator_ls'", IndicatorView.class);
        view = Utils.findRequiredView(source, R.id.img_sound, "field 'img_sound' and method 'onClick'");
        target.img_sound = Utils.castView(view, R.id.img_sound, "field 'img_sound'", ImageView.class);
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_sound_ls, "field 'img_sound_ls' and method 'onClick'");
        target.img_sound_ls = Utils.castView(view, R.id.img_sound_ls, "field 'img_sound_ls'", ImageView.class);
        view2131296940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'img_play_stop' and method 'onClick'");
        target.img_play_stop = Utils.castView(view, R.id.img_play_stop, "field 'img_play_stop'", ImageView.class);
        view2131296913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop' and method 'onClick'");
        target.img_landscape_play_stop = Utils.castView(view, R.id.img_landscape_play_stop, "field 'img_landscape_play_stop'", ImageView.class);
        view2131296882 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.img_cover = Utils.castView(Utils.findRequiredView(source, R.id.img_cover, "field 'img_cover'"), R.id.img_cover, "field 'img_cover'", ImageView.class);
        // From here on the views get listeners but no target field. They are reachable only
        // through this object's fields, and onClick sees them only as the View argument.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view2131296851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_target_one, "method 'onClick'");
        view2131296748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_target_two, "method 'onClick'");
        view2131296749 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_target_three, "method 'onClick'");
        view2131296750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_target_four, "method 'onClick'");
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The only lookup that uses a named constant, R.id.time, from the R class imported here,
        // instead of a numeric literal. A missing view still makes it throw like the others.
        view = Utils.findRequiredView(source, R.id.time, "method 'onClick'");
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_before_day, "method 'onClick'");
        view2131296852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_next_day, "method 'onClick'");
        view2131296894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last binding. It runs only if every lookup before it succeeded, so a fully built
        // instance always has all twenty-four fields set to non-null.
        view = Utils.findRequiredView(source, R.id.img_landscape_back, "method 'onClick'");
        view2131296880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the listeners in the same order as the fields were bound, which removes the
     * listeners' hold on target. Target's view fields are left as they are, and so are this
     * object's own fields. A second call sets the same null listeners again, because nothing marks
     * this object as unbound.
     */
    @Override
    public void unbind() {
        // Each field here was assigned in the constructor, so none of these calls can hit null on
        // an instance that finished building.
        view2131296298.setOnClickListener(null);
        view2131296300.setOnClickListener(null);
        view2131297189.setOnClickListener(null);
        view2131297154.setOnClickListener(null);
        view2131296898.setOnClickListener(null);
        view2131297139.setOnClickListener(null);
        view2131298089.setOnClickListener(null);
        view2131296299.setOnClickListener(null);
        view2131297371.setOnClickListener(null);
        view2131296912.setOnClickListener(null);
        view2131296881.setOnClickListener(null);
        view2131296939.setOnClickListener(null);
        view2131296940.setOnClickListener(null);
        view2131296913.setOnClickListener(null);
        view2131296882.setOnClickListener(null);
        view2131296851.setOnClickListener(null);
        view2131296748.setOnClickListener(null);
        view2131296749.setOnClickListener(null);
        view2131296750.setOnClickListener(null);
        view2131296751.setOnClickListener(null);
        // viewTime is cleared like the numbered fields, even though it was found through R.id.time
        // rather than a literal id.
        viewTime.setOnClickListener(null);
        view2131296852.setOnClickListener(null);
        view2131296894.setOnClickListener(null);
        // After this, taps on the cleared views do nothing, since no listener is left to call
        // target.onClick.
        view2131296880.setOnClickListener(null);
    }
}
