package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.decodeToUTF8
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.toJson

/**
 * Builds request payloads for smart detection, region, alarm and notification settings.
 */
object SmartDetectionSettingManager {

    private fun newListPair(list1: ArrayList<String>?, list2: ArrayList<String>?): TableNames? {
        // An empty list is treated like a null one, so TableNames never holds an empty list.
        val first = list1?.takeIf { it.isNotEmpty() }
        val second = list2?.takeIf { it.isNotEmpty() }
        // Returns null instead of an all-empty TableNames when neither list has entries.
        if (first == null && second == null) {
            return null
        }
        return TableNames(first, second)
    }

    private fun buildRegionGetRequest(alarmType: Int, channelId: Int): NVRChannelDetectionRegionGet? {
        val map = HashMap<String, ChannelRequest?>()
        val channelRequest = ChannelRequest(
            requestChannel = (channelId + 1).toString()
        )
        // Only alarm types 0, 2, 4 and 25 have a region query; any other type returns null and
        // nothing is requested.
        when (alarmType) {
            0 -> {
                map["chn_get_md_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(md_chn_get_md_regions_NVR = map)
            }
            2 -> {
                map["chn_get_id_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(id_chn_get_md_regions_NVR = map)
            }
            4 -> {
                map["chn_get_ld_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(ld_chn_get_ld_regions_NVR = map)
            }
            25 -> {
                map["chn_get_fallingobject_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(
                    fod_chn_get_fallingobject_regions_NVR = map
                )
            }
            else -> return null
        }
    }

    private fun parseMapValues(rawValue: Any?, target: Class<*>): ArrayList<Any?> {

        val result = ArrayList<Any?>()

        // Any other shape, including null, gives an empty list rather than an error.
        if (rawValue !is ArrayList<*>) return result

        rawValue.forEach { item ->
            val detailMap = item as? Map<*, *> ?: return@forEach

            detailMap.values.forEach { value ->
                result.add(value.toJson().fromJson(target))
            }
        }

        return result
    }

    private fun buildRecordPlans(schedule: WeekSchedule): ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> {
        val result = ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>()

        for (day in 0 until 7) {
            // Day 0 is Sunday, matching the weekDay value stored in each RecordPlanBean.
            val rawDay = when (day) {
                0 -> (0 to schedule.sunday)
                1 -> (1 to schedule.monday)
                2 -> (2 to schedule.tuesday)
                3 -> (3 to schedule.wednesday)
                4 -> (4 to schedule.thursday)
                5 -> (5 to schedule.friday)
                6 -> (6 to schedule.saturday)
                else -> (-1 to "")
            }

            val weekDay = rawDay.first

            val utf8String = rawDay.second.decodeToUTF8()
            val ranges = parseTimeRanges(utf8String)
            val typeArray = parseTypeCodes(utf8String)

            // Each plan needs a start and an end, so an odd trailing boundary is dropped: 5
            // boundaries give 2 plans.
            val planTime = ranges.size / 2

            for (i in 0 until planTime) {
                val start = ranges[i * 2]
                val end = ranges[i * 2 + 1]
                // Type codes are matched by position to range pairs, so parseTypeCodes must yield
                // at least one code per pair.
                val planType = typeArray[i]

                result.add(
                    SMBCloudSDKSmartDetectionBean.RecordPlanBean(
                        type = planType,
                        weekDay = weekDay,
                        startTime = start,
                        endTime = end
                    )
                )
            }
        }

        return result
    }

    // Converts each "HHMM" boundary of the schedule into minutes of the day.
    private fun parseTimeRanges(weekScheduler: String): IntArray {
        return try {
            val str = weekScheduler.trim()
            // Splits on the "," separator between quoted ranges and on the "-" inside each range,
            // so "0800-1200" gives [480, 720]; boundaries come out as start, end pairs.
            val splitList = str.split("\",\"|-".toRegex())

            splitList.map { item ->
                val start = item.substring(0, 2)
                val end = item.substring(2, 4)
                (start.toIntOrNull() ?: 0) * 60 + (end.toIntOrNull() ?: 0)
            }.toIntArray()
        } catch (e: Exception) {
            intArrayOf(0, 0)
        }
    }

    private fun buildNotifyListJson(
        deviceInfoBean: SMBCloudSDKDeviceInfoBean,
        notifyList: AlarmLinkageSettings,
        detectionType: Int
    ): String? {
        val notifyChaChaList = HashMap<String, AlarmLinkageSettings?>()
        // Types 0, 1 and 20 use their own sensor names; every other supported type keys the map by
        // this shared "notify_list" name.
        val detect = deviceInfoBean.getSensorName("notify_list", false)
        // The argument position inside SmartNotifyList picks which field is serialised, and it
        // does not follow detectionType: 7 lands in slot 19 while 8 lands in slot 8. Reordering
        // the constructor parameters changes every payload.
        val smartNotifyList: Any? = when (detectionType) {
            0 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("motion_notif_list", false)] = notifyList
                SmartNotifyList(notifyChaChaList)
            }

            1 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("tamper_notif_list", false)] = notifyList
                SmartNotifyList(null, notifyChaChaList)
            }

            2 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, notifyChaChaList)
            }

            3 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, notifyChaChaList)
            }

            4 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, notifyChaChaList)
            }

            5 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, notifyChaChaList)
            }

            6 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, notifyChaChaList)
            }

            7 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            8 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, notifyChaChaList)
            }

            9 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, null, notifyChaChaList)
            }

            10 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            11 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, null, null, notifyChaChaList)
            }

            12 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null,
                    notifyChaChaList
                )
            }

            13 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            14 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null,
                    notifyChaChaList
                )
            }

            15 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null,
                    notifyChaChaList
                )
            }

            16 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null,
                    notifyChaChaList
                )
            }

            17 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null,
                    notifyChaChaList
                )
            }

            18 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            19 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            20 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("pir_notif_list", false)] =
                    notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            24 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null,
                    notifyChaChaList
                )
            }

            25 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null,
                    notifyChaChaList
                )
            }

            else -> {
                // Types with no branch (21 to 23, above 25, negatives) produce no notify payload,
                // and the caller gets null.
                null
            }
        }

        if (null != smartNotifyList) {
            return smartNotifyList.toJson()
        }
        return null
    }

    private fun buildDetectionSet(
        bean: SMBCloudSDKDeviceInfoBean,
        alarmType: Int,
        detection: AlarmDetectionConfig
    ): SmartDetectionSet? {
        // Only types 0, 1 and 25 have their own sensor names; everything else, including types
        // that later return null, uses "detection".
        val key = when (alarmType) {
            0 -> bean.getSensorName("motion_det", false)
            1 -> bean.getSensorName("tamper_det", false)
            25 -> bean.getSensorName("fod_det", false)
            else -> bean.getSensorName("detection", false)
        }
        val map = HashMap<String, AlarmDetectionConfig?>()
        map[key] = detection
        // As with SmartNotifyList, the argument position chooses the serialised field, so
        // SmartDetectionSet parameters must keep their order. Types 20, 22 and 23 have no slot and
        // return null.
        return when (alarmType) {
            0 -> SmartDetectionSet(map)
            1 -> SmartDetectionSet(null, map)
            2 -> SmartDetectionSet(null, null, map)
            3 -> SmartDetectionSet(null, null, null, map)
            // Type 4 goes one slot further along on an IPC channel than on other channels.
            4 -> if (bean.isChannelIPC()) {
                SmartDetectionSet(null, null, null, null, null, map)
            } else SmartDetectionSet(null, null, null, null, map)

            5 -> SmartDetectionSet(null, null, null, null, null, null, map)
            6 -> SmartDetectionSet(null, null, null, null, null, null, null, map)
            7 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                map
            )
            8 -> SmartDetectionSet(null, null, null, null, null, null, null, null, map)
            9 -> SmartDetectionSet(null, null, null, null, null, null, null, null, null, map)
            10 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null,
                map
            )
            11 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                map
            )
            12 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null,
                map
            )
            13 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null,
                map
            )
            14 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null,
                map
            )
            15 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null,
                map
            )
            16 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null,
                map
            )
            17 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                map
            )
            18 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null,
                map
            )
            19 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                map
            )
            21 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                map
            )
            24 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null,
                map
            )
            25 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                map
            )
            else -> null
        }
    }

    private fun buildRegionMap(
        bean: SMBCloudSDKDeviceInfoBean,
        personEnhance: Boolean,
        type: Int,
        smart: SMBCloudSDKSmartDetectionBean
    ): Map<String, Any> {

        val root = HashMap<String, Any>()
        val regionInfo = HashMap<String, MutableList<DetectionRegionItem>>()
        val detectionList = mutableListOf<DetectionRegionItem>()

        // ---- type flags ----
        val hasPercentage = (type == 2)
        val hasThreshold = (type == 2)
        // Only type 2 carries threshold and percentage; sensitivity is also sent for types 5 and
        // 6.
        val hasSensitivity = type == 2 || type == 5 || type == 6

        // ---- basic info from bean ----
        val hasPeopleEnhance = bean.isSupportPeopleEnhance(type)
        val hasVehicleEnhance = bean.isSupportVehicleEnhance(type)
        val supportPtz = bean.moduleSpec.isSupportPtz
        val supportZoom = bean.isSupportZoom()

        fun includePTZ(): Boolean {
            // Pan and tilt are sent only for PTZ devices that are not IPC channels; zoom also
            // needs zoom support.
            return supportPtz && !bean.isChannelIPC()
        }

        fun includeZoom(): Boolean {
            return supportPtz && supportZoom && !bean.isChannelIPC()
        }

        val regionList = smart.regionInfoList

        for (region in regionList) {

            val sensitivityVal = if (hasSensitivity) {
                // A missing, unparsable or non-positive sensitivity becomes 50, so "0" and "abc"
                // both send "50".
                region.sensitivity?.toIntOrNull()?.takeIf { it > 0 } ?: 50
            } else 0

            val threshold = if (hasThreshold) {
                region.threshold?.toIntOrNull()?.takeIf { it > 0 } ?: 0
            } else 0

            val percentage = if (hasPercentage) {
                // Percentage falls back to 1 rather than 0, so a type 2 region always sends at
                // least "1".
                region.percentage?.toIntOrNull()?.takeIf { it > 0 } ?: 1
            } else 1

            val item = DetectionRegionItem(
                detection_region =  region.id,
                point_1_x = region.pt1X,
                point_1_y = region.pt1Y,
                point_2_x = region.pt2X,
                point_2_y = region.pt2Y,
                point_3_x = region.pt3X,
                point_3_y = region.pt3Y,
                point_4_x = region.pt4X,
                point_4_y = region.pt4Y,
                positionPan = if (includePTZ()) region.positionPan else null,
                positionTilt = if (includePTZ()) region.positionTilt else null,
                positionZoom = if (includeZoom()) region.positionZoom else null,
                sensitivity = if (hasSensitivity) sensitivityVal.toString() else null,
                threshold = if (hasThreshold) threshold.toString() else null,
                percentage = if (hasPercentage) percentage.toString() else null,
                classification_people_enabled = if (hasPeopleEnhance || bean.isChannelIPC())
                    if (personEnhance) "on" else "off" else null,
                classification_vehicle_enabled = when {
                    // Vehicle enhance support takes precedence; without it an IPC channel is
                    // forced to "off" and other devices omit the field.
                    hasVehicleEnhance -> region.vehicleenabled
                    bean.isChannelIPC() -> "off"
                    else -> null
                },
                channel = if (bean.isChannelIPC()) {
                    (bean.getChannelID() + 1).toString()
                } else null
            )

            detectionList.add(item)
        }

        // ---- put add_regions ----
        regionInfo[bean.getSensorName("region_info", bean.isChannelIPC())] = detectionList

        // An IPC channel with type 2 uses the per-channel key; every other case uses
        // "add_regions".
        root[
            if (bean.isChannelIPC() && type == 2)
                "chn_add_id_regions"
            else
                "add_regions"
        ] = regionInfo

        return root
    }
}
