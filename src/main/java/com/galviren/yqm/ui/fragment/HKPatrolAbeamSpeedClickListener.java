/*
 * Relays taps on abeam_speed to HKPatrolFragment.onBindClick, passing along the same view instance
 * the fragment holds as abeam_speed.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HKPatrolAbeamSpeedClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public HKPatrolAbeamSpeedClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
