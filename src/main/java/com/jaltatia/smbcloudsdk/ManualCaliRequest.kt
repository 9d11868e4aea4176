/*
 * Internal Gson request body that nests a required ManualCaliChannel under the manual_cali key.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class ManualCaliRequest(
    @SerializedName("manual_cali")
    private val manualCali: ManualCaliChannel
)
