/*
 * Sends stop, continuous-move and move-to-point commands to a device. Each public suspend function
 * hands off to a private builder, which makes one request object and sends it through
 * susSendDeviceRequest with true as the second argument. The resulting DevResponse is returned.
 * Where a usePtz flag is passed, it picks between two request shapes.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

object PtzCommands {

suspend fun stopPtzWithCallback(bean: SMBCloudSDKDeviceInfoBean, usePtz: Boolean): DevResponse {
    return sendStopRequest(bean, usePtz)
}

suspend fun stopPtz(bean: SMBCloudSDKDeviceInfoBean, usePtz: Boolean): DevResponse {
    return sendStopPtz(bean, usePtz)
}

private suspend fun sendStopRequest(
    bean: SMBCloudSDKDeviceInfoBean,
    usePtz: Boolean
): DevResponse {
    // Both branches wrap this same request, built with a null channel value; usePtz only chooses
    // between PtzCommand and MotorCommand as the outer type.
    val manualCalibrationRequest = ManualCaliRequest(
        ManualCaliChannel(null)
    )
    if (usePtz) {
        return bean.susSendDeviceRequest(PtzCommand(manualCalibrationRequest), true)
    }
    return bean.susSendDeviceRequest(MotorCommand(manualCalibrationRequest), true)
}

private suspend fun sendStopPtz(bean: SMBCloudSDKDeviceInfoBean, usePtz: Boolean): DevResponse {
    // With usePtz the "stop" entry goes in the first constructor argument; otherwise the first
    // argument is null and the entry goes in the second.
    val ptzBase = if (usePtz) {
        PtzRequest(hashMapOf("stop" to PtzCoordinates()))
    } else {
        PtzRequest(null, hashMapOf("stop" to ChannelStop()))
    }
    return bean.susSendDeviceRequest(ptzBase, true)
}

suspend fun moveContinuous(
    bean: SMBCloudSDKDeviceInfoBean,
    usePtz: Boolean,
    direction: Int,
    zoom: Int
): DevResponse {
    return buildContinuousMove(bean, usePtz, direction, zoom)
}

private suspend fun buildContinuousMove(
    bean: SMBCloudSDKDeviceInfoBean,
    usePtz: Boolean,
    direction: Int,
    zoom: Int
): DevResponse {
    if (usePtz) {
        // A zoom of -1 leaves velocityZoom null; any other value is sent as its decimal string,
        // e.g. 3 becomes "3".
        val ptzVelocity = PtzVelocity(velocityZoom = if (zoom != -1) zoom.toString() else null)
        // Direction in degrees: 0/180 move pan, 90/270 move tilt
        when (direction) {
            0 -> ptzVelocity.setVelocityPan("0.5714286")
            90 -> ptzVelocity.setVelocityTilt("0.5714286")
            180 -> ptzVelocity.setVelocityPan("-0.5714286")
            270 -> ptzVelocity.setVelocityTilt("-0.5714286")
        }
        return bean.susSendDeviceRequest(PtzMotorRequest(hashMapOf("continuous_move" to ptzVelocity)), true)
    }
    // Without usePtz, zoom is ignored and the direction is sent as a string under "movestep", e.g.
    // 90 becomes "90".
    return bean.susSendDeviceRequest(
        PtzMotorRequest(null, hashMapOf("movestep" to MotorDirection(direction.toString(), null))),
        true
    )
}

suspend fun moveToPosition(bean: SMBCloudSDKDeviceInfoBean, x: Int, y: Int): DevResponse {
    return sendMoveToPosition(bean, x, y)
}

private suspend fun sendMoveToPosition(bean: SMBCloudSDKDeviceInfoBean, x: Int, y: Int): DevResponse {
    // This path has no usePtz branch; x and y go as decimal strings under "moveto", with the third
    // ChannelPoint field null.
    return bean.susSendDeviceRequest(
        MotorPtzRequest(hashMapOf("moveto" to ChannelPoint(x.toString(), y.toString(), null))),
        true
    )
}
}
