/*
 * Attached by the view binding to the close image. It forwards the click to the dialog's onClick,
 * which clears the search keyword.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CloseClickListener extends DebouncingOnClickListener {
   public final PatrolConfigurationAddDialog dialog;

   public CloseClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
