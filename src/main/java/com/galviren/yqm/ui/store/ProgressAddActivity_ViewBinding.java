/*
 * Connects ProgressAddActivity's annotated fields to views inside source and attaches a forwarding
 * listener to each of the five clickable views. Every one of those listeners ends in the
 * activity's onClick switch. The constructor does all the work at bind time, and the View fields
 * keep the five clickable views referenced.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.CustomAutoTextView;

public class ProgressAddActivity_ViewBinding implements Unbinder {
    public final View submitView;
    public final View progressView;
    public final View backView;
    public final View dateView;
    public final View cancelView;

    /**
     * Does nothing, so the target's fields and the click listeners remain set after this call.
     */
    @Override
    public void unbind() {
    }

    /**
     * Each field is assigned from the nested call made with its id, a description naming the
     * field, and the view class it expects.
     */
    public ProgressAddActivity_ViewBinding(final ProgressAddActivity target, View source) {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_address = Utils.castView(Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'", TextView.class);
        target.img_more = Utils.castView(Utils.findRequiredView(source, R.id.img_more, "field 'img_more'"), R.id.img_more, "field 'img_more'", ImageView.class);
        target.tv_construction_progress = Utils.castView(Utils.findRequiredView(source, R.id.tv_construction_progress, "field 'tv_construction_progress'"), R.id.tv_construction_progress, "field 'tv_construction_progress'", TextView.class);
        target.et_foreman = Utils.castView(Utils.findRequiredView(source, R.id.et_foreman, "field 'et_foreman'"), R.id.et_foreman, "field 'et_foreman'", CustomAutoTextView.class);
        // tv_submit is both a field and a click target, so a single view lookup serves both
        // purposes, and its description names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        submitView = view;
        submitView.setOnClickListener(new SubmitClickListener(target));
        target.et_supervision = Utils.castView(Utils.findRequiredView(source, R.id.et_supervision, "field 'et_supervision'"), R.id.et_supervision, "field 'et_supervision'", CustomAutoTextView.class);
        target.rl_picture = Utils.castView(Utils.findRequiredView(source, R.id.rl_picture, "field 'rl_picture'"), R.id.rl_picture, "field 'rl_picture'", RecyclerView.class);
        target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
        target.et_remark = Utils.castView(Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark'"), R.id.et_remark, "field 'et_remark'", EditText.class);
        // The other four views are click targets only: the target gets no field for them, just a
        // listener that forwards to onClick.
        progressView = Utils.findRequiredView(source, R.id.ll_construction_progress, "method 'onClick'");
        progressView.setOnClickListener(new ProgressPickerClickListener(target));
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView.setOnClickListener(new BackClickListener(target));
        dateView = Utils.findRequiredView(source, R.id.tv_canlendar, "method 'onClick'");
        dateView.setOnClickListener(new DateClickListener(target));
        cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
        cancelView.setOnClickListener(new CancelClickListener(target));
    }
}
