/*
 * Holds the outcome of a private login (an error code, a token, a V2 support flag, an auth type
 * and an auth key) and lets it be passed between Android components as a Parcel. writeToParcel
 * writes the five fields in a fixed order, and CREATOR reads them back in that same order, so the
 * two must be changed together.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKPrivateLoginResponse(
    var errorCode: Int = 0,
    var token: String = "",
    var isSupportV2: Boolean = false,
    var authType: String = "RSA",
    var authKey: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKPrivateLoginResponse> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKPrivateLoginResponse {
            // Reads the fields in the order writeToParcel wrote them. A null string in the parcel
            // makes the !! check throw instead of producing an object.
            return SMBCloudSDKPrivateLoginResponse(
                errorCode = parcel.readInt(),
                token = parcel.readString()!!,
                isSupportV2 = parcel.readInt() != 0,
                authType = parcel.readString()!!,
                authKey = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKPrivateLoginResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(errorCode)
        out.writeString(token)
        // The boolean is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        out.writeInt(if (isSupportV2) 1 else 0)
        out.writeString(authType)
        out.writeString(authKey)
    }
}
