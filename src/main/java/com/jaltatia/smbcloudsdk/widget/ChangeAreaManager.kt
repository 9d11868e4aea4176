/*
 * Creates a full-size FrameLayout overlay in the given container and places editable
 * ChangeableAreaView regions in it, keeping them in areaViewList and tracking one as
 * currentAreaView. It registers itself as each view's AreaViewListener, so delete and focus
 * requests from a region come back through deleteView and setFocusedView. Regions are positioned
 * against a container size of areaContainerWidth by width times heightWidthRatio. initAreaViewList
 * postpones building the regions until the container has been measured. Colours, delete icon,
 * delete support and editability are stored here and applied to every view created later.
 */
package com.jaltatia.smbcloudsdk.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.jaltatia.smbcloudsdk.R
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean.RegionInfo
import java.util.ArrayList

/**
 * 区域View的管理类
 */
class ChangeAreaManager(parentContainer: ViewGroup) :
    ChangeableAreaView.AreaViewListener {

    /** 区域View的父布局 */
    private val areaContainer: ViewGroup

    /** 区域View列表 */
    private val areaViewList: ArrayList<ChangeableAreaView>

    /** 当前选择到的区域View */
    var currentAreaView: ChangeableAreaView? = null
        /**
         * Only this class reassigns it; it is null when no region exists or after deletion until
         * another view is chosen.
         */
        private set

    /**  区域view是否可编辑 */
    private var isEditable: Boolean = true

    /** 父布局的长/宽比例 */
    var heightWidthRatio = 1f

    /** 父布局的宽度 */
    var areaContainerWidth: Int

    /** 区域的彩色边线颜色 */
    private var areaOutBorderColor: Int

    /** 区域的透明色块填充色 */
    private var areaInnerColor: Int

    /** 删除按钮图片 */
    private var deleteIcon: Bitmap

    /** 是否支持删除 */
    private var isSupportDelete: Boolean

    init {
        areaContainer = FrameLayout(parentContainer.context)
        areaContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parentContainer.addView(areaContainer)
        areaViewList = ArrayList()
        // Screen width is only a starting value; initAreaViewList replaces it with the measured
        // width when heightWidthRatioDefault is true.
        areaContainerWidth = (areaContainer.resources.displayMetrics.widthPixels)
        areaOutBorderColor = areaContainer.context.getColor(R.color.red)
        areaInnerColor = areaContainer.context.getColor(R.color.red_12)
        deleteIcon =
            BitmapFactory.decodeResource(
                areaContainer.context.resources,
                R.drawable.area_delete_icon_nor
            )
        isSupportDelete = true
    }

    private fun getAreaContainerHeight(): Int {
        // Height is derived from the width, not measured: width 1080 and ratio 0.5625 give 607.5,
        // truncated to 607.
        return (areaContainerWidth * heightWidthRatio).toInt()
    }

    /**
     * 重置当前选中的区域View
     */
    private fun updateCurrentAreaView(currentAreaView: ChangeableAreaView) {
        // The previous view is unfocused only when it differs, so re-selecting the same view keeps
        // it focused.
        if (this.currentAreaView != currentAreaView) {
            this.currentAreaView?.updateFocusableStatus(false)
        }
        currentAreaView.updateCurrentAreaView()
        this.currentAreaView = currentAreaView
    }

    fun addAreaView(regionInfo: RegionInfo): ChangeableAreaView {
        return addAreaView(regionInfo, true)
    }

    fun addDefaultAreaView(supportDelete: Boolean): ChangeableAreaView {
        val defaultRegionInfo =
            ChangeableAreaView.generateDefaultRegionInfo(
                heightWidthRatio,
                supportDelete
            )
        // The default info is asserted non-null; the public overload then adds the view and makes
        // it current.
        return addAreaView(defaultRegionInfo!!)
    }

    fun bringToFont() {
        areaContainer.bringToFront()
    }

    /**
     * 删除当前选中的区域view
     */
    fun deleteCurrentView() {
        if (currentAreaView != null) {
            deleteView(currentAreaView!!)
        }
    }

    /**
     * Also called back by a region view. After removal, the first view still in the list becomes
     * current; with none left, currentAreaView stays null.
     */
    override fun deleteView(view: ChangeableAreaView) {
        areaContainer.removeView(view)
        if (areaViewList.contains(view)) {
            areaViewList.remove(view)
        }
        currentAreaView = null
        if (areaViewList.isNotEmpty()) {
            updateCurrentAreaView(areaViewList[0])
        }
    }

    fun getAreaViewList(): List<ChangeableAreaView> {
        // Callers get the live list as a read-only type, so it changes as regions are added, moved
        // or removed.
        return areaViewList
    }

    fun getRegionInfoList(): ArrayList<RegionInfo> {
        val list = ArrayList<RegionInfo>()
        areaViewList.forEach {
            list.add(it.convertToRegionInfo())
        }
        return list
    }

    fun initAreaViewList(
        regionInfoList: List<RegionInfo>,
        heightWidthRatioDefault: Boolean
    ) {
        removeAllViews()
        currentAreaView = null
        // Regions are built on the next pre-draw, once the container has a measured size. The
        // listener removes itself first, so it runs only once.
        val onPreDrawListener: ViewTreeObserver.OnPreDrawListener =
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    areaContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    if (heightWidthRatioDefault) {
                        // For example, a measured size of 1080 by 608 gives a ratio of about
                        // 0.563.
                        heightWidthRatio =
                            areaContainer.measuredHeight.toFloat() / areaContainer.measuredWidth
                        areaContainerWidth = areaContainer.measuredWidth
                    }

                    // With setCurrent false, addAreaView still sets currentAreaView, so after this
                    // loop it points at the last view until the first view is chosen below, which
                    // unfocuses the last.
                    regionInfoList.forEach {
                        // 生成区域view
                        addAreaView(it, false)
                    }
                    // 更新当前选中View
                    if (areaViewList.isNotEmpty()) {
                        updateCurrentAreaView(areaViewList[0])
                    }
                    // Returning true lets the current frame go ahead with drawing.
                    return true
                }
            }
        areaContainer.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    var isVisible: Boolean
        get() = areaContainer.visibility == View.VISIBLE
        set(visible) {
            areaContainer.visibility =
                if (visible) View.VISIBLE else View.GONE
        }

    fun removeAllViews() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // walked.
        synchronized(areaViewList) {
            val iterator =
                areaViewList.iterator()
            while (iterator.hasNext()) {
                val areaView = iterator.next()
                areaContainer.removeView(areaView)
                iterator.remove()
            }
            currentAreaView = null
        }
    }

    fun setAreaViewColorAndBitmap(
        areaOutBorderColor: Int,
        areaInnerColor: Int,
        isSupportDelete: Boolean,
        deleteIcon: Bitmap?
    ) {
        // Stored values style regions added later; the loop below pushes the new settings to the
        // existing ones.
        this.areaOutBorderColor = areaOutBorderColor
        this.areaInnerColor = areaInnerColor
        this.isSupportDelete = isSupportDelete
        if (deleteIcon != null) {
            this.deleteIcon = deleteIcon
        }
        areaViewList.forEach {
            it.setAreaInnerColor(areaInnerColor, false)
            it.setAreaOutBorderColor(areaOutBorderColor, false)
            it.setDeleteIcon(deleteIcon, false)
            // Only this last setter passes true; the three calls before it pass false.
            it.setIsSupportDelete(isSupportDelete, true)
        }
    }

    fun setEditable(isEditable: Boolean) {
        this.isEditable = isEditable
        areaViewList.forEach {
            it.setCanBeEdit(this.isEditable)
        }
    }

    /**
     * 当前选中的view改变时，重新将最新的选中view移动到areaViewList末尾
     */
    override fun setFocusedView(view: ChangeableAreaView) {
        // A newly focused view is removed and rebuilt from its region info. The rebuilt view goes
        // to the end of areaViewList and is added last to the container, so it draws on top, and
        // it becomes current. Callers must use the new instance, not the discarded one.
        if (currentAreaView != view) {
            val regionInfo = view.convertToRegionInfo()
            areaContainer.removeView(view)
            if (areaViewList.contains(view)) {
                areaViewList.remove(view)
            }
            addAreaView(regionInfo!!, true)
        } else {
            updateCurrentAreaView(view)
        }
    }

    private fun addAreaView(
        regionInfo: RegionInfo,
        setCurrent: Boolean
    ): ChangeableAreaView {
        // Styling and the listener are set before the view is attached, and its geometry only
        // after attaching, scaled to the container's current width and derived height.
        val areaView = ChangeableAreaView(areaContainer.context)
        areaView.setAreaInnerColor(areaInnerColor, false)
        areaView.setAreaOutBorderColor(areaOutBorderColor, false)
        areaView.setDeleteIcon(deleteIcon, false)
        areaView.setIsSupportDelete(isSupportDelete, false)
        areaView.setCanBeEdit(isEditable)
        areaView.setAreaViewListener(this)
        areaContainer.addView(areaView)
        areaView.setAreaInfoFromDevice(
            regionInfo,
            areaContainerWidth,
            getAreaContainerHeight()
        )
        areaViewList.add(areaView)
        if (setCurrent) {
            updateCurrentAreaView(areaView)
        }
        // Assigned even when setCurrent is false, so the newest view is always current, though it
        // then gets no focus update.
        currentAreaView = areaView
        return areaView
    }
}
