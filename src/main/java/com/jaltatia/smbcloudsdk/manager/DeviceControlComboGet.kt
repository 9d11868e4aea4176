/*
 * Get request naming the led, audio_config and image tables; null entries are left out by Gson's
 * defaults.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

class DeviceControlComboGet(
    @SerializedName("led")
    var led: TableNames? = null,

    @SerializedName("audio_config")
    var audioConfig: TableNames? = null,

    @SerializedName("image")
    var image: TableNames? = null
): Method("get")
