/*
 * Device login reply with an error code, two time counters and a data string.
 */
package com.jaltatia.smbcloudsdk.bean

internal class DevLoginGetDataResponse(
        val error: Int,
        val maxTime: Int,
        val remainTime: Int,
        val data: String
)
