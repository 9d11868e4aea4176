/*
 * Represents one region node and passes it through an Android Parcel by writing and reading its
 * eight constructor values in one fixed order. isChildExpand, isExpand, isSelected and
 * parentRegionIdList are declared in the body, so they are not parcelled. They are also left out
 * of the data-class equals, hashCode and copy.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKRegionBean(
    var regionId: String,
    var regionName: String,
    var parentRegionId: String,
    var projectId: String,
    var hasChildren: Boolean,
    var order: Int,
    var level: Int,
    var updateTime: Long,
) : Parcelable {
    var isChildExpand = false
    var isExpand = false
    var isSelected = false

    val parentRegionIdList: ArrayList<String> = arrayListOf()

    companion object {
        // @JvmField exposes CREATOR as a static field, which Parcel looks up by that name.
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKRegionBean> = Creator()
    }

    class Creator : Parcelable.Creator<SMBCloudSDKRegionBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKRegionBean {
            // Reads must follow the same order as writeToParcel. Each !! throws if a null string
            // is read.
            return SMBCloudSDKRegionBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKRegionBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(regionId)
        out.writeString(regionName)
        out.writeString(parentRegionId)
        out.writeString(projectId)
        // The boolean is stored as 1 or 0 and read back with != 0.
        out.writeInt(if (hasChildren) 1 else 0)
        out.writeInt(order)
        out.writeInt(level)
        out.writeLong(updateTime)
    }

}
