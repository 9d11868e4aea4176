package com.jaltatia.smbcloudsdk.bean

/**
 * Linkage capability
 */
data class SMBCloudSDKLinkageCapability (
    val soundAlarmCapability: Long = 0,
    val lightAlarmCapability: Long = 0,
    val msgPushCapability: Long = 0,
    val linkageTrackCapability: Long = 0
) {
    /**
     * Check whether the device supports linkage sound alarm capability
     * @param sdkModel capability bit mask to check
     */
    fun isSupportEventSoundAlarm(sdkModel: Long): Boolean {
        // Infix and binds tighter than >, so this tests (soundAlarmCapability and sdkModel) > 0.
        // Any shared bit counts, and a zero mask gives false. A result holding only bit 63 is
        // negative, so it also gives false.
        return soundAlarmCapability and sdkModel > 0
    }

    /**
     * Check whether the device supports linkage light alarm capability
     * @param sdkModel capability bit mask to check
     */
    fun isSupportEventLightAlarm(sdkModel: Long): Boolean {
        // Same any-shared-bit rule as isSupportEventSoundAlarm, tested against
        // lightAlarmCapability.
        return lightAlarmCapability and sdkModel > 0
    }

    /**
     * Check whether the device supports msg push capability
     * @param sdkModel capability bit mask to check
     */
    fun isSupportEventMsgPush(sdkModel: Long): Boolean {
        return msgPushCapability and sdkModel > 0
    }

    /**
     * Check whether the device supports linkage track capability
     * @param sdkModel capability bit mask to check
     */
    fun isSupportEventLinkageTrack(sdkModel: Long): Boolean {
        return linkageTrackCapability and sdkModel > 0
    }

    /**
     * Check whether to support msg push or sound alarm or light alarm or linkage track
     * @param sdkModel capability bit mask to check
     */
    fun isSupportEventNotifyList(sdkModel: Long): Boolean {
        // True when any of the four channels shares a bit with sdkModel. With a multi-bit mask the
        // channels may match on different bits: for sdkModel 0x3, msg push on 0x1 and sound alarm
        // on 0x2 both count.
        return isSupportEventMsgPush(sdkModel) || isSupportEventSoundAlarm(sdkModel) || isSupportEventLightAlarm(sdkModel) || isSupportEventLinkageTrack(sdkModel)
    }

    /**
     * Check whether to support msg push or sound alarm or light alarm or linkage track
     * @param event event type; unknown types fall back to the MD bit
     */
    fun isSupportLinkageCapabilityNotifyList(event: Int): Boolean {
        // Event numbers do not follow bit order: event 3 maps to 0x20000 (bit 17) while event 4
        // maps to 0x4 (bit 2). Events 0, 20 to 23, 26 and above, and negatives all fall to the MD
        // bit, so an unknown event reports whatever MD supports.
        val sdkModelType = when (event) {
            // Each mask here must equal the one used by the matching per-event getters below, for
            // example 0x2L here and in isSupportOdSoundAlarm.
            1 -> 0x2L             // OD
            2 -> 0x8L             // ID
            3 -> 0x20000L         // PPD
            4 -> 0x4L             // LCD
            5 -> 0x10L            // ER
            6 -> 0x20L            // LR
            7 -> 0x40L            // WD
            8 -> 0x80L            // PG
            9 -> 0x100L           // FM
            10 -> 0x200L          // PD
            11 -> 0x400L          // TL
            12 -> 0x800L          // TT
            13 -> 0x1000L         // TLT
            14 -> 0x2000L         // WFD
            15 -> 0x4000L         // SC
            16 -> 0x8000L         // AE
            17 -> 0x10000L        // FD
            18 -> 0x40000L        // CD
            19 -> 0x40000000L     // CryDet
            24 -> 0x200000000000L // ED
            25 -> 0x2000000000L   // FOD

            else -> 0x1L          // MD
        }
        // This includes linkageTrackCapability, so an event whose only support is tracking still
        // counts.
        return isSupportEventNotifyList(sdkModelType)
    }

    /**
     * True if soundAlarmCapability has any of the per-event bits tested below. The order only
     * changes where evaluation stops.
     */
    fun isSupportSoundAlarmCapability(): Boolean {
        return isSupportMdSoundAlarm() ||
                isSupportIdSoundAlarm() ||
                isSupportLcdSoundAlarm() ||
                isSupportPpdSoundAlarm() ||
                isSupportFdSoundAlarm() ||
                isSupportOdSoundAlarm() ||
                isSupportErSoundAlarm() ||
                isSupportLrSoundAlarm() ||
                isSupportWdSoundAlarm() ||
                isSupportPgSoundAlarm() ||
                isSupportFmSoundAlarm() ||
                isSupportPdSoundAlarm() ||
                isSupportCdSoundAlarm() ||
                isSupportTltSoundAlarm() ||
                isSupportTlSoundAlarm() ||
                isSupportTtSoundAlarm() ||
                isSupportAeSoundAlarm() ||
                isSupportWfdSoundAlarm()||
                isSupportScSoundAlarm() ||
                isSupportCryDetSoundAlarm() ||
                isSupportPirDetSoundAlarm() ||
                isSupportEdSoundAlarm()
    }

    /**
     * Same per-event set as isSupportSoundAlarmCapability, tested against lightAlarmCapability.
     */
    fun isSupportLightAlarmCapability(): Boolean {
        return isSupportMdLightAlarm() ||
                isSupportIdLightAlarm() ||
                isSupportLcdLightAlarm() ||
                isSupportPpdLightAlarm() ||
                isSupportFdLightAlarm() ||
                isSupportOdLightAlarm() ||
                isSupportErLightAlarm() ||
                isSupportLrLightAlarm() ||
                isSupportWdLightAlarm() ||
                isSupportPgLightAlarm() ||
                isSupportFmLightAlarm() ||
                isSupportPdLightAlarm() ||
                isSupportCdLightAlarm() ||
                isSupportTltLightAlarm() ||
                isSupportTlLightAlarm() ||
                isSupportTtLightAlarm() ||
                isSupportAeLightAlarm() ||
                isSupportWfdLightAlarm() ||
                isSupportScLightAlarm() ||
                isSupportCryDetLightAlarm() ||
                isSupportPirDetLightAlarm() ||
                isSupportEdLightAlarm()
    }

    /**
     * Covers sound and light only; msg push and linkage track do not count as an alarm here.
     */
    fun isSupportAlarmCapability(): Boolean {
        return isSupportSoundAlarmCapability() || isSupportLightAlarmCapability()
    }

    /**
     * The per-event set matches the sound and light aggregates, tested against msgPushCapability.
     */
    fun isSupportMsgPushCapability(): Boolean {
        return isSupportMdMsgPush() ||
                isSupportIdMsgPush() ||
                isSupportLcdMsgPush() ||
                isSupportPpdMsgPush() ||
                isSupportFdMsgPush() ||
                isSupportOdMsgPush() ||
                isSupportErMsgPush() ||
                isSupportLrMsgPush() ||
                isSupportWdMsgPush() ||
                isSupportPgMsgPush() ||
                isSupportFmMsgPush() ||
                isSupportPdMsgPush() ||
                isSupportCdMsgPush() ||
                isSupportTltMsgPush() ||
                isSupportTlMsgPush() ||
                isSupportTtMsgPush() ||
                isSupportAeMsgPush() ||
                isSupportWfdMsgPush() ||
                isSupportScMsgPush() ||
                isSupportCryDetMsgPush() ||
                isSupportPirDetMsgPush() ||
                isSupportEdMsgPush()
    }

    //MD sound alarm
    fun isSupportMdSoundAlarm(): Boolean {
        // 0x1 is also the fallback mask for unknown events in
        // isSupportLinkageCapabilityNotifyList.
        return (soundAlarmCapability and 0x1L) > 0
    }
    //MD light alarm
    fun isSupportMdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x1L) > 0
    }
    //MD msg push
    fun isSupportMdMsgPush(): Boolean {
        return (msgPushCapability and 0x1L) > 0
    }

    //ID sound alarm
    fun isSupportIdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x8L) > 0
    }

    //ID light alarm
    fun isSupportIdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x8L) > 0
    }
    //ID msg push
    fun isSupportIdMsgPush(): Boolean {
        return (msgPushCapability and 0x8L) > 0
    }
    //ID linkage track
    fun isSupportIdLinkageTrack(): Boolean {
        // Linkage track has per-event getters only for ID and LCD. Other events are reachable
        // through isSupportEventLinkageTrack with a mask.
        return (linkageTrackCapability and 0x8L) > 0
    }

    //LCD sound alarm
    fun isSupportLcdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x4L) > 0
    }
    //LCD light alarm
    fun isSupportLcdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x4L) > 0
    }
    //LCD msg push
    fun isSupportLcdMsgPush(): Boolean {
        return (msgPushCapability and 0x4L) > 0
    }
    //LCD linkage track
    fun isSupportLcdLinkageTrack(): Boolean {
        return (linkageTrackCapability and 0x4L) > 0
    }

    //PPD sound alarm
    fun isSupportPpdSoundAlarm(): Boolean {
        // PPD is bit 17 (0x20000), matching event 3 even though its event number sits between OD
        // and LCD.
        return (soundAlarmCapability and 0x20000L) > 0
    }
    //PPD light alarm
    fun isSupportPpdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x20000L) > 0
    }
    //PPD msg push
    fun isSupportPpdMsgPush(): Boolean {
        return (msgPushCapability and 0x20000L) > 0
    }

    //FD sound alarm
    fun isSupportFdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x10000L) > 0
    }
    //FD light alarm
    fun isSupportFdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x10000L) > 0
    }
    //FD msg push
    fun isSupportFdMsgPush(): Boolean {
        return (msgPushCapability and 0x10000L) > 0
    }

    //OD sound alarm
    fun isSupportOdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x2L) > 0
    }
    //OD light alarm
    fun isSupportOdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x2L) > 0
    }
    //OD msg push
    fun isSupportOdMsgPush(): Boolean {
        return (msgPushCapability and 0x2L) > 0
    }

    //ER sound alarm
    fun isSupportErSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x10L) > 0
    }
    //ER light alarm
    fun isSupportErLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x10L) > 0
    }
    //ER msg push
    fun isSupportErMsgPush(): Boolean {
        return (msgPushCapability and 0x10L) > 0
    }

    //LR sound alarm
    fun isSupportLrSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x20L) > 0
    }
    //LR light alarm
    fun isSupportLrLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x20L) > 0
    }
    //LR msg push
    fun isSupportLrMsgPush(): Boolean {
        return (msgPushCapability and 0x20L) > 0
    }

    //WD sound alarm
    fun isSupportWdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x40L) > 0
    }
    //WD light alarm
    fun isSupportWdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x40L) > 0
    }
    //WD msg push
    fun isSupportWdMsgPush(): Boolean {
        return (msgPushCapability and 0x40L) > 0
    }

    //PG sound alarm
    fun isSupportPgSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x80L) > 0
    }
    //PG light alarm
    fun isSupportPgLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x80L) > 0
    }
    //PG msg push
    fun isSupportPgMsgPush(): Boolean {
        return (msgPushCapability and 0x80L) > 0
    }

    //FM sound alarm
    fun isSupportFmSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x100L) > 0
    }
    //FM light alarm
    fun isSupportFmLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x100L) > 0
    }
    //FM msg push
    fun isSupportFmMsgPush(): Boolean {
        return (msgPushCapability and 0x100L) > 0
    }

    //PD sound alarm
    fun isSupportPdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x200L) > 0
    }
    //PD light alarm
    fun isSupportPdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x200L) > 0
    }
    //PD msg push
    fun isSupportPdMsgPush(): Boolean {
        return (msgPushCapability and 0x200L) > 0
    }

    //CD sound alarm
    fun isSupportCdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x40000L) > 0
    }
    //CD light alarm
    fun isSupportCdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x40000L) > 0
    }
    //CD msg push
    fun isSupportCdMsgPush(): Boolean {
        return (msgPushCapability and 0x40000L) > 0
    }

    //TLT sound alarm
    fun isSupportTltSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x1000L) > 0
    }
    //TLT light alarm
    fun isSupportTltLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x1000L) > 0
    }
    //TLT msg push
    fun isSupportTltMsgPush(): Boolean {
        return (msgPushCapability and 0x1000L) > 0
    }

    //TL sound alarm
    fun isSupportTlSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x400L) > 0
    }
    //TL light alarm
    fun isSupportTlLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x400L) > 0
    }
    //TL msg push
    fun isSupportTlMsgPush(): Boolean {
        return (msgPushCapability and 0x400L) > 0
    }

    //TT sound alarm
    fun isSupportTtSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x800L) > 0
    }
    //TT light alarm
    fun isSupportTtLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x800L) > 0
    }
    //TT msg push
    fun isSupportTtMsgPush(): Boolean {
        return (msgPushCapability and 0x800L) > 0
    }

    //AE sound alarm
    fun isSupportAeSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x8000L) > 0
    }
    //AE light alarm
    fun isSupportAeLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x8000L) > 0
    }
    //AE msg push
    fun isSupportAeMsgPush(): Boolean {
        return (msgPushCapability and 0x8000L) > 0
    }

    //WFD sound alarm
    fun isSupportWfdSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x2000L) > 0
    }
    //WFD light alarm
    fun isSupportWfdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x2000L) > 0
    }
    //WFD msg push
    fun isSupportWfdMsgPush(): Boolean {
        return (msgPushCapability and 0x2000L) > 0
    }

    //SC sound alarm
    fun isSupportScSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x4000L) > 0
    }
    //SC light alarm
    fun isSupportScLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x4000L) > 0
    }
    //SC msg push
    fun isSupportScMsgPush(): Boolean {
        return (msgPushCapability and 0x4000L) > 0
    }

    //CryDet sound alarm
    fun isSupportCryDetSoundAlarm(): Boolean {
        // CryDet is bit 30 (0x40000000), which still fits a positive Int. The L suffix is needed
        // because Long.and takes only a Long argument.
        return (soundAlarmCapability and 0x40000000L) > 0
    }
    //CryDet light alarm
    fun isSupportCryDetLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x40000000L) > 0
    }
    //CryDet msg push
    fun isSupportCryDetMsgPush(): Boolean {
        return (msgPushCapability and 0x40000000L) > 0
    }

    //PirDet sound alarm
    fun isSupportPirDetSoundAlarm(): Boolean {
        // PirDet is bit 34 (0x400000000). No event number in isSupportLinkageCapabilityNotifyList
        // maps to it, so these getters and the aggregates are the only checks for it.
        return (soundAlarmCapability and 0x400000000L) > 0
    }
    //PirDet light alarm
    fun isSupportPirDetLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x400000000L) > 0
    }
    //PirDet msg push
    fun isSupportPirDetMsgPush(): Boolean {
        return (msgPushCapability and 0x400000000L) > 0
    }

    //ED sound alarm
    fun isSupportEdSoundAlarm(): Boolean {
        // ED is bit 45 (1 shl 45 = 0x200000000000) and matches event 24.
        return (soundAlarmCapability and 0x200000000000L) > 0
    }
    //ED light alarm
    fun isSupportEdLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x200000000000L) > 0
    }
    //ED msg push
    fun isSupportEdMsgPush(): Boolean {
        return (msgPushCapability and 0x200000000000L) > 0
    }

    //FOD sound alarm
    fun isSupportFodSoundAlarm(): Boolean {
        // FOD is bit 37 (0x2000000000) and matches event 25.
        return (soundAlarmCapability and 0x2000000000L) > 0
    }
    //FOD light alarm
    fun isSupportFodLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x2000000000L) > 0
    }
    //FOD msg push
    fun isSupportFodMsgPush(): Boolean {
        return (msgPushCapability and 0x2000000000L) > 0
    }

    //FG sound alarm
    fun isSupportFgSoundAlarm(): Boolean {
        // FG (bit 26, 0x4000000) and FC (bit 25, 0x2000000) have no event number in
        // isSupportLinkageCapabilityNotifyList.
        return (soundAlarmCapability and 0x4000000L) > 0
    }
    //FG light alarm
    fun isSupportFgLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x4000000L) > 0
    }
    //FG msg push
    fun isSupportFgMsgPush(): Boolean {
        return (msgPushCapability and 0x4000000L) > 0
    }

    //FC sound alarm
    fun isSupportFcSoundAlarm(): Boolean {
        return (soundAlarmCapability and 0x2000000L) > 0
    }
    //FC light alarm
    fun isSupportFcLightAlarm(): Boolean {
        return (lightAlarmCapability and 0x2000000L) > 0
    }
    //FC msg push
    fun isSupportFcMsgPush(): Boolean {
        return (msgPushCapability and 0x2000000L) > 0
    }
}
