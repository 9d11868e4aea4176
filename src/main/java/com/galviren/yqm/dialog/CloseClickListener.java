/*
 * Attached by the view binding to the close image. It forwards the click to the dialog's onClick,
 * which clears the search keyword.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import v1.b_2;

public final class CloseClickListener extends b_2 {
   public final PatrolConfigurationAddDialog dialog;

   public CloseClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
