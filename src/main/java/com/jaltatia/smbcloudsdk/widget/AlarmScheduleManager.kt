/*
 * Wraps a RecordCustomSettingView, which it creates to fill the given container and sets to
 * alarm-schedule mode, and forwards the edit-mode, clear, select-all and draw-finish calls to it.
 * initRecordPlanBeanList copies the given plans into a list held here and hands that list to the
 * view. getRecordPlanBeanList reads the plans back from the view instead of from that list.
 */
package com.jaltatia.smbcloudsdk.widget

import android.view.ViewGroup
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean.RecordPlanBean
import java.util.ArrayList

/**
 * 报警时间计划设置控件的管理类
 */
class AlarmScheduleManager(parentContainer: ViewGroup) {

    private val recordCustomSettingView: RecordCustomSettingView
    var isEditMode = false
        private set
    private val recordPlanBeanList: ArrayList<RecordPlanBean>
    private var maxScheduleNum: Int

    init {
        recordCustomSettingView = RecordCustomSettingView(parentContainer.context)
        recordCustomSettingView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parentContainer.addView(recordCustomSettingView)
        // 设置为报警时间计划
        recordCustomSettingView.setIsAlarmSchedule(true)
        recordPlanBeanList = ArrayList()
        // Default limit until initRecordPlanBeanList supplies one; the view only receives a limit
        // through that method.
        maxScheduleNum = 4
    }

    fun bringToFront() {
        recordCustomSettingView.bringToFront()
    }

    /**
     * Besides turning touch editing on or off, this always leaves the view's record type at 1,
     * whichever type it held before.
     */
    fun changeEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        recordCustomSettingView.enableRecordCustomViewTouchListener(isEditMode)
        if (recordCustomSettingView.currentRecordType != 1) {
            recordCustomSettingView.currentRecordType = 1
        }
    }

    fun clearAll() {
        recordCustomSettingView.setRecordPlanCustomBeans(null)
    }

    /**
     * Returns the view's current plans, which include user edits, not the copy kept in
     * recordPlanBeanList.
     */
    fun getRecordPlanBeanList(): ArrayList<RecordPlanBean> {
        return recordCustomSettingView.allRecordPlanBeans
    }

    fun initRecordPlanBeanList(
        recordPlanList: List<RecordPlanBean>,
        maxScheduleNum: Int
    ) {
        // Clearing first means repeated calls replace the plans instead of adding to them.
        recordPlanBeanList.clear()
        recordPlanBeanList.addAll(recordPlanList)
        this.maxScheduleNum = maxScheduleNum
        recordCustomSettingView.setMaxPeriodsNumOneDay(maxScheduleNum)
        // Reapplies the current edit mode, and so resets the record type to 1, before the plans
        // are handed to the view.
        changeEditMode(isEditMode)
        recordCustomSettingView.setRecordPlanCustomBeans(recordPlanBeanList)
    }

    fun selectAll() {
        recordCustomSettingView.setAllWeekRecordPlanByType(1)
    }

    fun setDrawFinishListener(listener: RecordCustomSettingView.OnDrawFinishListener?) {
        recordCustomSettingView.setDrawFinishListener(listener)
    }
}
