package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class WakeupStatusValue (
    /**
     * 实际值包装为字符串
     */
    @SerializedName("status") private val status:String = ""
){

    /**
     * Non-numeric or empty status yields -1, handled like not awake.
     */
    fun getStatusCode():Int{
        return status.toIntOrNull() ?: -1
    }
}
