/*
 * Gson body for a user account: username, password, role group ID and real name, all required.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class UserCredentials(
    /*用户名*/
   @SerializedName("username") private val userName: String,
    /*密码*/
    @SerializedName("password") private val password: String,
    /*账号权限组id*/
    @SerializedName("roleId") private val roleId: String,
    /*姓名*/
    @SerializedName("realName") private val realName: String

)
