/*
 * Models an enterprise entry whose fields Gson fills from the JSON keys given by @SerializedName,
 * and passes it between Android components as a Parcelable. writeToParcel emits four strings, then
 * three ints. Creator.createFromParcel reads them back in that sequence to call the constructor,
 * so both lists must change together. pictureUrl prefixes on read, e.g. "/logo.png" becomes the
 * domain followed by "/logo.png".
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SMBCloudSDKEnterpriseBeanV2(
    @SerializedName("enterpriseId") val enterpriseId: String,
    @SerializedName("enterpriseName") val enterpriseName: String,
    @SerializedName("enterpriseCode") val enterpriseCode: String,
    @SerializedName("pictureUrl") private val _pictureUrl: String,
    @SerializedName("owner") val owner: Int,
    @SerializedName("editable") val editable: Int,
    @SerializedName("projectNum") val projectNum: Int
) : Parcelable {

    // Relative picture paths are prefixed with the cloud domain
    val pictureUrl: String
        get() = if (_pictureUrl.startsWith("https://smbcloud.example")) _pictureUrl
        else "https://smbcloud.example" + _pictureUrl

    override fun describeContents(): Int {
        return 0
    }

    /**
     * enterpriseName comes before enterpriseCode here, unlike the V1 bean, following this
     * constructor's parameter order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(enterpriseId)
        parcel.writeString(enterpriseName)
        parcel.writeString(enterpriseCode)
        parcel.writeString(_pictureUrl)
        parcel.writeInt(owner)
        parcel.writeInt(editable)
        parcel.writeInt(projectNum)
    }

    class Creator : Parcelable.Creator<SMBCloudSDKEnterpriseBeanV2> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKEnterpriseBeanV2 {
            // If a string slot holds null, !! throws NullPointerException instead of building the
            // bean.
            return SMBCloudSDKEnterpriseBeanV2(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKEnterpriseBeanV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKEnterpriseBeanV2> = Creator()
    }
}
