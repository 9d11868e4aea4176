/*
 * Draws a horizontal pill-shaped track with a filled thumb that slides along it, where `ratio`
 * sets the thumb's share of the track width and `progress` (0 to 1) sets its position.
 * `onSizeChanged` fixes the track geometry that `onDraw` reads, and `attachToRecyclerView` feeds
 * `progress` from a list's horizontal scroll position.
 */
package com.galviren.yqm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.galviren.yqm.R

open class IndicatorView : View {
    private var cornerRadius = 0F
    private var bgColor = 0
    private var indicatorColor = 0
    private var width = 0
    private lateinit var backgroundPaint: Paint
    private lateinit var backgroundRect: RectF
    private lateinit var indicatorPaint: Paint
    private lateinit var indicatorRect: RectF

    var ratio = 0F
        set(value) {
            field = value
            invalidate()
        }

    var progress = 0F
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator)
        // Reads the first two attributes of `R.styleable.Indicator` by position, falling back to
        // black when unset.
        bgColor = typedArray.getColor(0, Color.rgb(0, 0, 0))
        indicatorColor = typedArray.getColor(1, Color.rgb(0, 0, 0))
        typedArray.recycle()

        // Must run after the colors are read, because `initPaints` copies `bgColor` and
        // `indicatorColor` into the paints; in the one-argument constructor they stay 0, which is
        // transparent.
        initPaints()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll offset over the scrollable distance, e.g. offset 150, range 1000, extent
                // 400 gives 150 / 600 = 0.25.
                val scrollable = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                progress =
                    if (scrollable > 0) 1F * recyclerView.computeHorizontalScrollOffset() / scrollable else 0F
            }
        })
    }

    private fun initPaints() {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundRect = RectF()

        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        indicatorRect = RectF()

        ratio = 0.5F

        backgroundPaint.color = bgColor
        backgroundPaint.style = Paint.Style.FILL

        indicatorPaint.color = indicatorColor
        indicatorPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)

        // The thumb can only travel the width left over after its own size. With width 200, ratio
        // 0.5 and progress 0.25: left = 200 × 0.5 × 0.25 = 25, right = 25 + 100 = 125. At progress
        // 1 the right edge meets the track end.
        val indicatorLeft = backgroundRect.left + width * (1f - ratio) * progress
        indicatorRect.set(indicatorLeft, backgroundRect.top, indicatorLeft + width * ratio, backgroundRect.bottom) // 绘制移动的矩形背景
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        // Sets the track to (0, 0, w, h); a radius of half the height makes both ends fully round.
        backgroundRect[0F, 0F, 1F * w] = 1f * h

        cornerRadius = 1f * h / 2
    }

    /**
     * Changes only the paint, so `bgColor` keeps its attribute value.
     */
    fun setBgColor(@ColorInt color: Int) {
        backgroundPaint.color = color

        invalidate()
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        indicatorPaint.color = color

        invalidate()
    }
}
