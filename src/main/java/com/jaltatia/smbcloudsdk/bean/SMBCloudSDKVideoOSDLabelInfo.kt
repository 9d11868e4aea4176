/*
 * Stores one OSD label's x and y coordinates and its enabled flag, and parcels them as three ints
 * in that order. SMBCloudSDKVideoOSDInfo reads and writes these objects inline within its own
 * parcel, so changing this field order breaks the parent's layout.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class SMBCloudSDKVideoOSDLabelInfo(
    var xCoordinate: Int = 0,
    var yCoordinate: Int = 0,
    var enabled: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKVideoOSDLabelInfo> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKVideoOSDLabelInfo {
            return SMBCloudSDKVideoOSDLabelInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKVideoOSDLabelInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(xCoordinate)
        parcel.writeInt(yCoordinate)
        // enabled is written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (enabled) 1 else 0)
    }
}
