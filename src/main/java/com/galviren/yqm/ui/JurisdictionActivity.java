/*
 * The signed-in account's permissions, opened from the profile page: with "Status" "1" the
 * function permissions (the codes the account holds), with "2" the data permissions (the
 * organisation it sees, from the server's tree, one line per unit, indented by depth).
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JurisdictionActivity extends BaseActivity {
    public TextView content;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_jurisdiction;
    }

    @Override
    public final void initViews() {
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        content = findViewById(R.id.tv_content);
        // Any other value, or no extra at all, shows the data permissions.
        boolean functions = "1".equals(getIntent().getStringExtra("Status"));
        ((TextView) findViewById(R.id.title)).setText(functions ? R.string.function_permissions : R.string.data_permissions);
        if (functions) {
            // Sorting a copy leaves AppConfig.permissionCodes in its own order; an empty set gives
            // an empty page.
            List<String> codes = new ArrayList<>(AppConfig.permissionCodes);
            Collections.sort(codes);
            content.setText(TextUtils.join("\n", codes));
            return;
        }
        // Both callbacks below call dismissLoading, so the spinner ends on either answer.
        showLoading();
        RetrofitManager.instance(true).queryExistTree().enqueue(new RetrofitManager.SimpleCallback<List<AllTree>>() {
            @Override
            public void onResponseSuccess(List<AllTree> tree) {
                dismissLoading();
                StringBuilder text = new StringBuilder();
                appendTree(text, tree, "");
                // trim drops the newline that appendTree leaves after the last label.
                content.setText(text.toString().trim());
            }

            @Override
            public void onResponseFailure(String message) {
                dismissLoading();
                toast(TextUtils.isEmpty(message) ? getString(R.string.query_fail) : message);
            }
        });
    }

    /**
     * Walks the tree depth first, writing each label before its children and adding four spaces
     * for each level: a root "A" with child "B" with child "C" gives "A", "    B" and "        C"
     * on separate lines.
     */
    private static void appendTree(StringBuilder text, List<AllTree> tree, String indent) {
        // A node with no child list ends its branch here, and a null answer from the server gives
        // an empty page.
        if (tree == null) {
            return;
        }
        for (AllTree node : tree) {
            text.append(indent).append(node.getLabel()).append('\n');
            appendTree(text, node.getChildren(), indent + "    ");
        }
    }
}
