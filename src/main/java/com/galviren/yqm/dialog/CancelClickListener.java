/*
 * Attached to the cancel view. It relays the click to the dialog's onClick, which reverts flags on
 * the selected users and dismisses.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
   public final PatrolConfigurationAddDialog dialog;

   public CancelClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
