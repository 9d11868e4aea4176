/*
 * Connects TPRenderManager events for one SMBCloudSDKPlayer, which registers it on whichever
 * render handle is current. attachView moves the work to the player's main handler, and when that
 * runs it forwards the view only if the handle still matches the player's renderHandle. That check
 * drops views for sessions that have since been replaced. isPlayable and isPaused always return
 * false, and getContext always returns the SDK context.
 */
package com.jaltatia.smbcloudsdk.player

import android.content.Context
import com.jaltatia.render.TPRenderManager
import com.jaltatia.render.video.GLRenderView
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog

class SMBCloudSDKPlayerRenderListener(private val player: SMBCloudSDKPlayer) : TPRenderManager.RenderListener {
    override fun attachView(view: GLRenderView?, renderHandle: Long, manager: TPRenderManager) {
        SMBCloudSDKLog.d(player.tag, "onProgramAdd!! render($renderHandle)")
        runOnUIThread {
            notifyVideoView(view, renderHandle, player)
        }
    }

    override fun isPlayable(renderHandle: Long): Boolean {
        return false
    }

    override fun getContext(renderHandle: Long): Context {
        return SMBCloudSDKContext.context
    }

    override fun isPaused(renderHandle: Long): Boolean {
        return false
    }

    private fun runOnUIThread(block: () -> Unit) {
        player.mainHandler.post(block)
    }

    companion object {
        private fun notifyVideoView(view: GLRenderView?, renderHandle: Long, player: SMBCloudSDKPlayer) {
            // A non-null view must be a TPTextureGLRenderView, or this cast throws
            // ClassCastException.
            val videoView = view as TPTextureGLRenderView?
            if (videoView != null && renderHandle == player.renderHandle) {
                player.listener?.onVideoViewAdd(videoView)
            }
        }
    }
}
