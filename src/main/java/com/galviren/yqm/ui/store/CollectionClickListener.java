/*
 * Click listener set on the img_collection view; doClick passes the view straight to the stored
 * activity's onClick without other work.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CollectionClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public CollectionClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
