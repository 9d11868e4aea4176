/*
 * Turns a touch gesture into repeated motor zoom requests for one device. The first move after a
 * down or cancel queues a stop and then a zoom-in on ZoomHandler, which zooms at once and then
 * every 500 ms until a stop arrives. Each zoom or stop result is posted to a LiveData as a pair of
 * direction and error code, with 0 as the direction for stops.
 */
package com.jaltatia.smbcloudsdk

import android.os.Handler
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.smbcloudsdk.bean.IZoomInOutManager
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class ZoomInOutManagerImpl(coroutineScope: CoroutineScope,
                           private var deviceBean: SMBCloudSDKDeviceInfoBean
): IZoomInOutManager {

    override fun getDeviceBean(): SMBCloudSDKDeviceInfoBean = deviceBean

    /**
     * Callbacks read deviceBean when each request is sent, so a replacement also redirects zoom
     * repeats already scheduled.
     */
    override fun setDeviceBean(deviceBean: SMBCloudSDKDeviceInfoBean) {
        this.deviceBean = deviceBean
    }

    interface ZoomCallback {
        fun zoom(dir: Int)
        fun stopZoom()
    }

    /**
     * Main-dispatched scope whose SupervisorJob is a child of the given scope's Job, if any, so
     * cancelling that scope cancels these requests, while one failing request does not cancel the
     * others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob(coroutineScope.coroutineContext[Job]))
    private val zoomLiveData = MutableLiveData<Pair<Int, Int>>()
    override fun getZoomResponseLiveData(): LiveData<Pair<Int, Int>> = zoomLiveData
    private val zoomCallback: ZoomCallback =
        object : ZoomCallback {
            override fun zoom(dir: Int) {
                SMBCloudSDKContext.devReqMotorZoom(scope, deviceBean, dir) { errCode ->
                    zoomLiveData.postValue(Pair(dir, errCode))
                }
            }

            override fun stopZoom() {
                SMBCloudSDKContext.devReqMotorStop(scope, deviceBean) { errCode ->
                    zoomLiveData.postValue(Pair(0, errCode))
                }
            }
        }

    /**
     * Handler() binds to the constructing thread's Looper, so the manager must be created on a
     * Looper thread, and every message runs there.
     */
    private val handler = ZoomHandler(this)
    /**
     * Lets only the first move of a gesture start zooming; reset by onActionDown and
     * onActionCancel.
     */
    private var canSendMove = true

    override fun onActionDown() {
        canSendMove = true
    }

    override fun onActionMove(dir: Int) {
        if (canSendMove) {
            // The stop is queued first so a chain left from an earlier gesture is cleared before
            // the new zoom-in is handled.
            var msg = Message.obtain(handler, ZoomHandler.MSG_STOP)
            msg.obj = dir
            handler.sendMessage(msg)
            msg = Message.obtain(handler, ZoomHandler.MSG_ZOOM_IN)
            msg.obj = dir
            handler.sendMessage(msg)
            canSendMove = false
        }
    }

    override fun onActionCancel() {
        val msg = Message.obtain(handler, ZoomHandler.MSG_STOP)
        handler.sendMessage(msg)
        canSendMove = true
    }

    class ZoomHandler(zoomInOutManager: ZoomInOutManagerImpl) : Handler() {
        private val managerRef = WeakReference(zoomInOutManager)

        /**
         * Set by a stop and cleared by a zoom-in; while set, repeat messages neither zoom nor
         * reschedule.
         */
        private var stopping = false

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages are dropped once the manager has been collected, since the handler holds it
            // only weakly.
            val manager = managerRef.get() ?: return

            when (msg.what) {
                MSG_ZOOM_IN -> {
                    stopping = false
                    (msg.obj as? Int)?.let { dir ->
                        manager.zoomCallback.zoom(dir)
                        // 连续发送 ZOOM_START 消息时间间隔定为500ms
                        val msgZoomStart = Message.obtain(this, MSG_ZOOM_START, msg.obj)
                        sendMessageDelayed(msgZoomStart, 500L)
                    }
                }

                MSG_ZOOM_START -> {
                    if (!stopping) {
                        (msg.obj as? Int)?.let { dir ->
                            manager.zoomCallback.zoom(dir)
                            val msgZoomStart = Message.obtain(this, MSG_CONSTANT_SPEED, msg.obj)
                            // 连续发送 MSG_CONSTANT_SPEED 消息时间间隔定为500ms
                            sendMessageDelayed(msgZoomStart, 500L)
                        }
                    }
                }

                // Sends stopZoom only if a repeat was still queued; a stop with nothing pending,
                // such as the one ahead of the first zoom-in, just sets stopping.
                MSG_STOP -> {
                    if (hasMessages(MSG_ZOOM_START)) {
                        removeMessages(MSG_ZOOM_START)
                        manager.zoomCallback.stopZoom()
                    }
                    if (hasMessages(MSG_CONSTANT_SPEED)) {
                        removeMessages(MSG_CONSTANT_SPEED)
                        manager.zoomCallback.stopZoom()
                    }
                    stopping = true
                }

                // Reschedules itself, so after a move at 0 ms zooms go out at 0, 500, 1000, 1500
                // ms and onward until a stop.
                MSG_CONSTANT_SPEED -> {
                    if (!stopping) {
                        (msg.obj as? Int)?.let { dir ->
                            manager.zoomCallback.zoom(dir)
                            val stopMsg = Message.obtain(this, MSG_CONSTANT_SPEED, msg.obj)
                            // 连续发送 MSG_CONSTANT_SPEED 消息时间间隔定为500ms
                            sendMessageDelayed(stopMsg, 500L)
                        }
                    }
                }
            }
        }

        companion object {
            const val MSG_ZOOM_IN = 0
            const val MSG_STOP = 1
            const val MSG_ZOOM_START = 2
            const val MSG_CONSTANT_SPEED = 3
        }
    }
}
