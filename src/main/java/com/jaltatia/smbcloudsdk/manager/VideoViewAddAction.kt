/*
 * Attaches a newly added render view. It keeps only a weak reference, applies scale and display
 * setup, clears the pending view state, and routes touches to the view helper.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import java.lang.ref.WeakReference

internal fun VMSPlayerManager.onVideoViewAdd(view: TPTextureGLRenderView) {
    renderViewRef = WeakReference(view)
    applyScaleMode(view)
    setInitDisplayInfo(view)
    pendingViewState = null
    videoViewHelper.setSupportFishEye(deviceBean.isSupportFishEye())
    view.apply {
        isClickable = true
        isFocusableInTouchMode = true
        setOnTouchListener(videoViewHelper)
    }
    videoViewCallback?.onVideoViewAdd()
    SMBCloudSDKLog.d(logTag, "player Manager onVideoViewAdd")
}
