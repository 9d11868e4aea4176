/*
 * Holds cloud playback parameters and renders them as JSON: toString first builds authUsrName from
 * uid and ak, then Gson writes every non-transient field under its serialized name.
 */
package com.lorreno.opensdk.media.cloud

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.Transient

data class LCOpenSDK_CloudExtraInfo(
        /** 密码信息列表 */
        @SerializedName("psw_array") val pswArray: List<String> = ArrayList(),
        @SerializedName("business_type") var businessType:Int = 0,
        @Transient private val preciseSeek:Boolean = false,
        @SerializedName("m3uPath") var m3uPath:String?=null,
        @Transient var uid: String? = null,
        @Transient var ak: String? = null,
        @Transient var streamAddr: String? = null,
        @SerializedName("fileToken") var fileToken:String? = null,
        @SerializedName("expireTime") var expireTime:String? = null
):Serializable {

    /**
     * Gson skips the transient preciseSeek, so the flag reaches JSON only as this number, 1 for
     * true and 0 for false, fixed at construction.
     */
    @SerializedName("preciseSeek") var preciseSeekStatus = if(preciseSeek) 1 else 0

    @SerializedName("authUsrName") internal var authUsrName = ""

    @SerializedName("regionId") var regionId:String?=""

    override fun toString(): String {
        // uid and ak joined by a backslash
        authUsrName = "$uid\\$ak"
        // Each call uses the current uid and ak; a null one appears as the text null.
        return Gson().toJson(this)
    }



}
