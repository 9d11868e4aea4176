/*
 * Attached to the cancel view. It relays the click to the dialog's onClick, which reverts flags on
 * the selected users and dismisses.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import v1.b_2;

public final class CancelClickListener extends b_2 {
   public final PatrolConfigurationAddDialog dialog;

   public CancelClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
