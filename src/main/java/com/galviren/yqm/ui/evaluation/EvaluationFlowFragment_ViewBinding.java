/*
 * Binds EvaluationFlowFragment's views from its root view. Each click target gets a debounced listener that calls onClick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Built once per fragment view from the fragment and its root view. Every lookup must find its id
 * under source, or construction stops with an exception that carries the quoted field or method
 * description. A layout that lacks any of these ids therefore cannot be bound at all.
 */
public class EvaluationFlowFragment_ViewBinding implements Unbinder {
    /**
     * The click targets are kept in fields of their own, apart from the fragment's fields, because
     * unbind needs them to clear the listeners set here.
     */
    public final View tvGiveupView;
    public final View tvRefreshView;
    public final View tvSignOutView;
    public final View btnLocationRefreshView;

    public EvaluationFlowFragment_ViewBinding(final EvaluationFlowFragment target, View source) {
        // findRequiredViewAsType casts the view it finds to the given class. A view of another
        // type under the same id makes binding fail, rather than leaving a wrongly typed field.
        target.tv_location_value = Utils.findRequiredViewAsType(source, R.id.tv_location_value, "field 'tv_location_value'", TextView.class);
        target.tv_time_value = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tv_time_value'", TextView.class);
        target.tv_evaluation_status_label = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_status_label, "field 'tv_evaluation_status_label'", TextView.class);
        target.tv_evaluation_model_name = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_model_name, "field 'tv_evaluation_model_name'", TextView.class);
        target.tv_sign_out_location_value = Utils.findRequiredViewAsType(source, R.id.tv_sign_out_location_value, "field 'tv_sign_out_location_value'", TextView.class);
        target.img_step1 = Utils.findRequiredViewAsType(source, R.id.img_step1, "field 'img_step1'", ImageView.class);
        target.img_step2 = Utils.findRequiredViewAsType(source, R.id.img_step2, "field 'img_step2'", ImageView.class);
        target.img_step3 = Utils.findRequiredViewAsType(source, R.id.img_step3, "field 'img_step3'", ImageView.class);
        target.img_step4 = Utils.findRequiredViewAsType(source, R.id.img_step4, "field 'img_step4'", ImageView.class);
        target.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
        target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
        target.tv_step3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tv_step3'", TextView.class);
        target.tv_step4 = Utils.findRequiredViewAsType(source, R.id.tv_step4, "field 'tv_step4'", TextView.class);
        target.et_summarize = Utils.findRequiredViewAsType(source, R.id.et_summarize, "field 'et_summarize'", EditText.class);
        target.tv_successful = Utils.findRequiredViewAsType(source, R.id.tv_successful, "field 'tv_successful'", TextView.class);
        // sign_out_result_prompt is bound as a plain View with no cast, so any widget type under
        // that id is accepted.
        target.sign_out_result_prompt = Utils.findRequiredView(source, R.id.sign_out_result_prompt, "field 'sign_out_result_prompt'");
        target.img_sign_out = Utils.findRequiredViewAsType(source, R.id.img_sign_out, "field 'img_sign_out'", ImageView.class);
        target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'tv_sign_out'", TextView.class);
        // The quoted text is used only in the error message when the id is missing. It names the
        // method that the click reaches.
        tvGiveupView = Utils.findRequiredView(source, R.id.tv_giveup, "method 'onClick'");
        // DebouncingOnClickListener drops a click that follows another before the main thread
        // resets it, so a quick double tap reaches onClick once.
        tvGiveupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        tvRefreshView = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
        tvRefreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_sign_out was already bound to the fragment's field above. This second lookup returns
        // the same view and is kept only to attach the listener and later clear it.
        tvSignOutView = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'onClick'");
        tvSignOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The location refresh button joins the same onClick as the three text targets above, so
        // all four share one handler on the fragment.
        btnLocationRefreshView = Utils.findRequiredView(source, R.id.btn_location_refresh, "method 'onClick'");
        btnLocationRefreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Only the four listeners are cleared, and the fragment's view fields keep pointing at
        // their views. Calling unbind again just sets null a second time.
        tvGiveupView.setOnClickListener(null);
        tvRefreshView.setOnClickListener(null);
        tvSignOutView.setOnClickListener(null);
        btnLocationRefreshView.setOnClickListener(null);
    }
}
