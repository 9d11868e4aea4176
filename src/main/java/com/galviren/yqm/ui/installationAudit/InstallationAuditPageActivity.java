/*
 * The installation audit's store list (the function menu's audit entry): the stores with devices
 * to audit, page by page (storeDevices), searched by name or number; a store opens its audit
 * (InstallationAuditDetailActivity). Its views come from InstallationAuditPageActivity_ViewBinding:
 * one onClick takes the search box's clear, the back and the search.
 */
package com.galviren.yqm.ui.installationAudit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.StoreDeviceBaseResult;
import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

/**
 * initData loads the first page. Scrolling to the end loads the next page. Coming back from a
 * submitted audit reloads from page 0.
 */
public class InstallationAuditPageActivity extends BaseActivity {
    /** A store's audit, from which it comes back with RESULT_OK once submitted. */
    public static final int REQUEST_AUDIT = 1;

    /**
     * These fields are filled by ButterKnife.bind in initViews, so they can only be used after
     * initViews has run.
     */
    TextView tv_title;
    BridgeRecyclerView rl_audit;
    EditText et_search;
    ImageView img_close;

    /** The next page to ask for (from 0). */
    public int page;
    public final BaseQuickAdapter<StoreDevicesResult, BaseViewHolder> adapter =
            new BaseQuickAdapter<StoreDevicesResult, BaseViewHolder>(R.layout.item_task_text) {
                @Override
                protected void convert(BaseViewHolder helper, StoreDevicesResult item) {
                    // A store whose device list is null counts as 0 devices in its row.
                    int count = item.getDevices() == null ? 0 : item.getDevices().size();
                    helper.setText(R.id.tv_name, item.getStoreName() + "  " + item.getShopNumber() + "  "
                            + getString(R.string.audit_store_devices, String.valueOf(count)));
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_installation_audit_page;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.audit_title);
        rl_audit.setLayoutManager(new LinearLayoutManager(this));
        rl_audit.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, InstallationAuditDetailActivity.class);
            // The whole store result goes to the detail screen under "DATA". REQUEST_AUDIT lets
            // onActivityResult tell this return apart from others.
            intent.putExtra("DATA", adapter.getItem(position));
            startActivityForResult(intent, REQUEST_AUDIT);
        });
        // The load-more trigger is attached to the inner RecyclerView of BridgeRecyclerView, and
        // it asks for the current value of page.
        adapter.setOnLoadMoreListener(() -> load(false), rl_audit.getRecyclerView());
        // Refreshing from the error line always starts again from the first page.
        rl_audit.setOnErrorRefreshListener(() -> load(true));
    }

    @Override
    public void initData() {
        load(true);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            // Clearing the box empties the search text before reloading, so the full store list
            // comes back.
            et_search.setText("");
            load(true);
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.img_search) {
            load(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled audit, keeps the list and page as they are.
        if (requestCode == REQUEST_AUDIT && resultCode == RESULT_OK) {
            load(true);
        }
    }

    /** Asks for the first page again (fresh) or the next one. */
    public void load(final boolean fresh) {
        if (fresh) {
            // Only a fresh load resets page and shows the loading dialog; next-page loads depend
            // on the adapter's load-more footer.
            page = 0;
            showLoading();
        }
        // The trimmed search text goes with each request. pageSize is both the length asked for
        // and the limit tested below.
        RetrofitManager.instance(true).storeDevices(et_search.getText().toString().trim(), page, pageSize)
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<StoreDeviceBaseResult>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<StoreDeviceBaseResult> result) {
                        dismissLoading();
                        // A failed answer or a missing body shows the error line, whether the load
                        // was fresh or a later page.
                        if (!result.isSuccess() || result.getData() == null) {
                            rl_audit.showError();
                            toast(result.getMessage());
                            return;
                        }
                        rl_audit.hideError();
                        // A fresh load replaces the whole list. A later page is appended only when
                        // its content is not null.
                        if (fresh) {
                            adapter.setNewData(result.getData().getContent());
                        } else if (result.getData().getContent() != null) {
                            adapter.addData(result.getData().getContent());
                        }
                        // page moves on only after a good answer, so a failed request is retried
                        // with the same page. For example, the first load asks for page 0 and
                        // leaves page at 1.
                        page++;
                        // If pageSize were 10, a page of 7 ends loading. A full page of 10 lets
                        // one more request go out, which ends loading once it comes back short or
                        // empty.
                        if (result.getData().getContent() == null || result.getData().getContent().size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        super.onResponseFailure(message);
                        dismissLoading();
                        // A transport failure shows the error line from which the user can load
                        // again.
                        rl_audit.showError();
                    }
                });
    }
}
