/*
 * Forwards debounced clicks on the back view to StoreImproveContentActivity.onClick, where the
 * view id selects finishing the activity.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContentBackClickListener extends DebouncingOnClickListener {
	public final StoreImproveContentActivity activity;

	public ContentBackClickListener(StoreImproveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
