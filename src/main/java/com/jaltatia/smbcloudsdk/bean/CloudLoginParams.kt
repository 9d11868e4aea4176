/*
 * Holds five login values in private fields with no getters, so no code outside the class can read
 * them.
 */
package com.jaltatia.smbcloudsdk.bean

internal class CloudLoginParams(
        private val enterpriseCode: String,
        private val userName: String,
        private val password: String,
        private val appType: String,
        private val terminalUUID: String
)
