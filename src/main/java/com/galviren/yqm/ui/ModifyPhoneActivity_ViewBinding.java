/*
 * Wires ModifyPhoneActivity's views and handlers. The constructor looks up each view by id in
 * source, casts it into the matching field on target, and attaches listeners that forward to
 * target.onClick or target.onFocusChange. Views that carry listeners are also kept in final fields
 * here so their listeners can be detached later. unbind clears those listeners and nulls every
 * field the constructor set, and it may run only once.
 */
package com.galviren.yqm.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind call is detected.
     */
    protected ModifyPhoneActivity target;
    public final View stepBackView;
    public final View btnSubmitView;
    public final View finishView;
    public final View tvGetVerificationView;
    public final View etNewPhoneView;
    public final View tvNewVerificationView;
    public final View etVerificationCodeView;
    public final View btnConfirmView;
    public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description if the id is absent from source. A
        // layout without this view therefore stops binding at once instead of leaving the field
        // null.
        view = Utils.findRequiredView(source, R.id.et_VerificationCode, "field 'etVerificationCode' and method 'onFocusChange'");
        target.etVerificationCode = Utils.castView(view, R.id.et_VerificationCode, "field 'etVerificationCode'", EditText.class);
        this.etVerificationCodeView = view;
        // The listener ignores which view changed and whether it gained focus, and forwards with
        // no arguments; target.onFocusChange reads focus state itself.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_getVerification, "field 'tvGetVerification' and method 'onClick'");
        target.tvGetVerification = Utils.castView(view, R.id.tv_getVerification, "field 'tvGetVerification'", TextView.class);
        this.tvGetVerificationView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a rapid double tap on a code link reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The new-number field gets the same argument-free focus forwarding as the code field.
        view = Utils.findRequiredView(source, R.id.new_phone, "field 'etNewPhone' and method 'onFocusChange'");
        target.etNewPhone = Utils.castView(view, R.id.new_phone, "field 'etNewPhone'", EditText.class);
        this.etNewPhoneView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        this.btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without handlers are found and cast straight into target. No reference is kept
        // here because they have no listener to remove.
        target.step1 = Utils.findRequiredView(source, R.id.step1, "field 'step1'");
        target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_phone = Utils.castView(Utils.findRequiredView(source, R.id.phone_number, "field 'tv_phone'"), R.id.phone_number, "field 'tv_phone'", TextView.class);
        target.tv_account = Utils.castView(Utils.findRequiredView(source, R.id.account_number, "field 'tv_account'"), R.id.account_number, "field 'tv_account'", TextView.class);
        target.tv_account_hint = Utils.castView(Utils.findRequiredView(source, R.id.account_number_hint, "field 'tv_account_hint'"), R.id.account_number_hint, "field 'tv_account_hint'", TextView.class);
        target.step2 = Utils.castView(Utils.findRequiredView(source, R.id.step2, "field 'step2'"), R.id.step2, "field 'step2'", LinearLayout.class);
        target.tv_ord_phone = Utils.castView(Utils.findRequiredView(source, R.id.phone_number_ord, "field 'tv_ord_phone'"), R.id.phone_number_ord, "field 'tv_ord_phone'", TextView.class);
        target.et_new_code = Utils.castView(Utils.findRequiredView(source, R.id.et_new_code, "field 'et_new_code'"), R.id.et_new_code, "field 'et_new_code'", EditText.class);
        target.step3 = Utils.castView(Utils.findRequiredView(source, R.id.step3, "field 'step3'"), R.id.step3, "field 'step3'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_new_verification, "field 'tv_new_verification' and method 'onClick'");
        target.tv_new_verification = Utils.castView(view, R.id.tv_new_verification, "field 'tv_new_verification'", TextView.class);
        this.tvNewVerificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        this.btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // finish and step_back have no field on target; only their views are stored, so unbind can
        // remove the click listeners.
        view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
        this.finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.step_back, "method 'onClick'");
        this.stepBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPhoneActivity target = this.target;
        // Copying target into a local first lets a second call throw IllegalStateException before
        // any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Each listener is removed through the view the constructor kept, because the matching
        // target field is nulled right after.
        etVerificationCodeView.setOnFocusChangeListener(null);
        target.etVerificationCode = null;
        tvGetVerificationView.setOnClickListener(null);
        target.tvGetVerification = null;
        etNewPhoneView.setOnFocusChangeListener(null);
        target.etNewPhone = null;
        btnSubmitView.setOnClickListener(null);
        target.btnSubmit = null;
        target.step1 = null;
        target.line_code = null;
        target.tv_title = null;
        target.tv_phone = null;
        target.tv_account = null;
        target.tv_account_hint = null;
        target.step2 = null;
        target.tv_ord_phone = null;
        target.et_new_code = null;
        target.step3 = null;
        tvNewVerificationView.setOnClickListener(null);
        target.tv_new_verification = null;
        btnConfirmView.setOnClickListener(null);
        target.btn_confirm = null;
        finishView.setOnClickListener(null);
        stepBackView.setOnClickListener(null);
        // Nulling target last is what marks the binding as cleared.
        this.target = null;
    }
}
