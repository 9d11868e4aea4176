/*
 * Pairs a device ID with its storage list; @Parcelize generates the Parcelable code.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SMBCloudSDKDeviceStoragePair(val deviceId: String, val storageList: ArrayList<SMBCloudSDKStorageBean>) :
    Parcelable
