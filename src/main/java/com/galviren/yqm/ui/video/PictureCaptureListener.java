/*
 * Holds the capture screen so CaptureImageAdapter's change callbacks can reach it; initViews
 * installs it on the attachment adapter.
 */
package com.galviren.yqm.ui.video;

import com.galviren.yqm.adapter.CaptureImageAdapter;

public final class PictureCaptureListener implements CaptureImageAdapter.OnCaptureChangeListener {
	private final RectificationCaptureActivity activity;

	public PictureCaptureListener(RectificationCaptureActivity activity) {
		this.activity = activity;
	}
}
