/*
 * Gson model for image settings. Its only logic maps the flip and rotate strings to one integer
 * orientation code. The other fields are private and serve only serialization.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

class ImageSwitch (
    @SerializedName("flip_type")
    private val flipType: String? = null,

    @SerializedName("rotate_type")
    private val rotateType: String? = null,

    @SerializedName("night_vision_mode")
    private val nightVisionMode: String? = null,

    @SerializedName("wtl_intensity_level")
    private val wtlIntensityLevel: String? = null,

    @SerializedName("full_color_people_enhance")
    private val fullColorPeopleEnhance: String? = null,

    @SerializedName("switch_mode")
    private val switchMode: String? = null
) {
    //先按翻转类型取值（1~3），未匹配再按旋转类型取值（4~6）
    fun getOrientation(): Int {
        // Flip takes priority over rotate: "center" with "clockwise_90" gives 3. A null or unknown
        // flip falls through, so a null flip with "anticlockwise_180" gives 6.
        return when (flipType) {
            "left_and_right" -> 1
            "up_and_down" -> 2
            "center" -> 3
            else -> when (rotateType) {
                "clockwise_90" -> 4
                "anticlockwise_90" -> 5
                "anticlockwise_180" -> 6
                // 都未匹配时返回 0
                else -> 0
            }
        }
    }
}
