/*
 * Bundles server host and port, credentials, app type and terminal UUID in private properties that
 * code outside the class cannot read.
 */
package com.jaltatia.smbcloudsdk.bean

class PrivateLoginParams (private val serverHost: String,
                          private val serverPort: Int,
                          private val userName: String,
                          private val password: String,
                          private val appType: String,
                          private val terminalUUID: String)
