/*
 * Forwards a click on the view kept in testDateView to the bound fragment's shared onClick, by
 * overriding doClick inherited from DebouncingOnClickListener.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeviceMessageFragment_ViewBinding$TestDateClickListener extends DebouncingOnClickListener {
  public final DeviceMessageFragment fragment;

  public DeviceMessageFragment_ViewBinding$TestDateClickListener(DeviceMessageFragment tfragment) {
    this.fragment = tfragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
