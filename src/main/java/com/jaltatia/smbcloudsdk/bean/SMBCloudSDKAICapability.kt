/*
 * Stores a device's people and vehicle enhancement versions, and offers static helpers that Java
 * can call to list event types and map each one to an enhancement bit.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKAICapability(
    var peopleEnhanceVersion: Int = 0,
    var vehicleEnhanceVersion: Int = 0
) {
    companion object {
        @JvmStatic
        fun getSupportEnhanceEventList(): ArrayList<Int> {
            return arrayListOf(0, 2, 4, 5, 6, 20)
        }

        // 获取不同事件对应的人车增强bits
        @JvmStatic
        fun getAIEnhanceBitEvent(eventType: Int): Int {
            // Each listed event gets its own power of two; for example, 20 maps to 64. Any other
            // type returns 0.
            return when (eventType) {
                0 -> 1
                2 -> 4
                20 -> 64
                4 -> 2
                5 -> 8
                6 -> 16
                else -> 0
            }
        }
    }
}
