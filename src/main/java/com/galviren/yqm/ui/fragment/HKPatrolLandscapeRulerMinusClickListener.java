/*
 * Forwards taps on click_target_four, the landscape time ruler's "-", bound in
 * HKPatrolFragment_ViewBinding, to HKPatrolFragment.onBindClick, going through the debouncing
 * base class.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HKPatrolLandscapeRulerMinusClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public HKPatrolLandscapeRulerMinusClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
