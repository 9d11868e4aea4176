/*
 * A click listener attached to the search image that passes the clicked view to
 * PatrolConfigurationAddDialog.onClick, where its id selects the action.
 */
package com.galviren.yqm.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SearchClickListener extends DebouncingOnClickListener {
   public final PatrolConfigurationAddDialog dialog;

   public SearchClickListener(PatrolConfigurationAddDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      this.dialog.onClick(view);
   }
}
