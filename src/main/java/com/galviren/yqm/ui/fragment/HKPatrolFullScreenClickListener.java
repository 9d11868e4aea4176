/*
 * Forwards taps on mPlayerFullScreenBtn, the full-screen button, bound in
 * HKPatrolFragment_ViewBinding, to HKPatrolFragment.onBindClick, going through the debouncing
 * base class.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HKPatrolFullScreenClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public HKPatrolFullScreenClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
