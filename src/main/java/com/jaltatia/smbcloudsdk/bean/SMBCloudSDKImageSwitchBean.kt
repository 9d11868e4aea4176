/*
 * An immutable pair of an error code and a switch type.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKImageSwitchBean(val errorCode: Int, val switchType: Int)
