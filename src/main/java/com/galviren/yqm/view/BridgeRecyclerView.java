/*
 * A list with pull-to-refresh and an error state: the RecyclerView sits in a swipe-refresh layout,
 * whose pull is reported to the pull listener's onRefresh; showError covers the list with a
 * message that, tapped, asks the error listener to load again.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galviren.yqm.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class BridgeRecyclerView extends FrameLayout {

    /** Asked to load again after the error message is tapped. */
    public interface ErrorRefreshListener {
        void onErrorRefresh();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView errorView;
    private QMUIPullRefreshLayout.OnPullListener pullListener;
    private ErrorRefreshListener errorListener;

    public BridgeRecyclerView(Context context) {
        this(context, null);
    }

    public BridgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.load_failed_retry);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(v -> {
            if (errorListener != null) {
                errorListener.onErrorRefresh();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            if (pullListener != null) {
                pullListener.onRefresh();
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullRefreshListener(QMUIPullRefreshLayout.OnPullListener listener) {
        pullListener = listener;
    }

    public void setOnErrorRefreshListener(ErrorRefreshListener listener) {
        errorListener = listener;
    }

    /** Ends the pull-to-refresh spinner. */
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /** Covers the list with the error message. */
    public void showError() {
        finishRefresh();
        errorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        hideError();
    }
}
