/*
 * Drives a horizontally scrolling, zoomable recording time axis with a draggable selection
 * rectangle, a play cursor and pull-to-load-more indicators at both edges. The layout inflates a
 * scroll view, a scale view and a selection rectangle, registers itself as their listener, and
 * converts pixel offsets into seconds through the scale view. The shared field baseTimeSeconds
 * holds the second at the left edge of the scrolled content: scroll callbacks set it, and boundary
 * and cursor times add scale-view seconds to it. User scrolls report changing times and end with a
 * delayed handler check, while setCurrentTime seeks programmatically through the pendingSeek flag.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own children, so every scroll, pull, layout, zoom and handle event from
 * them flows through the methods below.
 */
public class RecordDelayTimeAxisLayout extends FrameLayout
        implements TimeAxisHorizontalScrollView.OnScrollViewListener,
                   TimeAxisHorizontalScrollView.OnLoadingMoreListener,
                   TimeAxisScaleView.OnScaleViewListener,
                   SelectionRect.onTouchActionListener {

    private static final String TAG = "RecordDelayTimeAxisLayout";
    // 以当前机器可被复用的宽度
    protected static final int validScreenWidth =
            SMBCloudSDKCommonUtils.getScreenSize()[0] - SMBCloudSDKCommonUtils.dp2px(48);
    /**
     * Pixel width of each loading indicator, and also the pull distance at which a pull arms a
     * load; computed once when the class loads.
     */
    protected static final int loadingWidth = SMBCloudSDKCommonUtils.dp2px(48);

    // 时间轴状态
    public enum Status {
        INIT,
        LOADING,
        TIPS,
        DATA
    }

    /**
     * Default selection length in seconds, used through defaultSelectTimeInterval.
     */
    public static final int SECONDS_OF_TWO_MINUTES = 120;
    public static final int SECONDS_OF_HALF_HOUR = 1800;

    private TimeAxisHorizontalScrollView scrollView;
    private TimeAxisScaleView scaleView;
    private SelectionRect selectionRect;
    private RelativeLayout leftLoadingLayout;
    private RelativeLayout rightLoadingLayout;
    private TextView leftLoadingText, rightLoadingText;
    private RoundProgressBar leftProgressBar, rightProgressBar;
    private LinearLayout loadingContainer;


    /**
     * 开始/结束时间
     */
    private long leftBoundaryTime, rightBoundaryTime;

    // 进度条位置
    private int currentTime;

    /**
     * Reported instead of the scroll-derived time when the scroll callback that follows a
     * programmatic seek is consumed by pendingSeek.
     */
    private int pendingTime;    // 程序滚动到位后回报的时间

    /**
     * While true, onScrollChanged ignores scroll events and setCurrentTime only updates fields
     * without moving the scroll view.
     */
    private boolean isZooming = false;
    /**
     * Set by each handled scroll callback and cleared by the pending-seek path, the skip path or
     * the scroll-end handler; while set, setCurrentTime does not scroll.
     */
    private boolean scrolling = false;
    /**
     * Set by onScaleViewLayout so the scroll it triggers itself is not reported to listeners as a
     * user scroll.
     */
    private boolean skipNextScroll = false;
    /**
     * Set just before a programmatic scrollTo so that the next onScrollChanged reports pendingTime
     * with isChanging false.
     */
    private boolean pendingSeek = false;

    /**
     * Receives a delayed message per scroll step; a message whose saved x still matches the scroll
     * position marks the end of the scroll.
     */
    private Handler scrollEndHandler;

    /**
     * 当前左边StartX是全天0秒位置的s数
     * 基准偏移量
     */
    private int baseTimeSeconds;

    /**
     * 默认选取时间段
     * 默认填充halfVisibleWidth - SECONDS_OF_TWO_MINUTES / 2至halfVisibleWidth + SECONDS_OF_TWO_MINUTES / 2,
     */
    private int defaultSelectTimeInterval = SECONDS_OF_TWO_MINUTES;

    /**
     * Both listeners may be null; every call site checks before notifying.
     */
    private OnLoadingListener loadingListener;
    private IOnTimeChangedListener timeChangedListener;

    /**
     * All three constructors end in initView, so the children and listeners exist by the time any
     * other method runs.
     */
    public RecordDelayTimeAxisLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecordDelayTimeAxisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordDelayTimeAxisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts half the screen width, measured from the rectangle's minimum valid left x, into
     * seconds at the current zoom.
     */
    public int getSecondsOfHalfScreenWidth() {
        return scaleView.getSecondByX(
                SMBCloudSDKCommonUtils.getScreenSize()[0] / 2 - selectionRect
                        .getMinimumValidLeftBoundaryX());
    }


    public long getLeftBoundaryTime() {
        return leftBoundaryTime;
    }

    public long getRightBoundaryTime() {
        return rightBoundaryTime;
    }

    public long getReferenceDayInSeconds() {
        return scaleView.getReferenceDayInSeconds();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending scroll-end messages so the handler cannot update a layout that has left
        // the window.
        scrollEndHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLeftBoundaryChanging(int xOffset) {
        updateLeftBoundary(xOffset);
        if (loadingListener != null) {
            loadingListener.onLeftBoundaryChanging();
        }
    }

    @Override
    public void onLeftDragerRelease(int xOffset) {
        // Only the time field is updated on release; the label was already kept current by
        // onLeftBoundaryChanging.
        int seconds = scaleView.getSecondByX(xOffset);
        leftBoundaryTime = baseTimeSeconds + seconds;
        if (loadingListener != null) {
            loadingListener.onLoadingLeftFrame();
        }
    }

    @Override
    public void onLeftLoading(float loadWidth) {
        // A visible progress bar means a load is already running, so pull updates are ignored
        // until the load-finished call hides it.
        if (leftProgressBar.getVisibility() == VISIBLE) {
            return;
        }
        //加载状态是否为左加载
        leftLoadingText.setVisibility(VISIBLE);
        if (loadWidth >= 0 && loadWidth < loadingWidth) {
            leftLoadingText.setText(getContext().getString(R.string.record_download_pull_right_loading));
            applyLoadingMargins(leftLoadingLayout, (int) (-loadingWidth + loadWidth), 0);
            leftLoadingLayout.setVisibility(VISIBLE);
        } else if (loadWidth >= loadingWidth) {
            leftLoadingText.setText(getContext().getString(R.string.record_download_release_loading));
            leftLoadingLayout.setVisibility(VISIBLE);
            applyLoadingMargins(leftLoadingLayout, 0, 0);
        } else {
            leftLoadingLayout.setVisibility(INVISIBLE);
            leftProgressBar.setVisibility(GONE);
            applyLoadingMargins(leftLoadingLayout, -loadingWidth, 0);
        }
    }

    /**
     * Called once a left load finishes; hiding the progress bar lets onLeftLoading respond to
     * pulls again.
     */
    public void onLeftLoadingMoreRecordsSuccessful() {
        leftProgressBar.setVisibility(GONE);
        leftLoadingLayout.setVisibility(INVISIBLE);
        applyLoadingMargins(leftLoadingLayout, -loadingWidth, 0);
    }

    @Override
    public void onLeftLoadingRelease(float loadWidth) {
        if (loadWidth >= loadingWidth) {
            leftProgressBar.setVisibility(VISIBLE);
            leftLoadingText.setVisibility(GONE);
            if (loadingListener != null) {
                loadingListener.onLeftLoadingMoreRecords();
            }
        } else {
            leftProgressBar.setVisibility(GONE);
            leftLoadingLayout.setVisibility(INVISIBLE);
            applyLoadingMargins(leftLoadingLayout, -loadingWidth, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int visibleWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (scaleView != null && mode != MeasureSpec.UNSPECIFIED) {
            scaleView.setBlankWidth(SMBCloudSDKCommonUtils.dp2px(24));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        RecordDelayTimeAxisLayout.SavedState ss = (RecordDelayTimeAxisLayout.SavedState) state;
        setCurrentTime(ss.currentTime);
        scaleView.setZoomRatio(ss.zoomRatio);
        scaleView.setRecordTimes(toArrayList(ss.recordTimes));
        scaleView.setMotionDetectTimes(toArrayList(ss.motionDetectTimes));
        scaleView.setHumanDetectTimes(toArrayList(ss.humanDetectTimes));
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public void onRightBoundaryChanging(int xOffset) {
        updateRightBoundary(xOffset);
        if (loadingListener != null) {
            loadingListener.onRightBoundaryChanging();
        }
    }

    @Override
    public void onRightDragerRelease(int xOffset) {
        int seconds = scaleView.getSecondByX(xOffset);
        rightBoundaryTime = baseTimeSeconds + seconds;
        if (loadingListener != null) {
            loadingListener.onLoadingRightFrame();
        }
    }

    @Override
    public void onRightLoading(float loadWidth) {
        if (rightProgressBar.getVisibility() == VISIBLE) {
            return;
        }
        rightLoadingText.setVisibility(VISIBLE);
        if (-loadWidth > 0 && -loadWidth < loadingWidth) {
            rightLoadingText.setText(getContext().getString(R.string.record_download_pull_left_loading));
            // With a loadingWidth of 144 and a pull of -60, the right margin becomes -84, so 60 px
            // of the indicator slide in from the right.
            applyLoadingMargins(rightLoadingLayout, 0, (int) (-loadingWidth + -loadWidth));
            rightLoadingLayout.setVisibility(VISIBLE);
        } else if (-loadWidth >= loadingWidth) {
            rightLoadingText.setText(getContext().getString(R.string.record_download_release_loading));
            rightLoadingLayout.setVisibility(VISIBLE);
            applyLoadingMargins(rightLoadingLayout, 0, 0);
        } else {
            rightLoadingLayout.setVisibility(INVISIBLE);
            rightProgressBar.setVisibility(GONE);
            applyLoadingMargins(rightLoadingLayout, 0, -loadingWidth);
        }
    }

    /**
     * Called once a right load finishes; it resets the indicator and re-enables onRightLoading.
     */
    public void onRightLoadingMoreRecordsSuccessful() {
        rightProgressBar.setVisibility(GONE);
        rightLoadingLayout.setVisibility(INVISIBLE);
        applyLoadingMargins(rightLoadingLayout, 0, -loadingWidth);
    }

    @Override
    public void onRightLoadingRelease(float loadWidth) {
        if (-loadWidth >= loadingWidth) {
            rightProgressBar.setVisibility(VISIBLE);
            rightLoadingText.setVisibility(GONE);
            if (loadingListener != null) {
                loadingListener.onRightLoadingMoreRecords();
            }
        } else {
            rightProgressBar.setVisibility(GONE);
            rightLoadingLayout.setVisibility(INVISIBLE);
            applyLoadingMargins(rightLoadingLayout, 0, -loadingWidth);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        RecordDelayTimeAxisLayout.SavedState ss = new RecordDelayTimeAxisLayout.SavedState(
                superState);
        ss.currentTime = this.currentTime;
        ss.zoomRatio = scaleView.getZoomRatio();
        ss.recordTimes = toIntArray(scaleView.getRecordTimes());
        ss.motionDetectTimes = toIntArray(scaleView.getMotionDetectTimes());
        ss.humanDetectTimes = toIntArray(scaleView.getHumanDetectTimes());
        return ss;
    }

    @Override
    public void onScaleViewLayout() {
        baseTimeSeconds = Math.max(0, baseTimeSeconds);
        baseTimeSeconds = Math.min(scaleView.getRecordDays() * 24 * 3600, baseTimeSeconds);
        int startX = scaleView.getXBySecond(baseTimeSeconds);
        skipNextScroll = true;
        scrollView.scrollTo(startX, 0);
    }

    @Override
    public void onScrollChanged(TimeAxisHorizontalScrollView scrollView, int x, int y, int oldX,
            int oldY) {
        if (scaleView != null && !isZooming) {
            scrolling = true;
            // Overscroll to a negative x, or an empty scale, maps to second 0.
            if (x < 0 || scaleView.getValidLength() == 0) {
                baseTimeSeconds = 0;
            } else {
                baseTimeSeconds = scaleView.getSecondByX(x);
            }

            // The callback caused by setCurrentTime's own scrollTo: it reports pendingTime as
            // settled and posts no scroll-end check.
            if (pendingSeek) {
                pendingSeek = false;
                scrolling = false;
                currentTime = pendingTime;
                if (timeChangedListener != null) {
                    timeChangedListener.onScrollOverTime(currentTime, false);
                }
                return;
            }

            // 忽略onScaleViewLayout触发的滚动
            if (skipNextScroll) {
                skipNextScroll = false;
                scrolling = false;
                return;
            }
            // For a user scroll the left-edge second becomes the current time.
            currentTime = baseTimeSeconds;

            if (timeChangedListener != null) {
                timeChangedListener.onScrollOverTime(currentTime, true);
            }

            // arg1 holds x and arg2 holds seconds. For example, scrolls at x 500 and then 520
            // within 200 ms post two messages; the one for 500 finds scrollX 520 and is ignored,
            // and the one for 520 matches and ends the scroll.
            scrollEndHandler.sendMessageDelayed(
                    scrollEndHandler.obtainMessage(0, x, baseTimeSeconds), 200);
        }
    }

    @Override
    public void onScrollOverLeft() {

    }

    @Override
    public void onScrollOverRight() {

    }

    @Override
    public void onScrollZoom(float zoomRatio) {
        scaleView.setZoomScale(zoomRatio);

        // 缩放后按当前时间重新定位
        setCurrentTime(currentTime);
        if (timeChangedListener != null) {
            timeChangedListener.onScale();
        }
    }

    @Override
    public void onScrollZoomEnd() {
        if (isZooming) {
            isZooming = false;
        }
        // 缩放结束后按当前时间重新定位
        setCurrentTime(currentTime);
        // 刷新手柄位置范围
        updateSelectionRectValidRegion();
    }

    @Override
    public void onActionUp() {

    }

    @Override
    public void onScrollZoomStart() {
        if (!isZooming) {
            isZooming = true;
        }
    }

    /**
     * Pass-throughs that let the scroll view allow or refuse pull-to-load at each edge.
     */
    public void setCanLoadLeftMore(boolean canLoadLeftMore) {
        scrollView.setCanLoadLeftMore(canLoadLeftMore);
    }

    public void setCanLoadRightMore(boolean canLoadRightMore) {
        scrollView.setCanLoadRightMore(canLoadRightMore);
    }

    /**
     * Sets the reported time and the seek target, clamps baseTimeSeconds to 0 through recordDays ×
     * 86400, and scrolls there unless a scroll or zoom is running. With 1 record day and an input
     * of -10, currentTime stays -10 but baseTimeSeconds becomes 0.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        this.pendingTime = currentTime;
        this.baseTimeSeconds = currentTime;
        baseTimeSeconds = Math.max(0, currentTime);
        baseTimeSeconds = Math.min(scaleView.getRecordDays() * 24 * 3600, baseTimeSeconds);

        // 滚动或缩放中不执行此处
        if (!scrolling && !isZooming) {
            int startX = scaleView.getXBySecond(baseTimeSeconds);

            // startX未变化时scrollTo不会触发onScrollChanged，直接回调
            if (startX == scrollView.getScrollX()) {
                if (timeChangedListener != null) {
                    timeChangedListener.onScrollOverTime(this.currentTime, false);
                }
            }
            else {
                // The old position detects a scrollTo that the scroll view clamps without moving.
                int oldScrollX = scrollView.getScrollX();
                // Must be set before scrollTo because onScrollChanged may run inside that call and
                // consume it.
                pendingSeek = true;
                scrollView.scrollTo(startX, 0);
                // 被限位而未移动时同样不会触发onScrollChanged，直接回调
                if (pendingSeek && scrollView.getScrollX() == oldScrollX) {
                    pendingSeek = false;
                    if (timeChangedListener != null) {
                        timeChangedListener.onScrollOverTime(this.currentTime, false);
                    }
                }
            }
        }
    }

    /**
     * Places the cursor at the pixel offset of playTime from the left-edge second. With a base of
     * 3600 and a playTime of 3660, it moves to the minimum valid left x plus the width of 60
     * seconds; play times before the base are ignored.
     */
    public void setCursorTime(int playTime, boolean isNeedAnim) {
        SMBCloudSDKLog.d(TAG,
                "playTime:" + playTime + ", mCursorTime:" + baseTimeSeconds);
        if (playTime >= baseTimeSeconds) {
            int x = scaleView.getXBySecond(playTime - baseTimeSeconds);
            selectionRect.setCursorPosition(
                    selectionRect.getMinimumValidLeftBoundaryX() + x, isNeedAnim);
        }
    }


    /**
     * Snaps the cursor to the left or right edge of the rectangle's current valid range.
     */
    public void setCursorToLeft(boolean isNeedAnim) {
        selectionRect.setCursorPosition(selectionRect.getValidLeftBoundaryX(), isNeedAnim);
    }

    public void setCursorToRight(boolean isNeedAnim) {
        selectionRect.setCursorPosition(selectionRect.getValidRightBoundaryX(), isNeedAnim);
    }

    /**
     * Null or empty lists are ignored, so the existing ranges stay; clearing goes through
     * updateStatus(INIT).
     */
    public void setHumanDetectTimes(ArrayList<int[]> humanTimes) {
        if (humanTimes == null || humanTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setHumanDetectTimes(humanTimes);
        }
    }

    public void setIOnTimeChangedListener(
            IOnTimeChangedListener onTimeChangedListener) {
        this.timeChangedListener = onTimeChangedListener;
    }

    /**
     * Same empty-input rule as setHumanDetectTimes.
     */
    public void setMotionDetectTimes(ArrayList<int[]> motionTimes) {
        if (motionTimes == null || motionTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setMotionDetectTimes(motionTimes);
        }
    }

    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setRecordDays(int recordDays) {
        scaleView.setRecordDays(recordDays);
    }

    /**
     * Same empty-input rule as setHumanDetectTimes.
     */
    public void setRecordTimes(ArrayList<int[]> recordTimes) {
        if (recordTimes == null || recordTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setRecordTimes(recordTimes);
        }
    }

    public void setReferenceDayInSeconds(long referenceDayInSeconds) {
        scaleView.setReferenceDayInSeconds(referenceDayInSeconds);
    }

    /**
     * Posted to the scale view so it runs after pending layout. The selection ends at the screen
     * centre plus half of validScreenWidth and starts defaultSelectTimeInterval earlier; on a 1080
     * px screen with validScreenWidth 936, it ends at 540 + 468 = 1008.
     */
    public void setSelectionRectAlignScreenRight() {
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                int loadingViewContainerWidth = SMBCloudSDKCommonUtils.getScreenSize()[0];
                int defaultViewStartX = loadingViewContainerWidth / 2;
                int defaultViewEndX =
                        defaultViewStartX + validScreenWidth / 2;
                selectionRect.setValidHorizontalPosition(
                        defaultViewEndX - scaleView.getXBySecond(defaultSelectTimeInterval),
                        defaultViewEndX);
            }
        });
    }

    /**
     * Moves the selection from the screen centre by the signed pixel width of endTime − startTime
     * and gives it the default interval's width. With startTime 100 and endTime 40, flag becomes
     * -1 and it starts 60 seconds' width left of centre.
     */
    public void setSelectionRectHorizontalPositionInSpecialSituation(final long startTime,
            final long endTime) {
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                // 设置默认选取框位置

                int moveSeconds;
                int flag = 1;
                if (endTime >= startTime) {
                    moveSeconds = (int) (endTime - startTime);
                } else {
                    flag = -1;
                    moveSeconds = (int) (startTime - endTime);
                }

                int loadingViewContainerWidth = SMBCloudSDKCommonUtils.getScreenSize()[0];
                int defaultViewStartX = loadingViewContainerWidth / 2;
                defaultViewStartX += scaleView.getXBySecond(moveSeconds) * flag;
                int defaultViewEndX = defaultViewStartX
                        + scaleView.getXBySecond(defaultSelectTimeInterval);
                selectionRect.setValidHorizontalPosition(defaultViewStartX, defaultViewEndX);
            }
        });
    }

    /**
     * Centres the selection on the screen with half the default interval on each side, 60 seconds
     * each for the default of 120.
     */
    public void setSelectionRectValidHorizontalPosition() {
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                int loadingViewContainerWidth = SMBCloudSDKCommonUtils.getScreenSize()[0];
                int defaultViewCenterX = loadingViewContainerWidth / 2;
                int defaultViewStartX = defaultViewCenterX
                        - scaleView.getXBySecond(defaultSelectTimeInterval / 2);
                int defaultViewEndX =
                        defaultViewCenterX + scaleView.getXBySecond(defaultSelectTimeInterval / 2);
                selectionRect.setValidHorizontalPosition(defaultViewStartX, defaultViewEndX);
            }
        });
    }

    /**
     * Aligns the rectangle vertically with the scale view's record area and parks both loading
     * indicators off-screen at 48 dp, the same width as loadingWidth.
     */
    public void setSelectionRectValidVerticalPosition() {
        selectionRect.post(new Runnable() {
            @Override
            public void run() {
                if (selectionRect != null) {
                    selectionRect.setValidVerticalPosition(scaleView.getRecordAreaTop(),
                            scaleView.getRecordAreaBottom());
                    int minWidth = SMBCloudSDKCommonUtils.dp2px(48);
                    applyLoadingMargins(leftLoadingLayout, -minWidth, 0);
                    applyLoadingMargins(rightLoadingLayout, 0, -minWidth);
                }
            }
        });
    }

    public void setZoomRatio(float zoomRatio) {
        scaleView.setZoomRatio(zoomRatio);
    }

    /**
     * Recomputes both boundary times and labels from the handles' current x, measured from the
     * minimum valid left x. The scroll-end handler and zoom end call it because baseTimeSeconds or
     * the zoom changed under the handles.
     */
    public void updateSelectionRectValidRegion() {
        updateLeftBoundary(
                selectionRect.getValidLeftBoundaryX() - selectionRect
                        .getMinimumValidLeftBoundaryX());
        updateRightBoundary(
                selectionRect.getValidRightBoundaryX() - selectionRect
                        .getMinimumValidLeftBoundaryX());
        if (timeChangedListener != null) {
            timeChangedListener.onUpdateSelectionRectArea();
        }
    }

    /**
     * 更新状态，INIT时清空时间段并回到43200秒
     */
    public void updateStatus(Status status) {
        switch (status) {
            case INIT:
                clearAllTimes();
                setCurrentTime(43200);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前拖动手柄的方向
     */
    public int getCurrentDragerDirection() {
        return selectionRect.getCurrentDragerDirection();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Inverse of setCursorTime: the cursor's pixel offset from the minimum valid left x becomes
     * seconds, which are added to the left-edge second.
     */
    public long getCursorTime() {
        int cursorXPosition = selectionRect.getCursorPosition();
        int secondsToZeroAM = scaleView
                .getSecondByX(cursorXPosition - selectionRect.getMinimumValidLeftBoundaryX());
        return baseTimeSeconds + secondsToZeroAM;
    }

    public int getDefaultSelectTimeInterval() {
        return this.defaultSelectTimeInterval;
    }

    public int getXBySeconds(int secoonds) {
        return scaleView.getXBySecond(secoonds);
    }

    /**
     * Flattens each range into two consecutive ints, keeping only the first two elements of each
     * array; [[10,20],[30,40]] becomes [10,20,30,40], and null or empty input gives an empty
     * array.
     */
    private int[] toIntArray(List<int[]> intIntegerList) {
        if (intIntegerList == null || intIntegerList.isEmpty()) {
            return new int[0];
        }
        int[] intlist = new int[intIntegerList.size() * 2];
        for (int i = 0; i < intIntegerList.size(); i++) {
            intlist[i * 2] = intIntegerList.get(i)[0];
            intlist[i * 2 + 1] = intIntegerList.get(i)[1];
        }
        return intlist;
    }

    /**
     * Rebuilds pairs from consecutive ints; an odd trailing element is dropped, so a length of 5
     * gives 2 pairs, and null or empty input gives an empty list.
     */
    private ArrayList toArrayList(int[] intlist) {
        if (intlist == null || intlist.length <= 0) {
            return new ArrayList<int[]>();
        }
        ArrayList<int[]> intIntegerList = new ArrayList<int[]>(intlist.length / 2 + 1);
        for (int i = 0; i < intlist.length / 2; i++) {
            int[] times = new int[2];
            times[0] = intlist[i * 2];
            times[1] = intlist[i * 2 + 1];
            intIntegerList.add(times);
        }
        return intIntegerList;
    }

    /**
     * Passes null directly to the scale view, bypassing the empty-input guards of the public
     * setters.
     */
    private void clearAllTimes() {
        if (scaleView != null) {
            scaleView.setRecordTimes(null);
            scaleView.setMotionDetectTimes(null);
            scaleView.setHumanDetectTimes(null);
        }
    }

    /**
     * Hours wrap at 24, so 90061 seconds gives 25 % 24 = 1 hour and 61 / 60 = 1 minute, printed as
     * "01:01".
     */
    private String formatTime(long seconds) {
        return String.format("%02d:%02d", (int) (seconds / 3600) % 24,
                (int) ((seconds % 3600) / 60));
    }

    /**
     * Keeps the boundary time field and the handle label in step from a single offset.
     */
    private void updateLeftBoundary(int xOffset) {
        int seconds = scaleView.getSecondByX(xOffset);
        leftBoundaryTime = baseTimeSeconds + seconds;
        selectionRect.setLeftBoundaryValue(formatTime(leftBoundaryTime));
    }

    private void updateRightBoundary(int xOffset) {
        int seconds = scaleView.getSecondByX(xOffset);
        rightBoundaryTime = baseTimeSeconds + seconds;
        selectionRect.setRightBoundaryValue(formatTime(rightBoundaryTime));
    }

    /**
     * The handler is created first because later callbacks may post to it, and listeners are
     * registered before the INIT reset. Since no time listener is set yet, that reset reports
     * nothing outside. The maximum zoom is 24 × 12 = 288.
     */
    private void initView(Context context) {
        scrollEndHandler = new RecordDelayTimeAxisLayout.ScrollEndHandler(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.view_record_delay_axis_xml, this, true);
        scrollView = (TimeAxisHorizontalScrollView) itemView
                .findViewById(R.id.record_delay_time_axis_scrollview);
        scaleView = (TimeAxisScaleView) itemView.findViewById(R.id.record_delay_time_axis_scaleview);
        selectionRect = (SelectionRect) itemView.findViewById(R.id.selection_rect_view);
        leftLoadingLayout = (RelativeLayout) itemView.findViewById(R.id.left_loading_layout);
        rightLoadingLayout = (RelativeLayout) itemView.findViewById(R.id.right_loading_layout);
        leftLoadingText = (TextView) itemView.findViewById(R.id.left_loading_tv);
        rightLoadingText = (TextView) itemView.findViewById(R.id.right_loading_tv);
        leftProgressBar = (RoundProgressBar) itemView.findViewById(R.id.left_loading_progress_bar);
        rightProgressBar = (RoundProgressBar) itemView.findViewById(R.id.right_loading_progress_bar);
        loadingContainer = (LinearLayout) itemView.findViewById(R.id.loading_view_container);

        scrollView.setScrollViewListener(this);
        scrollView.setOnLoadingMoreListener(this);
        selectionRect.setOnTouchActionListener(this);
        scaleView.setScaleViewListener(this);
        scaleView.setMaxZoomRatio(24 * 12);
        updateStatus(Status.INIT);
    }

    /**
     * The cast requires the loading layouts to sit in a LinearLayout. Top and bottom margins
     * follow the record area, and a negative side margin equal to the indicator width hides it
     * off-screen.
     */
    private void applyLoadingMargins(RelativeLayout loadingLayout, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();
        layoutParams.topMargin = scaleView.getRecordAreaTop();
        layoutParams.bottomMargin = scaleView.getRecordAreaBottom();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        loadingLayout.setLayoutParams(layoutParams);
    }

    /**
     * onScrollOverTime receives isChanging true for user scrolls and false for programmatic seeks.
     */
    public interface IOnTimeChangedListener {

        /**
         * scrollView放缩时
         */
        void onScale();

        /**
         * scrollView当真正停止在某一时间点
         */
        void onScrollEndTime(int scrollEndTime);

        /**
         * scrollView不断滑动停止前不断回调，与scrollEndTime不同
         */
        void onScrollOverTime(int scrollOverTime, boolean isChanging);

        /**
         * 选取框有效区域更新后回调
         */
        void onUpdateSelectionRectArea();
    }

    /**
     * Holds the layout only weakly, so queued messages do not keep it alive; a cleared reference
     * makes the message a no-op.
     */
    public static class ScrollEndHandler extends Handler {

        public static final int MSG_IS_SCROLL_END = 0;
        private WeakReference layoutRef;

        public ScrollEndHandler(RecordDelayTimeAxisLayout layout) {
            layoutRef = new WeakReference(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordDelayTimeAxisLayout layout = (RecordDelayTimeAxisLayout) layoutRef.get();
            if (msg.what == MSG_IS_SCROLL_END) {
                if (layout != null && msg.arg1 == layout.scrollView.getScrollX()) {  // 确实是scrollEnd
                    // 停止刷新handler
                    removeCallbacksAndMessages(null);
                    // The time saved when the message was posted becomes final, which matches the
                    // current position because the x check passed.
                    layout.currentTime = msg.arg2;
                    if (layout.timeChangedListener != null) {
                        layout.timeChangedListener.onScrollEndTime(msg.arg2);
                    }
                    // Clearing scrolling here lets later setCurrentTime calls move the scroll view
                    // again.
                    layout.scrolling = false;
                    layout.updateSelectionRectValidRegion();
                }
            }
        }
    }

    /**
     * Fields are written and read in the same order: time, zoom, then the three flattened range
     * arrays.
     */
    public static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<RecordDelayTimeAxisLayout.SavedState> CREATOR
                = new Parcelable.Creator<RecordDelayTimeAxisLayout.SavedState>() {
            @Override
            public RecordDelayTimeAxisLayout.SavedState createFromParcel(Parcel in) {
                return new RecordDelayTimeAxisLayout.SavedState(in);
            }

            @Override
            public RecordDelayTimeAxisLayout.SavedState[] newArray(int size) {
                return new RecordDelayTimeAxisLayout.SavedState[size];
            }
        };
        int currentTime;

        float zoomRatio;

        int[] recordTimes;

        int[] motionDetectTimes;

        int[] humanDetectTimes;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The read order must stay identical to writeToParcel or the values shift between fields.
         */
        public SavedState(Parcel in) {
            super(in);
            currentTime = in.readInt();
            zoomRatio = in.readFloat();
            this.recordTimes = in.createIntArray();
            this.motionDetectTimes = in.createIntArray();
            this.humanDetectTimes = in.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTime);
            out.writeFloat(zoomRatio);
            out.writeIntArray(this.recordTimes);
            out.writeIntArray(this.motionDetectTimes);
            out.writeIntArray(this.humanDetectTimes);
        }
    }

    /**
     * Callbacks for handle movement and edge loading; the load requests fire only when a pull is
     * released past loadingWidth.
     */
    public interface OnLoadingListener {

        /**
         * 左边界变化中
         */
        void onLeftBoundaryChanging();

        /**
         * 左手柄松开后回调
         */
        void onLoadingLeftFrame();

        /**
         * 左边缘拉动超过阈值后松手，请求加载更多录像
         */
        void onLeftLoadingMoreRecords();

        /**
         * 右边界变化中
         */
        void onRightBoundaryChanging();

        /**
         * 右手柄松开后回调
         */
        void onLoadingRightFrame();

        /**
         * 右边缘拉动超过阈值后松手，请求加载更多录像
         */
        void onRightLoadingMoreRecords();
    }
}
