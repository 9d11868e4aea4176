/*
 * Binds AboutActivity's views by id. It fills the version and tv_title fields as TextViews and
 * gives each of the four buttons a listener that forwards to the activity's onClick. Each button
 * view is kept in a final field after its listener is set.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        // Each lookup passes the id together with a description of the member it serves, and the
        // found view is given as TextView.class.
        target.version = Utils.castView(Utils.findRequiredView(source, R.id.version, "field 'version'"), R.id.version, "field 'version'", TextView.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        // All four listeners call the same onClick, which tells the buttons apart by view id. So
        // which listener class a button gets does not change what the click does.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        mBackBtnCallbackView = view;
        view.setOnClickListener(new BackClickListener(target));
        view = Utils.findRequiredView(source, R.id.versionBtn, "method 'onClick'");
        mVersionBtnCallbackView = view;
        view.setOnClickListener(new VersionClickListener(target));
        view = Utils.findRequiredView(source, R.id.agreementBtn, "method 'onClick'");
        mAgreementBtnCallbackView = view;
        view.setOnClickListener(new AgreementClickListener(target));
        view = Utils.findRequiredView(source, R.id.privacyBtn, "method 'onClick'");
        mPrivacyBtnCallbackView = view;
        view.setOnClickListener(new PrivacyClickListener(target));
    }

    public final View mBackBtnCallbackView;
    public final View mVersionBtnCallbackView;
    public final View mAgreementBtnCallbackView;
    public final View mPrivacyBtnCallbackView;

    @Override
    public void unbind() {
        mBackBtnCallbackView.setOnClickListener(null);
        mVersionBtnCallbackView.setOnClickListener(null);
        mAgreementBtnCallbackView.setOnClickListener(null);
        mPrivacyBtnCallbackView.setOnClickListener(null);
    }
}
