/*
 * Gson-mapped "do" Method; "harddisk_manage" stays null unless a HardDiskManage is given.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class HardDiskManagerDo(
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null
): Method("do")
