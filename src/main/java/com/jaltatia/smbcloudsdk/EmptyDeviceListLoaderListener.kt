/*
 * A no-op DeviceListLoaderListener that accepts finish codes and region device lists and discards
 * them.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

import java.util.ArrayList

private class EmptyDeviceListLoaderListener : DeviceListLoaderListener {
    override fun onFinish(code: Int) {}
    override fun onLoadDevices(allRegionDeviceList: ArrayList<SMBCloudSDKRegionDeviceBean>) {}
}
