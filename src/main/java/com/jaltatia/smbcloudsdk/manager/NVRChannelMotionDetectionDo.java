/*
 * Request body that passes "do" to the Method superclass constructor and carries a motion
 * detection region config, which Gson serializes under the motion_detection key.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

final class NVRChannelMotionDetectionDo extends Method {

    @SerializedName("motion_detection")
    private final MotionDetectRegionConfig motionDetection;

    public final MotionDetectRegionConfig getMotionDetection() {
        return motionDetection;
    }

    public NVRChannelMotionDetectionDo(MotionDetectRegionConfig motionDetection) {
        super("do");
        this.motionDetection = motionDetection;
    }
}
