/*
 * Watches the manager's result LiveData and ignores results for other keys. On a matching key it
 * detaches itself, then forwards that result's code once.
 */
package com.jaltatia.smbcloudsdk.manager

import androidx.lifecycle.Observer

class SnapShotObserver(
    private val key: String,
    private val manager: VMSPlayerManager,
    private val callback: VMSPlayerManager.SnapShotCallback?
) : Observer<Pair<Int, String?>> {
    override fun onChanged(response: Pair<Int, String?>) {
        if (response.second == key){
            manager.resultLiveData.removeObserver(this)
            callback?.onSnapShot(response.first, key)
        }
    }
}
