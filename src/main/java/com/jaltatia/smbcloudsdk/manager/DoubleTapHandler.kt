/*
 * Forwards a double tap to the render view's doubleClick, but only while the callback accepts
 * touch events and the view has focus.
 */
package com.jaltatia.smbcloudsdk.manager

import android.view.GestureDetector
import android.view.MotionEvent
import com.jaltatia.render.common.ZoomFinalType
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import java.lang.ref.WeakReference

internal class DoubleTapHandler(
    private val callbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>?,
    private val viewRef: WeakReference<TPTextureGLRenderView>?
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }?.also {
            viewRef?.get()?.takeIf { it.isFocused }?.also {
                SMBCloudSDKLog.d("SMBGLTouchHandler", "doubleClick")
                // The tap coordinates are truncated to whole pixels; if the view was collected
                // after the focus check, this call does nothing.
                viewRef?.get()?.doubleClick(e.x.toInt(), e.y.toInt(), ZoomFinalType.Default.value)
            }
        }
        // The event is consumed even when it was ignored.
        return true
    }
}
