/*
 * Asks the watermark camera to focus once, on the main thread, when it is open.
 */
package com.galviren.yqm.ui;

public final class AutoFocusTask implements Runnable {
    public final WatermarkCameraActivity activity;

    public AutoFocusTask(WatermarkCameraActivity activity) {
        this.activity = activity;
        activity.handler.post(this);
    }

    @Override
    public void run() {
        if (activity.camera == null) {
            return;
        }
        try {
            activity.camera.autoFocus((success, camera) -> {
            });
        } catch (RuntimeException e) {
            // Focusing is refused while the preview is not running; the next surface change tries again.
        }
    }
}
