/*
 * Shows one store's tasks as a paged list of ten per request, for the store given in the fragment
 * arguments, and opens a task's detail screen when one is tapped. initViews reads the arguments
 * and builds the adapter. initListeners then wires item clicks, load-more, pull refresh and error
 * retry. Every path ends in loadData, which reads pageIndex to decide whether the response
 * replaces the list or is appended to it. onResume resets to the first page, so the list is
 * reloaded each time the fragment comes back to the foreground.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseFragment;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.TaskContractorAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TaskPageContractorFragment extends BaseFragment {

    /**
     * Copied from the arguments in initViews and forwarded unchanged as extras to the detail
     * screen; storeId also scopes the query in loadData.
     */
    public String storeId, storeName, storeInfoAddress;
    public static final int FIRST_PAGE = 0;
    /**
     * Zero-based page requested by loadData; load-more increments it before loading, while pull
     * refresh and onResume set it back to FIRST_PAGE.
     */
    public int pageIndex = FIRST_PAGE;
    /** Increases with every loadData call so that a response to an older request is ignored. */
    private int requestSerial;
    /** Set when a later page failed, so load-more requests the same page again. */
    private boolean loadMoreFailed;

    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;

    public TaskContractorAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_task_page;
    }

    @Override
    public final void initListeners() {
        // Depends on initViews having run first, because it dereferences the adapter created
        // there.
        adapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                StoreTaskResult.ContentBean contentBean = adapter.getItem(i);
                Intent intent = new Intent(getContext(), StoreTaskDetailContractorActivity.class);
                // putExtra accepts this value, so ContentBean is Serializable or Parcelable; the
                // detail screen receives the tapped item together with the three store strings.
                intent.putExtra("ContentBean", contentBean);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeName);
                intent.putExtra("storeInfoAddress", storeInfoAddress);
                startActivity(intent);
            }
        };
        adapter.itemActionListener = new TaskContractorAdapter.ItemActionListener() {
        };
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance before loading so that loadData requests the next page and appends it
                // instead of replacing the list; after a failed page the same page is requested.
                if (!loadMoreFailed) {
                    pageIndex++;
                }
                loadData();
            }
        }, rl_task.getRecyclerView());
        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Starting over from FIRST_PAGE makes loadData replace the whole list with fresh
                // data.
                pageIndex = FIRST_PAGE;
                loadData();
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
                // Retries whatever page pageIndex holds now, without resetting it.
                loadData();
            }
        });
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        storeId = getArguments().getString("storeId");
        storeName = getArguments().getString("storeName");
        storeInfoAddress = getArguments().getString("storeInfoAddress");

        // The inflated layout becomes the adapter's empty view, shown while the list has no items.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.item_task_empty, null);
        rl_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaskContractorAdapter();
        adapter.setEmptyView(errorView);
        rl_task.setAdapter(adapter);
    }

    @Override
    public final void onFirstVisible() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads from the first page every time the fragment resumes, which includes first
        // display and returning from the detail screen.
        pageIndex = FIRST_PAGE;
        loadData();
    }

    /**
     * Fetches page pageIndex with ten items for storeId. On any response it stops the loading
     * indicator, and on success it also stops the refresh spinner before filling the adapter.
     */
    public final void loadData() {
        final int serial = ++requestSerial;
        loadMoreFailed = false;
        showLoading();
        RetrofitManager.instance(true).
                queryAll(pageIndex, 10, "0", storeId)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        BaseResult<StoreTaskResult> baseResult = (BaseResult<StoreTaskResult>) o;
                        dismissLoading();
                        if (serial != requestSerial) {
                            return;
                        }
                        rl_task.finishRefresh();
                        if (baseResult.isSuccess()) {
                            // The first page replaces the list; a total below the page size, for
                            // example 7 items, means everything already fits, so load-more is
                            // switched off at once.
                            if (pageIndex == 0) {
                                adapter.setNewData(baseResult.getData().getContent());
                                if (baseResult.getData().getTotalElements() < 10){
                                    adapter.loadMoreEnd();
                                }
                            }else {
                                // On later pages an empty result marks the end, while a non-empty
                                // one is appended and load-more is re-armed for the next scroll.
                                if (!baseResult.getData().getContent().isEmpty()){
                                    adapter.addData(baseResult.getData().getContent());
                                    adapter.loadMoreComplete();
                                }else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A server-side failure shows the error state and a toast, falling
                            // back to the generic message when the server gives none.
                            rl_task.showError();
                            loadMoreFailed = pageIndex > FIRST_PAGE;
                            adapter.loadMoreFail();
                            toast(TextUtils.isEmpty(baseResult.getMessage()) ?
                                    getString(R.string.http_code_error) :
                                    baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        dismissLoading();
                        if (serial != requestSerial) {
                            return;
                        }
                        // Transport failure: pass the message to the base callback, then show the
                        // error state and mark the pending load-more attempt as failed.
                        super.onResponseFailure(msg);
                        rl_task.showError();
                        loadMoreFailed = pageIndex > FIRST_PAGE;
                        adapter.loadMoreFail();
                    }
                });
    }
}
