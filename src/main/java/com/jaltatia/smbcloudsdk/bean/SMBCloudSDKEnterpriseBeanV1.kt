/*
 * Carries one enterprise record between Android components as a Parcelable. writeToParcel flattens
 * the six constructor values to strings, and the nested Creator rebuilds the object by reading
 * them back in the same order. The parcel keeps the raw picture path, so pictureUrl adds the
 * prefix only once, even after a round trip.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKEnterpriseBeanV1(
    val enterpriseId: String,
    val enterpriseCode: String,
    var enterpriseName: String,
    val rootProjectId: String,
    val rootProjectName: String,
    private val _pictureUrl: String,
) : Parcelable {

    // Relative picture paths are prefixed with the cloud domain
    val pictureUrl: String
        get() = if (_pictureUrl.startsWith("https://smbcloud.example")) _pictureUrl
        else "https://smbcloud.example" + _pictureUrl

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in createFromParcel are positional, so this order must match the constructor's
     * parameter order or fields will shift into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(enterpriseId)
        parcel.writeString(enterpriseCode)
        parcel.writeString(enterpriseName)
        parcel.writeString(rootProjectId)
        parcel.writeString(rootProjectName)
        parcel.writeString(_pictureUrl)
    }

    class Creator : Parcelable.Creator<SMBCloudSDKEnterpriseBeanV1> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKEnterpriseBeanV1 {
            return SMBCloudSDKEnterpriseBeanV1(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKEnterpriseBeanV1?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKEnterpriseBeanV1> = Creator()
    }
}
