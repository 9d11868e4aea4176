/*
 * Wires a PatrolTaskMonitorActivity to its layout. For each numeric id, the source view goes
 * through c_2.b and then c_2.a with a target class, and the result is stored in the activity's
 * field of the same name. For the eight clickable ids, a DebouncingOnClickListener listener is attached that passes the
 * clicked view to activity.onClick. All the clicks share that one method, so the activity has to
 * tell the sources apart from the view it receives. All binding happens once, in the constructor,
 * in the order the statements appear.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

public class PatrolTaskMonitorActivity_ViewBinding implements Unbinder {
    /**
     * These eight fields hold the views that received click listeners; final ensures each is
     * assigned exactly once, inside the constructor.
     */
    public final View submitView;
    public final View lastView;
    public final View nextView;
    public final View patrolOkView;
    public final View backView;
    public final View moreView;
    public final View toggleView;
    public final View refreshView;

    public PatrolTaskMonitorActivity_ViewBinding(final PatrolTaskMonitorActivity activity, View source) {
        activity.rl_camera = Utils.castView(Utils.findRequiredView(source, 2131297468, "field 'rl_camera'"), 2131297468, "field 'rl_camera'", RecyclerView.class);
        activity.ll_title = Utils.castView(Utils.findRequiredView(source, 2131297179, "field 'll_title'"), 2131297179, "field 'll_title'", ConstraintLayout.class);
        activity.ll_count = Utils.castView(Utils.findRequiredView(source, 2131297096, "field 'll_count'"), 2131297096, "field 'll_count'", FrameLayout.class);
        // When an id is both a field and a click target, c_2.b's result is kept in the local view.
        // The same object is then cast into the activity field, saved here and given the listener;
        // the description string names both uses.
        View view = Utils.findRequiredView(source, 2131298119, "field 'tv_submit' and method 'onClick'");
        activity.tv_submit = Utils.castView(view, 2131298119, "field 'tv_submit'", TextView.class);
        submitView = view;
        // The listener forwards the view itself rather than an id, so activity.onClick must work
        // out which control fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        // view_seat is stored as a plain View, so it skips the typed c_2.a step that the other
        // fields go through.
        activity.view_seat = Utils.findRequiredView(source, 2131298233, "field 'view_seat'");
        activity.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        // Reusing the local view is harmless because its previous value is already saved in
        // submitView.
        view = Utils.findRequiredView(source, 2131297931, "field 'tv_last' and method 'onClick'");
        activity.tv_last = Utils.castView(view, 2131297931, "field 'tv_last'", TextView.class);
        lastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, 2131297966, "field 'tv_next' and method 'onClick'");
        activity.tv_next = Utils.castView(view, 2131297966, "field 'tv_next'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        activity.ll_submit = Utils.castView(Utils.findRequiredView(source, 2131297170, "field 'll_submit'"), 2131297170, "field 'll_submit'", LinearLayout.class);
        activity.tv_address = Utils.castView(Utils.findRequiredView(source, 2131297801, "field 'tv_address'"), 2131297801, "field 'tv_address'", TextView.class);
        view = Utils.findRequiredView(source, 2131297990, "field 'tv_patrol_ok' and method 'onClick'");
        activity.tv_patrol_ok = Utils.castView(view, 2131297990, "field 'tv_patrol_ok'", TextView.class);
        patrolOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        activity.rl_all_camera = Utils.castView(Utils.findRequiredView(source, 2131297464, "field 'rl_all_camera'"), 2131297464, "field 'rl_all_camera'", RecyclerView.class);
        activity.cl_expansion = Utils.castView(Utils.findRequiredView(source, 2131296481, "field 'cl_expansion'"), 2131296481, "field 'cl_expansion'", ConstraintLayout.class);
        // These four ids are bound for clicks only: the activity gets no field for them, and only
        // this object keeps a reference.
        backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        moreView = Utils.findRequiredView(source, 2131296892, "method 'onClick'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        toggleView = Utils.findRequiredView(source, 2131297861, "method 'onClick'");
        toggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        refreshView = Utils.findRequiredView(source, 2131296916, "method 'onClick'");
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }


    @Override
    public void unbind() {
        submitView.setOnClickListener(null);
        lastView.setOnClickListener(null);
        nextView.setOnClickListener(null);
        patrolOkView.setOnClickListener(null);
        backView.setOnClickListener(null);
        moreView.setOnClickListener(null);
        toggleView.setOnClickListener(null);
        refreshView.setOnClickListener(null);
    }
}
