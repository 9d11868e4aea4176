/*
 * The to-do page's patrol tasks, as its binding lays them out: two tabs (the tasks the user has to
 * handle, "1", and those the user created, "0", as the server's isMyPlanOrTodo takes them) over a
 * paged pull-to-refresh list. A tab click or a resume reloads from the first page; the list pages
 * ten at a time.
 */
package com.galviren.yqm.ui.todo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.PatrolTaskAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import base.BaseFragment;

public class ToDoPatrolTaskFragment extends BaseFragment {
    /**
     * The server counts pages from 0; every tab click, pull, error retry and resume sets pageIndex
     * back to this.
     */
    public static final int INITIAL_PAGE = 0;
    /**
     * A first page shorter than this means there are no further pages.
     */
    public static final int PAGE_SIZE = 10;
    TextView tv_handled;
    TextView tv_created;
    BridgeRecyclerView rl_task;
    public PatrolTaskAdapter adapter;
    /** "1": the tasks to handle; "0": the tasks the user created. */
    public String isMyPlanOrTodo = "1";
    public int pageIndex = INITIAL_PAGE;
    /**
     * Counts the loads started; each response compares it with the number its request took, so
     * only the latest request's answer changes the list and older answers, such as one from before
     * a tab switch, are dropped.
     */
    private int loadGeneration;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_todo_patrol_task;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this, rootView);
        rl_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PatrolTaskAdapter();
        // The adapter shows this layout in place of the rows while it holds no items.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_no_data, null));
        rl_task.setAdapter(adapter);
    }

    @Override
    public final void initListeners() {
        adapter.setOnLoadMoreListener(() -> {
            // The page moves on before the request; a failed page steps it back again.
            pageIndex++;
            loadTasks();
        }, rl_task.getRecyclerView());
        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }

            @Override
            public void onRefresh() {
                switchTab();
            }
        });
        rl_task.setOnErrorRefreshListener(this::switchTab);
    }

    @Override
    public final void onResume() {
        super.onResume();
        switchTab();
    }

    public void onClick(View view) {
        // Any view other than tv_created, such as tv_handled, picks "1".
        isMyPlanOrTodo = view.getId() == R.id.tv_created ? "0" : "1";
        switchTab();
    }

    public final void switchTab() {
        tv_handled.setSelected("1".equals(isMyPlanOrTodo));
        tv_created.setSelected("0".equals(isMyPlanOrTodo));
        pageIndex = INITIAL_PAGE;
        loadTasks();
    }

    public final void loadTasks() {
        // Pre-increment: this request's number equals loadGeneration until another load starts.
        final int generation = ++loadGeneration;
        showLoading();
        RetrofitManager.instance(true).patrolTask(pageIndex, PAGE_SIZE, "", "patrolTaskId,desc", "", "", isMyPlanOrTodo)
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolTaskResult.DataBean>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<PatrolTaskResult.DataBean> result) {
                        dismissLoading();
                        // Also hides an error line left by an earlier failure; loading and refresh
                        // close even for a dropped answer.
                        rl_task.finishRefresh();
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            // A failed later page steps back so that the next load-more asks for
                            // the same page, e.g. a failed page 2 leaves pageIndex at 1.
                            if (pageIndex != INITIAL_PAGE) {
                                pageIndex--;
                                adapter.loadMoreFail();
                            }
                            rl_task.showError();
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.query_fail) : result.getMessage());
                            return;
                        }
                        // The first page replaces the rows; a short one, e.g. 7 of 10, ends
                        // load-more at once.
                        if (pageIndex == INITIAL_PAGE) {
                            adapter.setNewData(result.getData().getContent());
                            if (result.getData().getContent().size() < PAGE_SIZE) {
                                adapter.loadMoreEnd();
                            }
                        } else if (result.getData().getContent().isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.addData(result.getData().getContent());
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        dismissLoading();
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (pageIndex != INITIAL_PAGE) {
                            pageIndex--;
                        }
                        toast(TextUtils.isEmpty(message) ? getString(R.string.query_fail) : message);
                        rl_task.showError();
                        // Load-more is marked failed whichever page was asked for.
                        adapter.loadMoreFail();
                    }
                });
    }
}
