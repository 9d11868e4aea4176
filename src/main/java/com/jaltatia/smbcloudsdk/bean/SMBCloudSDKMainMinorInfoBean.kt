package com.jaltatia.smbcloudsdk.bean

/**
 * The encoding of a device's main and minor streams, with the error code of the request that read
 * them; a stream the device did not report is null.
 */
class SMBCloudSDKMainMinorInfoBean(
    val errorCode: Int,
    val mainInfo: SMBCloudSDKVideoInfoBean?,
    val minorInfo: SMBCloudSDKVideoInfoBean?
)
