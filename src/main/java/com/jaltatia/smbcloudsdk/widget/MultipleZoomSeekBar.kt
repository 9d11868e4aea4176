/*
 * Turns a sorted list of whole-number zoom levels into a horizontal slider of dots, with ten steps
 * between each pair of levels, and lets the user drag a round thumb along it. init builds
 * zoomScales and the content width, and onMeasure uses that width. onDraw lays out the dots and
 * records each dot's centre in dotPositions. The touch handlers then hit-test against those
 * positions, so they work from the most recent draw. While a finger is down the live value goes to
 * responseOnTouch, and on lift the final value goes to onTouchFinish.
 */
package com.jaltatia.smbcloudsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jaltatia.smbcloudsdk.R
import com.jaltatia.smbcloudsdk.util.dp2px
import java.util.Locale
import kotlin.math.abs

/**
 * 多级缩放滑动条
 */
class MultipleZoomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val dotPaint = Paint().apply {
        isAntiAlias = true//抗锯齿
        color = Color.WHITE//画笔颜色
        style = Paint.Style.FILL//填充
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textSize = dp2px(11f, context).toFloat()
        color = Color.WHITE
        isFakeBoldText = true
    }
    private val thumbPaint = Paint().apply {
        isAntiAlias = true
    }
    /** Sizes of the thumb, the dots and the gap between dots, in pixels. */
    private val thumbRadius = dp2px(12f, context).toFloat()
    private val bigDotRadius = dp2px(3f, context).toFloat()
    private val smallDotRadius = dp2px(1.5f, context).toFloat()
    private val dotGap = dp2px(5f, context).toFloat()
    /**
     * Gets onTouchShow with the live scale on down, move and up, and gets onTouchFinish once on
     * up.
     */
    var responseOnTouch: ResponseOnTouch? = null
    private var showBubble = true //bubble:（会跟随手势移动的 “圆泡泡”）
    /**
     * Holds the centre x of every drawn dot, with the same index as zoomScales, and is rebuilt on
     * each onDraw.
     */
    private val dotPositions = mutableListOf<Float>() //多级缩放按钮位置
    private val zoomScales = mutableListOf<Float>() //全部缩放值数组list集合
    private val bigScales = mutableListOf<Float>() //大点缩放值数组（ 如1，2，3 ）
    private var minScale = 1f
    private var maxScale = 3f
    /**
     * Indexes both zoomScales and dotPositions; multiples of 10 are the big dots.
     */
    private var checkedIndex = 0 //选中的下标
    private var dragging = false
    private var trackY = 0f
    private var touchDownX = 0
    private var lastTouchX = 0
    private var currentZoomScale = 1f //点中的当前缩放值（滑动过程中实时变化）
    /**
     * The getter gives the scale of the snapped dot, while currentZoomScale can hold a value
     * between dots. The setter stores the value, moves checkedIndex and redraws only when the
     * index changes, falling back to the last dot when the loop finds no match.
     */
    var checkedZoomScale: Float
        get() = zoomScales[checkedIndex]
        set(value) {
            currentZoomScale = value
            for (i in 0 until zoomScales.size - 1) {
                if (zoomScales[i] >= value && value < zoomScales[i + 1]) {
                    if (checkedIndex == i) {
                        return
                    }
                    checkedIndex = i
                    invalidate()
                    return
                }
            }
            checkedIndex = zoomScales.size - 1
            invalidate()
        }
    /**
     * Set by init and read by onMeasure; padding is not included.
     */
    private var contentWidth = 0
    private var contentHeight = 0


    /**
     * Example: [1, 2, 3] gives zoomScales 1, 1.1 … 1.9, 2, 2.1 … 2.9, 3.0, which is 21 values, or
     * (3 − 1) × 10 + 1. The list needs at least one value, because bigScales[0] is read without a
     * check.
     */
    fun init(zoomBigScaleList: List<Float>) {
        // List equality compares elements, so passing the same levels again skips the rebuild and
        // relayout.
        if (this.bigScales == zoomBigScaleList) {
            return
        }
        this.bigScales.clear()
        this.bigScales.addAll(zoomBigScaleList)
        zoomScales.clear()
        val length = bigScales.size
        minScale = this.bigScales[0]
        maxScale = this.bigScales[length - 1]
        val minTextWidth = measureText("%dx".format(minScale.toInt()), textPaint)
        var initialX = minTextWidth.toFloat()
        for (i in 0 until length - 1) {
            // Sets the step to a tenth of the gap, rounded to one decimal, so nine intermediate
            // values fill each segment.
            val increase = "%.1f".format(Locale.US, (bigScales[i + 1] - bigScales[i]) * 0.1f).toFloat()
            zoomScales.add(bigScales[i])
            initialX += dotGap + bigDotRadius * 2
            for (j in 1 until 10) {
                val value = "%.1f".format(Locale.US, bigScales[i] + increase * j).toFloat()
                zoomScales.add(value)
                initialX += dotGap + smallDotRadius * 2
            }
        }
        val textWidth = measureText("%dx".format(maxScale.toInt()), textPaint)
        // Adds the last big dot, a gap, the max label and a trailing gap; this should match the
        // layout that onDraw produces.
        initialX += bigDotRadius * 2 + dotGap + textWidth + dotGap
        contentWidth = initialX.toInt()
        zoomScales.add("%.1f".format(Locale.US, maxScale).toFloat())
        // The width has changed, so onMeasure must run again.
        requestLayout()
    }

    fun isDataEmpty(): Boolean {
        return bigScales.isEmpty()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before init has supplied the levels.
        if (bigScales.isEmpty()) {
            return
        }
        dotPositions.clear()
        trackY = paddingTop + thumbRadius
        val startX = paddingLeft.toFloat()
        // The min label is drawn only while the thumb is off the first dot.
        if (checkedIndex > 0) {
            canvas.drawText(
                "%dx".format(minScale.toInt()),
                startX, trackY + bigDotRadius * 1.5f, textPaint
            )
        }
        val minTextWidth = measureText("%dx".format(minScale.toInt()), textPaint)
        var initialX = minTextWidth + dotGap + startX
        // Only the thumb's extent comes from this; dots inside it are skipped so the thumb face
        // stays clear.
        val selectedDotX = computeDotX(checkedIndex, initialX)

        val edgeLeft = selectedDotX - thumbRadius
        val edgeRight = selectedDotX + thumbRadius
        var selectedX = 0f
        val length = (bigScales.size - 1) * 10
        // Draws (levels − 1) × 10 + 1 dots, and every tenth one is big.
        for (i in 0..length) {
            val radius: Float
            if (i % 10 == 0) {
                radius = bigDotRadius
                val currentX = initialX + bigDotRadius
                // dots covered by the thumb are not drawn
                if (currentX < edgeLeft - bigDotRadius || currentX > edgeRight + radius) {
                    canvas.drawCircle(
                        currentX, trackY, bigDotRadius, dotPaint
                    )
                }
            } else {
                radius = smallDotRadius
                val currentX = initialX + smallDotRadius
                if (currentX < edgeLeft - smallDotRadius || currentX > edgeRight + radius) {
                    canvas.drawCircle(
                        currentX, trackY, smallDotRadius, dotPaint
                    )
                }
            }

            if (i == checkedIndex) {
                selectedX = initialX + radius
            }
            // Records the centre of every dot, hidden ones included, so touch indices still line
            // up with zoomScales.
            dotPositions.add(initialX + radius)
            initialX = initialX + radius * 2 + dotGap
        }

        // The max label is drawn only while the thumb is off the last dot.
        if (checkedIndex < zoomScales.size - 1) {
            canvas.drawText(
                "%dx".format(maxScale.toInt()),
                initialX, trackY + bigDotRadius * 1.5f, textPaint
            )
        }
        // Draws the thumb twice, first as a filled disc and then as a thin outline in the same
        // position.
        thumbPaint.color = context.getColor(R.color.dark_gray_40)
        thumbPaint.style = Paint.Style.FILL
        canvas.drawCircle(selectedX, trackY, thumbRadius, thumbPaint)

        thumbPaint.color = context.getColor(R.color.white_40)
        thumbPaint.style = Paint.Style.STROKE
        thumbPaint.strokeWidth = dp2px(0.5f).toFloat()
        canvas.drawCircle(selectedX, trackY, thumbRadius, thumbPaint)
        // When no drag is in progress the thumb shows the current value, such as "1.6x"; during a
        // drag it shows a small white dot instead.
        if (showBubble) {
            val textWidth = measureText("%.1fx".format(currentZoomScale), textPaint)
            canvas.drawText(
                "%.1fx".format(currentZoomScale),
                selectedX - textWidth / 2,
                trackY + bigDotRadius * 1.5f,
                textPaint
            )
        } else {
            canvas.drawCircle(selectedX, trackY, bigDotRadius, dotPaint)
        }
    }

    /**
     * Ignores the parent's size limits and reports the content width plus padding, with a height
     * of one thumb diameter plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredContentWidth = contentWidth + paddingLeft + paddingRight
        contentHeight = (paddingTop + paddingBottom + thumbRadius * 2).toInt()
        setMeasuredDimension(measuredContentWidth, contentHeight)
    }

    /**
     * A disabled bar takes no events. Otherwise it stops the parent from intercepting, so a
     * scrolling parent cannot take over a horizontal drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            // A press within one thumb radius of the selected dot starts a drag at that dot's
            // value.
            MotionEvent.ACTION_DOWN -> {
                touchDownX = x
                val xValid =
                    x.toFloat() in dotPositions[checkedIndex] - thumbRadius..dotPositions[checkedIndex] + thumbRadius
                val yValid = y.toFloat() >= trackY - thumbRadius && y <= trackY + thumbRadius
                if (xValid && yValid) {
                    dragging = true
                    setShowBubble(false)
                    currentZoomScale = zoomScales[checkedIndex]
                    responseOnTouch?.onTouchShow(currentZoomScale)
                } else {
                    // A press on a different big dot jumps straight to it and starts a drag there;
                    // a press anywhere else starts nothing.
                    if (selectNearestDot(event.x, event.y)) {
                        dragging = true
                        setShowBubble(false)
                        responseOnTouch?.onTouchShow(zoomScales[checkedIndex])
                    }
                }
            }

            // Moves are ignored unless a drag began on the down event, because updateDrag checks
            // dragging.
            MotionEvent.ACTION_MOVE -> {
                lastTouchX = x
                if (updateDrag(x, y)) {
                    responseOnTouch?.onTouchShow(currentZoomScale)
                }
            }

            // Shows the bubble again and reports the final value to both callbacks.
            MotionEvent.ACTION_UP -> {
                setShowBubble(true)
                responseOnTouch?.onTouchShow(currentZoomScale)
                responseOnTouch?.onTouchFinish(currentZoomScale)
                dragging = false
                lastTouchX = 0
                touchDownX = 0
            }
        }
        return true
    }

    // left edge of the dot at checkedIndex
    private fun computeDotX(checkedIndex: Int, initialX: Float): Float {
        // Adds the diameter plus gap of each dot before checkedIndex, and stops at the last dot so
        // it cannot run past the track.
        var currentX = initialX
        val length = (bigScales.size - 1) * 10
        if (length < 0) {
            return currentX
        }
        var i = 0
        while (i != checkedIndex) {
            val radius = if (i % 10 == 0) bigDotRadius else smallDotRadius
            currentX = currentX + radius * 2 + dotGap
            if (i == length) {
                return currentX
            }
            i++
        }
        return currentX
    }

    private fun setShowBubble(show: Boolean) {
        showBubble = show
        invalidate()
    }

    /**
     * Only big dots, at indices 0, 10, 20 and so on, are candidates. Returns false when the touch
     * hits the dot that is already selected.
     */
    private fun selectNearestDot(x: Float, y: Float): Boolean {
        for (i in bigScales.indices) {
            val index = i * 10
            if (x >= dotPositions[index] - thumbRadius && x <= dotPositions[index] + thumbRadius && y >= trackY - thumbRadius && y <= trackY + thumbRadius && checkedIndex != index) {
                checkedIndex = index
                currentZoomScale = zoomScales[index]
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the value changed and the view was redrawn.
     */
    private fun updateDrag(x: Int, y: Int): Boolean {
        if (!dragging) {
            return false
        }
        // While the finger stays within a small-dot radius of where it went down and still over
        // the thumb, nothing changes, which stops jitter at the start of a drag.
        if (abs(touchDownX - lastTouchX) <= smallDotRadius) {
            if (abs(dotPositions[checkedIndex] - x) <= thumbRadius) {
                return false
            }
        }

        val minX: Float = paddingLeft + thumbRadius
        val maxX: Float = measuredWidth - paddingRight - thumbRadius
        // Touches within a thumb radius of either padded edge snap to the minimum or maximum
        // level.
        if (paddingLeft <= x && x <= minX) {
            checkedIndex = 0
            currentZoomScale = minScale
            invalidate()
            return true
        }
        if (x > measuredWidth - paddingRight - thumbRadius && x <= measuredWidth - paddingRight) {
            checkedIndex = (bigScales.size - 1) * 10
            currentZoomScale = maxScale
            invalidate()
            return true
        }
        // Picks the first dot at or to the right of x and interpolates back toward the previous
        // dot. Example: dots at 100 and 110 with scales 1.1 and 1.2 and x = 106 give factor 0.4
        // and a value of 1.2 − 0.1 × 0.4 = 1.16.
        if (x.toFloat() in minX..maxX) {
            for (i in dotPositions.indices) {
                val dotX = dotPositions[i]
                if (x <= dotX) {
                    checkedIndex = i
                    currentZoomScale = if (i >= 1) {
                        val factor = (dotX - x) / (dotX - dotPositions[i - 1])
                        zoomScales[i] - (zoomScales[checkedIndex] - zoomScales[checkedIndex - 1]) * factor
                    } else {
                        minScale
                    }
                    invalidate()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the width of the glyph bounds in whole pixels, which can be narrower than the
     * advance width.
     */
    private fun measureText(text: String, paint: Paint?): Int {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0
        }
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * onTouchShow can fire many times in one gesture, and onTouchFinish fires once per lift.
     */
    interface ResponseOnTouch {
        fun onTouchShow(ratio: Float)
        fun onTouchFinish(ratio: Float)
    }
}
