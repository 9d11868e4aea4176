/*
 * A layout manager whose smoothScrollToPosition override builds a new TopSmoothScroller from the RecyclerView's
 * context, sets the scroller's target position and starts the scroller. The
 * scroller's getVerticalSnapPreference override always returns -1 (snap to start). Because a fresh scroller is created on every call, no
 * scroller state carries over between calls.
 */
package com.galviren.yqm.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends LinearLayoutManager {
   public TopLayoutManager() {
      super(null, 1, false);
   }

   /** The position of the first row shown at the top, or 0 before any row is laid out. */
   public final int getTopPosition() {
      return Math.max(findFirstVisibleItemPosition(), 0);
   }

   @Override
   public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      TopLayoutManager.TopSmoothScroller scroller = new TopLayoutManager.TopSmoothScroller(recyclerView.getContext());
      scroller.setTargetPosition(position);
      this.startSmoothScroll(scroller);
   }

   public final class TopSmoothScroller extends LinearSmoothScroller {
      // Snap to the start, so the target item ends up at the top.
      @Override
      protected final int getVerticalSnapPreference() {
         return -1;
      }

      public TopSmoothScroller(Context context) {
         super(context);
      }
   }
}
