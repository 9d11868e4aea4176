/*
 * Gson "do" request body that wraps motion-detection region additions under motion_detection.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class MotionDetectionDo(
    @SerializedName("motion_detection")
    val motionDetection: AddMdRegionsRequest
) : Method("do")
