/*
 * Sets up InspectionTaskActivity's view fields and click handling from a source view, all in one
 * constructor pass. For each id, the view taken through c_2 is stored in the matching target
 * field. The seven clickable views are also kept in final fields of this class, and each gets its
 * own listener class that sends every click to the single target.onClick. The target's fields are
 * set once the constructor returns. iv_finish, tv_count and iv_expansion get listeners but no target
 * field; the overlay cl_expansion hides on a tap.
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


public class InspectionTaskActivity_ViewBinding implements Unbinder {
  public final View viewLast;
  public final View viewNext;
  public final View viewSubmit;
  public final View viewPlayback;
  public final View viewBack;
  public final View viewMore;
  public final View viewExpand;

  public InspectionTaskActivity_ViewBinding(final InspectionTaskActivity target, View source) {
    target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"),
        R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"),
        R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.ll_count = Utils.castView(Utils.findRequiredView(source, R.id.ll_count, "field 'll_count'"),
        R.id.ll_count, "field 'll_count'", LinearLayout.class);
    // view_seat uses only the c_2.b result, with no class argument, so no type is named for it.
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"),
        R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.castView(Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'"),
        R.id.tv_address, "field 'tv_address'", TextView.class);
    // This one variable is reused for each clickable id, so the same object goes into the target
    // field, the final field here and setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_last, "field 'tv_last' and method 'onClick'");
    target.tv_last = Utils.castView(view, R.id.tv_last, "field 'tv_last'", TextView.class);
    viewLast = view;
    view.setOnClickListener(new LastClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new NextClickListener(target));
    target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"),
        R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new SubmitClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_playback, "field 'tv_playback' and method 'onClick'");
    target.tv_playback = Utils.castView(view, R.id.tv_playback, "field 'tv_playback'", TextView.class);
    viewPlayback = view;
    view.setOnClickListener(new PlaybackClickListener(target));
    target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"),
        R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);
    target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"),
        R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
    // From here on the ids are bound for clicks only: the description strings name just the
    // method, and the target gets no field.
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new BackClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_count, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new MoreClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_expansion, "method 'onClick'");
    viewExpand = view;
    view.setOnClickListener(new ExpandClickListener(target));
    target.cl_expansion.setOnClickListener(new ExpandClickListener(target));
  }


    @Override
    public void unbind() {
    }
}
