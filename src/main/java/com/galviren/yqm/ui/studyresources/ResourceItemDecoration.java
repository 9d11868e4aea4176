/*
 * Spaces the items of the resources list with a 10dp gap below each one. dp2px converts the value
 * to pixels for the screen density.
 */
package com.galviren.yqm.ui.studyresources;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.deviceaddmodule.mobilecommon.widget.linechart.utils.Utils;

public final class ResourceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set; the superclass call leaves the other sides at zero.
        outRect.bottom = (int) Utils.dp2px(10f);
    }
}
