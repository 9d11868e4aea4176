/*
 * Lists a store's tasks page by page. loadData requests page pageIndex of 10 items for storeId,
 * with "1" as the third query argument, and the callback replaces the list for page 0 or appends
 * to it otherwise. Load-more increments pageIndex, the pull-refresh onRefresh callback resets it to 0, and
 * the error-refresh listener reloads as is; all three paths lead to loadData. Tapping an entry
 * opens StoreTaskDetailContractorActivity with that entry and the store's id, name and address,
 * which come from the fragment arguments.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.StoreTaskHistoryAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BaseFragment;

public class TaskHistoryFragment extends BaseFragment
{
    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;

    /**
     * Zero-based page to request next. All refresh paths share it, so a full reload has to reset
     * it to DEFAULT_PAGE_INDEX first.
     */
    public int pageIndex = DEFAULT_PAGE_INDEX;
    public final static int DEFAULT_PAGE_INDEX = 0;
    public String storeId;
    public String storeName, storeInfoAddress;
    public StoreTaskHistoryAdapter historyAdapter;

    @Override
    public final int getLayoutId()
    {
        return R.layout.fragment_page_task_already_done;
    }

    @Override
    public final void initViews()
    {
        super.initViews();
        ButterKnife.bind(this, rootView);
        storeId = getArguments().getString("storeId");
        storeName = getArguments().getString("storeName");
        storeInfoAddress = getArguments().getString("storeInfoAddress");
        // The inflated header_name layout is registered as the adapter's empty view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_name, null);
        rl_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new StoreTaskHistoryAdapter();
        historyAdapter.setEmptyView(headerView);
        rl_task.setAdapter(historyAdapter);
    }

    @Override
    public final void initData()
    {
        loadData();
    }

    @Override
    public final void initListeners()
    {
        historyAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The item at the tapped position is cast to ContentBean and sent whole as the
                // "ContentBean" extra, along with the three store values.
                StoreTaskResult.ContentBean contentBean = historyAdapter.getItem(position);
                Intent intent = new Intent(getContext(), StoreTaskDetailContractorActivity.class);
                intent.putExtra("ContentBean", contentBean);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeName);
                intent.putExtra("storeInfoAddress", storeInfoAddress);
                startActivity(intent);
            }
        };
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Advances the page before loading, so the response arrives with pageIndex above 0
                // and is appended.
                pageIndex += 1;
                loadData();
            }
        }, rl_task.getRecyclerView());

        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener()
        {
            @Override
            public void onMoveRefreshView(int offset)
            {

            }

            // Of the three callbacks, only onRefresh does work: it rewinds to the first page, so the
            // response replaces the list.
            @Override
            public void onRefresh()
            {
                pageIndex = DEFAULT_PAGE_INDEX;
                loadData();
            }

            @Override
            public void onMoveTarget(int offset)
            {

            }
        });
        rl_task.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener()
        {
            @Override
            public void onErrorRefresh()
            {
                // Reloads whatever page pageIndex holds, without resetting it.
                loadData();
            }
        });
    }

    @Override
    public final void onInvisible() {

    }

    public final void loadData()
    {
        showLoading();
        final int requestedPage = pageIndex;
        RetrofitManager.instance(true).queryAll(pageIndex, 10, "1", storeId).enqueue(new RetrofitManager.SimpleCallback()
        {
            @Override
            public void onResponseSuccess(Object data)
            {
                BaseResult result = (BaseResult) data;
                dismissLoading();
                // A reply to a page that a refresh has since replaced is dropped.
                if (requestedPage != pageIndex)
                {
                    return;
                }
                rl_task.finishRefresh();
                if (result.isSuccess())
                {
                    // Page 0 replaces the list. If totalElements is below 10, for example 7,
                    // everything fits on one page, so load-more ends at once.
                    if (pageIndex == 0)
                    {
                        historyAdapter.setNewData(((StoreTaskResult) result.getData()).getContent());
                        if (((StoreTaskResult) result.getData()).getTotalElements() < 10)
                        {
                            historyAdapter.loadMoreEnd();
                        }
                    }
                    else
                    {
                        // A later page with items is appended and load-more continues. An empty
                        // page ends load-more; for example, page 2 of a 20-item store returns
                        // nothing.
                        if (!((StoreTaskResult) result.getData()).getContent().isEmpty())
                        {
                            historyAdapter.addData(((StoreTaskResult) result.getData()).getContent());
                            historyAdapter.loadMoreComplete();
                        }
                        else
                        {
                            historyAdapter.loadMoreEnd();
                        }
                    }
                }
                else
                {
                    // A result that is not a success shows its message, or the generic
                    // request-failed string when the message is empty, and leaves the list
                    // unchanged.
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.fail_to_request) : result.getMessage());
                    if (pageIndex > DEFAULT_PAGE_INDEX)
                    {
                        pageIndex -= 1;
                        historyAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponseFailure(String s)
            {
                // On failure, each progress state a load may have started is closed: loading is
                // hidden, the refresh spinner is stopped and load-more is marked failed.
                dismissLoading();
                super.onResponseFailure(s);
                rl_task.finishRefresh();
                historyAdapter.loadMoreFail();
                if (pageIndex > DEFAULT_PAGE_INDEX)
                {
                    pageIndex -= 1;
                }
            }
        });
    }
}
