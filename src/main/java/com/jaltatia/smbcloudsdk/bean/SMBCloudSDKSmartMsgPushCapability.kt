/*
 * Holds one yes-or-no flag per kind of smart message push, describing which pushes a device
 * supports. Every flag defaults to false, so any capability that is never set reads as
 * unsupported. The properties are `var`, so a caller can build an empty instance and switch flags
 * on one at a time.
 */
package com.jaltatia.smbcloudsdk.bean

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. As a
 * data class, its `equals`, `hashCode`, `copy` and `toString` cover all flags, so two instances
 * are equal only when every flag matches. The last flag, `isSupportAlarmInput`, does not end in
 * `Push` like the others, so code that looks flags up by name must use it exactly as written.
 */
data class SMBCloudSDKSmartMsgPushCapability(
    var isSupportMdPush: Boolean = false,
    var isSupportOdPush: Boolean = false,
    var isSupportIdPush: Boolean = false,
    //是否支持人员检测推送
    var isSupportPeopleDetPush: Boolean = false,
    //是否支持绊线穿越检测推送
    var isSupportLineCrossingDetPush: Boolean = false,
    //是否支持区域入侵检测推送
    var isSupportRegionEntranceDetPush: Boolean = false,
    //是否支持区域离开检测推送
    var isSupportRegionExitingDetPush: Boolean = false,
    //是否支持徘徊检测推送
    var isSupportLoiteringDetPush: Boolean = false,
    //是否支持人形聚集检测推送
    var isSupportGatheringDetPush: Boolean = false,
    //是否支持人形快速移动检测推送
    var isSupportFastMovingDetPush: Boolean = false,
    //是否支持停车检测推送
    var isSupportParkingDetPush: Boolean = false,
    //是否支持无人看管物品检测推送
    var isSupportUnattendedBaggageDetPush: Boolean = false,
    //是否支持物品移除检测推送
    var isSupportObjectRemoveDetPush: Boolean = false,
    //是否支持物品遗留拿取检测推送
    var isSupportAbandonAndTakenDetPush: Boolean = false,
    //是否支持人脸抓拍推送
    var isSupportFaceDetPush: Boolean = false,
    //是否支持车辆检测推送
    var isSupportVehicleDetPush: Boolean = false,
    //是否支持场景异变检测推送
    var isSupportSceneChangeDetPush: Boolean = false,
    //是否支持虚焦检测推送
    var isSupportDeFocusDetPush: Boolean = false,
    //是否支持极端音量检测推送
    var isSupportAudioExceptionDetPush: Boolean = false,
    //是否支持婴儿哭声检测推送
    var isSupportCryDetPush: Boolean = false,
    //是否支持夜视异常检测推送
    var isSupportInfraredDetPush: Boolean = false,
    //是否支持拆机检测推送
    var isSupportDisassembleDetPush: Boolean = false,
    //是否支持电瓶车检测推送
    var isSupportEBikeDetPush: Boolean = false,
    //是否支持高空抛物
    var isSupportHighThrowingDetPush: Boolean = false,
    //是否支持报警消息推送
    var isSupportAlarmInput: Boolean = false,
)
