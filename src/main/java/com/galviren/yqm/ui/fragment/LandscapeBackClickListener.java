/*
 * Sends taps on img_landscape_back to HKPatrolFragment.onBindClick; the DebouncingOnClickListener
 * base decides when doClick runs, so rapid repeat taps can be dropped.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LandscapeBackClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public LandscapeBackClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
