package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * 包含 module_spec
 */
class ModuleInfo(
    @SerializedName("module_spec") val moduleSpec: DeviceCapabilities = DeviceCapabilities()
)
