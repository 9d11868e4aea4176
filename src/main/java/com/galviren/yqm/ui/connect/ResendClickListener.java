/*
 * Forwards a tv_resend click to AcousticWaveFragment.onClick through ButterKnife's
 * DebouncingClickListener, which drops repeat clicks until it re-enables.
 */
package com.galviren.yqm.ui.connect;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class ResendClickListener extends DebouncingClickListener {
  public final AcousticWaveFragment fragment;

  public ResendClickListener(AcousticWaveFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
