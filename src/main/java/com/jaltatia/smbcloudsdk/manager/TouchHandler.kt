/*
 * Relays one-finger and two-finger touch actions from TouchGestureDetector to the render view,
 * passing the action's numeric value and its coordinates, gated by the callback's
 * isHandleTouchEvent.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.TouchGestureDetector
import com.jaltatia.smbcloudsdk.bean.TouchAction
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import java.lang.ref.WeakReference

internal class TouchHandler(
    private val callbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>?,
    private val viewRef: WeakReference<TPTextureGLRenderView>?
) : TouchGestureDetector.TouchListener {

    override fun onTouchAction(action: TouchAction, x: Int, y: Int) {
        // Unlike the double-tap path, this has no focus check, and a cleared callback or view
        // drops the action silently.
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }?.also {
            SMBCloudSDKLog.d("SMBGLTouchHandler", "onSingleTouch $action")
            viewRef?.get()?.singleTouch(action.value, x, y)
        }
    }

    override fun onTouchAction(action: TouchAction, x1: Int, y1: Int, x2: Int, y2: Int) {
        // Both pointers' coordinates pass through unchanged.
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }?.also {
            SMBCloudSDKLog.d("SMBGLTouchHandler", "doubleTouch $action")
            viewRef?.get()?.doubleTouch(action.value, x1, y1, x2, y2)
        }
    }
}
