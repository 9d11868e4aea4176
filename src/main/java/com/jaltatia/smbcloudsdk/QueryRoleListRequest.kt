package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRoleListResult

/**
 * 角色列表查询请求器。
 *
 * 该类负责循环调用角色分页查询能力，并将累计结果整理后返回调用方。
 */
internal class QueryRoleListRequest(
    private val ownerId: String,
    private val projectId: String,
    /** 每获取一页数据后回传累计结果的回调。 */
    private val callback: (SMBCloudSDKRoleListResult) -> Unit
) {

    /**
     * 执行角色列表查询。
     *
     * 首次会先请求第一页数据，若请求成功且已拉取数量小于角色总数，
     * 则继续按分页偏移量循环拉取剩余数据并累计到同一个结果集合中。
     */
    suspend fun execute() {
        var roleListResult =
            RoleService.queryRoleList(ownerId, projectId, pageNo = 0, pageSize = 20)
        val allRoleList = ArrayList(roleListResult.list)
        // startIndex counts rows received, not pages, so a short page advances it by its real
        // size.
        var startIndex = roleListResult.list.size
        // The callback fires after every page, including a failed one. With a total of 45 it sees
        // 20, 40, then 45 accumulated roles. The loop stops once all are fetched, a request
        // fails, or a page returns no rows.
        while (true) {
            // 每轮回调都携带到目前为止已经累计的角色列表。
            callback(
                SMBCloudSDKRoleListResult(
                    roleListResult.errorCode,
                    allRoleList,
                    roleListResult.total
                )
            )
            if (startIndex >= roleListResult.total || roleListResult.list.isEmpty() || !SMBCloudSDKContext.isRequestSuccess(roleListResult.errorCode)) {
                break
            }
            // 角色总数仍大于当前已拉取数量时，继续分页查询。
            roleListResult =
                RoleService.queryRoleList(ownerId, projectId, startIndex, pageSize = 20)
            allRoleList.addAll(roleListResult.list)
            startIndex += roleListResult.list.size
        }
    }
}
