/*
 * Binds an InstallationAuditPageActivity to its layout. The title, the audit list and the search
 * box are written into the activity's fields. Three clickable views, one of which also fills
 * img_close, get listeners that forward to the activity's onClick. That one method therefore
 * receives the close, back and search clicks and must branch on the view id.
 */
package com.galviren.yqm.ui.installationAudit;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

public class InstallationAuditPageActivity_ViewBinding implements Unbinder {

    public final View closeView;
    public final View backView;
    public final View searchView;

    public InstallationAuditPageActivity_ViewBinding(InstallationAuditPageActivity installationAuditPageActivity, View view) {
        installationAuditPageActivity.tv_title = Utils.castView(Utils.findRequiredView(view, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        installationAuditPageActivity.rl_audit = Utils.castView(Utils.findRequiredView(view, 2131297466, "field 'rl_audit'"), 2131297466, "field 'rl_audit'", BridgeRecyclerView.class);
        installationAuditPageActivity.et_search = Utils.castView(Utils.findRequiredView(view, 2131296682, "field 'et_search'"), 2131296682, "field 'et_search'", EditText.class);
        // The same lookup serves both the img_close field and the listener, so they refer to one
        // view.
        View closeButton = Utils.findRequiredView(view, 2131296859, "field 'img_close' and method 'onClick'");
        installationAuditPageActivity.img_close = Utils.castView(closeButton, 2131296859, "field 'img_close'", ImageView.class);
        this.closeView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditPageActivity.onClick(clicked);
            }
        });
        this.backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditPageActivity.onClick(clicked);
            }
        });
        // The search trigger has no activity field; only the id links it to onClick, so changing
        // the id here or there alone breaks the search click.
        View searchButton = Utils.findRequiredView(view, 2131296931, "method 'onClick'");
        this.searchView = searchButton;
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationAuditPageActivity.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
