/*
 * Reports a finished recording's code and file path to the record callback.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun notifyRecord(manager: VMSPlayerManager, code: Int, filePath: String) {
    manager.recordCallback?.onFinish(code, filePath)
}
