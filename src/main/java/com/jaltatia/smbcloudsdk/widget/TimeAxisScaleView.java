/*
 * Draws a zoomable horizontal time axis: coloured bands for recording, motion-detection and
 * human-detection periods, plus tick marks and time labels, and date labels when several days are
 * shown. Callers pass periods as [start, end] second offsets. getXBySecond and getSecondByX
 * convert between those seconds and pixels across validLength, which is the width left after
 * blankWidth is taken from each side. A zoom change goes through setZoomRatio, which rebuilds
 * scaleTexts and requests layout; measureWidth then scales the width by zoomRatio, onSizeChanged
 * recomputes validLength, and onLayout notifies the listener. Tick counts, label counts and tick
 * heights come from resource arrays indexed by zoom tier, and setMultiRecordTimesStyle switches
 * drawing to one row per SparseArray entry.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;

public class TimeAxisScaleView extends View {

    private static final String LOG_TAG = "TimeAxisScaleView";

    private Paint scaleMarkPaint;//刻度画笔
    private Paint scaleTextPaint;//刻度文字画笔
    private Paint dateTextPaint;//日期文字画笔
    private Paint recordAreaPaint;//录像区域画笔
    private Paint motionAreaPaint;//移动区域画笔
    private Paint humanAreaPaint;//人形检测区域画笔

    private SimpleDateFormat dateFormat;

    private int maxWidth;//最大宽度
    private int viewWidth;//该view的实际宽度
    private int viewHeight;//该view的实际高度

    /**
     * Added on both sides by measureWidth and subtracted again in onSizeChanged, so second 0 sits
     * blankWidth pixels (plus left padding) in from the left edge.
     */
    private int blankWidth;//左右两边空白区域宽度
    /**
     * Pixel span that represents recordDays full days; it is assigned only in onSizeChanged as
     * width minus twice blankWidth, and stays 0 before the first size change.
     */
    private int validLength;//除空白以外的有效长度

    private int[] lineNumLevels;//刻度线条数范围，根据缩放比区分
    private int[] lineHeightLevels;//竖直刻度线高度范围，根据缩放比区分
    private int[] textNumLevels;//刻度文字个数范围，根据缩放比区分
    private int[] zoomRatios;//缩放级别范围
    /**
     * Kept within [1, maxZoomRatio] by setZoomRatio; the tier lookups compare it against the
     * zoomRatios boundaries.
     */
    private float zoomRatio;//当前缩放比，不一定是整数
    private float maxZoomRatio = 32;//最大缩放级别

    private int scaleTextSize;//刻度文字大小
    private int dateTextSize;//日期文字大小


    private int scaleTextMarginTop;//刻度文字距view顶部的距离
    private float scaleTextHeight;//刻度文字的实际高度

    private float dateTextHeight;//日期文字的实际高度

    private int recordAreaMarginTop;//录像区域上边距离view顶部的距离
    private int recordAreaMarginBottom;//录像区域下边距离view底部的距离
    private int recordAreaHeight;//录像区域高度

    private int recordDays;//显示的天数

    // 参考日期对应的秒数
    private long referenceDayInSeconds;
    private String[] hourTexts;

    /**
     * Values are second offsets from the start of the axis, from 0 up to recordDays*86400; values
     * outside that range are clamped to the axis edges when drawn.
     */
    private ArrayList<int[]> recordTimes;//录像时间区域 实际上是一些[0]和[1]表示起始时间的数的元组
    private ArrayList<int[]> motionDetectTimes;//移动检测录像时间区域
    private ArrayList<int[]> humanDetectTimes;//人形检测区域

    private boolean multiRecordMode;//多窗口模式
    /**
     * Read only when multiRecordMode is set. onDraw reads entries by position with valueAt, so
     * rows follow ascending key order, and the motion and human maps are read at the same
     * positions.
     */
    private SparseArray<ArrayList<int[]>> multiRecordTimes;//多窗口录像时间区域
    private SparseArray<ArrayList<int[]>> multiMotionDetectTimes;//多窗口移动检测时间区域
    private SparseArray<ArrayList<int[]>> multiHumanDetectTimes;//多窗口人形检测时间区域

    private int multiRecordLineCount;//多窗口录像时间区域数目
    private int multiRecordGap;//多窗口录像区域之间的间距
    /**
     * Picks which of two landscape rows gets 7dp of extra height in multi-row mode.
     */
    private boolean firstIndex;
    private boolean showTimeAxis;

    private ArrayList<String> scaleTexts;//刻度文字

    private OnScaleViewListener scaleViewListener = null;

    public TimeAxisScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TimeAxisScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeAxisScaleView);
        // These arrays must load before setZoomRatio runs at the end of this method, because
        // updateScaleTexts and the tier lookups index into them.
        lineNumLevels = context.getResources().getIntArray(R.array.time_axis_line_num);
        zoomRatios = context.getResources().getIntArray(R.array.time_axis_ratio);
        // The tick height set is chosen by orientation once, here; a rotation that does not
        // recreate the view keeps the old set.
        lineHeightLevels = (SMBCloudSDKCommonUtils.isLandscape()) ? context.getResources().getIntArray(R.array.time_axis_vertical_line_height_land) : context.getResources().getIntArray(R.array.time_axis_vertical_line_height_port);
        hourTexts = context.getResources().getStringArray(R.array.time_axis_hour_text);
        textNumLevels = context.getResources().getIntArray(R.array.time_axis_text_num);

        zoomRatio = 1;
        scaleMarkPaint = new Paint();
        int scaleColor = typedArray.getColor(R.styleable.TimeAxisScaleView_scaleMarkColor, context.getColor(R.color.black));
        scaleMarkPaint.setColor(scaleColor);
        // 默认画笔宽度为1dp
        int scaleWidth = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_scaleMarkWidth, SMBCloudSDKCommonUtils.dp2px(1));
        scaleMarkPaint.setStrokeWidth(scaleWidth);

        // 默认文字大小为9dp
        scaleTextPaint = new Paint();
        int textColor = typedArray.getColor(R.styleable.TimeAxisScaleView_scaleTextColor, context.getColor(R.color.black));
        scaleTextPaint.setColor(textColor);
        scaleTextSize = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_scaleTextSize, SMBCloudSDKCommonUtils.dp2px(9));
        scaleTextPaint.setTextSize(scaleTextSize);
        scaleTextPaint.setAntiAlias(true);
        // Full line height of the label font, used in onDraw to centre scale labels vertically on
        // their baseline.
        scaleTextHeight = scaleTextPaint.getFontMetrics().descent - scaleTextPaint.getFontMetrics().ascent;

        dateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("yyyy-MM-dd");
        dateTextPaint = new Paint();
        int dateColor = typedArray.getColor(R.styleable.TimeAxisScaleView_dateTextColor, context.getColor(R.color.black));
        dateTextPaint.setColor(dateColor);
        dateTextSize = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_dateTextSize, SMBCloudSDKCommonUtils.dp2px(14));
        dateTextPaint.setTextSize(dateTextSize);
        dateTextPaint.setAntiAlias(true);
        dateTextHeight = dateTextPaint.getFontMetrics().descent - dateTextPaint.getFontMetrics().ascent;

        // 默认间距都为0
        recordAreaMarginTop = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_recordAreaMarginTop, 0);
        recordAreaMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_recordAreaMarginBottom, 0);
        recordAreaPaint = new Paint();
        int recordAreaColor = typedArray.getColor(R.styleable.TimeAxisScaleView_recordAreaColor, context.getColor(R.color.playback_time_axis_timing_bg));
        recordAreaPaint.setColor(recordAreaColor);

        motionAreaPaint = new Paint();
        int motionAreaColor = typedArray.getColor(R.styleable.TimeAxisScaleView_motionAreaColor, context.getColor(R.color.playback_time_axis_move_bg));
        motionAreaPaint.setColor(motionAreaColor);

        humanAreaPaint = new Paint();
        int humanAreaColor = typedArray.getColor(R.styleable.TimeAxisScaleView_humanAreaColor, context.getColor(R.color.playback_time_axis_human_bg));
        humanAreaPaint.setColor(humanAreaColor);

        // 默认刻度文字上边距为6dp
        scaleTextMarginTop = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_scaleTextMarginTop, SMBCloudSDKCommonUtils.dp2px(6));
        recordAreaHeight = typedArray.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_recordAreaHeight, SMBCloudSDKCommonUtils.sp2px(56));
        // 默认显示一天
        recordDays = typedArray.getInt(R.styleable.TimeAxisScaleView_recordDays, 1);
        // A multi-day axis is as wide as validScreenWidth of RecordDelayTimeAxisLayout per day; a
        // single day uses a fixed 360dp base. Both are later scaled by zoomRatio.
        if (recordDays > 1) {
            maxWidth = RecordDelayTimeAxisLayout.validScreenWidth * recordDays;
        } else {
            maxWidth = SMBCloudSDKCommonUtils.dp2px(360);
        }

        scaleTexts = new ArrayList<String>();
        recordTimes = new ArrayList<int[]>();
        motionDetectTimes = new ArrayList<int[]>();
        humanDetectTimes = new ArrayList<int[]>();

        multiRecordTimes = new SparseArray<>();
        multiMotionDetectTimes = new SparseArray<>();
        multiHumanDetectTimes = new SparseArray<>();

        // Set before setZoomRatio, which clamps the initial ratio of 1, builds the first scale
        // labels and requests layout.
        firstIndex = true;
        setZoomRatio(zoomRatio);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // timeline 的宽度，一般是根据 recordDays 算出来的
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec){
        int result = maxWidth;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch(mode){
            case MeasureSpec.UNSPECIFIED:
                //do nothing, use our default size maxWidth
                SMBCloudSDKLog.e(LOG_TAG, "UNSPECIFIED! please check axis view width mode!");
                result = maxWidth;
                break;
            case MeasureSpec.AT_MOST:
                //use min of our size and the given size
                result = Math.min(size, maxWidth);
                break;
            case MeasureSpec.EXACTLY:
                //use the exact size given
                result = size;
                break;
            default:result = Math.min(size, maxWidth);
        }

        // The result of every mode is stretched by zoom and rounded, then blankWidth is added on
        // each side. For example, a base of 1000px, zoom 2.5 and a blank of 40 give 2500 + 80 =
        // 2580.
        return (int) (result * zoomRatio + 0.5 + blankWidth * 2);
    }

    private int getSuggestedHeight(){
        // Sums the label height, the record band and, for several days, the date line with its
        // gap, rounding halves up. For example, 18px text plus a 112px band gives 130px for one
        // day.
        int suggestHeight = (int) (scaleTextPaint.getTextSize() + recordAreaHeight + (recordDays > 1 ? DATE_TEXT_GAP + dateTextPaint.getTextSize() : 0) + 0.5);
        // Raised to getMinimumHeight, so the result never falls below the minimum height.
        return Math.max(getMinimumHeight(), suggestHeight);
    }

    private int measureHeight(int measureSpec){
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch(mode){
            case MeasureSpec.UNSPECIFIED:
                //use the suggested height
                SMBCloudSDKLog.e(LOG_TAG, "UNSPECIFIED! please check axis view height mode!");
                result = getSuggestedHeight();
                break;
            case MeasureSpec.AT_MOST:
                //use min of our size and the given size
                result = Math.min(size, getSuggestedHeight());
                break;
            case MeasureSpec.EXACTLY:
                //use the exact size given
                result = size;
                break;
            default:result = Math.min(size, getSuggestedHeight());
        }

        return result;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;//get the dimension of this view
        viewHeight = h;
        // The measured width already includes both blanks, so this leaves the zoom-scaled time
        // span that getXBySecond and getSecondByX depend on.
        validLength = w - blankWidth * 2;
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after each layout pass, when the size and validLength from onSizeChanged are
        // already current, so the listener can convert between seconds and pixels.
        if(scaleViewListener != null){
            scaleViewListener.onScaleViewLayout();
        }
    }

    private static final int DATE_TEXT_GAP = SMBCloudSDKCommonUtils.dp2px(4);

    @Override
    public void onDraw(Canvas canvas) {
        int scaleViewPaddingTop = getPaddingTop();
        int scaleViewPaddingBottom = getPaddingBottom();
        int scaleViewPaddingLeft = getPaddingLeft();
        // Single mode draws all three kinds of period in the same vertical band. Recording is
        // drawn first, then motion and then human are painted over it where they overlap.
        if (!multiRecordMode) {
            ArrayList<int[]> recordPeriods = recordTimes;
            int length = recordPeriods.size();
            for(int i = 0; i < length; i++){
                int[] startEndTimes = recordPeriods.get(i);
                // Period seconds become x offsets inside validLength, then shift right past the
                // left blank and padding.
                float recordRectStartX = getXBySecond(startEndTimes[0]) + blankWidth + scaleViewPaddingLeft;
                float recordRectEndX = getXBySecond(startEndTimes[1]) + blankWidth + scaleViewPaddingLeft;
                float recordRectStartY = scaleViewPaddingTop + recordAreaMarginTop;
                float recordRectEndY = viewHeight - scaleViewPaddingBottom - recordAreaMarginBottom;
                canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, recordAreaPaint);
            }
            ArrayList<int[]> movePeriods = motionDetectTimes;
            length = movePeriods.size();
            for(int i = 0; i < length; i++){
                int[] startEndTimes = movePeriods.get(i);
                float recordRectStartX = getXBySecond(startEndTimes[0]) + blankWidth + scaleViewPaddingLeft;
                float recordRectEndX = getXBySecond(startEndTimes[1]) + blankWidth + scaleViewPaddingLeft;
                float recordRectStartY = scaleViewPaddingTop + recordAreaMarginTop;
                float recordRectEndY = viewHeight - scaleViewPaddingBottom - recordAreaMarginBottom;
                canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, motionAreaPaint);
            }

            ArrayList<int[]> humanPeriods = humanDetectTimes;
            length = humanPeriods.size();
            int[] startEndTimes;
            for(int i = 0; i < length; i++){
                startEndTimes = humanPeriods.get(i);
                float recordRectStartX = getXBySecond(startEndTimes[0]) + blankWidth + scaleViewPaddingLeft;
                float recordRectEndX = getXBySecond(startEndTimes[1]) + blankWidth + scaleViewPaddingLeft;
                float recordRectStartY = scaleViewPaddingTop + recordAreaMarginTop;
                float recordRectEndY = viewHeight - scaleViewPaddingBottom - recordAreaMarginBottom;
                canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, humanAreaPaint);
            }
        } else {

            // 多窗口模式
            int recordAreaHeight = viewHeight - scaleViewPaddingTop - scaleViewPaddingBottom - recordAreaMarginTop - recordAreaMarginBottom;
            // The local band height is recomputed from the view height, not taken from the field,
            // and split evenly among the rows. Each row is offset by the gap times its index; for
            // example, 120px and 3 rows give 40px rows starting at 0, 40+gap and 80+2*gap below
            // the band top.
            int recordRectHeight = recordAreaHeight / multiRecordLineCount;
            // Rows drawn are limited by both the configured row count and the number of supplied
            // entries.
            int maxLength = Math.min(multiRecordLineCount, multiRecordTimes.size());
            for (int j = 0; j < maxLength; j++) {
                int recordRectStartY = recordRectHeight * j + scaleViewPaddingTop + recordAreaMarginTop + multiRecordGap * j;
                // With exactly two landscape rows, the row matching firstIndex grows by 7dp and
                // the other shrinks by 7dp. With firstIndex true, row 0 ends 7dp lower and row 1
                // starts 7dp lower but keeps its bottom; with false, row 0 ends 7dp higher and row
                // 1 starts 7dp higher and keeps its usual bottom.
                if(maxLength == 2 && SMBCloudSDKCommonUtils.isLandscape()){
                    if(j == 1) {
                        recordRectStartY += (firstIndex ? SMBCloudSDKCommonUtils.dp2px(7) : -SMBCloudSDKCommonUtils.dp2px(7));
                    }
                }
                int recordRectEndY = recordRectStartY + recordRectHeight;
                if(maxLength == 2 && SMBCloudSDKCommonUtils.isLandscape()){
                    if(j == 0 && firstIndex || j != 0 && !firstIndex) {
                        recordRectEndY += (SMBCloudSDKCommonUtils.dp2px(7));
                    } else {
                        recordRectEndY -= (SMBCloudSDKCommonUtils.dp2px(7));
                    }
                }
                // The same position j is read from all three maps, so the motion and human maps
                // need at least as many entries as the rows drawn.
                ArrayList<int[]> recordTimes = multiRecordTimes.valueAt(j);
                int size = recordTimes.size();
                for (int i = 0; i < size; i++) {
                    int[] startEndTimes = recordTimes.get(i);
                    float recordRectStartX = getXBySecond(startEndTimes[0]) + blankWidth + scaleViewPaddingLeft;
                    float recordRectEndX = getXBySecond(startEndTimes[1]) + blankWidth + scaleViewPaddingLeft;
                    canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, recordAreaPaint);
                }
                // draw move detect
                ArrayList<int[]> movePeriods = multiMotionDetectTimes.valueAt(j);
                size = movePeriods.size();
                for (int i = 0; i < size; i++) {
                    int[] startEndTimes = movePeriods.get(i);
                    float recordRectStartX = getXBySecond(startEndTimes[0]) + blankWidth + scaleViewPaddingLeft;
                    float recordRectEndX = getXBySecond(startEndTimes[1]) + blankWidth + scaleViewPaddingLeft;
                    canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, motionAreaPaint);
                }

                // draw human detect
                ArrayList<int[]> humanPeriods = multiHumanDetectTimes.valueAt(j);
                size = humanPeriods.size();
                for (int i = 0; i < size; i++) {
                    int[] startEndTimes = humanPeriods.get(i);

                    // For human tuples shorter than two values, a missing bound is read as second
                    // 0 instead of indexing past the array.
                    int start = 0;
                    int end = 0;
                    if (startEndTimes.length > 0) {
                        start = startEndTimes[0];
                    }
                    if (startEndTimes.length > 1) {
                        end = startEndTimes[1];
                    }
                    float recordRectStartX = getXBySecond(start) + blankWidth + scaleViewPaddingLeft;
                    float recordRectEndX = getXBySecond(end) + blankWidth + scaleViewPaddingLeft;
                    canvas.drawRect(recordRectStartX, recordRectStartY, recordRectEndX, recordRectEndY, humanAreaPaint);
                }
            }
        }


        // Both counts are per-day values scaled by recordDays, so each day keeps the same tick and
        // label density.
        int lineNum = getLineNumByRatio(zoomRatio);
        int scaleTextNum = getTextNumByRatio(zoomRatio);
        // For several days, ticks and labels move down by the date text size to leave room for the
        // date line above them.
        float dateTextMarginTop = recordDays > 1 ? dateTextPaint.getTextSize() : 0;
        for (int i = 0; i <= lineNum; i++) {
            int lineHeight = getLineHeightByRatioAndIndex(zoomRatio, i);
            // Draws lineNum+1 evenly spaced ticks; the long cast keeps i*validLength from
            // overflowing int on wide zoomed views. For example, 48 lines over 2000px place tick
            // 12 at 500px plus blank and padding.
            int lineX = (int) ((long) i * validLength / lineNum + blankWidth + scaleViewPaddingLeft);
            float startX = lineX;
            float startY = scaleViewPaddingTop + dateTextMarginTop;
            float endY = startY + lineHeight;
            canvas.drawLine(startX, startY, startX, endY, scaleMarkPaint);

            // A label sits on every lineNum/(scaleTextNum-1)-th tick. For example, 48 ticks and 13
            // labels put a label on every 4th tick, and tick 20 shows scaleTexts[5].
            int scaleTextIndex = i / (lineNum / (scaleTextNum - 1));
            if (i % (lineNum / (scaleTextNum - 1)) == 0) {
                String text = scaleTexts.get(scaleTextIndex);
                float textWidth = scaleTextPaint.measureText(text);
                float textStartX = startX - textWidth / 2;
                float textStartY = scaleViewPaddingTop + scaleTextMarginTop + dateTextMarginTop;
                canvas.drawText(text, textStartX, textStartY + scaleTextHeight / 2, scaleTextPaint);

                //多天时，在00:00刻度处显示对应的日期
                if(recordDays > 1 && text.equals("00:00")){
                    // The tick's day is referenceDayInSeconds plus the tick's share of the whole
                    // span, converted to milliseconds for the formatter. For example, 2 days over
                    // 96 ticks put tick 48 at +86400 s. The date is drawn starting at the tick x,
                    // not centred on it.
                    canvas.drawText(dateFormat.format((referenceDayInSeconds + (long) i * 24 * 3600 * recordDays / lineNum) * 1000L), startX, scaleViewPaddingTop + dateTextHeight / 2, dateTextPaint);
                }
            }
        }
    }

    /**
     * Only stores the value: measureWidth and onSizeChanged pick it up on the next measure and
     * size change, and nothing here requests layout.
     */
    public void setBlankWidth(int blankWidth) {
        this.blankWidth = blankWidth;
    }

    /**
     * Null clears the periods. Otherwise the caller's list is kept by reference, and a previous
     * list other than it is cleared in place first.
     */
    public void setHumanDetectTimes(ArrayList<int[]> humanDetectTimes) {
        if (this.humanDetectTimes != humanDetectTimes) {
            this.humanDetectTimes.clear();
        }
        if (humanDetectTimes != null) {
            this.humanDetectTimes = humanDetectTimes;
        }
        invalidate();
    }

    /**
     * Does not re-clamp the current zoomRatio; the new limit applies from the next setZoomRatio
     * call.
     */
    public void setMaxZoomRatio(float zoomRatio) {
        maxZoomRatio = zoomRatio;
    }

    /**
     * Follows the same rule as setHumanDetectTimes: a different old list is cleared in place, and
     * passing null leaves the old list, now empty, in use.
     */
    public void setMotionDetectTimes(ArrayList<int[]> motionDetectTimes) {
        if (this.motionDetectTimes != motionDetectTimes) {
            this.motionDetectTimes.clear();
        }
        if (motionDetectTimes != null) {
            this.motionDetectTimes = motionDetectTimes;
        }
        invalidate();
    }

    public void setMultiRecordTimesStyle(int recordTimesNum, int recordGap) {
        // Nothing in this class clears multiRecordMode, so the view keeps multi-row drawing after
        // this call. The row count is also the divisor for row height in onDraw.
        multiRecordMode = true;
        multiRecordLineCount = recordTimesNum;
        multiRecordGap = recordGap;
    }

    public int getRecordDays() {
        return recordDays;
    }

    public void setRecordDays(int recordDays) {
        // An unchanged day count returns early, skipping the label rebuild and relayout.
        if (this.recordDays == recordDays) {
            return;
        }

        this.recordDays = recordDays;
        if (recordDays > 1) {
            maxWidth = RecordDelayTimeAxisLayout.validScreenWidth * recordDays;
        } else {
            maxWidth = SMBCloudSDKCommonUtils.dp2px(360);
        }
        // Labels depend on recordDays through getTextNumByRatio, so they are rebuilt before layout
        // is requested.
        updateScaleTexts();

        requestLayout();
    }

    public void setRecordTimes(ArrayList<int[]> recordTimes) {
        if (this.recordTimes != recordTimes) {
            this.recordTimes.clear();
        }
        if (recordTimes != null) {
            this.recordTimes = recordTimes;
        }
        invalidate();
    }

    public long getReferenceDayInSeconds() {
        return referenceDayInSeconds;
    }

    /**
     * Only stores the value; date labels use it from the next redraw.
     */
    public void setReferenceDayInSeconds(long referenceDayInSeconds) {
        this.referenceDayInSeconds = referenceDayInSeconds;
    }

    public void setScaleViewListener(OnScaleViewListener scaleViewListener) {
        this.scaleViewListener = scaleViewListener;
    }

    public boolean isShowTimeAxis() {
        return showTimeAxis;
    }

    public void setShowTimeAxis(boolean showTimeAxis) {
        if(this.showTimeAxis != showTimeAxis) {
            this.showTimeAxis = showTimeAxis;
            invalidate();
        }
    }

    public void setZoomRatio(float zoomRatio) {
        // Clamps to [1, maxZoomRatio]: 0.5 becomes 1, and 40 becomes 32 with the default maximum.
        // Labels are then rebuilt and layout is requested so that measureWidth applies the new
        // scale.
        this.zoomRatio = Math.max(1, zoomRatio);
        this.zoomRatio = Math.min(maxZoomRatio, this.zoomRatio);
        updateScaleTexts();
        requestLayout();
    }

    public void setZoomScale(float zoomScale){
        // Multiplies the current ratio: 3 times 1.5 gives 4.5, and 30 times 2 is clamped to 32 by
        // default.
        setZoomRatio(this.zoomRatio * zoomScale);
    }

    private void updateScaleTexts(){
        scaleTexts.clear();
        int textNum = getTextNumByRatio(zoomRatio);

        int hour = 0;
        int minute = 0;
        // Labels step by a whole number of minutes across recordDays days, because the integer
        // division happens before the float store. For example, one day with 13 labels steps 120
        // minutes: 00:00, 02:00 up to 22:00, then the fixed 24:00.
        int totalMinus = recordDays * 24 * 60;
        float stepMunis = totalMinus / (textNum - 1);
        for(int i = 0; i < textNum - 1; i++){
            String tmp = "";
            Formatter formatter = new Formatter();
            formatter.format("%02d:%02d", hour, minute);
            tmp = formatter.toString();
            scaleTexts.add(tmp);
            formatter.close();
            // Adding a float to an int truncates the sum, so a 205-minute step adds 3 hours here
            // and 25 minutes below.
            hour += stepMunis / 60;
            minute += stepMunis % 60;
            if(minute >= 60){
                hour += 1;
                minute -= 60;
            }

            // For several days the hour wraps to 0 at each day boundary, so every boundary reads
            // 00:00, which onDraw uses to place date labels.
            if(recordDays > 1 && hour >= 24){
                hour = 0;
            }
        }
        // The final label is always 24:00, even for several days.
        scaleTexts.add("24:00");
    }


    public int getTextNumByRatio(float zoomRatio){
        // Takes the tier before the first boundary above zoomRatio; a ratio at or above the last
        // boundary keeps the last tier. For example, with boundaries 1, 2, 4, a ratio of 3 picks
        // tier 1.
        int textNum = textNumLevels[zoomRatios.length - 1];
        for(int i = 1; i < zoomRatios.length; i++){
            if(zoomRatio < zoomRatios[i]){
                textNum = textNumLevels[i - 1];
                break;
            }
        }
        // Adjacent days share their end label, hence (n-1)*days+1; for example, 13 labels per day
        // over 3 days give 37.
        return (textNum - 1) * recordDays + 1;
    }

    public int getLineNumByRatio(float zoomRatio){
        int lineNum = lineNumLevels[zoomRatios.length - 1];
        for(int i = 1; i < zoomRatios.length; i++){
            if(zoomRatio < zoomRatios[i]){
                lineNum = lineNumLevels[i - 1];
                break;
            }
        }
        // No shared tick is subtracted here because onDraw draws lineNum+1 ticks.
        return lineNum * recordDays;
    }

    public int getLineHeightByRatioAndIndex(float zoomRatio, int index){
        int lineHeight = 0;
        // Indexes zoomRatios up to [8] and lineHeightLevels up to [4], so those arrays need at
        // least nine and five entries. Higher tiers repeat a pattern of taller ticks every 2, 4,
        // 12 or 60 ticks.
        if(zoomRatio < zoomRatios[2]){
            lineHeight = lineHeightLevels[0];
        } else if(zoomRatio < zoomRatios[3]){
            lineHeight = index % 2 == 0 ? lineHeightLevels[0] : lineHeightLevels[1];
        } else if(zoomRatio < zoomRatios[4]){
            lineHeight = index % 4 == 0 ? lineHeightLevels[0] : (index % 2 == 0 ? lineHeightLevels[1] : lineHeightLevels[2]);
        } else if(zoomRatio < zoomRatios[5]){
            lineHeight = index % 12 == 0 ? lineHeightLevels[0] : (index % 6 == 0 ? lineHeightLevels[1] : (index % 3 == 0 ? lineHeightLevels[2] : lineHeightLevels[3]));
        } else if(zoomRatio < zoomRatios[8]){
            lineHeight = index % 60 == 0 ? lineHeightLevels[0] : (index % 30 == 0 ? lineHeightLevels[1] : (index % 15 == 0 ? lineHeightLevels[2] : (index % 5 == 0 ? lineHeightLevels[3] : lineHeightLevels[4])));
        } else {
            // 按每天的刻度线数换算出该刻度对应的分钟数
            int totalLineNum = getLineNumByRatio(zoomRatio);
            int totalMinute = 24 * 60;
            // Ticks that fall on whole minutes get their height by minute (hour, half hour, five
            // minutes, other); all other ticks get the shortest. For example, with 2880 ticks per
            // day tick 2 is minute 1, while tick 1 falls between minutes.
            if((int)(index * totalMinute) % (totalLineNum / recordDays) == 0) {
                int xthMinute = (int) (index * totalMinute) / (totalLineNum / recordDays);
                lineHeight = xthMinute % 60 == 0 ? lineHeightLevels[0] : (xthMinute % 30 == 0 ? lineHeightLevels[1] : (xthMinute % 5 == 0 ? lineHeightLevels[2] : lineHeightLevels[3]));
            } else {
                lineHeight = lineHeightLevels[4];
            }
        }
        // The level values are in dp and are converted to pixels here.
        return SMBCloudSDKCommonUtils.dp2px(lineHeight);
    }

    public int getRecordAreaTop(){
        return getPaddingTop() + recordAreaMarginTop;
    }

    public int getRecordAreaBottom(){
        return viewHeight - getPaddingBottom() - recordAreaMarginBottom;
    }

    public int getXBySecond(int second){
        // Seconds map linearly onto validLength and clamp to its ends; for example, validLength
        // 2000 and one day put second 43200 at 1000. The long cast keeps second*validLength from
        // overflowing.
        return Math.min(Math.max((int)((long)second * validLength / 3600 / 24 / recordDays), 0), validLength);
    }

    public int getSecondByX(int x){
        // Avoids dividing by zero before the first size change.
        if(validLength == 0){
            return 0;
        }
        // Inverse of getXBySecond, clamped to 0..recordDays*86400; x 1000 of 2000 gives 43200 for
        // one day.
        return Math.min(Math.max((int)((long)x * 3600 * 24 * recordDays / validLength), 0), recordDays * 3600 * 24);
    }

    public interface OnScaleViewListener{
        void onScaleViewLayout();
    }

    public ArrayList<int[]> getRecordTimes() {
        return recordTimes;
    }

    public ArrayList<int[]> getMotionDetectTimes() {
        return motionDetectTimes;
    }

    public ArrayList<int[]> getHumanDetectTimes() {
        return humanDetectTimes;
    }

    public int getValidLength() {
        return validLength;
    }

    public void setMultiRecordTimes(SparseArray<ArrayList<int[]>> recordTimes) {
        // The previous map is cleared in place and then replaced by reference; null leaves the
        // emptied map, so no rows are drawn.
        this.multiRecordTimes.clear();
        if (recordTimes != null) {
            this.multiRecordTimes = recordTimes;
        }
        invalidate();
    }

    public void setMultiMotionDetectTime(SparseArray<ArrayList<int[]>> moveTimes) {
        // Follows the same clear-then-replace rule as setMultiRecordTimes.
        this.multiMotionDetectTimes.clear();
        if (moveTimes != null) {
            this.multiMotionDetectTimes = moveTimes;
        }
        invalidate();
    }

    public void setMultiHumanDetectTime(SparseArray<ArrayList<int[]>> humanTimes) {
        this.multiHumanDetectTimes.clear();
        if (humanTimes != null) {
            this.multiHumanDetectTimes = humanTimes;
        }
        invalidate();
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setFirstIndex(boolean isFirst){
        // Redraws because onDraw reads this flag for the two-row landscape layout.
        firstIndex = isFirst;
        invalidate();
    }

    public class RecordTimePeriod{
        private float start;
        private float end;
        public RecordTimePeriod(float start, float end){
            this.start = start;
            this.end = end;
        }

        /**
         * Inclusive at both ends: a period 10..20 contains both 10 and 20.
         */
        public boolean contains(float time){
            return start <= time && end >= time;
        }
    }
}
