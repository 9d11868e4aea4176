/*
 * Request body that sends one string under the "action" key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//开关方法的请求
class ActionRequest(
    bStop: String
) {
    @SerializedName("action")
    private val action: String = bStop
}
