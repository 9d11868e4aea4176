/*
 * Asks RoleService to create a sub-account with the given details and role, then hands the outcome
 * to CallbackDispatcher, which reports an Int to the callback.
 */
package com.jaltatia.smbcloudsdk

internal suspend fun cloudReqCreateSubAccount(
    subAccountName: String,
    subAccountPhone: String,
    subAccountEmail: String,
    subAccountPwd: String,
    roleId: String,
    callback: (Int) -> Unit
) {
    CallbackDispatcher.dispatchResult(
        RoleService.fastCreateAccount(
            subAccountName,
            subAccountPhone,
            subAccountEmail,
            subAccountPwd,
            roleId
        ),
        callback
    )
}
