/*
 * Binds SignInFragment's views from its root view. Each click target gets a debounced listener that calls onClick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Unlike the listener-only unbind of SceneEvaluationFragment_ViewBinding, this one also nulls
 * every bound view field of the fragment. The target is kept in a field for that.
 */
public class SignInFragment_ViewBinding implements Unbinder {
    public final View tvLocationView;
    public final View tvConfirmView;
    public final View tvRetryView;
    public final View tvBackView;
    private final SignInFragment target;

    /**
     * Fields are bound first, then the four click targets. Each lookup throws with its quoted
     * description when source lacks the id.
     */
    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;
        target.cl_not_signin = Utils.findRequiredViewAsType(source, R.id.cl_not_signin, "field 'cl_not_signin'", ConstraintLayout.class);
        target.cl_count = Utils.findRequiredViewAsType(source, R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.tv_location_info = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tv_location_info'", TextView.class);
        target.tv_successful = Utils.findRequiredViewAsType(source, R.id.tv_successful, "field 'tv_successful'", TextView.class);
        target.tv_sign_in_location = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_location, "field 'tv_sign_in_location'", TextView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_sign_in_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_time, "field 'tv_sign_in_time'", TextView.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
        // R.id.tv_location is looked up again after the field binding, so target.tv_location and
        // this click view are the same view. The same holds for tv_back below.
        tvLocationView = Utils.findRequiredView(source, R.id.tv_location, "method 'onClick'");
        // All four targets share target.onClick, which has to tell them apart by the id of v. The
        // ButterKnife debounce flag is static, so one click blocks the others until the main
        // thread re-enables it.
        tvLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        tvConfirmView = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        tvConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        tvRetryView = Utils.findRequiredView(source, R.id.tv_retry, "method 'onClick'");
        tvRetryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        tvBackView = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        tvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Listeners are removed before the fields are cleared, so no click reaches onClick while
        // the fragment's view fields are null.
        tvLocationView.setOnClickListener(null);
        tvConfirmView.setOnClickListener(null);
        tvRetryView.setOnClickListener(null);
        tvBackView.setOnClickListener(null);
        // From here on the fragment's view fields are null. SignInCallback.showSigned returns
        // early when ll_result is null, and all these fields are nulled together, so that one
        // check covers every view it touches.
        target.cl_not_signin = null;
        target.cl_count = null;
        target.tv_type = null;
        target.tv_location = null;
        target.tv_location_info = null;
        target.tv_successful = null;
        target.tv_sign_in_location = null;
        target.tv_back = null;
        target.tv_sign_in_time = null;
        target.ll_result = null;
    }
}
