/*
 * JSON shape pairing an enterprise ID with its list of user credentials.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class EnterpriseUsers(
    @SerializedName("enterpriseId")
    private val enterpriseId: String,
    @SerializedName("userList")
    private val userList: List<UserCredentials>
)
