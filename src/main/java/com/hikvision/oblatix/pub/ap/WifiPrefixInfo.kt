package com.hikvision.oblatix.pub.ap

/**
 * WIFI AP配网时使用的 Wi-Fi 名称前缀与密码前缀。
 */
data class WifiPrefixInfo(val wifiNamePre:String, val wifiPasswordPre:String)
