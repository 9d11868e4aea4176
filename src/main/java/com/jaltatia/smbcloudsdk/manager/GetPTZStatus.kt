/*
 * Gson-serialized "do" Method whose "ptz" key holds a string-to-string map.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

class GetPTZStatus(
    @SerializedName("ptz")
    val getPTZStatusMap: HashMap<String, String>,
): Method("do")
