/*
 * Onboarding result for one device: AP support, connect time, MAC, error code and a numeric ID.
 */
package com.jaltatia.smbcloudsdk.bean

class DeviceBeanForOnboarding(
        val isSupportAp: Boolean,
        val connectTime: Int,
        val deviceMac: String,
        val errorCode: Int,
        val deviceID: Long
)
