/*
 * Carries one storage disk's state as plain values: status codes, space totals split into video
 * and picture figures, recording durations and capability flags.
 */
package com.jaltatia.smbcloudsdk.bean

/**
 * Only isLoop is a var, so it alone can change after construction; the generated equals and copy
 * cover every field.
 */
data class DeviceStorageInfo (
    val diskName: String,
    val rwAttrType: Int,
    val status: Int,
    val detectStatus: Int,
    val model: String,
    val freeSpace: Long,
    val totalSpace: Long,
    val videoTotalSpace: Long,
    val videoFreeSpace: Long,
    val pictureFreeSpace: Long,
    val pictureTotalSpace: Long,
    val quotaSpace: Long,
    val pictureUnitSpace: Long,
    val videoUnitSpace: Long,
    val recordDuration: Long,
    val recordFreeDuration: Long,
    val recordStartTime: Long,
    val loopRecordStatus: Boolean,
    val isSupportMoreSDInfo: Boolean,
    val isSupportHardDiskManager: Boolean,
    var isLoop: Boolean,
    val isAlmostFull: Boolean,
    val isWriteProtect: Boolean,
    val isPictureLoop: Boolean,
    val isVideoLoop: Boolean
)
