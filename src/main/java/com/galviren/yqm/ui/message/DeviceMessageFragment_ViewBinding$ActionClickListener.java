/*
 * Forwards a click on the view kept in actionView to the bound fragment's onClick, by overriding
 * doClick from b_2.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import v1.b_2;

public final class DeviceMessageFragment_ViewBinding$ActionClickListener extends b_2 {
  public final DeviceMessageFragment fragment;

  public DeviceMessageFragment_ViewBinding$ActionClickListener(DeviceMessageFragment tfragment) {
    this.fragment = tfragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
