/*
 * Forwards taps on the first field-less view in HKPatrolFragment_ViewBinding to
 * HKPatrolFragment.onBindClick, going through the debouncing base class.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickListener1 extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public ClickListener1(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
