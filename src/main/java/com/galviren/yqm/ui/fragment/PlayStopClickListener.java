/*
 * Delivers taps on img_play_stop to HKPatrolFragment.onBindClick; the fragment reference is fixed
 * at construction and never replaced.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlayStopClickListener extends DebouncingOnClickListener {
   public final HKPatrolFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onBindClick(view);
   }

   public PlayStopClickListener(HKPatrolFragment fragment) {
      this.fragment = fragment;
   }
}
