/*
 * Shows patrol tasks of one status in a paged, pull-to-refresh list hosted by PatrolListActivity.
 * Every load goes through loadPatrolTasks, which asks for page pageIndex with ten items, using
 * this fragment's status and the activity's searchKeyword. Page 0 replaces the adapter contents;
 * later pages append or end the paging. Pull refresh, visibility, onResume and ToSearch events
 * reset pageIndex to 0, while load-more increments it. The resumeCount and visible fields decide
 * whether onResume reloads.
 */
package com.galviren.yqm.ui.patrolTask;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.adapter.PatrolTaskAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.net.result.ToSearch;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class CurrentPatrolFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;
    @BindView(2131297522)
    BridgeRecyclerView rl_task;
    /**
     * Built in initView, so initListener and every load depend on initView having run first.
     */
    public PatrolTaskAdapter patrolAdapter;
    /**
     * Set at the end of initView. It stops onVisible from loading before rl_task and the adapter
     * exist.
     */
    public boolean viewCreated;
    public String status;
    public boolean visible;
    public int resumeCount = 0;
    public int pageIndex = 0;

    /**
     * The status is stored under "Status", and initView reads it back from the arguments.
     */
    public static CurrentPatrolFragment newInstance(String status) {
        CurrentPatrolFragment fragment = new CurrentPatrolFragment();
        Bundle args = new Bundle();
        args.putString("Status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void initData() {
        pageIndex = 0;
        // The non-zero count makes the next onResume skip its own load. For example, initData sets
        // it to 1, onResume sees 1, skips loading and resets it to 0.
        resumeCount++;
        loadPatrolTasks();
    }


    @Override
    public final void initListeners() {
        patrolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before loading. The success path then sees pageIndex
                // above 0 and appends instead of replacing.
                pageIndex++;
                loadPatrolTasks();
            }
        }, rl_task.getRecyclerView());
        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadPatrolTasks();
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });

        rl_task.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                // Keeps pageIndex as it is, so the page that failed is requested again.
                loadPatrolTasks();
            }
        });
        // A tap opens PatrolTaskDetailActivity and passes the tapped task under "BEAN".
        patrolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PatrolTaskResult.DataBean.ContentBean taskBean = (PatrolTaskResult.DataBean.ContentBean) adapter.getItem(position);
                startActivity(new Intent(getContext(), PatrolTaskDetailActivity.class).putExtra("BEAN", taskBean));
            }
        });
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        // Relies on arguments set by newInstance; if they are absent, getArguments returns null
        // and this call fails.
        status = getArguments().getString("Status");
        //列表
        rl_task.setLayoutManager(new LinearLayoutManager(getContext()));
        View emptyView = LayoutInflater.from(getContext()).inflate(2131493389, null);
        patrolAdapter = new PatrolTaskAdapter();
        patrolAdapter.setEmptyView(emptyView);
        rl_task.setAdapter(patrolAdapter);
        viewCreated = true;
        // Every page hears the list's searches from the start, not only once shown again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public final int getLayoutId() {
        return 2131493105;
    }

    @Override
    public final void onVisible() {
        // Copies visibleToUser so onResume can check it later.
        visible = visibleToUser;
        if (visibleToUser && viewCreated) {
            // A visible, built fragment reloads from page 0 and clears resumeCount.
            resumeCount = 0;
            pageIndex = 0;
            loadPatrolTasks();
        }
        // The e check avoids calling j twice for the same fragment; onRelease calls l only when e
        // is true.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (visible) {
            // Reloads page 0 only when the fragment is visible and no load has been counted since
            // the last resume.
            if (resumeCount == 0) {
                pageIndex = 0;
                loadPatrolTasks();
            }
        }
        // The count is cleared on every resume, so only the first resume after an initData is
        // skipped.
        resumeCount = 0;
    }

    @Subscribe
    public void onToCapture(ToSearch toSearch) {
        // Restarting at page 0 makes the load pick up the activity's current searchKeyword.
        pageIndex = 0;
        loadPatrolTasks();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void loadPatrolTasks() {
        showLoading();
        // The fragment must be hosted by PatrolListActivity; this cast and the searchKeyword read
        // depend on it.
        PatrolListActivity activity = (PatrolListActivity) getActivity();
        final int requestPage = pageIndex;
        // Sends page index, page size 10, this fragment's status, the sort "patrolTaskId,desc",
        // the keyword, an empty string and "0".
        RetrofitManager.instance(true).patrolTask(pageIndex, 10, status, "patrolTaskId,desc", activity.searchKeyword, "", "0").enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolTaskResult.DataBean>>() {
            @Override
            public void onResponseFailure(String error) {
                super.onResponseFailure(error);
                rl_task.showError();
                dismissLoading();
                // Even on failure, an empty DataBean tagged with this status is passed to f when
                // the status is "0".
                PatrolTaskResult.DataBean dataBean = new PatrolTaskResult.DataBean();
                dataBean.setDetailStatus(status);
                if ("0".equals(dataBean.getDetailStatus())) {
                    EventBus.getDefault().post(dataBean);
                }
            }

            @Override
            public void onResponseSuccess(BaseCodeResult<PatrolTaskResult.DataBean> response) {
                dismissLoading();
                PatrolTaskResult.DataBean dataBean = response.getData();
                // A missing data object is replaced by an empty bean, so the status can still be
                // set on it.
                if (dataBean == null) {
                    dataBean = new PatrolTaskResult.DataBean();
                }
                dataBean.setDetailStatus(status);
                // Whether f is called depends on the detail status in the response data itself.
                // When the response data is null, nothing is passed.
                if (response.getData() != null && "0".equals(response.getData().getDetailStatus())) {
                    EventBus.getDefault().post(dataBean);
                }
                rl_task.hideError();
                if (response.isSuccess()) {
                    // Page 0 replaces the whole list. A later page with items is added through d
                    // and then j is called; an empty later page calls k instead.
                    if (requestPage != pageIndex) {
                        return;
                    }
                    if (requestPage == 0) {
                        patrolAdapter.setNewData(dataBean.getContent());
                    } else {
                        if (dataBean.getContent() != null && !dataBean.getContent().isEmpty()) {
                            patrolAdapter.addData(dataBean.getContent());
                            patrolAdapter.loadMoreComplete();
                        } else {
                            patrolAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // When the server does not report success, the error view is shown and its
                    // message is toasted; the adapter is left unchanged.
                    rl_task.showError();
                    toast(response.getMessage());
                }
            }
        });
    }
}
