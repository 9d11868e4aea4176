/*
 * Shows a list of labels fetched from the server. initViews binds the views and attaches a
 * LabelManagementAdapter with an empty-page view, initData fetches the labels and hands them to that
 * adapter, and the add button opens a LabelDialog. The adapter field is shared by initViews,
 * initListeners and the network callback, so it must exist before the other two use it. A loading
 * indicator covers each fetch and is dismissed on both success and failure.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.LabelManagementAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.tools.MaxLayout;
import com.galviren.yqm.ui.base.BaseActivity;

import k2.LabelDialog;

public class LabelManagementActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.rl_label)
    RecyclerView rl_label;
    @BindView(R.id.cl_count)
    LinearLayout cl_count;

    @BindView(R.id.max_layout)
    MaxLayout max_layout;

    @BindView(R.id.tv_title)
    TextView tv_title;

    public LabelManagementAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_label_management;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        tv_title.setText(R.string.store_tag_mgr);

        adapter = new LabelManagementAdapter();
        // The empty view is inflated with a null parent, so it gets no layout params from a
        // container at inflation time.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.page_loading_nodata, null);
        adapter.setEmptyView(emptyView);
        rl_label.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rl_label.setAdapter(adapter);
        // This is posted rather than run now, so max_layout re-runs measure and layout later on
        // the UI thread, after the pass that sizes cl_count.
        cl_count.post(new Runnable() {
            @Override
            public void run() {
                max_layout.requestLayout();
            }
        });

    }

    @OnClick(value = {
            R.id.ll_back,//返回
            R.id.add
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.add:
                // Each tap makes a new dialog. Its callback receives both this activity and that
                // dialog.
                final LabelDialog labelDialog = new LabelDialog(this);
                labelDialog.labelDialogCallback = new LabelDialogCallback(this, labelDialog);
                labelDialog.show();
                break;
        }
    }

    public final void loadLabels() {
        showLoading();
        RetrofitManager
                .instance(true)
                .label()
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseFailure(String failedMessage) {
                        super.onResponseFailure(failedMessage);
                        dismissLoading();
                        // Falls back to the generic server-busy text when the failure message is
                        // null or empty.
                        toast(TextUtils.isEmpty(failedMessage) ? getString(R.string.toast_server_busy) : failedMessage);
                    }

                    @Override
                    public final void onResponseSuccess(Object data) {
                        final LabelResult result = (LabelResult) data;
                        dismissLoading();
                        // Status is compared as text, and only the exact string "200" counts as
                        // success. A null status goes to the else branch, because equals is called
                        // on the literal.
                        if ("200".equals(result.getStatus())) {
                            adapter.setData(result.getData());
                        } else {
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.toast_server_busy) : result.getMessage());
                        }
                    }
                });
    }

    @Override
    public final void initListeners() {
        // Must run after initViews, because adapter is null until then. The anonymous listener
        // overrides nothing.
        adapter.labelAdapterListener = new LabelManagementAdapter.LabelAdapterListener() {
        };
    }

    @Override
    public final void initData() {
        loadLabels();
    }

}
