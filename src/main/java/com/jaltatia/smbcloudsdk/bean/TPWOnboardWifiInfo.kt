/*
 * Wi-Fi scan fields passed to TPWifiScanResult, plus a mutable deviceName.
 */
package com.jaltatia.smbcloudsdk.bean

class TPWOnboardWifiInfo(ssid: String, bssid: String, rssi: Int, channel: Int, security: Int, var deviceName: String) : TPWifiScanResult(ssid, bssid, rssi, channel, security)
