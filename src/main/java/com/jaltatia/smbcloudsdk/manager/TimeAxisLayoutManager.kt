/*
 * Keeps playback segments split by event type and drives a TimeAxisLayout view with them.
 * updatePlaybackList turns each segment's epoch-second start into seconds of the day in GMT+8,
 * caches the motion (type 2) and timed (type 1) ranges, shows the selected ones and moves the axis
 * to the earlier first entry. addViewSafely builds a fresh view, restores the cached ranges, time
 * and zoom, and replaces any older axis in the parent. Scroll callbacks are forwarded to the
 * listener. The scroll-end time becomes a threshold below which updateCurrentTime is ignored.
 */
package com.jaltatia.smbcloudsdk.manager

import android.view.ViewGroup
import androidx.core.view.iterator
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.smbcloudsdk.widget.TimeAxisLayout
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TimeAxisLayoutManager {

    /**
     * Held weakly so the manager does not keep the view alive. Before addViewSafely, or after the
     * view is collected, every method using it does nothing.
     */
    private var timeAxisLayoutRef: WeakReference<TimeAxisLayout>? = null
    private val onIOnTimeChangedListener = object : TimeAxisLayout.IOnTimeChangedListener {
        override fun onScrollEndTime(time: Int) {
            // The scroll-end time becomes the threshold, so later player updates earlier than it
            // are ignored by updateCurrentTime.
            updateTimeAxisThreshold = time
            onTimeAxisLayoutUpdateListener?.onPlayAtTime(time)
        }

        override fun onScrollChangePlayingImage(oldTime: Int) {

        }

        override fun onScale() {

        }

        override fun onScaleEnd() {
            // Caches the view's zoom after a pinch so a recreated view gets it back. Keeps the old
            // value if the view is gone.
            zoomRatio = timeAxisLayoutRef?.get()?.zoomRatio ?: zoomRatio
        }

        override fun onScrollOverTime(time: Int, isScrollEnd: Boolean) {
            if (isScrollEnd) {
                updateTimeAxisThreshold = time
            }
            onTimeAxisLayoutUpdateListener?.onUpdatePlayTime(time, isScrollEnd)
        }

        override fun onScaleChanged(status: Int) {

        }

        override fun onActionUp() {

        }
    }
    /**
     * Each entry is {startSecond, endSecond} within a day, in the order the search results
     * arrived.
     */
    private val motionList = ArrayList<IntArray>()
    private val timingList = ArrayList<IntArray>()
    var currentTime: Int = 0
        private set
    private var updateTimeAxisThreshold = -1
    var zoomRatio = 4.0f
        private set
    var onTimeAxisLayoutUpdateListener: OnTimeAxisLayoutUpdateListener? = null


    private fun containEvent(types: IntArray, checkType: Int): Boolean {
        return types.indexOf(checkType) != -1
    }

    private fun filterPlaybackListByType(
        playbackList: List<PlaybackSearchVideoItemInfo>,
        filterType: Int
    ): ArrayList<IntArray> {
        val filterPlaybackList = ArrayList<IntArray>()
        // Seconds of the day are always computed in GMT+8, not in the device time zone.
        val calendar = Calendar.getInstance(
            TimeZone.getTimeZone("GMT+8"),
            Locale.getDefault()
        )
        playbackList.forEach { playbackSearchVideoItemInfo ->
            calendar.timeInMillis = playbackSearchVideoItemInfo.startTime * 1000
            // For 01:02:03 this gives 3600 + 120 + 3 = 3723.
            val startTime =
                calendar[Calendar.HOUR_OF_DAY] * 60 * 60 + calendar[Calendar.MINUTE] * 60 + calendar[Calendar.SECOND]
            // The end adds the segment's duration to its start, so a segment starting at 86340
            // that lasts 120 s ends at 86460.
            val endTime = (startTime + playbackSearchVideoItemInfo.endTime - playbackSearchVideoItemInfo.startTime).toInt()
            val eventTypes = playbackSearchVideoItemInfo.type
            val containEvent = containEvent(eventTypes, filterType)
            if (containEvent) {
                filterPlaybackList.add(intArrayOf(startTime, endTime))
            }
        }
        return filterPlaybackList
    }

    fun addViewSafely(parentGroup: ViewGroup) {
        val timeAxisLayout = TimeAxisLayout(parentGroup.context)
        timeAxisLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Restores both cached lists whenever either one has data, whichever event types were
        // chosen last.
        if (motionList.size + timingList.size != 0) {
            timeAxisLayout.updateStatus(TimeAxisLayout.Status.DATA)
            timeAxisLayout.clearRecordTimes()
            timeAxisLayout.motionDetectTimes = ArrayList(motionList)
            timeAxisLayout.recordTimes = ArrayList(timingList)
            if (currentTime > 0) {
                timeAxisLayout.currentTime = currentTime
            }
        } else {
            timeAxisLayout.updateStatus(TimeAxisLayout.Status.INIT)
        }
        timeAxisLayout.zoomRatio = zoomRatio
        timeAxisLayout.setIOnTimeChangedListener(onIOnTimeChangedListener)
        timeAxisLayoutRef = WeakReference(timeAxisLayout)
        // Removes every older TimeAxisLayout child through the iterator before the new one is
        // added, so the parent ends up with exactly one axis.
        val iterator = parentGroup.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() is TimeAxisLayout) {
                iterator.remove()
            }
        }
        parentGroup.addView(timeAxisLayout)
    }

    fun changeEventType(eventTypes: IntArray) {
        timeAxisLayoutRef?.get()?.apply {
            updateStatus(TimeAxisLayout.Status.DATA)
            clearRecordTimes()
            // event type 2: motion detection, 1: timed recording
            if (containEvent(eventTypes, 2)) {
                motionDetectTimes = ArrayList(motionList)
            }

            if (containEvent(eventTypes, 1)) {
                recordTimes = ArrayList(timingList)
            }
        }
    }

    fun hasMotionEvent(): Boolean {
        return motionList.isNotEmpty()
    }

    fun hasTimingEvent(): Boolean {
        return timingList.isNotEmpty()
    }

    fun resetStatus() {
        updateTimeAxisThreshold = -1
        timeAxisLayoutRef?.get()?.updateStatus(TimeAxisLayout.Status.INIT)
    }

    fun updatePlaybackList(playbackList: List<PlaybackSearchVideoItemInfo>, eventTypes: IntArray) {
        // The cached lists are refreshed only while the view exists. Otherwise the call changes
        // nothing.
        timeAxisLayoutRef?.get()?.apply {
            // event type 2: motion detection, 1: timed recording
            var filterPlaybackList = filterPlaybackListByType(
                playbackList,
                2
            )
            motionList.clear()
            motionList.addAll(filterPlaybackList)
            filterPlaybackList = filterPlaybackListByType(
                playbackList,
                1
            )
            timingList.clear()
            timingList.addAll(filterPlaybackList)
            updateStatus(TimeAxisLayout.Status.DATA)
            clearRecordTimes()
            if (containEvent(eventTypes, 2)) {
                motionDetectTimes = ArrayList(motionList)
            }

            if (containEvent(eventTypes, 1)) {
                recordTimes = ArrayList(timingList)
            }
            // 12:00 in seconds of the day
            var currentTime = 43200
            var eventTime = 43200
            if (motionList.size > 0) {
                currentTime = motionList[0][0]
            }
            if (timingList.size > 0) {
                eventTime = timingList[0][0]
            }
            // Picks the earlier of the two first entries: motion 3600 and timing 1800 give 1800.
            // With both lists empty, the time stays 43200.
            if (motionList.isEmpty() || (timingList.isNotEmpty() && currentTime > eventTime)) {
                currentTime = eventTime
            }
            setCurrentTime(currentTime)
            // Saved so that addViewSafely can restore this position on a new view.
            this@TimeAxisLayoutManager.currentTime = currentTime;
        }
    }

    /**
     * If the view is gone, the ratio is dropped, because the cached value is set only inside
     * apply.
     */
    fun updateZoomRation(ratio: Float) {
        timeAxisLayoutRef?.get()?.apply {
            zoomRatio = ratio
            this@TimeAxisLayoutManager.zoomRatio = ratio
        }
    }

    @JvmOverloads
    fun updateCurrentTime(currentTime: Int, isCheckThreshold: Boolean = false) {
        timeAxisLayoutRef?.get()?.apply {
            // Clearing the threshold first lets any non-negative time pass the check below.
            if (isCheckThreshold) {
                updateTimeAxisThreshold = -1
            }
            // With a threshold of 500 after a scroll, a player time of 480 is ignored and 510 is
            // applied.
            if (currentTime >= updateTimeAxisThreshold) {
                this.currentTime = currentTime
                this@TimeAxisLayoutManager.currentTime = currentTime
            }
        }
    }

    /**
     * onUpdatePlayTime receives every scroll position together with its end flag. onPlayAtTime
     * receives the scroll-end time.
     */
    interface OnTimeAxisLayoutUpdateListener {
        fun onUpdatePlayTime(time: Int, isScrollEnd: Boolean)
        fun onPlayAtTime(time: Int)
    }

}
