/*
 * Draws a rotated, tiled text watermark across the view, configured by the nested Parcelable
 * WaterMarkInfo. WaterMarkInfo stores text size, spacing and offsets in pixels but takes and
 * returns text size and spacing in dp. setMarkInfo copies colour and text size into the Paint.
 * onDraw rotates the canvas and fills rows and columns over twice the view size in each direction.
 * When ifAdjustOffset is on, single-finger drags add to the offsets held in the shared
 * WaterMarkInfo and redraw. The static apply and Of helpers read and write the raw pixel fields,
 * and the view and Parcel Creator work through them.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TPWatermarkView extends View {

    public static class WaterMarkInfo implements Parcelable {

        /**
         * Computed once at class load from the system display density, in pixels.
         */
        private static final int defaultSpace = dpToPx(80);
        private static final int defaultTextSize = dpToPx(11);
        private static final int defaultOffsetX = dpToPx(-17);
        private static final int defaultOffsetY = dpToPx(68);
        /**
         * markTextSize and space hold pixels. Their public getters and setters convert from and to
         * dp, while offsetX and offsetY are plain pixels.
         */
        private int markTextColor;
        private int markTextSize;
        private int rotateDegree;
        private int space;
        private float offsetX;
        private float offsetY;
        private String markText = "";
        private boolean ifAdjustOffset;
        private boolean visible;

        public WaterMarkInfo() {
            reset();
        }

        public String getMarkText() {
            return markText;
        }

        public int getMarkTextColor() {
            return markTextColor;
        }

        public int getMarkTextSize() {
            // Converts back with rounding, e.g. at density 2 a stored 22 px returns 11.
            return pxToDp(markTextSize);
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public int getRotateDegree() {
            return rotateDegree;
        }

        public int getSpace() {
            return pxToDp(space);
        }


        public void setIfAdjustOffset(boolean ifAdjustOffset) {
            this.ifAdjustOffset = ifAdjustOffset;
        }

        public boolean isIfAdjustOffset() {
            return ifAdjustOffset;
        }

        public boolean isVisible() {
            return visible;
        }

        public void reset() {

            markText = "";
            markTextColor = 0x99CCCCCC;
            markTextSize = defaultTextSize;
            // In degrees for Canvas.rotate, where positive turns clockwise, so -20 tilts the text
            // counter-clockwise.
            rotateDegree = -20;
            space = defaultSpace;
            offsetX = defaultOffsetX;
            offsetY = defaultOffsetY;
            ifAdjustOffset = false;
            visible = false;
        }

        public void setMarkText(String mMarkText) {
            markText = mMarkText;
        }

        public void setMarkTextColor(int mMarkTextColor) {
            markTextColor = mMarkTextColor;
        }

        public void setMarkTextSize(int mMarkTextSize) {
            // Negative sizes are ignored. Zero is accepted and gives zero-size text.
            if (mMarkTextSize < 0) {
                return;
            }
            markTextSize = dpToPx(mMarkTextSize);
        }

        public void setOffsetX(float mOffsetX) {
            offsetX = mOffsetX;
        }

        public void setOffsetY(float mOffsetY) {
            offsetY = mOffsetY;
        }


        public void setRotateDegree(int mRotateDegree) {
            rotateDegree = mRotateDegree;
        }

        public void setSpace(int mSpace) {
            if (mSpace < 0) {
                return;
            }
            space = dpToPx(mSpace);
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. It uses the apply helpers
         * so pixel values are restored unchanged, without a second dp conversion. Booleans travel
         * as 1 or 0.
         */
        public static final Creator<WaterMarkInfo> CREATOR = new Creator<WaterMarkInfo>() {
            @Override
            public WaterMarkInfo createFromParcel(Parcel in) {

                WaterMarkInfo mark = new WaterMarkInfo();

                WaterMarkInfo.applyMarkText(mark, in.readString());
                WaterMarkInfo.applyMarkTextColor(mark, in.readInt());
                WaterMarkInfo.applyMarkTextSize(mark, in.readInt());
                WaterMarkInfo.applyRotateDegree(mark, in.readInt());
                WaterMarkInfo.applySpace(mark, in.readInt());
                WaterMarkInfo.applyOffsetX(mark, in.readFloat());
                WaterMarkInfo.applyOffsetY(mark, in.readFloat());
                WaterMarkInfo.applyIfAdjustOffset(mark, in.readInt()==1);
                WaterMarkInfo.applyVisible(mark, in.readInt()==1);

                return mark;
            }

            @Override
            public WaterMarkInfo[] newArray(int size) {
                return new WaterMarkInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change to this order must be matched in CREATOR.createFromParcel.
            dest.writeString(markText);
            dest.writeInt(markTextColor);
            dest.writeInt(markTextSize);
            dest.writeInt(rotateDegree);
            dest.writeInt(space);
            dest.writeFloat(offsetX);
            dest.writeFloat(offsetY);
            dest.writeInt(ifAdjustOffset?1:0);
            dest.writeInt(visible?1:0);

        }

        /**
         * Each apply helper assigns the raw value, with no dp conversion and no negative check,
         * and returns what it assigned.
         */
        public static int applyMarkTextColor(WaterMarkInfo waterMarkInfo,int porp){
            return waterMarkInfo.markTextColor = porp;
        }
        public static int applyMarkTextSize(WaterMarkInfo waterMarkInfo,int porp){
            return waterMarkInfo.markTextSize = porp;
        }
        public static int applyRotateDegree(WaterMarkInfo waterMarkInfo,int porp){
            return waterMarkInfo.rotateDegree = porp;
        }
        public static int applySpace(WaterMarkInfo waterMarkInfo,int porp){
            return waterMarkInfo.space = porp;
        }

        public static String applyMarkText(WaterMarkInfo waterMarkInfo, String porp){
            return waterMarkInfo.markText = porp;
        }
        public static float applyOffsetX(WaterMarkInfo waterMarkInfo, float porp){
            return waterMarkInfo.offsetX = porp;
        }
        public static float applyOffsetY(WaterMarkInfo waterMarkInfo, float porp){
            return waterMarkInfo.offsetY = porp;
        }
        public static boolean applyVisible(WaterMarkInfo waterMarkInfo, boolean porp){
            return waterMarkInfo.visible = porp;
        }
        public static boolean applyIfAdjustOffset(WaterMarkInfo waterMarkInfo, boolean porp){
            return waterMarkInfo.ifAdjustOffset = porp;
        }
        /**
         * The Of helpers return stored pixel values, unlike getMarkTextSize and getSpace, which
         * return dp.
         */
        public static int markTextColorOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.markTextColor;
        }
        public static int markTextSizeOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.markTextSize;
        }
        public static int rotateDegreeOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.rotateDegree;
        }
        public static String markTextOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.markText;
        }
        public static float offsetYOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.offsetY;
        }
        public static float offsetXOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.offsetX;
        }
        public static int spaceOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.space;
        }
        public static boolean ifAdjustOffsetOf(WaterMarkInfo waterMarkInfo){
            return waterMarkInfo.ifAdjustOffset;
        }
    }

    public static int pxToDp(float px) {
        return pxToDpRaw(px);
    }

    public static int dpToPx(float dp) {
        return dpToPxRaw(dp);
    }

    private static int dpToPxRaw(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positives to nearest but negatives toward zero, e.g.
        // -17 dp at density 2 gives -33.5, cast to -33.
        return (int) (dp * scale + 0.5);
    }

    private static int pxToDpRaw(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((px / scale) * 1.0 + 0.5);
    }

    /**
     * Pointer position from the previous event, used to turn ACTION_MOVE into deltas.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private final Paint textPaint;
    /**
     * setMarkInfo swaps in the caller's object itself, so drag offsets are written onto that
     * object.
     */
    private WaterMarkInfo markInfo = new WaterMarkInfo();

    public TPWatermarkView(Context context) {
        this(context, null, -1);
    }

    public TPWatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public TPWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        resetMarkInfo();
    }

    private void resetMarkInfo() {
        markInfo.reset();
        textPaint.setColor(WaterMarkInfo.markTextColorOf(markInfo));
        textPaint.setTextSize(WaterMarkInfo.markTextSizeOf(markInfo));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        // Transparent, so only the text covers what lies beneath.
        setBackgroundColor(0x00000000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();


        // Rotation is about the top-left origin, which is why the loops span -2x to +2x the view
        // size: rotated tiles must still reach every corner.
        canvas.rotate(WaterMarkInfo.rotateDegreeOf(markInfo));
        float textWidth = textPaint.measureText(WaterMarkInfo.markTextOf(markInfo));
        float textHeight = WaterMarkInfo.markTextSizeOf(markInfo);
        // Rows start at textSize + offsetY - 2 * height and step by space. E.g. height 500, size
        // 22, offsetY 136, space 160 gives baselines at -842, -682, and onward up to 1000.
        for (double y = textHeight + WaterMarkInfo.offsetYOf(markInfo) - height * 2; y <= height * 2; y += WaterMarkInfo.spaceOf(markInfo)) {
            // Columns step by the measured text width plus space, starting at offsetX - 2 * width.
            for (double x = WaterMarkInfo.offsetXOf(markInfo) - width * 2; x <= width * 2; x = x + textWidth + WaterMarkInfo.spaceOf(markInfo)) {
                canvas.drawText(WaterMarkInfo.markTextOf(markInfo), (float) x, (float) y, textPaint);
                // An empty text (or a zero text size) with no space gives no column step either.
                if (textWidth + WaterMarkInfo.spaceOf(markInfo) <= 0) break;
            }
            // With no positive row space every row falls on the same line, so one row is enough.
            if (WaterMarkInfo.spaceOf(markInfo) <= 0) break;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when dragging is off or more than one pointer is down leaves those
        // events to other handlers. A second pointer mid-drag stops moves without resetting
        // lastTouchX and lastTouchY.
        if (!WaterMarkInfo.ifAdjustOffsetOf(markInfo) || event.getPointerCount() != 1) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - lastTouchX;
                float deltaY = event.getY() - lastTouchY;
                // Deltas are in view coordinates but the offsets are applied inside the rotated
                // canvas, so the pattern moves along the rotated axes.
                WaterMarkInfo.applyOffsetX(markInfo,WaterMarkInfo.offsetXOf(markInfo) + deltaX);
                WaterMarkInfo.applyOffsetY(markInfo,WaterMarkInfo.offsetYOf(markInfo) + deltaY);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                // Clearing the position means the next drag must begin with ACTION_DOWN to get a
                // correct first delta.
                lastTouchX = 0;
                lastTouchY = 0;
                break;

        }
        return true;
    }

    public void setMarkInfo(WaterMarkInfo mMarkInfo) {
        // No reset happens here. Text, rotation, spacing and offsets are read from markInfo at
        // each draw, while colour and size are copied into the Paint now.
        markInfo = mMarkInfo;

        textPaint.setColor(WaterMarkInfo.markTextColorOf(markInfo));
        textPaint.setTextSize(WaterMarkInfo.markTextSizeOf(markInfo));

        // keep the parent from intercepting touches while the watermark can be dragged
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(mMarkInfo.isIfAdjustOffset());

        // GONE also removes the view from layout, not just from drawing.
        setVisibility(mMarkInfo.isVisible() ? VISIBLE : GONE);
        invalidate();
    }

}
