/*
 * Provides a text button that repeats an action while it is held. A press sends onTouchButton at
 * once, then repeats it every 500 ms. Messages on a Handler drive the repeats, and the Handler
 * holds the view only weakly. Releasing the button, or moving outside it, cancels any pending
 * repeat and reports onReleaseButton. touchState stops the move events that keep coming while the
 * button is held from sending more press messages.
 */
package com.jaltatia.smbcloudsdk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.lang.ref.WeakReference

class ZoomTouchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val touchHandler = ZoomTouchHandler(this)
    /**
     * Set to 0x0 by press and 0x1 by release, so several ACTION_MOVE events inside the bounds
     * cause only one press.
     */
    private var touchState = 0x1 //state: 0x0 = pressed; 0x1 = none pressed
    var callback: OnUpdateButtonStatus? = null

    /**
     * 释放按钮
     */
    private fun release() {
        // The release message is queued before the state is reset, so the handler cancels repeats
        // in order after any press message already queued.
        val msg = Message.obtain(touchHandler, RELEASE_BUTTON)
        touchHandler.sendMessage(msg)
        touchState = 0x1
        isPressed = false
    }

    /**
     * 按下按钮
     */
    private fun press() {
        if (touchState == 0x0) {
            return
        }
        // A repeat chain that is still pending is ended first. The handler runs messages in order,
        // so the old chain stops before the new press starts.
        if (touchHandler.hasMessages(MSG_POST_ACTION_DELAY) || touchHandler.hasMessages(
                MSG_POST_ACTION
            )
        ) {
            val msg = Message.obtain(touchHandler, RELEASE_BUTTON)
            touchHandler.sendMessage(msg)
        }
        val msg = Message.obtain(touchHandler, MSG_TOUCH_BUTTON)
        touchHandler.sendMessage(msg)
        touchState = 0x0
        isPressed = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Keeps a scrolling parent from taking the gesture while the button is held.
        parent.requestDisallowInterceptTouchEvent(true)
        val action = event.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (!isEnabled) {
                    release()
                    return false
                }
                press()
            }

            MotionEvent.ACTION_MOVE -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Leaving the view's bounds counts as a release, and coming back inside presses
                // the button again.
                if (x < 0 || y < 0 || x > width || y > height) {
                    release()
                } else {
                    press()
                }
            }

            else -> release()
        }
        return true
    }

    interface OnUpdateButtonStatus {
        fun onTouchButton(view: View)
        fun onReleaseButton(view: View)
    }

    companion object {
        /**
         * Serves as both the wait before the first repeat and the interval between repeats.
         */
        private const val START_CONTINUOUSLY_DELAY = 500L

        private const val MSG_TOUCH_BUTTON = 0x0
        private const val RELEASE_BUTTON = 0x1
        private const val MSG_POST_ACTION = 0x3
        private const val MSG_POST_ACTION_DELAY = 0x2
    }

    /**
     * Runs on the Handler's looper. Each repeat message schedules the next one, so the chain runs
     * until it is removed or release is set.
     */
    class ZoomTouchHandler constructor(zoomTouchButton: ZoomTouchButton) : Handler() {

        private var release = false
        private val buttonReference: WeakReference<ZoomTouchButton> = WeakReference(zoomTouchButton)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = buttonReference.get()
            if (view != null) {
                when (msg.what) {
                    MSG_TOUCH_BUTTON -> {
                        // Clears the flag left by an earlier release, then fires once and
                        // schedules the first repeat after the delay.
                        release = false
                        view.callback?.onTouchButton(view)
                        val newMsg = Message.obtain(this, MSG_POST_ACTION_DELAY, msg.obj)
                        sendMessageDelayed(newMsg, START_CONTINUOUSLY_DELAY)
                    }

                    RELEASE_BUTTON -> {
                        // onReleaseButton fires only when a pending repeat was actually removed,
                        // so a release with nothing pending does not call it.
                        if (hasMessages(MSG_POST_ACTION_DELAY)) {
                            //按住后500ms内快速释放，直接取消接下来的步长
                            removeMessages(MSG_POST_ACTION_DELAY)
                            view.callback?.onReleaseButton(view)
                        }
                        if (hasMessages(MSG_POST_ACTION)) {
                            removeMessages(MSG_POST_ACTION)
                            view.callback?.onReleaseButton(view)
                        }
                        // Stops the chain when a repeat is handled after this release.
                        this.release = true
                    }

                    MSG_POST_ACTION, MSG_POST_ACTION_DELAY -> {
                        // Each handled repeat fires the callback and queues the next repeat with
                        // the same delay.
                        if (!release) {
                            view.callback?.onTouchButton(view)
                            val newMsg = Message.obtain(this, MSG_POST_ACTION, msg.obj)
                            sendMessageDelayed(newMsg, START_CONTINUOUSLY_DELAY)
                        }
                    }
                }
            }
        }
    }


}
