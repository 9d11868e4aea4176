/*
 * Forwards debounced clicks on the submit view to StoreImproveContentActivity.onClick, which tells
 * submit from back by view id.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContentSubmitClickListener extends DebouncingOnClickListener {
	public final StoreImproveContentActivity activity;

	public ContentSubmitClickListener(StoreImproveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
