/*
 * Stand-in for the HMS scan kit's live scan view. This host has no camera: the frames it would
 * show come from outside (onPreviewFrame, the start's scan line). While the view is resumed, a
 * frame's code of the format asked for is decoded (ZXing, as ScanUtil reads a picture) and reported
 * to the result callback; a view not scanning continuously stops after its first code. It keeps the
 * flashlight switch's state and offers the flashlight control when the device has a flash.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {
    private final int format;
    private final boolean continuouslyScan;
    private boolean lightOn;
    /** Whether the camera's frames are read (resumed, and no code reported yet when not continuous). */
    private boolean scanning;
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
        scanning = true;
        if (lightVisibleCallback != null) {
            lightVisibleCallback.onVisibleChanged(
                    getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
        }
    }

    public void onPause() {
        scanning = false;
    }

    /** A frame from the camera: a code in it, while scanning, is reported to the result callback. */
    public void onPreviewFrame(Bitmap frame) {
        if (!scanning || resultCallback == null) {
            return;
        }
        HmsScan[] result = ScanUtil.decodeWithBitmap(getContext(), frame,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).create());
        if (result.length > 0) {
            scanning = continuouslyScan;
            resultCallback.onResult(result);
        }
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

        /** The framed area to decode: the frames that come from outside are already that area. */
        public Builder setBoundingBox(Rect boundingBox) {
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
