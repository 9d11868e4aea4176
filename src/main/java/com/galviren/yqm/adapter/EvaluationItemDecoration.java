/*
 * The gap between the rows of an evaluation list: 8dp under every row.
 */
package com.galviren.yqm.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EvaluationItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public EvaluationItemDecoration(Context context) {
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}
