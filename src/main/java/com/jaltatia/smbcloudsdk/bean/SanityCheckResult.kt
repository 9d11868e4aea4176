/*
 * Pairs a numeric error code with its message; both fields mutable.
 */
package com.jaltatia.smbcloudsdk.bean

data class SanityCheckResult (
    var errorCode: Int,
    var errorMsg: String ///错误提示
)
