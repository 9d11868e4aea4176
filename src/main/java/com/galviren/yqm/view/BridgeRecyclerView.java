/*
 * A list with pull-to-refresh and an error state: a RecyclerView inside a QMUIPullRefreshLayout,
 * and an error view (tap to retry) that takes the list's place when a load fails.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class BridgeRecyclerView extends FrameLayout {
    public final QMUIPullRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView errorView;
    private ErrorRefreshListener errorRefreshListener;

    /** A tap on the error view asks for the list again. */
    public interface ErrorRefreshListener {
        void onErrorRefresh();
    }

    public BridgeRecyclerView(Context context) {
        this(context, null);
    }

    public BridgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new QMUIPullRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.list_load_failed);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(v -> {
            if (errorRefreshListener != null) {
                showContent();
                errorRefreshListener.onErrorRefresh();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        refreshLayout.setOnPullListener(listener);
    }

    public void setOnErrorRefreshListener(ErrorRefreshListener listener) {
        errorRefreshListener = listener;
    }

    /** Ends the refresh indicator. */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /** Ends the refresh and shows the error view in the list's place. */
    public void showError() {
        refreshLayout.finishRefresh();
        refreshLayout.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    /** Shows the list again. */
    public void showContent() {
        errorView.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
    }

    public boolean isShowingError() {
        return errorView.getVisibility() == View.VISIBLE;
    }
}
