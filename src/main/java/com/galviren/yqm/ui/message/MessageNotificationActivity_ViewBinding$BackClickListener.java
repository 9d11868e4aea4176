/*
 * Forwards a click on the view kept in backView to the bound activity's onClick, by overriding
 * doClick inherited from b_2.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import v1.b_2;

public final class MessageNotificationActivity_ViewBinding$BackClickListener extends b_2 {
  public final MessageNotificationActivity activity;

  public MessageNotificationActivity_ViewBinding$BackClickListener(MessageNotificationActivity tactivity) {
    this.activity = tactivity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
