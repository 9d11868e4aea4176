package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.EnabledStatus
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

object SmartDetectionRequests {
    /**
     * 设置检测区域信息，detectionType为0则为移动侦测
     * @param deviceBean DeviceInfoBean
     * @param regionInfoList ArrayList<RegionInfo>
     * @param detectionType Int
     * @return Int
     */
    private suspend fun setDetectionRegions(deviceBean: SMBCloudSDKDeviceInfoBean, recordPlanBean: SMBCloudSDKSmartDetectionBean,
                                            regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>, detectionType: Int): Int {
        // Type 0 is motion detection, sent as plain rectangles. Every other type goes through
        // per-region settings in a SmartDetRegionAdd.
        if (detectionType != 0) {
            val sensorName = getSensorName(deviceBean, "region_info", deviceBean.isChannelIPC)
            val isPTZ = deviceBean.moduleSpec.isSupportPtz
            //移动侦测支持缩放
            val isSupportZoom = deviceBean.isSupportZoom
            val isSupportPeopleEnhance = deviceBean.isSupportPeopleEnhance(detectionType)
            val isSupportVehicleEnhance = deviceBean.isSupportVehicleEnhance(detectionType)
            // Types not listed here get null, which leaves the field unset for new regions.
            val defaultSensitivity = when (detectionType) {
                2, 5, 6, 7, 9, 10, 11, 12, 13 -> 50
                else -> null
            }
            val defaultPercent = when (detectionType) {
                2 -> 1
                8 -> 50
                else -> null
            }
            val defaultthreshold = when (detectionType) {
                2 -> 0
                7 -> 1
                10, 11, 12, 13 -> 5
                else -> null
            }
            val regionDetectionSettingsList: ArrayList<RegionDetectionSettings> = ArrayList<RegionDetectionSettings>()
            val detectionInfoSize = recordPlanBean.regionInfoList.size
            for (i in 0 until regionInfoList.size) {
                val settings = RegionDetectionSettings()
                // Ids are 1-based list positions, and the match against stored regions depends on
                // that numbering.
                settings.id = (i+1).toString()
                settings.peopleEnabled = if (isSupportPeopleEnhance || deviceBean.isChannelIPC) getToEnableStr(regionInfoList[i].isPeopleEnhanceEnabled) else null
                // The channel number is 1-based, so channelID 0 is sent as "1".
                settings.channel = if (deviceBean.isChannelIPC) "${deviceBean.channelID + 1}" else null
                // The rectangle becomes four corners, clockwise from top-left. For example, x=10,
                // y=20, width=30, height=40 gives (10,20), (40,20), (40,60), (10,60).
                settings.pt1X = regionInfoList[i].xCoor.toString()
                settings.pt1Y = regionInfoList[i].yCoor.toString()
                settings.pt2X = (regionInfoList[i].xCoor + regionInfoList[i].width).toString()
                settings.pt2Y = regionInfoList[i].yCoor.toString()
                settings.pt3X = (regionInfoList[i].xCoor + regionInfoList[i].width).toString()
                settings.pt3Y = (regionInfoList[i].yCoor + regionInfoList[i].height).toString()
                settings.pt4X = regionInfoList[i].xCoor.toString()
                settings.pt4Y = (regionInfoList[i].yCoor + regionInfoList[i].height).toString()
                // Regions up to the stored count copy their settings from the stored region with
                // the same id. If no stored id matches, those fields keep the values
                // RegionDetectionSettings was constructed with. Regions past the stored count get
                // per-type defaults.
                if (i < detectionInfoSize) {
                    recordPlanBean.regionInfoList.forEach {
                        if (settings.id == it.id) {
                            settings.sensitivity = it.sensitivity
                            // Type 10 uses one bean-wide threshold for every region instead of
                            // each region's own threshold.
                            settings.threshold = if (detectionType == 10) {
                                recordPlanBean.regionInfoThreshold
                            } else {
                                it.threshold
                            }
                            settings.percentage = it.percentage
                            settings.positionPan = it.positionPan
                            settings.positionTilt = it.positionTilt
                            settings.positionZoom = it.positionZoom
                            settings.vehicleEnabled = it.vehicleenabled
                        }
                    }
                } else {
                    settings.sensitivity = defaultSensitivity?.toString()
                    settings.threshold = if (detectionType == 10) {
                        recordPlanBean.regionInfoThreshold
                    } else {
                        defaultthreshold?.toString()
                    }
                    settings.percentage = defaultPercent?.toString()
                    //云台设备需要加postion
                    settings.positionPan = if (isPTZ && !deviceBean.isChannelIPC) "" else null
                    settings.positionTilt = if (isPTZ && !deviceBean.isChannelIPC) "" else null
                    settings.positionZoom = if (isSupportZoom && !deviceBean.isChannelIPC) "" else null
                    // New regions start with vehicle detection off when the device supports it or
                    // is a channel IPC.
                    settings.vehicleEnabled = if (isSupportVehicleEnhance || deviceBean.isChannelIPC) "off" else null
                }
                regionDetectionSettingsList.add(settings)
            }

            val optionMap = HashMap<String, HashMap<String, ArrayList<RegionDetectionSettings>>>()
            val module = HashMap<String, ArrayList<RegionDetectionSettings>>()
            module[sensorName] = regionDetectionSettingsList
            // Only channel IPCs use the channel-specific keys for types 2 and 25. Everything else
            // uses "add_regions".
            optionMap[if (deviceBean.isChannelIPC) {
                //前端侦测和其他侦测方法不同
                when (detectionType) {
                    2 -> "chn_add_id_regions"
                    25 -> "chn_add_fallingobject_regions"
                    else -> "add_regions"
                }
            } else {
                "add_regions"
            }] = module


            // The constructor is positional, so the slot that holds optionMap selects the
            // detection type. Types 12 and 13 are not in numeric slot order: 13 takes the tenth
            // slot and 12 the eleventh. Unlisted types send an empty SmartDetRegionAdd.
            val detectionRegionAdd = when(detectionType) {
                2 -> SmartDetRegionAdd(optionMap)
                3 -> SmartDetRegionAdd(null, optionMap)
                5 -> SmartDetRegionAdd(null, null, optionMap)
                6 -> SmartDetRegionAdd(null, null, null, optionMap)
                7 -> SmartDetRegionAdd(null, null, null, null, optionMap)
                8 -> SmartDetRegionAdd(null, null, null, null, null, optionMap)
                9 -> SmartDetRegionAdd(null, null, null, null, null, null, optionMap)
                10 -> SmartDetRegionAdd(null, null, null, null, null, null, null, optionMap)
                11 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, optionMap)
                12 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, optionMap)
                13 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, optionMap)
                18 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    optionMap)
                24 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, optionMap)
                25 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, optionMap)
                else -> SmartDetRegionAdd()
            }
            //发送数据
            val result =  deviceBean.susSendDeviceRequest<DevResponse>(detectionRegionAdd)
            // This branch returns without calling startDetectionRequest. Only the motion branch
            // applies the plan afterwards.
            return result.error
        } else {
            val sensorName = getSensorName(deviceBean, "region_info", deviceBean.isChannelIPC)
            val motionDetectRegions: ArrayList<MotionDetectRegion> = ArrayList<MotionDetectRegion>()
            for (regionInfo in regionInfoList) {
                motionDetectRegions.add(MotionDetectRegion(regionInfo.xCoor.toString(),
                    regionInfo.width.toString(), regionInfo.yCoor.toString(),
                    regionInfo.height.toString(), if (deviceBean.isChannelIPC) (deviceBean.channelID + 1).toString() else null))
            }
            val dataMap = HashMap<String, ArrayList<MotionDetectRegion>>()
            dataMap[sensorName] = motionDetectRegions

            // Channel IPCs go through the NVR channel request, and all other devices use the
            // motion detection request.
            val tpRequest: Method = if (deviceBean.isChannelIPC) NVRChannelMotionDetectionDo(MotionDetectRegionConfig(dataMap)) else MotionDetectionDo(AddMdRegionsRequest(dataMap))

            val result = deviceBean.susSendDeviceRequest<DevResponse>(tpRequest)
            // The plan is applied only after the regions were accepted. Its own result does not
            // change the returned code.
            if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
                //setplan
                startDetectionRequest(deviceBean, recordPlanBean, detectionType)
            }
            return result.error
        }
    }

    /**
     * 消息推送开关
     * @param deviceBean DeviceInfoBean
     * @param msgPushEnable Boolean
     * @return Int
     */
    suspend fun setMsgPushEnabled(deviceBean: SMBCloudSDKDeviceInfoBean, motionBean: SMBCloudSDKSmartDetectionBean, msgPushEnable: Boolean): Int {
        val status = EnabledStatus(getToEnableStr(msgPushEnable))
        val enabledStatusMap = HashMap<String, EnabledStatus>()
        // An NVR uses the device-wide push key. Other devices use the channel 1 sensor name.
        if (deviceBean.isNVR) {
            enabledStatusMap["device_msg_push_info"] = status
        } else {
            val sensorName = getSensorName(deviceBean, "chn1_msg_push_info", false)
            enabledStatusMap[sensorName] = status
        }

        val tpRequest = MsgPushEnableSet(enabledStatusMap)
        val result = deviceBean.susSendDeviceRequest<DevResponse>(tpRequest)
        // The bean changes only after the device reports success, so a failure leaves the old
        // state in place.
        if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
            motionBean.isMsgPushOn = msgPushEnable
        }
        return result.error
    }

    /**
     * 设置侦测灵敏度
     * @param deviceBean DeviceInfoBean
     * @param recordPlanBean SMBCloudSDKSmartDetectionBean
     * @param detectionType Int
     * @param sensitivity Int
     * @return Int
     */
    suspend fun setDetectionSensitivity(deviceBean: SMBCloudSDKDeviceInfoBean, recordPlanBean: SMBCloudSDKSmartDetectionBean,
                                        detectionType: Int, sensitivity: Int): Int {
        // Types 3 and 18 send the sensitivity as a string in the second field. All other types
        // send it as an Int in the seventh field.
        val tpRequest = if (detectionType == 3 || detectionType == 18) {
            buildDetectionSet(deviceBean, detectionType, AlarmDetectionConfig(null, sensitivity.toString()))
        } else {
            buildDetectionSet(deviceBean, detectionType, AlarmDetectionConfig(null, null, null, null, null, null, sensitivity))
        }
        val result = deviceBean.susSendDeviceRequest<DevResponse>(tpRequest)
        if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
            //同步到数据中
            if (detectionType == 3 || detectionType == 18) {
                // Creates detectionBean and stores it on recordPlanBean if it is still missing, so
                // the value is not lost.
                val detectionBean = recordPlanBean.detectionBean ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also {recordPlanBean.detectionBean = it }
                detectionBean.sensitivity = sensitivity
            } else {
                val detectionBean = recordPlanBean.detectionBean ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also {recordPlanBean.detectionBean = it }
                // Types other than 3 and 18 store the value as digitalSensitivity, which matches
                // the field used in the request.
                detectionBean.digitalSensitivity = sensitivity
            }
            //setplan
            startDetectionRequest(deviceBean, recordPlanBean, detectionType)
        }
        return result.error
    }

}
