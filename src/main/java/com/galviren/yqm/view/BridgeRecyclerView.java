/*
 * Builds its children in code: a QMUIPullRefreshLayout holding a RecyclerView, and a centred error
 * TextView over it, both filling the frame. One of the two is visible at a time: showError hides
 * the pull layout and shows the error line, hideError does the reverse. Adapter, layout manager
 * and pull listener pass straight to the inner views, and finishRefresh both ends the pull
 * animation and brings the list back, so a successful load leaves the error state by itself.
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

import com.galviren.yqm.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

/**
 * A list that is pulled to refresh, and that shows an error line in place of the list after a
 * failed load; a tap on the error line asks the ErrorRefreshListener to load again.
 */
public class BridgeRecyclerView extends FrameLayout {

    public interface ErrorRefreshListener {
        void onErrorRefresh();
    }

    public final QMUIPullRefreshLayout pullLayout;
    public final RecyclerView recyclerView;
    public final TextView errorView;
    private ErrorRefreshListener errorRefreshListener;

    public BridgeRecyclerView(Context context) {
        this(context, null);
    }

    public BridgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullLayout = new QMUIPullRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // Fixed ids let the inner views be found and have their state saved and restored by id.
        recyclerView.setId(R.id.bridge_recycler_list);
        pullLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(pullLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setId(R.id.bridge_recycler_error);
        errorView.setText(R.string.list_load_failed_retry);
        errorView.setGravity(Gravity.CENTER);
        // Stays hidden until showError.
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new ErrorClick());
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullRefreshListener(QMUIPullRefreshLayout.OnPullListener listener) {
        pullLayout.setOnPullListener(listener);
    }

    public void setOnErrorRefreshListener(ErrorRefreshListener listener) {
        errorRefreshListener = listener;
    }

    public void finishRefresh() {
        pullLayout.finishRefresh();
        hideError();
    }

    public void showError() {
        // The pull spinner is stopped before its layout is hidden.
        pullLayout.finishRefresh();
        errorView.setVisibility(VISIBLE);
        pullLayout.setVisibility(GONE);
    }

    public void hideError() {
        errorView.setVisibility(GONE);
        pullLayout.setVisibility(VISIBLE);
    }

    final class ErrorClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The list comes back before the listener runs, so a retry that fails again can show
            // the error line again.
            hideError();
            // With no listener set, a tap only hides the error line.
            if (errorRefreshListener != null) {
                errorRefreshListener.onErrorRefresh();
            }
        }
    }
}
