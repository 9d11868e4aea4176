/*
 * Wraps one paged role query: offset and limit go straight to RoleService.queryRoleList, and the
 * result, failed or not, is handed unchanged to the callback with no further pages fetched.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRoleListResult

/**
 * 角色列表分页查询请求器。
 *
 * 该类负责执行单次角色分页查询，并把服务层返回的结果直接交给上层回调处理。
 */
internal class QueryRoleListByPageRequest(
    private val ownerId: String,
    private val projectId: String,
    /** 当前分页查询的起始偏移量。 */
    private val offset: Int,
    /** 当前分页查询希望获取的数据条数。 */
    private val limit: Int,
    /** 查询完成后用于回传结果的回调。 */
    private val callback: (SMBCloudSDKRoleListResult) -> Unit
) {

    /**
     * 执行一次角色分页查询。
     */
    suspend fun execute() {
        val roleListResult = RoleService.queryRoleList(ownerId, projectId, offset, limit)
        callback(roleListResult)
    }
}
