/*
 * Shows a paged list of store task plans queried with status argument "1", and opens
 * StoreTaskDetailActivity with that same status for a tapped row. initView creates the
 * RecyclerView and TaskPlanAdapter. initListeners attaches tap, load-more, pull-to-refresh and
 * error-retry handlers, and each handler calls loadTaskList. pageIndex is the state they share: it
 * picks the requested page and how the reply is applied. initListeners relies on taskAdapter
 * already existing, so initView must come first.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.TaskPlanAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import base.BaseFragment;

public class TaskPlanHistoryFragment extends BaseFragment {

    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;

    /**
     * Zero-based page number sent with each request. Load-more raises it by one, and onResume,
     * pull-to-refresh and error retry return it to 0.
     */
    public int pageIndex = 0;

    public TaskPlanAdapter taskAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_task_page;
    }

    @Override
    public final void initListeners() {
        taskAdapter.mOnItemClickListener = (adapter, view, position) -> {
            StoreTaskPlan.ContentBean storeTaskPlan = taskAdapter.getItem(position);
            Intent intent = new Intent(getContext(), StoreTaskDetailActivity.class);
            // The tapped bean goes to the detail screen together with status "1", which matches
            // the last argument of this fragment's query.
            intent.putExtra("contentBean", storeTaskPlan);
            intent.putExtra("status","1");
            startActivity(intent);
        };

        taskAdapter.setOnLoadMoreListener(() -> {
            // Moves to the next page before requesting it, so with pages 0 to 2 shown the next
            // request is for page 3.
            pageIndex = pageIndex + 1;
            loadTaskList();
        }, rl_task.getRecyclerView());

        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 sends the reply through the first-page branch of
                // loadTaskList.
                pageIndex = 0;
                loadTaskList();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });

        rl_task.setOnErrorRefreshListener(() -> {
            // Error retry starts over from page 0 as well, not from the page that failed.
            pageIndex = 0;
            loadTaskList();
        });


    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        rl_task.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        taskAdapter = new TaskPlanAdapter();
        // The empty-data layout, inflated with no parent, is given to the adapter.
        View notDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        taskAdapter.setEmptyView(notDataView);

        rl_task.setAdapter(taskAdapter);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming the fragment always requests the first page again.
        pageIndex = 0;
        loadTaskList();
    }

    public final void loadTaskList() {
        showLoading();
        final int requestedPage = pageIndex;
        // Requests 10 items of page pageIndex with status "1". Each outcome calls dismissLoading
        // to match the showLoading call.
        RetrofitManager.instance(true).queryAllStoreTask(pageIndex, 10, "1").enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public final void onResponseSuccess(Object o) {
                BaseResult result = (BaseResult) o;
                dismissLoading();
                if (requestedPage != pageIndex) return;
                // Clears an error view from a previous failure before a successful reply is used.
                rl_task.hideError();

                if (result.isSuccess()) {
                    // Replies for a page other than the current pageIndex are dropped above, so
                    // the branch matches the page that was requested.
                    if (pageIndex == 0) {
                        taskAdapter.setNewData(((StoreTaskPlan) result.getData()).getContent());
                        // This 10 has to match the requested page size. For example, a first page
                        // returning 4 items is below a full page and calls loadMoreEnd too.
                        if (((StoreTaskPlan) result.getData()).getContent().size() < 10) taskAdapter.loadMoreEnd();
                    } else {
                        // For pages after the first, an empty list leads to loadMoreEnd, and a
                        // non-empty one to addData followed by loadMoreComplete.
                        if (!((StoreTaskPlan) result.getData()).getContent().isEmpty()) {
                            taskAdapter.addData(((StoreTaskPlan) result.getData()).getContent());
                            taskAdapter.loadMoreComplete();
                        } else {
                            taskAdapter.loadMoreEnd();
                        }
                    }

                } else {
                    // When isSuccess is false, the reply takes the same error handling as
                    // onResponseFailure.
                    rl_task.showError();
                    if (pageIndex > 0) pageIndex = pageIndex - 1;
                    taskAdapter.loadMoreFail();
                }
            }

            @Override
            public final void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                rl_task.showError();
                if (pageIndex > 0) pageIndex = pageIndex - 1;
                taskAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public final void onFirstVisible() {

    }
}
