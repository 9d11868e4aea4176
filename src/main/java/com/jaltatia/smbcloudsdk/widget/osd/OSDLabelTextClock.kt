/*
 * A single-line, centered clock label that the user can drag inside its parent while editing is
 * enabled. On touch down it tells the listener, records its bounds and the raw pointer position,
 * and switches to the active background. Each move shifts those bounds by the pointer delta,
 * clamps them to the parent and lays the view out there. After every handled event the recorded
 * bounds are written into new FrameLayout.LayoutParams as margins and size.
 */
package com.jaltatia.smbcloudsdk.widget.osd

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextClock
import com.jaltatia.smbcloudsdk.R

class OSDLabelTextClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextClock(context, attrs, defStyle) {

    /**
     * The setter also applies the color to the text right away.
     */
    var osdColor: Int = context.getColor(R.color.white)
        set(color) {
            field = color
            setTextColor(color)
        }

    private var activeBgId: Int = R.drawable.shape_osd_label_editting_background
    private var inActiveBgId: Int = R.drawable.shape_osd_label_normal_background
    /**
     * Called on touch down and touch up; if it is null, touches are still handled locally.
     */
    private var mListener: LabelTextClockEditListener? = null

    /**
     * When this is false, onTouchEvent returns false, so touches pass through and nothing moves.
     */
    private var mCanBeEdit = true
    private var mIsActive = false

    /**
     * Raw screen coordinates of the last pointer position; each move applies only the delta from
     * these.
     */
    private var mLastX: Int = 0
    private var mLastY: Int = 0
    /**
     * Bounds in parent coordinates from the last touch step, which updateLayoutParams turns into
     * margins and size.
     */
    private var mLastLeft: Int = 0
    private var mLastRight: Int = 0
    private var mLastTop: Int = 0
    private var mLastBottom: Int = 0

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setTextColor(osdColor)
        updateFocusableStatus(false)
    }

    /**
     * layout move
     */
    private fun actionMove(v: View, e: MotionEvent) {
        // Raw coordinates are used because the view moves during the drag, and view-relative ones
        // would shift with it. For example, a last x of 100 and a current x of 130 give offsetX
        // 30.
        val offsetX = e.rawX.toInt() - mLastX
        val offsetY = e.rawY.toInt() - mLastY

        move(v, offsetX, offsetY)

        mLastX = e.rawX.toInt()
        mLastY = e.rawY.toInt()
    }

    /**
     * Clamps by keeping the size and sliding the box back. For example, with a parent 500 wide,
     * left 480, width 40 and offsetX 10, right becomes 530, so it is set to 500 and left to 460.
     */
    private fun move(v: View, offsetX: Int, offsetY: Int) {
        mLastLeft = v.left + offsetX
        mLastTop = v.top + offsetY
        mLastRight = v.right + offsetX
        mLastBottom = v.bottom + offsetY

        /* keep the view inside its parent */
        if (mLastLeft < 0) {
            mLastLeft = 0
            mLastRight = v.width
        }
        if (mLastRight > (parent as ViewGroup).width) {
            mLastRight = (parent as ViewGroup).width
            mLastLeft = mLastRight - v.width
        }
        if (mLastTop < 0) {
            mLastTop = 0
            mLastBottom = v.height
        }
        if (mLastBottom > (parent as ViewGroup).height) {
            mLastBottom = (parent as ViewGroup).height
            mLastTop = mLastBottom - v.height
        }

        // layout() alone can be undone by a later layout pass, so onTouchEvent also rewrites the
        // layout params.
        v.layout(mLastLeft, mLastTop, mLastRight, mLastBottom)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mCanBeEdit) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the first touch of an inactive label notifies the listener; touches while
                // it is active do not.
                if (!mIsActive) {
                    mListener?.setFocusedTextClock(this)
                }
                // Seeding the bounds with the current position makes an UP with no MOVE keep the
                // label where it is.
                mLastLeft = left
                mLastRight = right
                mLastTop = top
                mLastBottom = bottom
                mLastY = event.rawY.toInt()
                mLastX = event.rawX.toInt()
                updateFocusableStatus(true)
            }

            // The active flag is not cleared here, so the active background stays until
            // updateFocusableStatus(false) is called.
            MotionEvent.ACTION_UP -> mListener?.onLoseFocusedTextClock(this)

            MotionEvent.ACTION_MOVE -> actionMove(this, event)
        }

        // Runs for every action, including unmatched ones such as cancel, and reapplies the last
        // recorded bounds.
        updateLayoutParams()

        // Consuming the event makes the later MOVE and UP events of the gesture reach this view.
        return true
    }

    fun setCanBeEdit(canBeEdit: Boolean) {
        this.mCanBeEdit = canBeEdit
        // Disabling also drops the active state; enabling does not restore it.
        if (!canBeEdit) {
            updateFocusableStatus(false)
        }
    }

    fun setLabelEditListener(listener: OSDLabelTextClock.LabelTextClockEditListener) {
        mListener = listener
    }

    fun updateBackground(activeBgId: Int, inActiveBgId: Int) {
        this.activeBgId = activeBgId
        this.inActiveBgId = inActiveBgId
        updateBackground()
    }

    fun updateFocusableStatus(focus: Boolean) {
        mIsActive = focus
        updateBackground()
    }

    /**
     * The explicit width and height replace WRAP_CONTENT. For example, bounds 460..500 give
     * leftMargin 460 and width 40.
     */
    fun updateLayoutParams() {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = mLastLeft
        params.topMargin = mLastTop
        params.width = mLastRight - mLastLeft
        params.height = mLastBottom - mLastTop

        layoutParams = params
    }

    fun updateBackground() {
        // A 0 id for the current state falls back to transparent.
        if ((mIsActive && activeBgId == 0) || (!mIsActive && inActiveBgId == 0)) {
            setBackgroundResource(R.color.transparent)
            return
        }
        setBackgroundResource((if (mIsActive) activeBgId else inActiveBgId))
    }

    interface LabelTextClockEditListener {
        fun onLoseFocusedTextClock(view: OSDLabelTextClock)
        fun setFocusedTextClock(view: OSDLabelTextClock)
    }
}
