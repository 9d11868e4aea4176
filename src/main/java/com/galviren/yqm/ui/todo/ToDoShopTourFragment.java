/*
 * Shows a paged list of monitor records under up to three tabs, each visible only when the user
 * holds its authority. The selected tab is kept in statusType as "2", "3" or "4". resetTabs
 * restyles the tabs, rewinds pageIndex and calls loadRecords, which fetches ten records per page
 * and fills the tab label and list. Tab clicks, resume, pull-to-refresh and error retry all go
 * through resetTabs. Load-more only advances pageIndex and calls loadRecords directly. Item taps
 * first request permissions, then open the record screen.
 */
package com.galviren.yqm.ui.todo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.MonitorRecordAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.velvara.mobile.utility.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import event.ToDoRefreshEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.BaseFragment;

public class ToDoShopTourFragment extends BaseFragment {

    /**
     * Pages are counted from zero; the success callback compares pageIndex with this value to
     * choose between replacing and appending the list.
     */
    public static final int INITIAL_PAGE = 0;
    public int pageIndex = INITIAL_PAGE;
    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;
    @BindView(R.id.tv_rectification)
    TextView tv_rectification;
    @BindView(R.id.tv_audit)
    TextView tv_audit;
    @BindView(R.id.tv_person)
    TextView tv_person;
    public MonitorRecordAdapter adapter;
    /**
     * Tab code: "2" is rectification, "3" audit, and any other value is treated as the person tab.
     * It stays "2" if none of the authority checks in init pass.
     */
    public String statusType = "2";
    /**
     * Created in init; ItemClickListener uses it to request permissions before an item is opened.
     */
    public PermissionHelper permissionRequester;

    @Override
    public final void initData() {
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        permissionRequester = new PermissionHelper(getActivity());

        rl_task.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MonitorRecordAdapter();
        // The adapter shows this inflated layout when the list has no items.
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.view_todo_empty, null);
        adapter.setEmptyView(empty);
        rl_task.setAdapter(adapter);

        // The last granted tab becomes the initially selected one
        if (AppConfig.hasPermission("PATD02000003")) {
            tv_person.setVisibility(View.VISIBLE);
            statusType = "4";
        }
        if (AppConfig.hasPermission("PATD02000002")) {
            tv_audit.setVisibility(View.VISIBLE);
            statusType = "3";
        }
        // Example: a user holding only PATD02000003 and PATD02000002 ends with statusType "3", so
        // the audit tab starts selected.
        if (AppConfig.hasPermission("PATD02000001")) {
            tv_rectification.setVisibility(View.VISIBLE);
            statusType = "2";
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_todo_shop_tour;
    }

    /**
     * Each case sets the tab code and reloads from page zero through resetTabs; an id that matches
     * no case leaves everything unchanged.
     */
    @OnClick({R.id.tv_rectification, R.id.tv_audit, R.id.tv_person})
    public void onClick(View p0) {
        switch (p0.getId()) {
            case R.id.tv_rectification:
                statusType = "2";
                resetTabs();
                break;
            case R.id.tv_audit:
                statusType = "3";
                resetTabs();
                break;
            case R.id.tv_person:
                statusType = "4";
                resetTabs();
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The current tab is refetched from the first page every time the fragment resumes.
        resetTabs();
    }

    /**
     * Shows loading, then requests one page for the selected tab. The response updates only that
     * tab's label and the list.
     */
    public final void loadRecords() {
        showLoading();
        // Map the selected tab to the record status sent to the server
        String status = "3";
        // "2" sends "1", "3" sends "4", and "4" or any other code keeps the default "3".
        if ("2".equals(statusType)) {
            status = "1";
        } else if ("3".equals(statusType)) {
            status = "4";
        }
        final String requestType = statusType;
        final int requestPage = pageIndex;
        // Requests page pageIndex with a page size of 10, sorted by updateTime descending. The
        // remaining arguments are fixed for every call, and the callback passed in handles both
        // outcomes.
        RetrofitManager.instance(true).monitorRecord(
                pageIndex,
                10,
                "",
                "updateTime,desc",
                "",
                "",
                "",
                "",
                "",
                "-2",
                status,
                ""
        ).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object result) {
                // The cast assumes the response body is a BaseCodeResult holding a
                // MonitorRecordResult.
                BaseCodeResult<MonitorRecordResult> listBaseCodeResult = (BaseCodeResult<MonitorRecordResult>) result;
                if (!requestType.equals(statusType) || requestPage != pageIndex) {
                    return;
                }
                dismissLoading();
                rl_task.finishRefresh();
                if (!isAdded()) {
                    return;
                }
                if (listBaseCodeResult.isSuccess()) {
                    String total;
                    // Counts longer than two characters are replaced by a fixed string resource
                    // inside the formatted total. For example, "7" is formatted in as the number,
                    // but "150" is not.
                    if (listBaseCodeResult.getData().getTotalCount().length() > 2) {
                        total = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
                    } else {
                        total = String.format(getString(R.string.count_format), listBaseCodeResult.getData().getTotalCount());
                    }
                    // Only the selected tab's label changes. A count of "0" shows the bare label;
                    // any other count has the formatted total appended.
                    if ("2".equals(statusType)) {
                        tv_rectification.setText("0".equals(listBaseCodeResult.getData().getTotalCount()) ? getString(R.string.todo_rectification) : getString(R.string.todo_rectification) + total);
                    } else if ("3".equals(statusType)) {
                        tv_audit.setText("0".equals(listBaseCodeResult.getData().getTotalCount()) ? getString(R.string.todo_audit) : getString(R.string.todo_audit) + total);
                    } else {
                        tv_person.setText("0".equals(listBaseCodeResult.getData().getTotalCount()) ? getString(R.string.todo_copied) : getString(R.string.todo_copied) + total);
                    }
                    // The first page replaces the list, and a page with fewer than 10 items also
                    // ends loading more. Later pages are appended, or end loading more when empty.
                    if (pageIndex == INITIAL_PAGE) {
                        adapter.setNewData(listBaseCodeResult.getData().getContent());
                        if (listBaseCodeResult.getData().getContent().size() < 10) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        if (!listBaseCodeResult.getData().getContent().isEmpty()) {
                            adapter.addData(listBaseCodeResult.getData().getContent());
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                } else {
                    // On a server-reported failure, the list switches to its error view; retrying
                    // from there runs resetTabs.
                    rl_task.showError();
                    Toast.makeText(getContext(), listBaseCodeResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                super.onResponseFailure(msg);
                dismissLoading();
                rl_task.finishRefresh();
                // If msg is null or empty, a fixed string resource is shown in its place.
                toast(TextUtils.isEmpty(msg) ? getString(R.string.request_failed) : msg);
                rl_task.showError();
            }
        });
    }

    @Override
    public final void initListeners() {
        // Load-more advances pageIndex without restyling the tabs; only resetTabs rewinds it to
        // zero.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadRecords();
            }
        },rl_task.getRecyclerView());
        // onRefresh reloads the current tab from page zero and posts a new ToDoRefreshEvent on the
        // default EventBus (the home page reloads its to-do count); the other two do nothing.
        // a reloads the current tab from page zero and passes a new ToDoRefreshEvent to the default
        // EventBus's f; b and c do nothing.
        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                resetTabs();
                EventBus.getDefault().post(new ToDoRefreshEvent());
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });



        // The listener keeps this fragment so it can reach permissionRequester and the context
        // when an item is tapped.
        adapter.setOnItemClickListener(new ItemClickListener(this));
        rl_task.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                resetTabs();
            }
        });
    }

    /**
     * Sets all three tab labels at once, using the same rules as loadRecords: more than two
     * characters shows the fixed resource, and "0" shows the bare label. It returns early when the
     * fragment is not added, because getString needs an attached fragment. Every count must be
     * non-null, or length() throws.
     */
    public final void updateCounts(String rectificationCount, String auditCount, String personCount) {
        if (!isAdded()) {
            return;
        }
        String total;
        if (rectificationCount.length() > 2) {
            total = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
        } else {
            total = String.format(getString(R.string.count_format), rectificationCount);
        }
        tv_rectification.setText("0".equals(rectificationCount) ? getString(R.string.todo_rectification) : getString(R.string.todo_rectification) + total);

        if (auditCount.length() > 2) {
            total = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
        } else {
            total = String.format(getString(R.string.count_format), auditCount);
        }
        tv_audit.setText("0".equals(auditCount) ? getString(R.string.todo_audit) : getString(R.string.todo_audit) + total);

        if (personCount.length() > 2) {
            total = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
        } else {
            total = String.format(getString(R.string.count_format), personCount);
        }
        tv_person.setText("0".equals(personCount) ? getString(R.string.todo_copied) : getString(R.string.todo_copied) + total);
    }

    /**
     * Clears every tab to the unselected background and colour, then highlights the tab for
     * statusType and loads it; any code other than "2" or "3" highlights the person tab.
     */
    public final void resetTabs() {

        tv_rectification.setBackgroundResource(R.drawable.bg_todo_tab);
        tv_audit.setBackgroundResource(R.drawable.bg_todo_tab);
        tv_person.setBackgroundResource(R.drawable.bg_todo_tab);

        tv_rectification.setTextColor(getResources().getColor(R.color.todo_tab_text));
        tv_audit.setTextColor(getResources().getColor(R.color.todo_tab_text));
        tv_person.setTextColor(getResources().getColor(R.color.todo_tab_text));
        // pageIndex must be rewound before loadRecords, so the response replaces the list instead
        // of appending to it.
        pageIndex = INITIAL_PAGE;

        if ("2".equals(statusType)) {
            tv_rectification.setBackgroundResource(R.drawable.bg_todo_tab_selected);
            tv_rectification.setTextColor(getResources().getColor(R.color.colorPrimary));
            loadRecords();
        } else if ("3".equals(statusType)) {
            tv_audit.setBackgroundResource(R.drawable.bg_todo_tab_selected);
            tv_audit.setTextColor(getResources().getColor(R.color.colorPrimary));
            loadRecords();
        } else {
            tv_person.setBackgroundResource(R.drawable.bg_todo_tab_selected);
            tv_person.setTextColor(getResources().getColor(R.color.colorPrimary));
            loadRecords();
        }
    }

}
