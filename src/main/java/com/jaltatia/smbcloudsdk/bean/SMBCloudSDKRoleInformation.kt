package com.jaltatia.smbcloudsdk.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 角色结构
 */
@Parcelize
data class SMBCloudSDKRoleInformation(
    /**
     * 角色描述
     */
    @SerializedName("description")
    val description: String = "",

    /**
     * 角色关联的项目列表
     */
    @SerializedName("projectList")
    val projectList: List<SMBCloudSDKProject> = emptyList(),

    /**
     * 角色ID
     */
    @SerializedName("roleId")
    val roleId: String = "",

    /**
     * 角色名称
     */
    @SerializedName("roleName")
    val roleName: String = "",

    /**
     * 角色类型
     */
    @SerializedName("roleType")
    val roleType: Int = 0,

    /**
     * 角色创建人
     */
    @SerializedName("createdBy")
    val createdBy: String = "",

    @SerializedName("userNum")
    val userNum: Int = 0,

    var isSelected: Boolean = false,
) : Parcelable
