/*
 * Holds capability ranges as five two-element float arrays plus a smooth-zoom flag. It overrides
 * equality and hashing so that arrays are compared by their contents. Without that, two instances
 * holding the same numbers would differ, because a data class compares arrays by reference.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKPtzCapability(
    var positionPanRangeArray: FloatArray = FloatArray(2),
    var positionTiltRangeArray: FloatArray = FloatArray(2),
    var positionZoomRangeArray: FloatArray = FloatArray(2),
    var zoomMultipleRange: FloatArray = FloatArray(2),
    var appZoomMultipleRange: FloatArray = FloatArray(2),
    var isSupportSmoothZoom: Boolean = false
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so null always returns false here.
        if (javaClass != other?.javaClass) return false

        other as SMBCloudSDKPtzCapability

        if (!positionPanRangeArray.contentEquals(other.positionPanRangeArray)) return false
        if (!positionTiltRangeArray.contentEquals(other.positionTiltRangeArray)) return false
        if (!positionZoomRangeArray.contentEquals(other.positionZoomRangeArray)) return false
        if (!zoomMultipleRange.contentEquals(other.zoomMultipleRange)) return false
        if (!appZoomMultipleRange.contentEquals(other.appZoomMultipleRange)) return false
        return isSupportSmoothZoom == other.isSupportSmoothZoom
    }

    override fun hashCode(): Int {
        // Mixes the same six fields as equals, each scaled by 31, so equal instances give equal
        // hashes, as HashMap and HashSet require.
        var result = positionPanRangeArray.contentHashCode()
        result = 31 * result + positionTiltRangeArray.contentHashCode()
        result = 31 * result + positionZoomRangeArray.contentHashCode()
        result = 31 * result + zoomMultipleRange.contentHashCode()
        result = 31 * result + appZoomMultipleRange.contentHashCode()
        result = 31 * result + isSupportSmoothZoom.hashCode()
        return result
    }
}
