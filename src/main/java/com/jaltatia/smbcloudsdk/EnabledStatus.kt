/*
 * Holds one enabled flag, kept as a string, under the JSON key enabled.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class EnabledStatus(@SerializedName("enabled") val enabled: String)
