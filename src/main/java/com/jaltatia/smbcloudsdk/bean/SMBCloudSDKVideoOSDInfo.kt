/*
 * Holds a device's video OSD settings (a date label, a week label, the custom labels with their
 * texts, and font, color and capability data) and moves them across Android Parcels. writeToParcel
 * and CREATOR.createFromParcel must use the same field order, since nested label and capability
 * objects are written inline with no markers between them. labelStrList and customLabelInfoList
 * are parallel lists: slot 0 is the channel name and slots 1 and up are custom labels. The
 * accessors after writeToParcel read and write through these nested objects and lists rather than
 * keeping state of their own.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants

data class SMBCloudSDKVideoOSDInfo(
    // 获取信息的错误码
    var errorCode: Int = 0,
    // 显示模式
    var displayMode: Int = 0,
    // 日期时间标签
    val dateLabelInfo: SMBCloudSDKVideoOSDLabelInfo = SMBCloudSDKVideoOSDLabelInfo(),
    // 星期标签
    val weekLabelInfo: SMBCloudSDKVideoOSDLabelInfo = SMBCloudSDKVideoOSDLabelInfo(),
    // 自定义标签列表字符串信息,index=0为通道名称，index>=1为自定义标签
    val labelStrList: ArrayList<String> = arrayListOf(),
    // 自定义标签列表，index=0为通道名称，index>=1为自定义标签
    var customLabelInfoList: ArrayList<SMBCloudSDKVideoOSDLabelInfo> = arrayListOf(),
    // 字体大小
    var fontSize: Int = 0,
    // 颜色类型
    var colorType: String? = null,
    // 自定义颜色
    var color: String? = null,
    // osd能力
    var osdCapability: SMBCloudSDKVideoOSDCapability = SMBCloudSDKVideoOSDCapability(),
    // 是否支持osd能力
    val isSupportOsdCapability: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKVideoOSDInfo> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKVideoOSDInfo {
            // Arguments are read in the same order writeToParcel writes them; a mismatch shifts
            // every later field.
            return SMBCloudSDKVideoOSDInfo(
                parcel.readInt(),
                parcel.readInt(),
                SMBCloudSDKVideoOSDLabelInfo.CREATOR.createFromParcel(parcel),
                SMBCloudSDKVideoOSDLabelInfo.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList() ?: arrayListOf(),
                arrayListOf<SMBCloudSDKVideoOSDLabelInfo>().apply {
                    // The element count comes first, matching what writeToParcel writes.
                    val size = parcel.readInt()
                    repeat(size) {
                        this.add(SMBCloudSDKVideoOSDLabelInfo.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                SMBCloudSDKVideoOSDCapability.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKVideoOSDInfo?> {
            return arrayOfNulls(size)
        }
    }

    fun getDisplayModeText(): String {
        return SMBCloudSDKConstants.OSDInfo.getDisplayModeText(displayMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeInt(displayMode)
        dateLabelInfo.writeToParcel(parcel, flags)
        weekLabelInfo.writeToParcel(parcel, flags)
        parcel.writeStringList(labelStrList)
        // The count is written before the items so the reader knows how many label objects to
        // parse.
        parcel.writeInt(customLabelInfoList.size)
        customLabelInfoList.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(fontSize)
        parcel.writeString(colorType)
        parcel.writeString(color)
        osdCapability.writeToParcel(parcel, flags)
        // The Boolean is stored as 1 or 0 because it is written with writeInt.
        parcel.writeInt(if (isSupportOsdCapability) 1 else 0)
    }

    // 日期时间标签
    var dateLabelEnabled: Boolean
        get() = dateLabelInfo.enabled
        set(value) {
            // dateLabelInfo is a val, but its fields can change, so this setter edits the shared
            // label object in place.
            dateLabelInfo.enabled = value
        }

    // 星期标签
    var weekLabelEnabled: Boolean
        get() = weekLabelInfo.enabled
        set(value) {
            weekLabelInfo.enabled = value
        }

    // 是否可以编辑osd
    val osdEditEnable: Boolean
        get() {
            // Only the date label and the custom labels are counted; the week label is not
            // included in this count.
            var enabledLabelCount = 0
            if (dateLabelInfo.enabled) {
                enabledLabelCount++
            }
            customLabelInfoList.forEach { item -> if (item.enabled) enabledLabelCount++ }
            var isOsdEditEnable = osdCapability.positionLocked || enabledLabelCount <= 0
            // 是否支持osd能力
            isOsdEditEnable = isOsdEditEnable && isSupportOsdCapability
            // The result is true when OSD capability is unsupported, or when the position is
            // unlocked and at least one label is enabled. For example, with support on, the lock
            // off and only the date label enabled, the count is 1, the inner value is false and
            // the result is true.
            return !isOsdEditEnable
        }

    // 是否显示自定义标签item
    val customLabelItemVisible: Boolean
        get() = osdCapability.customLabelMaxNum > 1

    // 是否关联通道名称
    var linkChn2DevEnabled: Boolean
        get() = customLabelInfoList.getOrNull(0)?.enabled ?: false
        set(value) {
            // With no entries, this write is silently dropped and the getter keeps returning
            // false.
            customLabelInfoList.getOrNull(0)?.enabled = value
        }

    // 通道名称关联至设备名称
    var chnNameLink2Dev: String
        get() {
            // Returns an empty string when there are no labels, and the setter below ignores
            // writes in that case.
            return if (labelStrList.isNotEmpty()) {
                labelStrList[0]
            } else {
                ""
            }
        }
        set(value) {
            if (labelStrList.isNotEmpty()) {
                labelStrList[0] = value
            }
        }

    // 自定义标签信息列表
    var customLabelItemListForUI: ArrayList<SMBCloudSDKOSDLabelItemForUI>
        get() {
            // Builds a new list on each read, so changes to its items have no effect until the
            // list is assigned back.
            val labelForUIList = arrayListOf<SMBCloudSDKOSDLabelItemForUI>()
            var labelIndex = 0
            labelStrList.forEach {
                // Slot 0 (the channel name) is skipped; each item keeps its original slot number
                // as its index. customLabelInfoList must be at least as long as labelStrList,
                // otherwise this throws.
                if (labelIndex > 0) {
                    labelForUIList.add(
                        SMBCloudSDKOSDLabelItemForUI(
                            customLabelInfoList[labelIndex].enabled,
                            it,
                            labelIndex
                        )
                    )
                }
                labelIndex++
            }
            return labelForUIList
        }
        set(value) {
            // Each list is bounds-checked on its own, so an index that is valid in only one list
            // updates only that list.
            value.forEach { labelItem ->
                if (labelStrList.size > labelItem.index) {
                    labelStrList[labelItem.index] = labelItem.labelStr
                }
                if (customLabelInfoList.size > labelItem.index) {
                    customLabelInfoList[labelItem.index].enabled = labelItem.enabled
                }
            }
        }
}
