/*
 * Forwards taps on click_target_one, the portrait time ruler's "+", bound in
 * HKPatrolFragment_ViewBinding, to HKPatrolFragment.onBindClick, going through the debouncing
 * base class.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HKPatrolRulerPlusClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public HKPatrolRulerPlusClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
