/*
 * Holds a summary of one project, with its device and message counters, and lets it travel as a
 * Parcel. It is a plain class rather than a data class, so equality is by reference and no copy or
 * generated toString exists. writeToParcel and CREATOR use one fixed order: two strings, one long,
 * then six ints. Reordering one side silently shifts every later value.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

class SMBCloudSDKProjectBeanV2(
    // 项目ID
    val projectId: String,
    // 项目名称
    var projectName: String,
    // 项目创建时间
    val createTime: Long,
    // 项目内设备数量
    val deviceNum: Int,
    // 项目顺序
    val order: Int,
    // 设备消息数量
    val messageNum: Int,
    // 离线设备数量
    val offlineNum: Int,
    // 设备异常消息数量
    val abnormalNum: Int,
    // 未读消息数量
    val unreadMessageNum: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKProjectBeanV2> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKProjectBeanV2 {
            // projectName is a var, so the parcel carries whatever name it holds when it is
            // written. A null string fails the !! check.
            return SMBCloudSDKProjectBeanV2(
                projectId = parcel.readString()!!,
                projectName = parcel.readString()!!,
                createTime = parcel.readLong(),
                deviceNum = parcel.readInt(),
                order = parcel.readInt(),
                messageNum = parcel.readInt(),
                offlineNum = parcel.readInt(),
                abnormalNum = parcel.readInt(),
                unreadMessageNum = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKProjectBeanV2?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * isSelected is selection state held only in memory. It is not written to the parcel, so a
     * copy rebuilt by CREATOR always starts unselected.
     */
    var isSelected = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The six ints follow constructor order, and createFromParcel must read them in exactly this
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(projectId)
        dest.writeString(projectName)
        dest.writeLong(createTime)
        dest.writeInt(deviceNum)
        dest.writeInt(order)
        dest.writeInt(messageNum)
        dest.writeInt(offlineNum)
        dest.writeInt(abnormalNum)
        dest.writeInt(unreadMessageNum)
    }
}
