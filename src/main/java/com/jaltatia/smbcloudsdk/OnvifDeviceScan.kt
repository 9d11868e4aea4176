/*
 * Scans the local network for ONVIF devices, asks the cloud which of their MAC addresses are
 * already added, and returns only the devices that are not added. Both failure paths stop early
 * and report their error code with an empty list. Every callback runs on the main dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.AddStatusItem
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import com.jaltatia.smbcloudsdk.util.fromJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.onvifDeviceScan(callback: (Int, ArrayList<DeviceBeanFromOnvif>) -> Unit) {

    val onvifDeviceList = arrayListOf<DeviceBeanFromOnvif>()

    //扫描网络中Onvif设备并返回结果
    val ipAddress = SMBCloudSDKCommonUtils.getIPAddress(SMBCloudSDKContext.context)
    // A null IP address skips discovery and becomes error code -15.
    val scanErrCode = if (null == ipAddress) {
        //获取IP地址失败
        -15
    } else {
        SMBCloudSDKDeviceAddContext.discoverDevices(ipAddress, onvifDeviceList)
    }
    // Any nonzero scan code skips the cloud request entirely.
    if (scanErrCode != 0) {
        withContext(Dispatchers.Main) {
            callback(scanErrCode, ArrayList())
        }
        return
    }

    //扫描已成功则请求云端接口 获取mac地址列表中的添加状态 并返回结果
    val macList = arrayListOf<String>()
    for (onvifBean in onvifDeviceList) {
        macList.add(onvifBean.mac)
    }
    // The MAC list goes under the key "macList", in the same order as the discovered devices.
    val macListMap = hashMapOf("macList" to macList)
    val cloudSMBSendCloudRequest = SMBCloudSDKContext.susSMBSendCloudRequest(
        SMBCloudSDKConstants.getResourceUrlV1("deviceManager") + "getAddedStatusByMacList",
        macListMap
    )
    if (cloudSMBSendCloudRequest.first != 0) {
        //请求返回失败 通知App结果
        withContext(Dispatchers.Main) {
            callback(cloudSMBSendCloudRequest.first, ArrayList())
        }
        return
    } else {
        //请求返回成功 根据添加状态 筛选 未添加的设备列表
        val cloudBeanList = fromJson<ArrayList<AddStatusItem>>(
            cloudSMBSendCloudRequest.second, AddStatusListType().type
        )
        val showDeviceList = arrayListOf<DeviceBeanFromOnvif>()
        val unBoundList = onvifDeviceList.filter {
            // Elvis binds tighter than ==, so a device with no matching cloud entry counts as
            // status 0 and is kept. For example, status 1 drops the device, and an absent MAC
            // keeps it.
            cloudBeanList.firstOrNull { cloudBean -> cloudBean.mac == it.mac }?.addedStatus ?: 0 == 0
        }
        showDeviceList.addAll(unBoundList)
        //通知App结果
        withContext(Dispatchers.Main) {
            // scanErrCode is always 0 on this path.
            callback(scanErrCode, showDeviceList)
        }
    }
}
