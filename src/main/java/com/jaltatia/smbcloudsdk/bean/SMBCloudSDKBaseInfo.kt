package com.jaltatia.smbcloudsdk.bean

/**@property model 设备型号
 * @property ip 设备ip地址
 * @property mac 设备mac地址
 * @property qrCode 设备上报的二维码信息
 * @property hwVersion 设备硬件版本号
 * @property userName 设备注册鉴权信息,可用userName,password或者qrcode注册
 * @property password 设备注册鉴权信息,可用userName,password或者qrcode注册
 * */
data class SMBCloudSDKBaseInfo(
    var model: String = "",
    var ip: String = "",
    var mac: String = "",
    var qrCode: String = "",
    var hwVersion: String = "",
    var userName: String = "",
    var password: String = ""
)
