/*
 * Attached to the confirm view. It hands the click to the dialog's onClick, which reports the role
 * list to listener and dismisses.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ConfirmClickListener extends DebouncingOnClickListener {
   public final PatrolConfigurationAddDialog dialog;

   public ConfirmClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
