/*
 * Forwards a click on the view kept in backView to the bound activity's onClick, by overriding
 * doClick inherited from DebouncingOnClickListener.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MessageNotificationActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final MessageNotificationActivity activity;

  public MessageNotificationActivity_ViewBinding$BackClickListener(MessageNotificationActivity tactivity) {
    this.activity = tactivity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
