/*
 * Forwards debounced clicks on the back view to StoreImproveItemActivity.onClick, which finishes
 * that activity.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ItemBackClickListener extends DebouncingOnClickListener {
	public final StoreImproveItemActivity activity;

	public ItemBackClickListener(StoreImproveItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
