/*
 * Shows one of two paged to-do lists in a single pull-to-refresh list: tasks awaiting feedback
 * (tab "1", loaded by loadFeedbackList) and items to improve (tab "2", loaded by loadImproveList).
 * switchTab is the single entry point, reached from onResume, tab clicks, pull-to-refresh and
 * error-retry. It restyles both tab labels, resets the shared page counter, swaps the list adapter
 * and fetches page 0. Load-more callbacks advance that same page counter, and each response also
 * rewrites its tab label with the total count.
 */
package com.galviren.yqm.ui.todo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.ContentListAdapter;
import com.galviren.yqm.adapter.FeedbackListAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.ListByStatusResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.StoreTask.StoreFeedbackListActivity;
import com.galviren.yqm.ui.StoreTask.StoreImproveContentActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.velvara.mobile.utility.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import base.BaseFragment;

public class ToDoStoreTasksFragment extends BaseFragment {

  /**
   * Page index of the first request; both load methods treat a response for this page as a
   * replacement of the list rather than an append.
   */
  public static final int INITIAL_PAGE = 0;
  @BindView(R.id.tv_feedback)
  TextView tv_feedback;
  @BindView(R.id.tv_improved)
  TextView tv_improved;
  @BindView(R.id.rl_feedback)
  BridgeRecyclerView rl_feedback;
  /**
   * Both adapters live for the whole fragment; switchTab only changes which one is attached to
   * rl_feedback.
   */
  public FeedbackListAdapter feedbackAdapter;
  public ContentListAdapter improveAdapter;
  // "1" shows the feedback list, "2" the improve list
  public String currentTab = "1";
  /**
   * Shared by both tabs, so switchTab must reset it whenever the visible adapter changes;
   * otherwise a newly shown tab would start from the other tab's page.
   */
  public int page = INITIAL_PAGE;
  /**
   * Last value passed to updateCounts; it is stored before the isAdded check, so it is kept even
   * when the labels cannot be updated yet.
   */
  public String improvedCount;

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_todo_store_tasks;
  }

  @Override
  public final void initData() {
  }

  @Override
  public final void initViews() {
    super.initViews();
    // Binding must come before anything below touches rl_feedback or the tab labels, since those
    // fields are only assigned by the binding.
    ButterKnife.bind(this, rootView);

    rl_feedback.setLayoutManager(new LinearLayoutManager(getActivity()));
    improveAdapter = new ContentListAdapter("1");
    feedbackAdapter = new FeedbackListAdapter();

    View feedbackEmptyView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_todo_empty, null);
    improveAdapter.setEmptyView(feedbackEmptyView);
    View improvedEmptyView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_todo_empty, null);
    feedbackAdapter.setEmptyView(improvedEmptyView);
    // Without the submit flag the fragment opens on the improve tab instead of feedback; the
    // switchTab call in onResume then loads that tab.
    if (!AppConfig.hasPermission("storeTaskSubmit")) {
      currentTab = "2";
    }
  }

  @Override
  public final void initListeners() {
    improveAdapter.setOnItemClickListener((adapter, view, position) -> {
      ListByStatusResult.ContentBean bean = improveAdapter.getItem(position);
      Intent intent = new Intent(getContext(), StoreImproveContentActivity.class);
      intent.putExtra("ContentBean", bean);
      intent.putExtra("status", "1");
      startActivity(intent);
    });
    // Load-more bumps the shared page and fetches the next page of the same list; because page is
    // then above 0, the response is appended.
    improveAdapter.setOnLoadMoreListener(() -> {
      page++;
      loadImproveList();
    }, rl_feedback.getRecyclerView());

    feedbackAdapter.setOnLoadMoreListener(() -> {
      page++;
      loadFeedbackList();
    }, rl_feedback.getRecyclerView());

    feedbackAdapter.setOnItemClickListener((adapter, view, position) -> {
      StoreTaskResult.ContentBean bean = feedbackAdapter.getItem(position);
      Intent intent = new Intent(getContext(), StoreFeedbackListActivity.class);
      intent.putExtra("ContentBean", bean);
      // The store id and latest mission record id are passed as separate extras alongside the
      // whole bean.
      intent.putExtra("storeId", bean.getStoreId());
      intent.putExtra("missionRecordId", bean.getLatestStoreMissionRecordId());
      startActivity(intent);
    });

    // Only onRefresh does work: it reloads the current tab from page 0 through switchTab; the other two
    // callbacks are left empty.
    rl_feedback.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
      @Override
      public void onRefresh() {
        switchTab();
      }

      @Override
      public void onMoveTarget(int offset) {

      }

      @Override
      public void onMoveRefreshView(int offset) {

      }
    });

    // A retry after a failed load also restarts the current tab from its first page.
    rl_feedback.setOnErrorRefreshListener(() -> {
      switchTab();
    });
  }

  @OnClick({R.id.tv_feedback, R.id.tv_improved})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_feedback: {
        currentTab = "1";
        switchTab();
        break;
      }
      case R.id.tv_improved: {
        currentTab = "2";
        switchTab();
        break;
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Every resume, including the first, restyles the tabs and reloads page 0 of the current tab.
    switchTab();
  }


  public final void loadFeedbackList() {
    showLoading();
    final int requestPage = page;
    // Requests pages of 10 items; the same size is the threshold below which a first page is taken
    // as the whole list.
    RetrofitManager.instance(true).todo(page, 10).enqueue(
        new RetrofitManager.SimpleCallback<BaseResult<StoreTaskResult>>() {
          @Override
          public void onResponseSuccess(BaseResult<StoreTaskResult> result) {
            dismissLoading();
            if (!isAdded()) {
              return;
            }
            rl_feedback.finishRefresh();
            if (result.isSuccess()) {
              String count;
              // Totals above 99 are shown with a fixed overflow string instead of the number; e.g.
              // 150 formats the overflow string, while 42 formats "42".
              if (result.getData().getTotalElements() > 99) {
                count = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
              } else {
                count = String.format(getString(R.string.count_format), result.getData().getTotalElements()+"");
              }

              // A total of 0 leaves just the tab label with no count appended.
              count = result.getData().getTotalElements() == 0 ?
                  getString(R.string.todo_feedback) :
                  (getString(R.string.todo_feedback) + count);
              tv_feedback.setText(count);
              // A first page replaces the adapter data; if it holds fewer than 10 items (e.g. 7),
              // no further page can exist, so load-more is ended at once.
              if (requestPage == INITIAL_PAGE) {
                feedbackAdapter.setNewData(result.getData().getContent());
                if (result.getData().getContent().size() < 10) {
                  feedbackAdapter.loadMoreEnd();
                }
              } else if (requestPage == page) {
                // On later pages an empty result means the previous page was the last; otherwise
                // the items are appended and load-more is re-armed.
                if (result.getData() == null || result.getData().getContent().isEmpty()) {
                  feedbackAdapter.loadMoreEnd();
                } else {
                  feedbackAdapter.addData(result.getData().getContent());
                  feedbackAdapter.loadMoreComplete();
                }
              }
            } else {
              // A server-side failure marks the refresh as failed, so the error-retry listener can
              // reload, and shows the server message or a fallback text.
              rl_feedback.showError();
              toast(TextUtils.isEmpty(result.getMessage()) ?
                  getString(R.string.request_failed) :
                  result.getMessage());
            }
          }

          @Override
          public void onResponseFailure(String message) {
            super.onResponseFailure(message);
            dismissLoading();
            // A failed later page rolls page back, so a retry requests the same page again.
            if (requestPage > INITIAL_PAGE && requestPage == page) {
              page--;
            }
            if (!isAdded()) {
              return;
            }
            toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
            rl_feedback.showError();
            feedbackAdapter.loadMoreFail();
          }
        });
  }

  /**
   * Mirrors loadFeedbackList for the improve list, fetching status "1" with the same page size and
   * paging rules and writing its count into tv_improved.
   */
  public final void loadImproveList() {
    showLoading();
    final int requestPage = page;
    RetrofitManager.instance(true).listByStatus(page, 10, "1").enqueue(
        new RetrofitManager.SimpleCallback<BaseResult<ListByStatusResult>>() {

          @Override
          public void onResponseSuccess(BaseResult<ListByStatusResult> result) {
            dismissLoading();
            if (!isAdded()) {
              return;
            }
            rl_feedback.finishRefresh();
            if (result.isSuccess()) {
              String count;
              if (result.getData().getTotalElements() > 99) {
                count = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
              } else {
                count = String.format(getString(R.string.count_format), result.getData().getTotalElements() + "");
              }

              count = result.getData().getTotalElements() == 0 ?
                  getString(R.string.todo_improve) :
                  getString(R.string.todo_improve) + count;
              tv_improved.setText(count);
              if (requestPage == INITIAL_PAGE) {
                improveAdapter.setNewData(result.getData().getContent());
                if (result.getData().getContent().size() < 10) {
                  improveAdapter.loadMoreEnd();
                }
              } else if (requestPage == page) {
                if (result.getData() == null || result.getData().getContent().isEmpty()) {
                  improveAdapter.loadMoreEnd();
                } else {
                  improveAdapter.addData(result.getData().getContent());
                  improveAdapter.loadMoreComplete();
                }
              }
            } else {
              rl_feedback.showError();
              toast(TextUtils.isEmpty(result.getMessage()) ?
                  getString(R.string.request_failed) :
                  result.getMessage());
            }
          }

          @Override
          public void onResponseFailure(String message) {
            super.onResponseFailure(message);
            dismissLoading();
            if (requestPage > INITIAL_PAGE && requestPage == page) {
              page--;
            }
            if (!isAdded()) {
              return;
            }
            toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
            rl_feedback.showError();
            improveAdapter.loadMoreFail();
          }
        });
  }

  /**
   * Sets both tab labels from counts supplied from outside, showing each label only when its
   * feature flag is set. Counts arrive as strings, so the cap is by length: three or more
   * characters (e.g. "100") get the overflow text, "42" is formatted as is, and "0" leaves the
   * bare label. Returns early when the fragment is not attached, since getString needs an attached
   * fragment.
   */
  public final void updateCounts(String feedbackCount, String improvedCount){
    this.improvedCount = improvedCount;
    if(!isAdded()) {
      return;
    }

    // Visibility is only ever set to VISIBLE here; a label whose flag is off keeps the visibility
    // the layout gives it.
    if(AppConfig.hasPermission("storeTaskSubmit")) {
      tv_feedback.setVisibility(View.VISIBLE);
      String feedbackText;
      if (feedbackCount.length() > 2) {
        feedbackText = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
      } else {
        feedbackText = String.format(getString(R.string.count_format), feedbackCount);
      }
      feedbackText = "0".equals(feedbackCount) ? getString(R.string.todo_feedback) : (getString(R.string.todo_feedback) + feedbackText);
      tv_feedback.setText(feedbackText);
    }



    if(AppConfig.hasPermission("storeTaskImprove")) {
      tv_improved.setVisibility(View.VISIBLE);
      String improvedText;
      if (this.improvedCount.length() > 2) {
        improvedText = String.format(getString(R.string.count_format), getString(R.string.count_99_plus));
      } else {
        improvedText = String.format(getString(R.string.count_format), this.improvedCount);
      }
      improvedText = "0".equals(this.improvedCount) ? getString(R.string.todo_improve) : getString(R.string.todo_improve) + improvedText;
      tv_improved.setText(improvedText);
    }

  }

  public final void switchTab() {
    // Both labels are first reset to the unselected background and text colour, then only the
    // current tab is highlighted, so a previous selection never stays lit.
    tv_feedback.setBackgroundResource(R.drawable.bg_todo_tab);
    tv_improved.setBackgroundResource(R.drawable.bg_todo_tab);
    tv_feedback.setTextColor(getResources().getColor(R.color.todo_tab_text));
    tv_improved.setTextColor(getResources().getColor(R.color.todo_tab_text));
    // Resetting page before loading makes the load method treat the response as a fresh first
    // page.
    page = INITIAL_PAGE;

    if ("1".equals(currentTab)) {
      tv_feedback.setBackgroundResource(R.drawable.bg_todo_tab_selected);
      tv_feedback.setTextColor(getResources().getColor(R.color.colorPrimary));
      // The adapter is attached before loading so that the response lands in the list now on
      // screen.
      rl_feedback.setAdapter(feedbackAdapter);
      loadFeedbackList();
    } else {
      tv_improved.setBackgroundResource(R.drawable.bg_todo_tab_selected);
      tv_improved.setTextColor(getResources().getColor(R.color.colorPrimary));
      rl_feedback.setAdapter(improveAdapter);
      loadImproveList();
    }
  }
}
