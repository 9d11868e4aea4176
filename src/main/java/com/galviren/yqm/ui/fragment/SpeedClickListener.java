/*
 * Relays taps on tv_speed to HKPatrolFragment.onBindClick with the clicked view; the debouncing
 * base class calls doClick, never the view directly.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SpeedClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public SpeedClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
