/*
 * A device-storage callback that ignores both its code and its list.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair

import java.util.ArrayList

private val IgnoreDeviceStorages: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit = { _, _ -> }
