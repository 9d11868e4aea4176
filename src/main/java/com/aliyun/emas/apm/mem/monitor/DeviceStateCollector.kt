/*
 * Takes a snapshot of device state and returns it as one JSON object. The snapshot covers battery
 * level and velocity, whether the proximity sensor is on, the configuration orientation, used RAM,
 * and used disk space on the data directory.
 */
package com.aliyun.emas.apm.mem.monitor

import android.content.Context
import android.os.Environment

import com.aliyun.emas.apm.util.DeviceUtils

import org.json.JSONException
import org.json.JSONObject

internal object DeviceStateCollector {

    /**
     * All values are read before the try block. Only a JSONException raised while building the
     * object is turned into an empty JSONObject.
     */
    fun collect(context: Context): JSONObject = DeviceUtils.getBatteryState(context).let {
        val isProximityOn = DeviceUtils.getProximitySensorEnabled(context)
        val ramUsed = DeviceUtils.calculateUsedRamBytes(context)
        val diskUsed =
            DeviceUtils.calculateUsedDiskSpaceInBytes(Environment.getDataDirectory().path)
        val orientation = context.resources.configuration.orientation

        try {
            JSONObject().apply {
                put("batteryLevel", it.batteryLevel)
                put("batteryVelocity", it.batteryVelocity)
                put("proximityOn", isProximityOn)
                put("orientation", orientation)
                put("ramUsed", ramUsed)
                put("diskUsed", diskUsed)
            }
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
