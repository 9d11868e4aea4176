/*
 * Shows a paged list of store tasks queried with status argument "0", and opens
 * StoreTaskDetailActivity when a row is tapped. initView builds the RecyclerView and
 * StoreTaskAdapter. initListeners wires tapping, load-more, pull-to-refresh and error retry, and
 * every path ends in loadTaskList. The shared pageIndex field decides which page is requested and
 * how the reply is applied. initListeners dereferences taskAdapter, so initView has to run before
 * it.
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
import com.galviren.yqm.adapter.StoreTaskAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import base.BaseFragment;

public class TaskPageFragment extends BaseFragment {

    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;

    /**
     * Zero-based page number sent as the first query argument. Load-more increments it, and
     * onResume, pull-to-refresh and error retry set it back to 0.
     */
    public int pageIndex = 0;

    public StoreTaskAdapter taskAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_task_page;
    }

    @Override
    public final void initListeners() {
        taskAdapter.mOnItemClickListener = (adapter, view, position) -> {
            StoreTaskPlan.ContentBean storeTaskPlan = taskAdapter.getItem(position);
            Intent intent = new Intent(getContext(), StoreTaskDetailActivity.class);
            // The tapped row's bean travels as an extra, and "status" carries the same "0" this
            // fragment passes as the last query argument.
            intent.putExtra("contentBean", storeTaskPlan);
            intent.putExtra("status","0");
            startActivity(intent);
        };

        taskAdapter.setOnLoadMoreListener(() -> {
            // Advances before requesting, so after pages 0 and 1 are shown the next call asks for
            // page 2.
            pageIndex = pageIndex + 1;
            loadTaskList();
        }, rl_task.getRecyclerView());

        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the reply take the first-page branch in loadTaskList.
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
            // Retrying after an error also restarts at page 0 rather than repeating the failed
            // page.
            pageIndex = 0;
            loadTaskList();
        });


    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        rl_task.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        taskAdapter = new StoreTaskAdapter();
        // The empty-data layout is inflated without a parent and handed to the adapter.
        View notDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        taskAdapter.setEmptyView(notDataView);

        rl_task.setAdapter(taskAdapter);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is requested again from the first page.
        pageIndex = 0;
        loadTaskList();
    }

    public final void loadTaskList() {
        showLoading();
        final int requestedPage = pageIndex;
        // Asks for 10 items of page pageIndex. Both callback outcomes call dismissLoading, which
        // balances the showLoading above.
        RetrofitManager.instance(true).queryAllStoreTask(pageIndex, 10, "0").enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public final void onResponseSuccess(Object o) {
                BaseResult result = (BaseResult) o;
                dismissLoading();
                if (requestedPage != pageIndex) return;
                // A successful reply clears any error view left by an earlier failed attempt
                // before the data is applied.
                rl_task.hideError();

                if (result.isSuccess()) {
                    // Replies for a page other than the current pageIndex are dropped above, so
                    // the branch matches the page that was requested.
                    if (pageIndex == 0) {
                        taskAdapter.setNewData(((StoreTaskPlan) result.getData()).getContent());
                        // The 10 must stay equal to the page size sent in the request. For
                        // example, a first page of 7 items is shorter than a full page and also
                        // triggers loadMoreEnd.
                        if (((StoreTaskPlan) result.getData()).getContent().size() < 10) taskAdapter.loadMoreEnd();
                    } else {
                        // On later pages an empty content list calls loadMoreEnd in place of
                        // addData and loadMoreComplete.
                        if (!((StoreTaskPlan) result.getData()).getContent().isEmpty()) {
                            taskAdapter.addData(((StoreTaskPlan) result.getData()).getContent());
                            taskAdapter.loadMoreComplete();
                        } else {
                            taskAdapter.loadMoreEnd();
                        }
                    }

                } else {
                    // A reply whose isSuccess is false is handled like a network failure: the
                    // error view is shown and loadMoreFail is called on the adapter.
                    if (pageIndex > 0) pageIndex = pageIndex - 1;
                    rl_task.showError();
                    taskAdapter.loadMoreFail();
                }
            }

            @Override
            public final void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                if (requestedPage == pageIndex && pageIndex > 0) pageIndex = pageIndex - 1;
                rl_task.showError();
                taskAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public final void onFirstVisible() {

    }
}
