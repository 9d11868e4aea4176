/*
 * A layout manager whose Q0 override builds a new TopSmoothScroller from the RecyclerView's
 * context, stores the given position in the scroller's field a, and passes the scroller to R0. The
 * scroller's j() override always returns -1. Because a fresh scroller is created on every call, no
 * scroller state carries over between calls.
 */
package com.galviren.yqm.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends LinearLayoutManager {
   public TopLayoutManager() {
      super(1);
   }

   @Override
   public final void Q0(RecyclerView recyclerView, int position) {
      TopLayoutManager.TopSmoothScroller scroller = new TopLayoutManager.TopSmoothScroller(recyclerView.getContext());
      scroller.a = position;
      this.R0(scroller);
   }

   public final class TopSmoothScroller extends LinearSmoothScroller {
      // Snap to the start, so the target item ends up at the top.
      @Override
      public final int j() {
         return -1;
      }

      public TopSmoothScroller(Context context) {
         super(context);
      }
   }
}
