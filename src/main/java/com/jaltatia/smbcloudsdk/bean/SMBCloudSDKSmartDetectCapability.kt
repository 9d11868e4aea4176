/*
 * Holds which smart detections a device supports as boolean flags and turns the set flags into a
 * list of integer event codes. Every flag defaults to false and is mutable, so a caller can fill
 * them one at a time before asking for the codes. getEventTypeList reads the flags fresh on each
 * call and keeps no state of its own.
 */
package com.jaltatia.smbcloudsdk.bean

/**
 * As a data class, two instances are equal only when every flag matches, and copy() can produce a
 * variant with single flags changed.
 */
data class SMBCloudSDKSmartDetectCapability(
    var isSupportMotionDet: Boolean = false,
    var isSupportTamperDet: Boolean = false,
    var isSupportIntrusionDet: Boolean = false,
    var isSupportPeopleDet: Boolean = false,
    var isSupportLineCrossingDet: Boolean = false,
    var isSupportRegionEntranceDet: Boolean = false,
    var isSupportRegionExitingDet: Boolean = false,
    var isSupportLoiteringDet: Boolean = false,
    var isSupportGatheringDet: Boolean = false,
    var isSupportFastMovingDet: Boolean = false,
    var isSupportParkingDet: Boolean = false,
    var isSupportUnattendedBaggageDet: Boolean = false,
    var isSupportObjectRemoveDet: Boolean = false,
    var isSupportAbandonAndTakenDet: Boolean = false,
    var isSupportFaceDet: Boolean = false,
    var isSupportVehicleDet: Boolean = false,
    var isSupportSceneChangeDet: Boolean = false,
    var isSupportDeFocusDet: Boolean = false,
    var isSupportAudioExceptionDet: Boolean = false,
    var isSupportCryDet: Boolean = false,
    var isSupportPeopleDetCapability: Boolean = false,
    var isSupportCarDetCapability: Boolean = false,
    var isSupportInfraredDet: Boolean = false,
    var isSupportDisassembleDet: Boolean = false,
    var isSupportEBikeDet: Boolean = false,
    var isSupportHighThrowingDet: Boolean = false,
    var isSupportLingerDet: Boolean = false
) {

    // Event type codes of the supported detections.
    fun getEventTypeList(): ArrayList<Int> {
        // A new list is built on each call, so the caller owns it and may change it. With all
        // flags at their false default the result is an empty list.
        val eventTypeList = arrayListOf<Int>()
        // Each set flag appends one fixed code, in the order of these checks. Flags not tested
        // below, such as isSupportInfraredDet or isSupportLingerDet, add nothing to the result.
        if (isSupportMotionDet) {
            eventTypeList.add(0)
        }
        if (isSupportTamperDet) {
            eventTypeList.add(1)
        }
        if (isSupportIntrusionDet) {
            eventTypeList.add(2)
        }
        if (isSupportPeopleDet) {
            eventTypeList.add(3)
        }
        if (isSupportLineCrossingDet) {
            eventTypeList.add(4)
        }
        if (isSupportRegionEntranceDet) {
            eventTypeList.add(5)
        }
        if (isSupportRegionExitingDet) {
            eventTypeList.add(6)
        }
        if (isSupportLoiteringDet) {
            eventTypeList.add(7)
        }
        if (isSupportGatheringDet) {
            eventTypeList.add(8)
        }
        if (isSupportFastMovingDet) {
            eventTypeList.add(9)
        }
        if (isSupportParkingDet) {
            eventTypeList.add(10)
        }
        if (isSupportUnattendedBaggageDet) {
            eventTypeList.add(11)
        }
        if (isSupportObjectRemoveDet) {
            eventTypeList.add(12)
        }
        if (isSupportAbandonAndTakenDet) {
            eventTypeList.add(13)
        }
        // The list follows check order, not numeric order: with face and scene change both set the
        // result is [17, 15], so a caller needing sorted codes must sort it.
        if (isSupportFaceDet) {
            eventTypeList.add(17)
        }
        if (isSupportVehicleDet) {
            eventTypeList.add(18)
        }
        if (isSupportSceneChangeDet) {
            eventTypeList.add(15)
        }
        if (isSupportDeFocusDet) {
            eventTypeList.add(14)
        }
        if (isSupportAudioExceptionDet) {
            eventTypeList.add(16)
        }
        if (isSupportCryDet) {
            eventTypeList.add(19)
        }
        // When set, these two flags add the highest codes, 24 and 25, at the end of the list.
        if (isSupportEBikeDet) {
            eventTypeList.add(24)
        }
        if (isSupportHighThrowingDet) {
            eventTypeList.add(25)
        }
        return eventTypeList
    }
}
