/*
 * Delivers taps on img_landscape_play_stop to HKPatrolFragment.onBindClick, and each tap passes
 * through the debouncing base class before doClick is reached.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LandscapePlayStopClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public LandscapePlayStopClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
