/*
 * Passes "do" to Method and wraps an optional SdManageConfig under the sd_manage key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class SDManagerDo(
    @SerializedName("sd_manage")
    val sdManage: SdManageConfig? = null
) : Method("do")
