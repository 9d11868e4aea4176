/*
 * Binds PatrolActivity's views from a root view and sends clicks on five controls to its single
 * onClick. Each required lookup fails with the quoted field or method description when the id is
 * missing, and castView checks the view against the expected type. Every click goes through
 * DebouncingOnClickListener, which drops a repeat click that arrives before the previous one has
 * finished, so a double tap on submit or patrol-OK reaches onClick only once.
 */
package com.galviren.yqm.ui.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class PatrolActivity_ViewBinding implements Unbinder {
    /**
     * Views that carry click listeners; back and the two expansion icons have no field on the
     * activity, so these hold their only references here.
     */
    public final View submitView;
    public final View patrolOkView;
    public final View backView;
    public final View hideExpansionView;
    public final View showExpansionView;

    public PatrolActivity_ViewBinding(final PatrolActivity target, View source) {
        target.rl_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_camera, "field 'rl_camera'"), R.id.rl_camera, "field 'rl_camera'", RecyclerView.class);
        target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
        target.fragment_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
        target.ll_count = Utils.castView(Utils.findRequiredView(source, R.id.ll_count, "field 'll_count'"), R.id.ll_count, "field 'll_count'", FrameLayout.class);
        // tv_submit is both a field and a click source, so its description names both for the
        // failure message.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // view_seat is stored as a plain View, so no cast is needed.
        target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
        target.tv_location = Utils.castView(Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);

        target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"), R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_patrol_ok, "field 'tv_patrol_ok' and method 'onClick'");
        target.tv_patrol_ok = Utils.castView(view, R.id.tv_patrol_ok, "field 'tv_patrol_ok'", TextView.class);
        patrolOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.rl_all_camera = Utils.castView(Utils.findRequiredView(source, R.id.rl_all_camera, "field 'rl_all_camera'"), R.id.rl_all_camera, "field 'rl_all_camera'", RecyclerView.class);

        target.cl_expansion = Utils.castView(Utils.findRequiredView(source, R.id.cl_expansion, "field 'cl_expansion'"), R.id.cl_expansion, "field 'cl_expansion'", ConstraintLayout.class);
        target.tv_type = Utils.castView(Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'", TextView.class);
        // Back is bound only for its click, and its description mentions just the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hide_expansion, "method 'onClick'");
        hideExpansionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show_expansion, "method 'onClick'");
        showExpansionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    /**
     * Unbinding leaves the target's fields and the click listeners in place.
     */
    @Override
    public void unbind() {
    }


}
