/*
 * Places draggable OSD label views over a preview and turns their positions back into device OSD
 * settings. addOSDContainerSafely puts a container with a backdrop at index 0 into the parent and
 * waits for the next pre-draw. At that point the container is measured, osdInfoBean is flattened
 * into osdLabelViewInfoList, and one view per entry is added in list order, so child index i+1
 * pairs with list entry i. Focus callbacks raise the touched label and switch which label is
 * editable, while losing focus rebuilds osdInfoBean from the views' positions. Positions use a
 * 0..10000 scale of the container size.
 */
package com.jaltatia.smbcloudsdk.widget.osd

import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.iterator
import result.ResultDispatcher
import com.jaltatia.smbcloudsdk.R
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.Resolution
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OSDLabelManager {
    /**
     * The one label currently editable; updateCurrentLabelView keeps at most this view focusable.
     */
    private var currentLabelView: TextView? = null

    private var osdLabelContainer: ViewGroup? = null

    //OSD标签默认颜色
    private var osdColor = SMBCloudSDKContext.context.getColor(R.color.white)

    //当前激活与未激活标签编辑框样式
    private var activeBgId = R.drawable.shape_osd_label_editting_background
    private var inActiveBgId = R.drawable.shape_osd_label_normal_background

    //设备的OSD配置信息
    private var osdLabelViewInfoList = ArrayList<OSDLabelViewInfo>()

    //OSD字号，取值：16，24，32，48，64
    internal var osdFontSize = 16

    //OSD标签容器宽高，默认为屏幕宽度及其16:9高度
    private var containerWidth = SMBCloudSDKCommonUtils.getScreenSize()[0]
    /**
     * Default height is 9/16 of the width, e.g. 1080 gives 607; both values are replaced by the
     * measured container size before labels are placed.
     */
    private var containerHeight = (containerWidth * 0.5625f).toInt()

    //OSD通道主码流分辨率的宽，单位：像素
    internal var mainStreamWidth: Int = 480

    //设备的OSD全量信息，将标签编辑框的改动体现到该对象中，形成入参
    private var osdInfoBean: SMBCloudSDKVideoOSDInfo = SMBCloudSDKVideoOSDInfo()

    /**
     * One-shot listener: it unregisters itself on its first call, so labels are built once per
     * addOSDContainerSafely, when the container already has its measured size.
     */
    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            osdLabelContainer?.viewTreeObserver?.removeOnPreDrawListener(this)

            // If the container is gone, drawing proceeds without labels.
            val container = osdLabelContainer ?: return true
            containerHeight = container.measuredHeight
            containerWidth = container.measuredWidth

            // Labels come from whatever osdInfoBean holds now, for example the bean last passed to
            // initLabelViewList, and old label views are cleared first so a rebuild does not
            // duplicate them.
            initLabelViewList(osdInfoBean)
            removeAllOsdLabelViews()
            osdLabelViewInfoList.forEachIndexed { index, labelInfo ->
                val labelView: TextView =
                    if (labelInfo.labelType != 2) {
                        // Any type other than 2 is a ticking clock whose pattern string serves as
                        // both the 12- and 24-hour format; type 2 is fixed custom text.
                        OSDLabelTextClock(container.context).apply {
                            setOsdColor(osdColor)
                            updateBackground(activeBgId, inActiveBgId)
                            // fontSizePxForUI depends on containerWidth, which was just measured
                            // above.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxForUI)
                            includeFontPadding = false
                            format12Hour = labelInfo.labelStr
                            format24Hour = labelInfo.labelStr
                            // Margins come from the entry's 0..10000 coordinates, so the view
                            // lands at the same relative spot as on the device.
                            initOSDLabelTextViewParams(this, labelInfo)
                            setLabelEditListener(osdLabelTextClockListener)
                            container.addView(this)
                        }
                    } else {
                        OSDLabelTextView(container.context).apply {
                            setOsdColor(osdColor)
                            updateBackground(activeBgId, inActiveBgId)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxForUI)
                            includeFontPadding = false
                            text = labelInfo.labelStr
                            initOSDLabelTextViewParams(this, labelInfo)
                            setLabelEditListener(osdLabelTextViewListener)
                            container.addView(this)
                        }
                    }
                // The last added view is topmost, so it becomes the current, editable label.
                if (index == osdLabelViewInfoList.lastIndex) {
                    currentLabelView = labelView
                    updateCurrentLabelViewFocusableStatus(true)
                }
            }
            return true
        }
    }

    //标签编辑回调
    private val osdLabelTextClockListener = object : OSDLabelTextClock.LabelTextClockEditListener {
        override fun onLoseFocusedTextClock(osdLabelTextClock: OSDLabelTextClock) {
            // Rebuilds osdInfoBean from every label's current on-screen position each time a clock
            // label loses focus.
            osdInfoBean = convert2NewOSDVideoInfo()
        }

        override fun setFocusedTextClock(osdLabelTextClock: OSDLabelTextClock) {
            // Only a label that is not already current is raised, so touching the active label
            // does not remove and re-add it.
            if (currentLabelView != osdLabelTextClock) {
                bringLabelViewToTopLayerInContainer(osdLabelTextClock)
            }
            updateCurrentLabelView(osdLabelTextClock)
        }
    }

    private val osdLabelTextViewListener = object : OSDLabelTextView.LabelTextViewEditListener {
        override fun onLoseFocusedTextView(osdLabelTextView: OSDLabelTextView) {
            // Same rebuild as for clock labels, here for text labels.
            osdInfoBean = convert2NewOSDVideoInfo()
        }

        override fun setFocusedTextView(osdLabelTextView: OSDLabelTextView) {
            if (currentLabelView != osdLabelTextView) {
                bringLabelViewToTopLayerInContainer(osdLabelTextView)
            }
            updateCurrentLabelView(osdLabelTextView)
        }
    }

    /**
     * 将指定标签Layer上浮至最顶层
     */
    private fun bringLabelViewToTopLayerInContainer(labelView: TextView) {
        // Moves the view and its list entry to the end together, keeping child index i+1 paired
        // with list entry i.
        osdLabelContainer?.let { container ->
            val index = container.indexOfChild(labelView)
            // Index 0 is the backdrop, so the list index is one lower; a view not in the container
            // gives -1 from indexOfChild and -2 here, which the range check skips.
            val osdListIndex = index - 1
            if (osdListIndex in 0 until osdLabelViewInfoList.size) {
                // The view's current left/top are captured before removal and turned into new
                // margins, so it reappears where it was shown.
                val newLabelViewInfo =
                    convertLabelViewPositionToLabelViewInfo(osdLabelViewInfoList[osdListIndex], labelView)
                osdLabelViewInfoList.removeAt(osdListIndex)
                osdLabelViewInfoList.add(newLabelViewInfo)
                container.removeView(labelView)
                initOSDLabelTextViewParams(labelView, newLabelViewInfo)
                container.addView(labelView)
            }
        }
    }

    /**
     * Reads every label's position back in child order, which matches osdLabelViewInfoList;
     * children without a matching entry are skipped.
     */
    private fun convertAllLabelViewPositionToOSDLabelInfoList(): ArrayList<OSDLabelViewInfo> {
        val newList = ArrayList<OSDLabelViewInfo>()
        osdLabelContainer?.let { container ->
            for (child in container) {
                if (child is OSDLabelTextView || child is OSDLabelTextClock) {
                    //从0开始是通道预览图
                    val index = container.indexOfChild(child)
                    val osdIndex = index - 1
                    if (osdLabelViewInfoList.size > osdIndex && osdIndex >= 0) {
                        newList.add(
                            convertLabelViewPositionToLabelViewInfo(osdLabelViewInfoList[osdIndex], child as TextView)
                        )
                    }
                }
            }
        }
        return newList
    }

    private fun initOSDLabelTextViewParams(labelView: TextView, item: OSDLabelViewInfo) {
        labelView.layoutParams = generateLabelTextViewParams(item)
    }

    /**
     * Does nothing for the current label; otherwise the old label loses focusability before the
     * new one gains it, so at most one stays editable.
     */
    private fun updateCurrentLabelView(itemView: TextView) {
        if (itemView == currentLabelView) {
            return
        }
        updateCurrentLabelViewFocusableStatus(false)
        currentLabelView = itemView
        updateCurrentLabelViewFocusableStatus(true)
    }

    /**
     * If currentLabelView is null or of another type, nothing changes.
     */
    private fun updateCurrentLabelViewFocusableStatus(focusable: Boolean) {
        if (currentLabelView is OSDLabelTextView) {
            (currentLabelView as OSDLabelTextView).updateFocusableStatus(focusable)
        }
        if (currentLabelView is OSDLabelTextClock) {
            (currentLabelView as OSDLabelTextClock).updateFocusableStatus(focusable)
        }
    }

    /**
     * Earlier OSDContainerLayout children are removed first, so calling this again replaces the
     * overlay rather than stacking a second one.
     */
    fun addOSDContainerSafely(parentContainer: ViewGroup) {
        val iterator = parentContainer.iterator()
        while (iterator.hasNext()) {
            val child = iterator.next()
            if (child is OSDContainerLayout) {
                iterator.remove()
            }
        }
        osdLabelContainer = OSDContainerLayout(parentContainer.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            parentContainer.addView(this)
        }
        // A backdrop coloured black_30 fills the container at index 0; every label index
        // calculation subtracts one for it.
        TextView(parentContainer.context).apply {
            setBackgroundColor(parentContainer.context.getColor(com.jaltatia.smbcloudsdk.R.color.black_30))
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            osdLabelContainer?.addView(this, 0, params)

            // Removing before adding keeps the listener registered once if this runs twice before
            // a draw; if the observer is not alive, no listener is added and no labels are built.
            osdLabelContainer?.viewTreeObserver?.apply {
                if (isAlive) {
                    removeOnPreDrawListener(preDrawListener)
                    addOnPreDrawListener(preDrawListener)
                }
            }
        }
    }

    /**
     * Starts from osdInfoBean.copy() and writes only coordinate fields into it, so texts and
     * enabled flags come from osdInfoBean unchanged.
     */
    fun convert2NewOSDVideoInfo(): SMBCloudSDKVideoOSDInfo {
        val newItemList = convertAllLabelViewPositionToOSDLabelInfoList()
        val usedCustomIndexes = HashSet<Int>()
        return osdInfoBean.copy().also {
            newItemList.forEach { item ->
                when (item.labelType) {
                    // Date and week share one view, so both get that view's position; type 1
                    // entries, if any, are handled the same way.
                    0, 1 -> {
                        it.dateLabelInfo.xCoordinate = item.xCoordinate
                        it.dateLabelInfo.yCoordinate = item.yCoordinate
                        it.weekLabelInfo.xCoordinate = item.xCoordinate
                        it.weekLabelInfo.yCoordinate = item.yCoordinate
                    }
                    2 -> {
                        // Custom labels are matched by text among enabled entries, and each entry
                        // takes one position, so entries with equal text each get their own.
                        val index: Int = it.customLabelInfoList.indices.firstOrNull { i ->
                            i !in usedCustomIndexes && it.customLabelInfoList[i].enabled &&
                                (it.labelStrList.getOrNull(i) ?: "") == item.labelStr
                        } ?: -1
                        // A label whose text matches no unused enabled entry is skipped, and that
                        // entry keeps its old coordinates.
                        if (index != -1 && it.customLabelInfoList.size > index) {
                            usedCustomIndexes.add(index)
                            it.customLabelInfoList[index].also { customLabelInfo ->
                                customLabelInfo.xCoordinate = item.xCoordinate
                                customLabelInfo.yCoordinate = item.yCoordinate
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns pixels into the 0..10000 scale: left 540 in a 1080-wide container gives 540*10000/1080
     * = 5000; type and text are carried over from the original entry.
     */
    fun convertLabelViewPositionToLabelViewInfo(
        originalLabelViewInfo: OSDLabelViewInfo,
        labelView: TextView
    ): OSDLabelViewInfo {
        return OSDLabelViewInfo(
            originalLabelViewInfo.labelType,
            originalLabelViewInfo.labelStr,
            (labelView.left * 10000 * 1.0 / containerWidth).toInt(),
            (labelView.top * 10000 * 1.0 / containerHeight).toInt()
        )
    }

    /**
     * 请求码流分辨率，以确定OSD字号及预览中的字体大小
     */
    fun devReqUpdateFontSizeForPreview(
        coroutineScope: CoroutineScope,
        deviceBean: SMBCloudSDKDeviceInfoBean,
        resolution: Resolution,
        fontSizeFromDevice: Int,
        callback: (errorCode: Int) -> Unit
    ) {
        // Runs on the main thread, so the fields below are written and the callback is called
        // there; existing labels are not resized here, which updateALlOsdLabelFontSize does.
        coroutineScope.launch(Dispatchers.Main) {
            val minorListInfoBeanResult =
                DeviceSettingsRequests.getMainMinorInfo(deviceBean)
            // VGA reads the minor stream and HD the main stream; any other resolution has no info
            // and falls back to 480 below.
            val resolutionInfo =
                when (resolution) {
                    Resolution.VGA -> minorListInfoBeanResult.minorVideInfo
                    Resolution.HD -> minorListInfoBeanResult.mainVideoInfo
                    else -> null
                }
            // Takes the width part of a "W*H" string, e.g. "1920*1080" gives 1920; a missing or
            // empty string gives 480, and a non-numeric width gives 0, which the check below turns
            // into 480.
            mainStreamWidth = (resolutionInfo?.resolutionStr ?: "").split("*").getOrNull(0)?.run {
                if (isNotEmpty()) {
                    toIntOrNull()
                } else {
                    480
                }
            } ?: 0
            if (mainStreamWidth <= 0) {
                mainStreamWidth = 480
            }
            // 0 means derive the size from the width: 1920 gives 1920*48/1280 = 72, kept a
            // multiple of 4, then snapped to 64; 1280 gives 48, 640 gives 24, and 480 gives 18,
            // cut to 16. This branch yields only 16, 24, 48 or 64.
            if (fontSizeFromDevice == 0) {
                osdFontSize = mainStreamWidth * 48 / 1280 / 4 * 4
                if(osdFontSize>=56) {
                    osdFontSize = 64
                } else if (40 <= osdFontSize && osdFontSize < 56) {
                    osdFontSize = 48
                } else if (24 <= osdFontSize && osdFontSize < 40) {
                    osdFontSize = 24
                } else if (osdFontSize < 24) {
                    osdFontSize = 16
                }
            } else {
                // Device codes 2, 3 and 4 map to 32, 48 and 64; any other code gives 16.
                osdFontSize = when (fontSizeFromDevice) {
                    2 -> {
                        //中号
                        32
                    }
                    3 -> {
                        //大号
                        48
                    }
                    4 -> {
                        //超大号
                        64
                    }
                    else -> {
                        //小号
                        16
                    }
                }
            }
            // The size fields are set even when the request reports an error, since the fallback
            // width of 480 is used; only the error code goes to the callback.
            ResultDispatcher.dispatch(minorListInfoBeanResult.errorCode, callback)
        }
    }

    /**
     * Inverse of convertLabelViewPositionToLabelViewInfo: x 5000 in a 1080-wide container gives
     * leftMargin 540.
     */
    fun generateLabelTextViewParams(labelViewInfo: OSDLabelViewInfo): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = (labelViewInfo.xCoordinate * 1.0 / 10000 * containerWidth).toInt()
            topMargin = (labelViewInfo.yCoordinate * 1.0 / 10000 * containerHeight).toInt()
        }
    }

    /**
     * Scales the device font size from stream pixels to container pixels: size 64 on a 1920-wide
     * stream in a 1080-wide container gives 64*1080/1920 = 36 px.
     */
    val fontSizePxForUI: Float
        get() = osdFontSize * containerWidth * 1f / mainStreamWidth

    /**
     * Keeps the passed bean as osdInfoBean and flattens it: at most one date entry first (type 0),
     * then one type 2 entry per enabled custom label, in list order.
     */
    fun initLabelViewList(osdInfo: SMBCloudSDKVideoOSDInfo) {
        osdInfoBean = osdInfo
        val timeLabel = osdInfo.dateLabelInfo
        val weekLabel = osdInfo.weekLabelInfo
        val customLabelList = osdInfo.customLabelInfoList
        osdLabelViewInfoList.clear()
        // The week label has no view of its own; when enabled it is folded into the date pattern
        // as the weekday field.
        if (timeLabel.enabled) {
            osdLabelViewInfoList.add(
                OSDLabelViewInfo(
                    0,
                    if (weekLabel.enabled) "yyyy-MM-dd EEEE HH:mm:ss" else "yyyy-MM-dd HH:mm:ss",
                    timeLabel.xCoordinate,
                    timeLabel.yCoordinate,
                )
            )
        }
        customLabelList.forEachIndexed { index, item ->
            if (item.enabled) {
                // Text comes from labelStrList at the same index, or is empty when that list is
                // shorter.
                osdLabelViewInfoList.add(
                    OSDLabelViewInfo(
                        2,
                        if (osdInfo.labelStrList.size > index) osdInfo.labelStrList[index] else "",
                        item.xCoordinate,
                        item.yCoordinate,
                    )

                )
            }
        }
    }

    /**
     * 删除所有OSD标签
     */
    fun removeAllOsdLabelViews() {
        // Only label views are removed; the backdrop at index 0 stays, so later labels still sit
        // at index i+1.
        osdLabelContainer?.let { container ->
            val iterator = container.iterator()
            while (iterator.hasNext()) {
                val child = iterator.next()
                if (child is OSDLabelTextView || child is OSDLabelTextClock) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * OSD字号变化，使得OSD字号及其与容器之间的相对比例条件变化
     */
    fun updateALlOsdLabelFontSize() {
        // Applies the current fontSizePxForUI to every label, e.g. after
        // devReqUpdateFontSizeForPreview changed osdFontSize.
        osdLabelContainer?.let { container ->
            for (child in container) {
                if (child is OSDLabelTextView || child is OSDLabelTextClock) {
                    (child as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxForUI)
                }
            }
        }
    }

    /**
     * 更新所有OSD标签的编辑框背景样式
     */
    fun updateAllOsdLabelBackground(activeDrawable: Int, inActiveDrawable: Int) {
        // The ids are stored so labels built on the next pre-draw get the same backgrounds.
        activeBgId = activeDrawable
        inActiveBgId = inActiveDrawable
        osdLabelContainer?.let { container ->
            for (child in container) {
                when (child) {
                    is OSDLabelTextView -> child.updateBackground(activeDrawable, inActiveDrawable)
                    is OSDLabelTextClock -> child.updateBackground(activeDrawable, inActiveDrawable)
                }
            }
        }
    }

    /**
     * osd的字体颜色更改了，所有OSD标签要变化颜色
     */
    fun updateAllOsdLabelTextColor(osdColor: Int) {
        // Stored for the same reason, so labels rebuilt later use the new color.
        this.osdColor = osdColor
        osdLabelContainer?.let { container ->
            for (child in container) {
                when (child) {
                    is OSDLabelTextView -> child.setOsdColor(osdColor)
                    is OSDLabelTextClock -> child.setOsdColor(osdColor)
                }
            }
        }
    }

}
