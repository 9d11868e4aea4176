/*
 * Binds an InstallationAuditDetailActivity to its inflated layout when constructed, writing the
 * activity's package-visible view fields directly. Each field is filled by passing the root view,
 * a resource id and a descriptive string through c_2.b and then c_2.a with the expected
 * widget class. Three clickable views get listeners that all forward to the activity's single
 * onClick, so that method has to tell them apart by view id.
 */
package com.galviren.yqm.ui.installationAudit;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

public class InstallationAuditDetailActivity_ViewBinding implements Unbinder {

    /**
     * Kept only for the views that carry click listeners; nothing in this class reads them back.
     */
    public final View submissionView;

    public final View submitView;

    public final View backView;

    public InstallationAuditDetailActivity_ViewBinding(InstallationAuditDetailActivity installationAuditDetailActivity, View view) {
        installationAuditDetailActivity.tv_title = Utils.castView(Utils.findRequiredView(view, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        installationAuditDetailActivity.tv_location = Utils.castView(Utils.findRequiredView(view, 2131297939, "field 'tv_location'"), 2131297939, "field 'tv_location'", TextView.class);
        installationAuditDetailActivity.rl_capture = Utils.castView(Utils.findRequiredView(view, 2131297469, "field 'rl_capture'"), 2131297469, "field 'rl_capture'", BridgeRecyclerView.class);
        // The one lookup result both fills tv_submit and receives the listener, so the field and
        // the clickable view are the same object.
        View submitButton = Utils.findRequiredView(view, 2131298119, "field 'tv_submit' and method 'onClick'");
        installationAuditDetailActivity.tv_submit = Utils.castView(submitButton, 2131298119, "field 'tv_submit'", TextView.class);
        this.submitView = submitButton;
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditDetailActivity.onClick(clicked);
            }
        });
        installationAuditDetailActivity.et_submit_user = Utils.castView(Utils.findRequiredView(view, 2131296689, "field 'et_submit_user'"), 2131296689, "field 'et_submit_user'", TextView.class);
        View submissionButton = Utils.findRequiredView(view, 2131298118, "field 'tv_submission' and method 'onClick'");
        installationAuditDetailActivity.tv_submission = Utils.castView(submissionButton, 2131298118, "field 'tv_submission'", TextView.class);
        this.submissionView = submissionButton;
        submissionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditDetailActivity.onClick(clicked);
            }
        });
        // This view has no activity field; it is bound only so its clicks reach onClick.
        this.backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditDetailActivity.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
