/*
 * Describes one node in a project tree, with its id, name, parent id, order, level, timestamps and
 * two flags, as a Parcelable data class. writeToParcel and CREATOR share one field order: three
 * strings, two ints, two longs, then two booleans stored as ints. A mismatch on either side would
 * misread every field that follows.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKProjectBean(
    var id: String,
    var name: String,
    var parentId: String,
    var order: Int,
    var level: Int,
    var createTime: Long,
    var updateTime: Long,
    var isEditable: Boolean,
    var hasChildren: Boolean
) : Parcelable {
    /**
     * isSelected is declared outside the constructor. It is therefore left out of equals, hashCode
     * and copy, and it is not parcelled, so an object rebuilt by CREATOR starts with it false.
     */
    var isSelected = false
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKProjectBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKProjectBean {
            return SMBCloudSDKProjectBean(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                parentId = parcel.readString()!!,
                order = parcel.readInt(),
                level = parcel.readInt(),
                createTime = parcel.readLong(),
                updateTime = parcel.readLong(),
                isEditable = parcel.readInt() != 0,
                hasChildren = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKProjectBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(parentId)
        out.writeInt(order)
        out.writeInt(level)
        out.writeLong(createTime)
        out.writeLong(updateTime)
        // The booleans are written as 1 or 0, and createFromParcel treats any non-zero value as
        // true.
        out.writeInt(if (isEditable) 1 else 0)
        out.writeInt(if (hasChildren) 1 else 0)
    }
}
