/*
 * Forwards taps on the fifth field-less view bound in HKPatrolFragment_ViewBinding to
 * HKPatrolFragment.onBindClick, going through the debouncing base class.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickListener5 extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public ClickListener5(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
