/*
 * Describes a device's video OSD capabilities and moves them through an Android Parcel. Booleans
 * travel as ints, 1 for true and 0 for false. The display-mode array is written with its length
 * prefix. All fields are written in the same order the Parcel constructor reads them. equals and
 * hashCode are written by hand because the data class defaults would compare the IntArray by
 * reference.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKVideoOSDCapability(
    /** 错误码 */
    val errorCode: Int = 0,
    /** 自定义OSD标签数量上限 */
    val customLabelMaxNum: Int = 0,
    /** 位置能否编辑（位置是否锁定） */
    val positionLocked: Boolean = false,
    /** 是否支持日期 */
    val supportDate: Boolean = false,
    /** 是否支持星期 */
    val supportWeek: Boolean = false,
    /** 显示模式 */
    val displayModeArray: IntArray = intArrayOf(),
    /** 是否支持CHN2联动OSD */
    val supportLinkChn2Dev: Boolean = false,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.createIntArray()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeInt(customLabelMaxNum)
        parcel.writeInt(if (positionLocked) 1 else 0)
        parcel.writeInt(if (supportDate) 1 else 0)
        parcel.writeInt(if (supportWeek) 1 else 0)
        parcel.writeIntArray(displayModeArray)
        parcel.writeInt(if (supportLinkChn2Dev) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SMBCloudSDKVideoOSDCapability

        if (errorCode != other.errorCode) return false
        if (customLabelMaxNum != other.customLabelMaxNum) return false
        if (positionLocked != other.positionLocked) return false
        if (supportDate != other.supportDate) return false
        if (supportWeek != other.supportWeek) return false
        // contentEquals compares elements, so instances holding distinct arrays [1, 2] and [1, 2]
        // are equal.
        if (!displayModeArray.contentEquals(other.displayModeArray)) return false
        if (supportLinkChn2Dev != other.supportLinkChn2Dev) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + customLabelMaxNum
        result = 31 * result + positionLocked.hashCode()
        result = 31 * result + supportDate.hashCode()
        result = 31 * result + supportWeek.hashCode()
        // contentHashCode keeps the hash consistent with the element-wise comparison in equals.
        result = 31 * result + displayModeArray.contentHashCode()
        result = 31 * result + supportLinkChn2Dev.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<SMBCloudSDKVideoOSDCapability> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKVideoOSDCapability {
            return SMBCloudSDKVideoOSDCapability(parcel)
        }

        override fun newArray(size: Int): Array<SMBCloudSDKVideoOSDCapability?> {
            return arrayOfNulls(size)
        }
    }
}
