package com.jaltatia.smbcloudsdk.bean

/**
 * For display in UI OSD list items.
 */
class SMBCloudSDKOSDLabelItemForUI(
    var enabled: Boolean = false,
    var labelStr: String = "",
    var index: Int = 0
)
