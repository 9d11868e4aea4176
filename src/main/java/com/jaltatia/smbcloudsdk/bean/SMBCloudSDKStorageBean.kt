/*
 * Describes one storage entry by id, name, numeric type and protocol string, and writes it to an
 * Android Parcel. The Parcel constructor reads three strings and an int in exactly the order
 * writeToParcel writes them.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * name：存储的名字
 * type：存储的类型
 * protocol：存储的协议
 */
data class SMBCloudSDKStorageBean(
    val storageId: String = "",
    val storageName: String = "",
    val storageType: Int = 0,
    val storageProtocol: String = "",
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storageId)
        parcel.writeString(storageName)
        parcel.writeInt(storageType)
        parcel.writeString(storageProtocol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SMBCloudSDKStorageBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKStorageBean {
            return SMBCloudSDKStorageBean(parcel)
        }

        override fun newArray(size: Int): Array<SMBCloudSDKStorageBean?> {
            return arrayOfNulls(size)
        }
    }
}
