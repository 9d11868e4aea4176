/*
 * Keeps a DeviceAuthUrlActivity and relays every doClick view to its onClick, which finishes the
 * activity for the matching id.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class DeviceBackClickListener extends DebouncingOnClickListener {
  public final DeviceAuthUrlActivity activity;

  public DeviceBackClickListener(DeviceAuthUrlActivity deviceAuthUrlActivity) {
    this.activity = deviceAuthUrlActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
