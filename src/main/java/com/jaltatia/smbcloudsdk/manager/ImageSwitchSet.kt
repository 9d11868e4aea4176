/*
 * Gson-mapped "set" Method carrying ImageSwitch entries by key under "image".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class ImageSwitchSet(
    @SerializedName("image")
    val imageSwitch: Map<String, ImageSwitch>,
): Method("set")
