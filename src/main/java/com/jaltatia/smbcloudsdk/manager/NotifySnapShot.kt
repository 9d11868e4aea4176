/*
 * Posts a snapshot's result code and path to the manager's LiveData through postValue.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun notifySnapShot(manager: VMSPlayerManager, code: Int, path: String) {
    manager.resultLiveData.postValue(Pair(code, path))
}
