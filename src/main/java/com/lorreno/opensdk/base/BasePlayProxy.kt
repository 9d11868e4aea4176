/*
 * Base proxy that holds its play window weakly and installs a gesture detector as the window's
 * touch listener. The detector calls back into this proxy to pan and zoom the window. Recording,
 * audio and snapshot calls are forwarded to the window, and a 0 return code becomes true. Every
 * operation re-reads the weak reference and fails or logs when the window has been collected.
 * Subclasses supply the typed listener.
 */
package com.lorreno.opensdk.base

import android.os.Handler
import android.os.Looper
import android.view.View
import com.lorreno.common.log.LCLogger
import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.base.gesture.CustomGestureDetector
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.RunnableRest
import java.lang.ref.WeakReference

abstract class BasePlayProxy<T : BasePlayCallback>(playWindow: PlayWindow, winID: Int) : IBasePlayProxy {

    /**
     * Set to "STOPPED" at construction; nothing in this class changes it afterwards.
     */
    @JvmField
    internal var playState: String

    internal var playListener: T? = null

    @JvmField
    protected var weakPlayWindow: WeakReference<PlayWindow>

    @JvmField
    protected var mContext: String? = null

    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    @JvmField
    protected var handler: Handler

    @JvmField
    protected var winID: Int

    private val customGestureDetector: CustomGestureDetector

    /**
     * Replaces any touch listener already on the window with the gesture detector.
     */
    init {
        handler = Handler(Looper.getMainLooper())
        playState = "STOPPED"
        this.weakPlayWindow = WeakReference(playWindow)
        this.winID = winID
        this.customGestureDetector = CustomGestureDetector(winID, this)
        playWindow.setOnTouchListener(customGestureDetector)
    }

    abstract fun setPlayListener(listener: T)

    /**
     * Millisecond timestamp as text; two calls within the same millisecond return equal values.
     */
    fun generateContext(): String {
        return System.currentTimeMillis().toString()
    }


    override fun stopRecord(): Boolean {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.stopRecord() == 0
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled--------------")
            return false
        }
    }

    /**
     * Drag anchor point and time of the last move, shared between successive doTranslate calls.
     */
    private var preX: Float = 0.0f
    private var preY: Float = 0.0f
    private var mCurrentTime: Long = 0L

    override fun doTranslate(mLastX: Float, mLastY: Float) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val currentTime = System.currentTimeMillis()
            // mCurrentTime holds the time of the last move. Any move more than 300 ms after it only
            // re-anchors and produces no translation.
            if (currentTime > mCurrentTime + 300) {
                //距上次移动超过300毫秒，只记录新的起点
                preX = mLastX
                preY = mLastY
                mCurrentTime = currentTime
            } else {
                // Pixel deltas become normalized units of 2/size, so a drag across the full width
                // gives 2; for example, 250 px on a 1000 px surface gives 0.5. Y is negated
                // because screen Y grows downward.
                var offsetX = 2 * (mLastX - preX) / playWindow.getSurfaceWidth()
                var offsetY = 2 * -(mLastY - preY) / playWindow.getSurfaceHeight()
                val scale = playWindow.getScale()
                val mTransX = playWindow.getTranslateX()
                val mTransY = playWindow.getTranslateY()
                // Translation is clamped to ±(scale − 1). For example, at scale 2 with translateX
                // 0.8 and offset 0.5, the sum 1.3 exceeds 1, so the offset becomes 1 − 0.8 = 0.2.
                // With translateX −0.8 and offset −0.5, it becomes 1 − 2 + 0.8 = −0.2.
                val maxWidth = scale - 1
                if (Math.abs(mTransX + offsetX) > maxWidth) {
                    if (mTransX + offsetX > 0f) {
                        //宽度右侧贴边了
                        offsetX = maxWidth - mTransX
                    } else {
                        //宽度左侧贴边了
                        offsetX = 1f - scale - mTransX
                    }
                }
                // Vertical movement uses the same bound as horizontal movement.
                if (Math.abs(mTransY + offsetY) > maxWidth) {
                    if (mTransY + offsetY > 0f) {
                        //纵向正方向贴边了
                        offsetY = maxWidth - mTransY
                    } else {
                        //纵向负方向贴边了
                        offsetY = 1f - scale - mTransY
                    }
                }
                playWindow.onTranslating(offsetX, offsetY)
                // Advancing the anchor makes the next move relative to this point, not the drag
                // start.
                preX = mLastX
                preY = mLastY
                mCurrentTime = currentTime
            }
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    /**
     * If the result would be at or below 1, the view resets to identity instead of shrinking. For
     * example, scale 1.2 × 0.8 = 0.96 resets. Otherwise the view zooms, and onTranslateEnd is then
     * called on the window.
     */
    override fun doScale(scaleFactor: Float) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            if (playWindow.getScale() * scaleFactor <= 1.0f) {
                playWindow.setIdentity()
            } else {
                playWindow.onEZooming(scaleFactor)
                playWindow.onTranslateEnd()
            }
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    override fun doTranslateBegin(): Boolean {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.onTranslateBegin()
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
            return false
        }
    }

    override fun doTranslateEnd(): Boolean {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.onTranslateEnd()
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
            return false
        }
    }

    override fun setOnTouchListener(touchListener: LCOpenSDK_TouchListener?) {
        // Goes to the detector, so the window keeps the detector as its listener.
        customGestureDetector.setTouchListener(touchListener)
    }

    /**
     * Replaces the detector on the window, so the detector installed at construction no longer
     * receives touches.
     */
    override fun setOnCustomTouchListener(touchListener: View.OnTouchListener?) {
        val playWindow = weakPlayWindow.get()
        playWindow?.setOnTouchListener(touchListener)
    }

    companion object {
        private const val TAG = "BasePlayProxy"
    }

    /**
     * Returns at once without a result. The runnable captures the window strongly, so the window
     * stays reachable until the queued task runs.
     */
    override fun stopAudioEx() {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            //放入队列中执行stopAudio
            RunnableRest.addTask(object : Runnable {
                override fun run() {
                    playWindow.stopAudio()
                }
            }, "PlayWindow", 1, 0)
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    override fun stopAudio(): Boolean {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.stopAudio() == 0
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled----------------")
            return false
        }
    }

    override fun playAudio(): Boolean {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.playAudio() == 0
        } else {
            LCLogger.e(TAG, "PlayWindow is Recycled-----------------")
            return false
        }
    }

    override fun startRecord(recordPath: String, type: Int, time: Long): Boolean {
        // Counted before the window check, so calls that fail are recorded too.
        InterfaceStatisticsData.getInstance().setCalls(Call("startRecord"))
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.startRecord(recordPath, type, time) == 0
        } else {
            LCLogger.e(TAG, "wrong playState-----------------")
            return false
        }
    }

    override fun snapShot(snapShotPath: String): Boolean {
        InterfaceStatisticsData.getInstance().setCalls(Call("snapShot"))
        val playWindow = weakPlayWindow.get()
        // Returns false without logging when the window has been collected.
        return playWindow != null && playWindow.snapPic(snapShotPath) == 0
    }

    /**
     * Returns 0f instead of logging when the window has been collected.
     */
    override fun getScale(): Float {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            return playWindow.getScale()
        } else {
            return 0f
        }
    }
}
