/*
 * Creates a full-size FrameLayout overlay in the given container and places FlexibleLine detection
 * lines in it, keeping them in lineList and tracking one active currentLine. It listens to each
 * line, so a line's selection makes it current and its shortest-length report is passed on to
 * lineListener. Lines are positioned against a container size of lineContainerWidth by width times
 * heightWidthRatio. initLineList waits until the container has been measured before building
 * lines. Line colours and anchor bitmaps are stored here for lines created later and pushed to
 * existing ones when changed.
 */
package com.jaltatia.smbcloudsdk.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.jaltatia.smbcloudsdk.R
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo
import java.util.ArrayList

/**
 * 检测线的管理类
 */
class FlexibleLineManager(parentContainer: ViewGroup) :
    FlexibleLine.OnLineSelectListener {

    /** 检测线的父布局 */
    private val lineContainer: ViewGroup

    /** 检测线列表 */
    private val lineList: ArrayList<FlexibleLine>

    /** 当前选择到的检测线 */
    var currentLine: FlexibleLine? = null
        /**
         * Only this class reassigns it; deleteLine and initLineList set it to null.
         */
        private set

    /** 检测线是否为最短长度的监听 */
    var lineListener: FlexibleLineManagerListener? = null

    /** line view是否可编辑 */
    private var isEditable: Boolean = true

    /** 父布局的长/宽比例 */
    var heightWidthRatio = 1f

    /** 父布局的宽度 */
    var lineContainerWidth: Int

    /** 虚线填充色 */
    private var dotLineColor: Int

    /** 虚线阴影填充色 */
    private var dotLineShadowColor: Int

    /** 两侧控制点在可编辑状态下的资源 */
    private var normalAnchor: Bitmap?

    /** 两侧控制点在不可编辑状态下的资源 */
    private var disabledAnchor: Bitmap?

    init {
        lineContainer = FrameLayout(parentContainer.context)
        lineContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parentContainer.addView(lineContainer)
        lineList = ArrayList()
        // Screen width is only a starting value; initLineList replaces it with the measured width
        // when heightWidthRatioDefault is true.
        lineContainerWidth = (lineContainer.resources.displayMetrics.widthPixels)
        dotLineColor = parentContainer.context.getColor(R.color.white)
        dotLineShadowColor = parentContainer.context.getColor(R.color.black)
        normalAnchor =
            BitmapFactory.decodeResource(
                parentContainer.context.resources,
                R.drawable.passenger_flow_belt_editable_anchor_icon
            )
        disabledAnchor =
            BitmapFactory.decodeResource(
                parentContainer.context.resources,
                R.drawable.passenger_flow_belt_uneditable_anchor_icon
            )
    }

    private fun getLineContainerHeight(): Int {
        // Width 1080 with ratio 0.75 gives a height of 810.
        return (lineContainerWidth * heightWidthRatio).toInt()
    }

    /**
     * 重置当前选中的检测线
     */
    private fun updateCurrentLine(line: FlexibleLine) {
        // Only a different previous line is deactivated, so re-selecting the active line keeps it
        // active.
        if (currentLine != line) {
            currentLine?.setActive(false)
        }
        line.setActive(true)
        currentLine = line
    }

    /**
     * The id and the default y both come from the current count; with two lines present the id is
     * "3" and y is getDefaultYOfLine(2).
     */
    fun addDefaultLine(isAlarm: Boolean) {
        val defaultLineInfo = LineCrossingDetectRegionInfo(
            (lineList.size + 1).toString(),
            FlexibleLine.getDefaultX1(),
            FlexibleLine.getDefaultYOfLine(lineList.size),
            FlexibleLine.getDefaultX2(),
            FlexibleLine.getDefaultYOfLine(lineList.size),
            FlexibleLine.getLCDDefaultSensitivity(),
            2,
            "",
            "",
            "",
            isAlarm,
            false
        )
        addNewLine(defaultLineInfo)
    }

    /**
     * Every added line becomes current at once, deactivating the previous one.
     */
    fun addNewLine(lcdRegionInfo: LineCrossingDetectRegionInfo) {
        val line = FlexibleLine(lineContainer.context)
        line.setOnLineSelectListener(this)
        line.setEditable(isEditable)
        lineList.add(line)
        lineContainer.addView(line)
        line.setDotLineColor(dotLineColor, false)
        line.setDotLineShadowColor(dotLineShadowColor, false)
        // Only this last styling call passes true; the two colour setters before it pass false.
        line.setAnchorResources(normalAnchor, disabledAnchor, true)
        line.setLineInfoFromDevice(
            lcdRegionInfo,
            lineContainerWidth,
            getLineContainerHeight()
        )
        updateCurrentLine(line)
    }

    fun bringToFont() {
        lineContainer.bringToFront()
    }

    /**
     * 删除当前选中的检测线
     */
    fun deleteCurrentLine() {
        if (currentLine != null) {
            deleteLine(currentLine!!)
        }
    }

    /**
     * After removal the first remaining line becomes active, or currentLine is null when none
     * remain.
     */
    fun deleteLine(line: FlexibleLine) {
        lineContainer.removeView(line)
        if (lineList.contains(line)) {
            lineList.remove(line)
        }
        if (lineList.isNotEmpty()) {
            updateCurrentLine(lineList[0])
        } else {
            currentLine = null
        }
    }

    val currentArrowDirection: Int
        get() {
            // With no current line this reports 2.
            return currentLine?.arrowDirection ?: 2
        }

    /**
     * Declared so that Java callers must handle CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    fun getLineInfoList(): ArrayList<LineCrossingDetectRegionInfo> {
        val list = ArrayList<LineCrossingDetectRegionInfo>()
        lineList.forEach {
            list.add(it.convertToLineInfo())
        }
        return list
    }

    fun getLineViewList(): ArrayList<FlexibleLine> {
        // Returns the live list, not a copy, so callers see later additions and removals.
        return lineList
    }

    fun initLineList(
        lcdRegionInfoList: ArrayList<LineCrossingDetectRegionInfo>,
        heightWidthRatioDefault: Boolean
    ) {
        // removeAllLines does not reset currentLine, so it is cleared here.
        currentLine = null
        removeAllLines()
        val onPreDrawListener: ViewTreeObserver.OnPreDrawListener =
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first, so lines are built only once, after the
                    // container has a measured size.
                    lineContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    if (heightWidthRatioDefault) {
                        heightWidthRatio =
                            lineContainer.measuredHeight.toFloat() / lineContainer.measuredWidth
                        lineContainerWidth = lineContainer.measuredWidth
                    }

                    // addNewLine makes each line current in turn, so the last one is active until
                    // the first is chosen below, which deactivates it.
                    lcdRegionInfoList.forEach {
                        // 生成检测线
                        addNewLine(it)
                    }
                    // 更新当前选中的检测线
                    if (lineList.isNotEmpty()) {
                        updateCurrentLine(lineList[0])
                    }
                    // Returning true lets the current frame go ahead with drawing.
                    return true
                }
            }
        lineContainer.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun isLineShortest(isShortest: Boolean) {
        // The report is dropped when no lineListener is set.
        if (lineListener != null) {
            lineListener!!.isLineShortest(isShortest)
        }
    }

    var isVisible: Boolean
        get() = lineContainer.visibility == View.VISIBLE
        set(visible) {
            lineContainer.visibility =
                if (visible) View.VISIBLE else View.GONE
        }

    override fun onSelected(line: FlexibleLine) {
        updateCurrentLine(line)
    }

    fun removeAllLines() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // walked.
        synchronized(lineList) {
            val iterator =
                lineList.iterator()
            while (iterator.hasNext()) {
                val areaView = iterator.next()
                lineContainer.removeView(areaView)
                iterator.remove()
            }
        }
    }

    fun setCurrentArrowDirection(arrowDirection: Int) {
        // When no line is selected, the elvis return makes this call do nothing.
        currentLine?.setArrowDirection(arrowDirection) ?: return
    }

    fun setEditable(isEditable: Boolean) {
        this.isEditable = isEditable
        lineList.forEach {
            it.setEditable(this.isEditable)
        }
    }

    fun setLineViewColorAndBitmap(
        lineColor: Int,
        lineShadowColor: Int,
        normalAnchor: Bitmap?,
        disabledAnchor: Bitmap?
    ) {
        this.dotLineColor = lineColor
        this.dotLineShadowColor = lineShadowColor
        // A null bitmap keeps the stored one for future lines, but existing lines receive the
        // arguments as given.
        normalAnchor?.let { this.normalAnchor = normalAnchor }
        disabledAnchor?.let { this.disabledAnchor = disabledAnchor }
        lineList.forEach {
            it.setDotLineColor(lineColor, false)
            it.setDotLineShadowColor(lineShadowColor, false)
            it.setAnchorResources(normalAnchor, disabledAnchor, true)
        }
    }

    /**
     * Receives the shortest-length state forwarded from the current lines.
     */
    interface FlexibleLineManagerListener {
        fun isLineShortest(b: Boolean)
    }
}
