/*
 * Holds a scale ratio as numerator over denominator, both defaulting to 1.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKPlaybackScaleCapability(var numerator: Int = 1, var denominator: Int = 1) {
    /**
     * Gives the same text a data class would generate, for example
     * "SMBCloudSDKPlaybackScaleCapability(numerator=1, denominator=2)".
     */
    override fun toString(): String {
        return "SMBCloudSDKPlaybackScaleCapability(numerator=$numerator, denominator=$denominator)"
    }
}
