/*
 * Holds the smart-detection settings for one event: event type, error code, optional sub-beans for
 * detection, notifications and sound or light alarms, region lists, alarm plans and custom audio.
 * isPeopleEnhanceEnabled reads the line-crossing regions for event type 4 and the polygon regions
 * for other types, then falls back to detectionBean. Sensitivity is stored as a digital value that
 * falls into three bands: 20 and below, 21 to 79, and 80 and above. The companion turns a value
 * into band text, and DetectionInfoBean turns it into a band level. getDigitalSensitivityFromLevel
 * maps a level back to a value inside its band. RegionInfo works out a bounding box from its
 * string corner points when it is constructed.
 */
package com.jaltatia.smbcloudsdk.bean

import com.jaltatia.smbcloudsdk.util.isEnable

data class SMBCloudSDKSmartDetectionBean(
    val eventType: Int,
    val errorCode: Int,
    var detectionBean: DetectionInfoBean? = null,
    var ipcNotifyListBean: IPCNotifyListBean? = null,
    var channelNotifyInfoBean: NVRChannelNotifyInfoBean? = null,
    var soundAlarmInfo: SoundAlarmInfo? = null,
    var alarmInfoBean: AlarmInfoBean? = null,
    var lineCrossingDetectRegionInfoList: ArrayList<LineCrossingDetectRegionInfo> = arrayListOf(),
    var regionInfoList: ArrayList<RegionInfo> = arrayListOf(),
    var maxRegionNum: Int = COMMON_MAX_REGION_NUM,
    var regionInfoThreshold: String = PARK_DETECTION_THRESHOLD_DEFAULT,
    var msgAlarmPlans: ArrayList<RecordPlanBean> = arrayListOf(),
    val userDefineAudioList: java.util.ArrayList<UserDefineAudioBean> = arrayListOf(),
    var msgPushOn: Boolean = false
) {

    /**
     * The return inside forEach leaves this function, so the first region with enhancement on
     * gives true. An empty list, or one with no enabled region, falls through to
     * detectionBean.peopleEnable, and a null detectionBean gives false.
     */
    fun isPeopleEnhanceEnable(eventType: Int): Boolean {
        if (eventType == 4) {
            lineCrossingDetectRegionInfoList.forEach { if (it.peopleEnhanceEnabled) return true }
        } else {
            regionInfoList.forEach { if (it.isPeopleEnhanceEnabled) return true }
        }
        return detectionBean?.peopleEnable ?: false
    }

    data class AlarmInfoBean(
        var enabled: Boolean = false,
        var soundAlarmEnabled: Boolean = false,
        var lightAlarmEnabled: Boolean = false,
        var alarmType: Int = 0,
        var alarmMode: Int = 0,
        var lightType: Int = 0
    )

    data class DetectionInfoBean(
        var enabled: Boolean = false,
        var peopleEnable: Boolean = false,
        var vehicleEnable: Boolean = false,
        var soundAlarmEnabled: Boolean = false,
        var lightAlarmEnabled: Boolean = false,
        var sensitivity: Int = 0,
        var digitalSensitivity: Int = 0
    ) {

        /**
         * Event types 3 and 18 read the raw sensitivity field, and every other type reads
         * digitalSensitivity. The bands are the same as in getSensibilityLevel.
         */
        fun getSensibilityText(eventType: Int): String {
            return getSensibilityTextFromDigital(
                if (eventType == 3 || eventType == 18) sensitivity else digitalSensitivity
            )
        }

        fun getSensibilityLevel(eventType: Int): Int {
            val digital =
                if (eventType == 3 || eventType == 18) sensitivity else digitalSensitivity
            // For example, 20 gives 0, 21 and 79 give 1, and 80 gives 2. Negative values also give
            // 0.
            return when {
                digital <= 20 -> 0
                digital < 80 -> 1
                else -> 2
            }
        }
    }

    data class IPCNotifyListBean(
        var msgPushEnabled: Boolean = false,
        var soundAlarmEnabled: Boolean = false,
        var lightAlarmEnabled: Boolean = false,
        var linkageTrackEnabled: Boolean = false
    )

    data class LineCrossingDetectRegionInfo(
        var id: String = "0",
        var pt1X: Int = 0,
        var pt1Y: Int = 0,
        var pt2X: Int = 0,
        var pt2Y: Int = 0,
        var sensitivity: Int = 0,
        var direction: Int = 0,
        var positionPan: String = "",
        var positionTilt: String = "",
        var positionZoom: String = "",
        var peopleEnhanceEnabled: Boolean = false,
        var vehicleEnhanceEnabled: Boolean = false
    ) : Cloneable {

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            return super.clone()
        }

        @Throws(CloneNotSupportedException::class)
        fun copyComplete(): LineCrossingDetectRegionInfo {
            // clone makes a shallow field-by-field copy of the object. copy() is only reached if
            // clone returns something that is not this type.
            return (this.clone() as? LineCrossingDetectRegionInfo) ?: this.copy()
        }
    }

    data class NVRChannelNotifyInfoBean(
        var clientEnable: Boolean = false,
        var appEnabled: Boolean = false,
        var msgPushEnabled: Boolean = false,
        var soundAlarmEnabled: Boolean = false,
        var lightAlarmEnabled: Boolean = false,
        var unionEnabled: Boolean = false,
        var screenShotEnabled: Boolean = false,
        var buzzerEnabled: Boolean = false,
        var screenWarnEnabled: Boolean = false,
        var popupWinEnabled: Boolean = false,
        var recordUnion: String = "[]",
        var channel: Int = -1
    )

    /**
     * compareTo looks only at startTime, so sorting orders plans by when they start. Two plans
     * with the same start compare as 0 even when their other fields differ.
     */
    data class RecordPlanBean(
        var recordType: Int,
        var dayIndex: Int,
        var startTime: Int,
        var endTime: Int
    ) : Comparable<RecordPlanBean> {

        fun contains(time: Int): Boolean {
            // Both ends are excluded. With start 100 and end 200, the times 100 and 200 give false
            // and 101 gives true. containsWithEqual includes both ends.
            return time in (startTime + 1) until endTime
        }

        fun containsWithEqual(time: Int): Boolean {
            return time in startTime..endTime
        }

        /**
         * Index 0 is Sunday and 1 to 6 run Monday to Saturday. Any other index returns an empty
         * string.
         */
        fun getWeekdayStringByDayIndex(): String {
            return when (dayIndex) {
                0 -> "周日"
                1 -> "周一"
                2 -> "周二"
                3 -> "周三"
                4 -> "周四"
                5 -> "周五"
                6 -> "周六"
                else -> ""
            }
        }

        override fun compareTo(other: RecordPlanBean) = startTime - other.startTime
    }

    data class RegionInfo(
        var id: String? = null,
        var pt1X: String? = null,
        var pt1Y: String? = null,
        var pt2X: String? = null,
        var pt2Y: String? = null,
        var pt3X: String? = null,
        var pt3Y: String? = null,
        var pt4X: String? = null,
        var pt4Y: String? = null,
        var positionPan: String? = null,
        var positionTilt: String? = null,
        var positionZoom: String? = null,
        var sensitivity: String? = null,
        var threshold: String? = null,
        var percentage: String? = null,
        var peopleEnabled: String? = null,
        var vehicleenabled: String? = null,
        var channel: String? = null
    ) : Cloneable {

        /**
         * These are body properties, not constructor parameters, so the data-class equals,
         * hashCode, toString and copy ignore them.
         */
        var xCoor: Int
        var yCoor: Int
        var width: Int
        var height: Int
        var isPeopleEnhanceEnabled: Boolean

        public override fun clone(): Any {
            return super.clone()
        }

        fun copyComplete(): RegionInfo {
            // clone keeps the current values of the body properties, even ones assigned after
            // construction. copy() builds a new object, so its init recomputes them from the point
            // strings.
            return (this.clone() as? RegionInfo) ?: this.copy()
        }

        /**
         * init runs only at construction, so later changes to the pt fields do not update the
         * bounding box. A null or non-numeric coordinate counts as 0.
         */
        init {
            // Bounding box of the four region points
            val intArrayX = intArrayOf(
                pt1X?.toIntOrNull() ?: 0,
                pt2X?.toIntOrNull() ?: 0,
                pt3X?.toIntOrNull() ?: 0,
                pt4X?.toIntOrNull() ?: 0
            ).apply { sort() }
            val intArrayY = intArrayOf(
                pt1Y?.toIntOrNull() ?: 0,
                pt2Y?.toIntOrNull() ?: 0,
                pt3Y?.toIntOrNull() ?: 0,
                pt4Y?.toIntOrNull() ?: 0
            ).apply { sort() }
            // Sorting puts the minimum at index 0 and the maximum at index 3. For example, x
            // points 10, 40, 10 and 40 sort to 10, 10, 40, 40, which gives xCoor 10 and width 30.
            xCoor = intArrayX[0]
            yCoor = intArrayY[0]
            width = intArrayX[3] - xCoor
            height = intArrayY[3] - yCoor
            // The value is fixed from peopleEnabled at construction. isPeopleEnhanceEnabled in the
            // outer class reads this property, not the string.
            isPeopleEnhanceEnabled = isEnable(peopleEnabled)
        }
    }

    data class SoundAlarmInfo(
        val soundAlarmType: Int,
        val soundAlarmTimes: Int
    )

    data class UserDefineAudioBean(
        var audioId: Int,
        var audioName: String
    )

    companion object {
        /**
         * Default for maxRegionNum.
         */
        const val COMMON_MAX_REGION_NUM = 4

        const val TPW_ER_DEFAULT_VALUE_SENSITIVITY = 50
        const val TPW_INVALID_DEFAULT_VALUE = -1
        const val TPW_ID_DEFAULT_VALUE_PERCENTAGE = 1
        const val TPW_ID_DEFAULT_VALUE_SENSITIVITY = 50
        const val TPW_ID_DEFAULT_VALUE_THRESHOLD = 0

        /**
         * Default for regionInfoThreshold, kept as a string because the field is a string. It
         * holds the same value as the integer TPW_PD_DEFAULT_VALUE_THRESHOLD.
         */
        const val PARK_DETECTION_THRESHOLD_DEFAULT = "5"
        const val TPW_PD_DEFAULT_VALUE_THRESHOLD = 5
        const val TPW_TL_DEFAULT_VALUE_THRESHOLD = 5
        const val TPW_TT_DEFAULT_VALUE_THRESHOLD = 5
        const val TPW_TLT_DEFAULT_VALUE_THRESHOLD = 5
        const val TPW_WD_DEFAULT_VALUE_THRESHOLD = 1

        const val SYSTEM_AUDIO_PLAY_TIME_MAX_NUM = 5

        @JvmStatic
        fun getSensibilityTextFromDigital(digitalSensibility: Int?): String {
            // A null value counts as 0 and gives the low text. For example, 20 gives low, 21 and
            // 79 give medium, and 80 gives high.
            return if ((digitalSensibility ?: 0) > 20) {
                if ((digitalSensibility ?: 0) < 80) {
                    "中"
                } else {
                    "高"
                }
            } else {
                "低"
            }
        }

        /**
         * Levels 0, 1 and 2 return 20, 50 and 80, which getSensibilityLevel reads back as 0, 1 and
         * 2. 50 passes through unchanged, and any other value returns 20.
         */
        @JvmStatic
        fun getDigitalSensitivityFromLevel(level: Int): Int {
            return when (level) {
                0 -> 20
                1 -> 50
                2 -> 80
                50 -> 50
                else -> 20
            }
        }
    }
}
