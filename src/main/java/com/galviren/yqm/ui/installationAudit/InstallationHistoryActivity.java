/*
 * Lists the installation history of a single device. initViews binds the views, reads the device
 * id from the intent and attaches a fresh HistoryAdapter. initData shows loading and asks
 * RetrofitManager for listByDeviceId, leaving the result to HistoryCallback. The list's
 * error-refresh listener repeats that same request. initListeners dereferences adapter, so it
 * needs initViews to have run first.
 */
package com.galviren.yqm.ui.installationAudit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.HistoryAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

public class InstallationHistoryActivity extends BaseActivity {
    public static final int REQUEST_CODE_UNUSED = 0;
    public HistoryAdapter adapter;
    public String deviceId;
    @BindView(2131297490)
    BridgeRecyclerView rl_history;
    @BindView(2131298144)
    TextView tv_title;

    @Override
    public final void initData() {
        showLoading();
        // A null deviceId, when the extra is missing, is passed on unchanged.
        RetrofitManager.instance(true).listByDeviceId(this.deviceId).enqueue(new HistoryCallback(this));
    }

    @OnClick(2131296851)
    public void onClick(View view) {
        // Only the back view's id closes the screen; any other click is ignored.
        if (view.getId() == 2131296851) {
            finish();
        }
    }

    @Override
    public final void initListeners() {
        this.adapter.itemListener = new HistoryAdapter.ItemListener() {
        };
        this.rl_history.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public final void onErrorRefresh() {
                // Retries with the same device id, so a failed load can be recovered from the
                // list's error view.
                InstallationHistoryActivity activity = InstallationHistoryActivity.this;
                activity.showLoading();
                RetrofitManager.instance(true).listByDeviceId(activity.deviceId).enqueue(new HistoryCallback(activity));
            }
        });
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // Read once here; both initData and the retry use this value.
        this.deviceId = getIntent().getStringExtra("deviceId");
        this.tv_title.setText(2131886364);
        this.rl_history.setLayoutManager(new LinearLayoutManager(this));
        HistoryAdapter historyAdapter = new HistoryAdapter();
        this.adapter = historyAdapter;
        this.rl_history.setAdapter(historyAdapter);
    }

    @Override
    public final int getLayoutId() {
        return 2131492928;
    }
}
