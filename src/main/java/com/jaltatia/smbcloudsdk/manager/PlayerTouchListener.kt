/*
 * Splits each touch on the player view between two detectors that share the same callback and
 * weakly held render-view references. The custom TouchGestureDetector sees events only while that
 * view is alive and focusable in touch mode. The Android GestureDetector always sees them, and its
 * result is returned.
 */
package com.jaltatia.smbcloudsdk.manager

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TouchGestureDetector
import java.lang.ref.WeakReference

internal class PlayerTouchListener(
        videoViewCallbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>,
        viewRef: WeakReference<TPTextureGLRenderView>?
) : View.OnTouchListener {

    private val videoViewRef: WeakReference<TPTextureGLRenderView>? = viewRef
    private val gestureHandler = TouchGestureDetector(SMBCloudSDKContext.context, TouchHandler(videoViewCallbackRef, viewRef))
    private val gestureDetector = GestureDetector(SMBCloudSDKContext.context, DoubleTapHandler(videoViewCallbackRef, viewRef))

    /**
     * Only switches the custom detector's immediate-send mode; the GestureDetector keeps running
     * regardless of this flag.
     */
    fun setGestureEnabled(enabled: Boolean) {
        gestureHandler.setSendImmediately(enabled)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Custom gestures are only handled while the render view accepts touch focus
        videoViewRef?.get()?.let {
            if (it.isFocusableInTouchMode) {
                gestureHandler.onTouchEvent(event)
            }
        }
        return gestureDetector.onTouchEvent(event)
    }

}
