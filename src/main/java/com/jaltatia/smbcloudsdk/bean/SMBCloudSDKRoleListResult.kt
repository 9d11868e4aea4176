/*
 * Carries a page of role records with an error code and a total count, and flattens it into an
 * Android Parcel. The Parcel constructor reads fields in the order writeToParcel writes them:
 * errorCode, element count, each element, then total. Both sides must change together.
 */
package com.jaltatia.smbcloudsdk.bean

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SMBCloudSDKRoleListResult(
    var errorCode: Int = 0,
    @SerializedName("list")
    val list: ArrayList<SMBCloudSDKRoleInformation> = arrayListOf(),
    @SerializedName("total")
    val total: Int = 0,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ArrayList<SMBCloudSDKRoleInformation>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // Each element is read inline from the same parcel, matching the untagged
                // per-element writes. For size 2, two records are consumed before total is read.
                this.add(parcelableCreator<SMBCloudSDKRoleInformation>().createFromParcel(parcel))
            }
        },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SMBCloudSDKRoleListResult> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKRoleListResult {
            return SMBCloudSDKRoleListResult(parcel)
        }

        override fun newArray(size: Int): Array<SMBCloudSDKRoleListResult?> {
            return arrayOfNulls(size)
        }
    }
}
