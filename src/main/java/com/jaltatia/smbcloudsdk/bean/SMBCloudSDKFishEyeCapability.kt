/*
 * Holds a device's fish-eye capability: which mounts are supported, the integer mode codes for
 * each mount, and circle geometry. The two list methods turn top or wall mode codes into
 * DisplayMode values, and any unknown code becomes DisplayMode.Invalid. equals and hashCode are
 * written by hand so that the IntArray fields compare by content instead of by reference. isEmpty
 * uses this content equality to check the object against a default-constructed instance, which is
 * cached per object.
 */
package com.jaltatia.smbcloudsdk.bean

import com.jaltatia.render.common.DisplayMode

/**
 * Fish eye capability bean.
 * @property videoTypeCircle Indicates whether video is a orbicular circle
 * @property centerCalibration Indicates whether video support mechanical center calibration
 */
data class SMBCloudSDKFishEyeCapability(
    /**
     * Indicate the top is supported or not.
     */
    var isSupportTopMode: Boolean = false,
    /**
     * Indicate the wall is supported or not.
     */
    var isSupportWallMode: Boolean = false,
    /**
     * The valid values for top modes.
     */
    var topDisplayModes: IntArray = IntArray(0),
    /**
     * The valid values for wall modes.
     */
    var wallDisplayModes: IntArray = IntArray(0),
    /**
     * The invalid pixel ratio.
     */
    var invalidPixelRatio: Float = 0f,

    var osdInVideo: Boolean = false,

    var videoTypeCircle: Boolean = false,

    var centerCalibration: Boolean = false,
    /**
     * circle center x
     */
    var circleCenterX: Float = 0f,
    /**
     * circle center y
     */
    var circleCenterY: Float = 0f,
    /**
     * radius
     */
    var radius: Float = 0f,

) {

    /**
     * Declared in the class body, not the constructor, so it is left out of equals, hashCode, copy
     * and componentN; each object keeps its own cache.
     */
    private var _emptyFishEyeCapability: SMBCloudSDKFishEyeCapability? = null

    /**
     * default empty fish eye capability
     */
    private val emptyFishEyeCapability: SMBCloudSDKFishEyeCapability
        get() = _emptyFishEyeCapability ?: SMBCloudSDKFishEyeCapability().also {
            // Built on the first isEmpty call and then reused by later calls on the same object.
            _emptyFishEyeCapability = it
        }


    /**
     * Top display mode list
     *
     * @return ArrayList<DisplayMode>
     */
    fun getSupportTopDisplayModeList(): ArrayList<DisplayMode> {
        // The result keeps the order and duplicates of topDisplayModes, and an empty array gives
        // an empty list; for example [0, 4, 9] yields FisheyeWinPlaneTop, FisheyeWinPlaneTopQuad,
        // Invalid.
        val supportDisplayModeList = arrayListOf<DisplayMode>()
        topDisplayModes.forEach {
            supportDisplayModeList.add(when (it) {
                0 -> {
                    DisplayMode.FisheyeWinPlaneTop
                }
                1 -> {
                    DisplayMode.Fisheye360D
                }
                2 -> {
                    DisplayMode.Fisheye180D
                }
                3 -> {
                    DisplayMode.FisheyeCylinder
                }
                4 -> {
                    DisplayMode.FisheyeWinPlaneTopQuad
                }
                else -> {
                    DisplayMode.Invalid
                }
            })
        }
        return supportDisplayModeList
    }

    /**
     * Wall display mode list
     *
     * @return ArrayList<DisplayMode>
     */
    fun getSupportWallDisplayModeList(): ArrayList<DisplayMode> {
        // Wall codes use their own mapping, so the same number means a different mode than in the
        // top list; for example [1, 5] yields FisheyeLongitude, Invalid.
        val supportDisplayModeList = arrayListOf<DisplayMode>()
        wallDisplayModes.forEach {
            supportDisplayModeList.add(when (it) {
                0 -> {
                    DisplayMode.FisheyeWinPlaneWall
                }
                1 -> {
                    DisplayMode.FisheyeLongitude
                }
                2 -> {
                    DisplayMode.FisheyeCalib
                }
                3 -> {
                    DisplayMode.FisheyeWinLatitude
                }
                else -> {
                    DisplayMode.Invalid
                }
            })
        }
        return supportDisplayModeList
    }

    /**
     * Checks every constructor property; an object compares equal only if each one matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Returns false for null or any other class; the data class is final, so subclasses cannot
        // reach this point.
        if (javaClass != other?.javaClass) return false
        other as SMBCloudSDKFishEyeCapability
        if (isSupportTopMode != other.isSupportTopMode) {
            return false
        }
        if (isSupportWallMode != other.isSupportWallMode) {
            return false
        }
        // contentEquals treats two separate arrays holding the same codes as equal, which a data
        // class's default equals would not.
        if (!topDisplayModes.contentEquals(other.topDisplayModes)) {
            return false
        }
        if (!wallDisplayModes.contentEquals(other.wallDisplayModes)) {
            return false
        }
        if (invalidPixelRatio != other.invalidPixelRatio) {
            return false
        }
        if (osdInVideo != other.osdInVideo) {
            return false
        }
        if (videoTypeCircle != other.videoTypeCircle) {
            return false
        }
        if (centerCalibration != other.centerCalibration) {
            return false
        }
        if (circleCenterX != other.circleCenterX) {
            return false
        }
        if (circleCenterY != other.circleCenterY) {
            return false
        }
        if (radius != other.radius) {
            return false
        }
        return true
    }

    /**
     * Folds the same properties in the same order with multiplier 31, and uses contentHashCode for
     * the arrays so that content-equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = isSupportTopMode.hashCode()
        result = 31 * result + isSupportWallMode.hashCode()
        result = 31 * result + topDisplayModes.contentHashCode()
        result = 31 * result + wallDisplayModes.contentHashCode()
        result = 31 * result + invalidPixelRatio.hashCode()
        result = 31 * result + osdInVideo.hashCode()
        result = 31 * result + videoTypeCircle.hashCode()
        result = 31 * result + centerCalibration.hashCode()
        result = 31 * result + circleCenterX.hashCode()
        result = 31 * result + circleCenterY.hashCode()
        result = 31 * result + radius.hashCode()
        return result
    }

    /**
     * Returns true only when both flags are false, both mode arrays are empty and every Float is
     * 0f; a single mode code makes it false.
     */
    fun isEmpty(): Boolean {
        return equals(emptyFishEyeCapability)
    }

}
