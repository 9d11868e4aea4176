/*
 * Stand-in for the HMS scan kit's live scan view. This host has no camera, so the view shows the
 * scan area only and reports no live result; it keeps the flashlight switch's state and offers the
 * flashlight control when the device has a flash.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private final int format;
    private final boolean continuouslyScan;
    private boolean lightOn;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;

    RemoteView(Activity context, int format, boolean continuouslyScan) {
        super(context);
        this.format = format;
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The flashlight control shows when the device has a flash. */
    public void onResume() {
        if (lightVisibleCallback != null) {
            lightVisibleCallback.onVisibleChanged(
                    getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        resultCallback = null;
        lightVisibleCallback = null;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public static class Builder {
        private Activity context;
        private int format;
        private boolean continuouslyScan = true;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, format, continuouslyScan);
        }
    }
}
