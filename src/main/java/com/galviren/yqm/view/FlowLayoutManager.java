/*
 * Lays a list's items out like words in a paragraph: left to right, each at its own size, a new
 * row when the next one doesn't fit; the rows scroll vertically.
 */
package com.galviren.yqm.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * How far the content is scrolled up, in px, kept between 0 and contentHeight minus the view's
     * height.
     */
    private int scrolled;
    /**
     * Height of all rows plus top and bottom padding, from the last layout pass; scrolling is
     * bounded by it.
     */
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass lays out every item, not only the visible ones.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        Rect offsets = new Rect();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            calculateItemDecorationsForChild(child, offsets);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps when the item would pass the right edge, but never on an empty row, so an item
            // wider than the row gets a row of its own; e.g. width 300, left 250, item 80: 330 >
            // 300, new row.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            // Rows are placed in content coordinates moved up by the current scroll.
            layoutDecorated(child, left, top - scrolled, left + w, top + h - scrolled);
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        int max = Math.max(0, contentHeight - getHeight());
        // If the content shrank below the current scroll, e.g. scrolled 500 with max 200, the
        // children move down by 300 and scrolled becomes 200.
        if (scrolled > max) {
            offsetChildrenVertical(scrolled - max);
            scrolled = max;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Clamps dy so scrolled stays within 0 to max: scrolled 100, max 200, dy 150 moves 100, dy
        // -150 moves -100; the amount actually moved is returned.
        int move = Math.max(-scrolled, Math.min(dy, max - scrolled));
        scrolled += move;
        offsetChildrenVertical(-move);
        return move;
    }
}
