/*
 * The name object nested under low_power in the get command.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class LowPowerName(@SerializedName("name") private val name: String = "")
