/*
 * Binds SettingActivity's views from the source view: tv_title and ll_synchronous go into the
 * target's fields, and five views, ll_synchronous among them, get click listeners that all forward
 * to the target's single onClick. Each view that gets a listener is kept in a final field, so
 * unbind can later detach exactly those listeners.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, com.galviren.yqm.R.id.title,
                "field 'tv_title'"), com.galviren.yqm.R.id.title, "field 'tv_title'", TextView.class);
        // One lookup serves both the ll_synchronous field and its click listener, so its
        // description names the field and the method.
        View view = Utils.findRequiredView(source, com.galviren.yqm.R.id.ll_synchronous, "field 'll_synchronous' " +
                "and method 'onClick'");
        target.ll_synchronous = Utils.castView(view, com.galviren.yqm.R.id.ll_synchronous, "field " +
                "'ll_synchronous'", LinearLayout.class);
        // Only the views stored in these fields are reached by unbind; a listener set on an
        // unstored view could not be cleared later.
        this.synchronousView = view;
        view.setOnClickListener(new SyncClickListener(target));
        view = Utils.findRequiredView(source, com.galviren.yqm.R.id.left_back, "method " +
                "'onClick'");
        this.backView = view;
        view.setOnClickListener(new SettingBackClickListener(target));
        view = Utils.findRequiredView(source, com.galviren.yqm.R.id.ll_update_pwd, "method " +
                "'onClick'");
        this.updatePwdView = view;
        view.setOnClickListener(new UpdatePwdClickListener(target));
        view = Utils.findRequiredView(source, com.galviren.yqm.R.id.ll_company_status, "method " +
                "'onClick'");
        this.companyStatusView = view;
        view.setOnClickListener(new CompanyStatusClickListener(target));
        view = Utils.findRequiredView(source, com.galviren.yqm.R.id.ll_switch_account, "method " +
                "'onClick'");
        this.switchAccountView = view;
        view.setOnClickListener(new SwitchAccountClickListener(target));
    }

    @Override
    public void unbind() {
        // Setting each listener to null drops the listener objects and the SettingActivity
        // reference each of them holds.
        this.synchronousView.setOnClickListener(null);
        this.backView.setOnClickListener(null);
        this.updatePwdView.setOnClickListener(null);
        this.companyStatusView.setOnClickListener(null);
        this.switchAccountView.setOnClickListener(null);
    }

    public final View updatePwdView;

    public final View companyStatusView;

    public final View synchronousView;

    public final View switchAccountView;

    public final View backView;
}
