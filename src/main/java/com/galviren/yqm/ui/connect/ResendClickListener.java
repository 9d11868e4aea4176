/*
 * Forwards a tv_resend click to AcousticWaveFragment.onClick through ButterKnife's
 * DebouncingOnClickListener, which drops repeat clicks until it re-enables.
 */
package com.galviren.yqm.ui.connect;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResendClickListener extends DebouncingOnClickListener {
  public final AcousticWaveFragment fragment;

  public ResendClickListener(AcousticWaveFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
