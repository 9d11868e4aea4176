/*
 * Carries the result of a device's cloud login, an error code plus two tokens and a STUN address,
 * and implements Parcelable by hand so it can be passed in an Android Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order: the int first, then the three strings.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备登录云端的登录返回信息，重点是取出token和bizToken作为入参传给注册函数
 * @property errorCode    错误码
 * @property token 通行证登录返回的token
 * @property bizToken 通行证登录返回的bizToken
 * @property stunUrl stunUrl
 */
data class SMBCloudSDKCloudLoginResponse(
    var errorCode: Int = 0,
    var token: String = "",
    var bizToken: String = "",
    var stunUrl: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKCloudLoginResponse>

        init {
            CREATOR = Creator()
        }
    }

    class Creator : Parcelable.Creator<SMBCloudSDKCloudLoginResponse> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKCloudLoginResponse {
            // Each !! throws if the parcel holds a null string; values written by writeToParcel
            // are never null, because the fields are non-null.
            return SMBCloudSDKCloudLoginResponse(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKCloudLoginResponse?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(errorCode)
        out.writeString(token)
        out.writeString(bizToken)
        out.writeString(stunUrl)
    }
}
