/*
 * Holds a project's id and name, with Gson mapping the JSON keys projectId and projectName onto
 * them, and makes the object Parcelable so it can move between Android components. The parcel
 * holds the id first, then the name.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SMBCloudSDKProject(
    @SerializedName("projectId")
    val projectId: String = "",
    @SerializedName("projectName")
    val projectName: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKProject> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKProject {
            // Reads the id first and then the name, matching writeToParcel. A null string fails
            // the !! check.
            return SMBCloudSDKProject(
                projectId = parcel.readString()!!,
                projectName = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<SMBCloudSDKProject?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(projectId)
        out.writeString(projectName)
    }
}
