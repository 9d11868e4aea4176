/*
 * Forwards a click on the view kept in actionView to the bound fragment's onClick, by overriding
 * doClick from DebouncingOnClickListener.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeviceMessageFragment_ViewBinding$ActionClickListener extends DebouncingOnClickListener {
  public final DeviceMessageFragment fragment;

  public DeviceMessageFragment_ViewBinding$ActionClickListener(DeviceMessageFragment tfragment) {
    this.fragment = tfragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
