/*
 * Forwards a click on the view kept in allMessagesView to the bound fragment's shared onClick, by
 * overriding doClick inherited from b_2.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import v1.b_2;

public final class DeviceMessageFragment_ViewBinding$AllMessagesClickListener extends b_2 {
  public final DeviceMessageFragment fragment;

  public DeviceMessageFragment_ViewBinding$AllMessagesClickListener(DeviceMessageFragment tfragment) {
    this.fragment = tfragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
