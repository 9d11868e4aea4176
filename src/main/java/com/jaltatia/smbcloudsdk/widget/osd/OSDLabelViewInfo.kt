/*
 * Mutable holder for one label's type, text and x/y position.
 */
package com.jaltatia.smbcloudsdk.widget.osd

class OSDLabelViewInfo(
    var labelType: Int = 2,
    var labelStr: String = "",
    var xCoordinate: Int = 0,
    var yCoordinate: Int = 0
)
