/*
 * Draws a QR-scanner overlay with a translucent mask around a scan rectangle, L-shaped corner
 * marks and a moving scan line, and maps that rectangle into camera-frame coordinates.
 * Construction sets defaults and reads XML attributes. onSizeChanged then positions the rectangle
 * from the view size. Each onDraw paints the mask, corners and line, then advances the line and
 * schedules the next frame with postInvalidateDelayed. The animation is therefore a
 * self-sustaining loop between onDraw and moveScanLine, which share mScanRect, mScanLineTop and
 * mScanLineMoveStep. mScanRect exists only after the first size change, so drawing and getScanRect
 * depend on layout having happened.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.dhqrscanner.utils.QRScannerHelper;

/**
 * Settings come from the dhscanner_ attributes of R.styleable.ScannerStyleView or from the setters
 * below. mScanDelayTime and mHalfCornerStrokeSize are derived at construction; the delay is
 * derived again in setScanTime.
 */
public class ScannerStyleView extends View {
    //扫描框的宽度
    private int mScanRectWidth;
    //扫描框的高度
    private int mScanRectHeight;
    //当 ScannerRectInCenter = false时,扫描框到该View顶部的距离
    private int mScanRectMarginTop;
    //扫描框是否居中显示
    private boolean isScanRectCenter = true;
    //扫描框Rect
    private Rect mScanRect;
    //四个角的颜色
    private int mCornerColor;
    //四个角的粗细
    private int mCornerStrokeSize;
    //四个角线条一半的宽度
    private float mHalfCornerStrokeSize;
    //四个角的长度
    private int mCornerlength;
    //扫描框外的阴影颜色
    private int mMaskColor;
    //扫描线的颜色
    private int mScanLineColor;
    //扫描线的粗细
    private int mScanLineStrokeSize;
    //扫描线每次移动的间距
    private float mScanLineMoveStep;
    //扫描线开始的位置
    private float mScanLineTop;
    //扫描线移动的时长
    private int mScanTime;
    //设置扫描线的图片
    private Drawable mScanLineDrawable;
    //扫描线x轴方向的margin
    private float mScanLineMargin;
    //每次扫描延迟时长
    private int mScanDelayTime;
    //扫描支持/否做网格模式
    private boolean isGridScanLineMode = false;
    //扫描线是不是需要到顶部或底部时,需要反转方向
    private boolean isScanLineNeedReverse = true;
    // 画笔
    private Paint mPaint;
    // 扫描线图片
    private Bitmap mScanLineBitmap;
    //画字的画笔
    private TextPaint mTextPaint;

    public ScannerStyleView(Context context) {
        super(context);
        // Only the defaults from init apply here; mScanDelayTime and mHalfCornerStrokeSize are
        // derived from them in the same way as in initAttrs.
        init(context);
        mScanDelayTime = (int)(mScanTime * 1.0f * mScanLineMoveStep / mScanRectHeight);
        mHalfCornerStrokeSize = mCornerStrokeSize / 2.0f;
    }

    public ScannerStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs runs init first and then overrides the defaults with whatever XML attributes
        // are set.
        initAttrs(context, attrs);
    }

    public ScannerStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds mScanRect from the new size and resets the scan line to its start; this is the
        // only caller of drawScanRect, so rect size and margin setters take effect on the next
        // size change.
        drawScanRect();
    }

    /**绘制阴影，设置mMaskColor = Color.TRANSPARENT 即可去除阴影
     * @param canvas
     */
    private void drawMask(Canvas canvas) {
        // Paints four bands around mScanRect. The side bands reach bottom + 1 and the right band
        // starts at right + 1, so the rect's edge row and column stay unmasked. For example, with
        // rect (290,710,790,1210) on a 1080×1920 canvas, the top band covers y 0–710, the sides y
        // 710–1211 and the bottom band y 1211–1920.
        int mWidth = canvas.getWidth();
        int mHeight = canvas.getHeight();

        // A fully transparent mask color skips all four fills.
        if (mMaskColor != Color.TRANSPARENT) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mMaskColor);
            // 上
            canvas.drawRect(0, 0, mWidth, mScanRect.top, mPaint);
            // 左
            canvas.drawRect(0, mScanRect.top, mScanRect.left, mScanRect.bottom + 1, mPaint);
            // 右
            canvas.drawRect(mScanRect.right + 1, mScanRect.top, mWidth, mScanRect.bottom + 1, mPaint);
            // 下
            canvas.drawRect(0, mScanRect.bottom + 1, mWidth, mHeight, mPaint);
        }
    }

    /**绘制扫描框四个角,设置mCornerColor = Color.TRANSPARENT 即可去除四个角
     * @param canvas
     */
    private void drawCornerLine(Canvas canvas) {
        // A non-positive half stroke skips every corner.
        if (mHalfCornerStrokeSize > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mCornerColor);
            // Each corner is two strokes centred on the rect edges, and each leg starts half a
            // stroke beyond the other edge so both overlap into a solid joint. For example, with a
            // 9 px stroke and 60 px length, the top-left horizontal leg runs from left−4.5 to
            // left+55.5 at y = top.
            mPaint.setStrokeWidth(mCornerStrokeSize);

            //left-top
            canvas.drawLine(mScanRect.left - mHalfCornerStrokeSize,
                    mScanRect.top,
                    mScanRect.left - mHalfCornerStrokeSize + mCornerlength,
                    mScanRect.top,
                    mPaint);
            // Vertical leg of the top-left corner, shifted up by half a stroke in the same way.
            canvas.drawLine(mScanRect.left,
                    mScanRect.top - mHalfCornerStrokeSize,
                    mScanRect.left,
                    mScanRect.top - mHalfCornerStrokeSize + mCornerlength,
                    mPaint);

            //right-top
            canvas.drawLine(mScanRect.right + mHalfCornerStrokeSize,
                    mScanRect.top,
                    mScanRect.right + mHalfCornerStrokeSize - mCornerlength,
                    mScanRect.top,
                    mPaint);
            // Right-hand corners mirror the left ones, extending leftward from right + half
            // stroke.
            canvas.drawLine(mScanRect.right,
                    mScanRect.top - mHalfCornerStrokeSize,
                    mScanRect.right,
                    mScanRect.top - mHalfCornerStrokeSize + mCornerlength,
                    mPaint);

            //left-bottom
            canvas.drawLine(mScanRect.left - mHalfCornerStrokeSize,
                    mScanRect.bottom,
                    mScanRect.left - mHalfCornerStrokeSize + mCornerlength,
                    mScanRect.bottom,
                    mPaint);
            // Bottom corners run upward from bottom + half stroke.
            canvas.drawLine(mScanRect.left,
                    mScanRect.bottom + mHalfCornerStrokeSize,
                    mScanRect.left,
                    mScanRect.bottom + mHalfCornerStrokeSize - mCornerlength,
                    mPaint);

            //right-bottom
            canvas.drawLine(mScanRect.right + mHalfCornerStrokeSize,
                    mScanRect.bottom,
                    mScanRect.right + mHalfCornerStrokeSize - mCornerlength,
                    mScanRect.bottom,
                    mPaint);
            canvas.drawLine(mScanRect.right,
                    mScanRect.bottom + mHalfCornerStrokeSize,
                    mScanRect.right,
                    mScanRect.bottom + mHalfCornerStrokeSize - mCornerlength,
                    mPaint);
        }
    }

    /**绘制扫描线,有扫描线图片时画图片,否则用mScanLineColor画线
     * @param canvas
     */
    private void drawScanLine(Canvas canvas){
        // Every variant spans the rect width inset by half the corner stroke plus mScanLineMargin,
        // so the line stays inside the corner strokes. With a bitmap, grid mode reveals a growing
        // slice and normal mode stretches the bitmap across at its own height. Without a bitmap, a
        // filled bar mScanLineStrokeSize tall is drawn.
        if (mScanLineBitmap != null) {
            if (isGridScanLineMode) {
                // The destination runs from just inside the rect top down to the current
                // mScanLineTop, so it grows as the line descends.
                RectF scanLineDrawRect = new RectF(mScanRect.left + mHalfCornerStrokeSize + mScanLineMargin,
                        mScanRect.top + mHalfCornerStrokeSize + 0.5f,
                        mScanRect.right - mHalfCornerStrokeSize - mScanLineMargin,
                        mScanLineTop
                );
                // The source takes the bottom rows of the bitmap matching the destination height.
                // For example, with a 300 px bitmap and a 120 px destination, rows 180–300 are
                // drawn, so the bitmap's lower edge always sits at the line.
                Rect scanLineGirdDraRect = new Rect(0, (int) (mScanLineBitmap.getHeight() - scanLineDrawRect.height()),
                        mScanLineBitmap.getWidth(), mScanLineBitmap.getHeight()
                );
                // When the destination is taller than the bitmap, the source is clamped to the
                // whole bitmap. The destination top is then pulled to bottom minus the bitmap
                // height, keeping a 1:1 vertical scale; a 400 px region with a 300 px bitmap fills
                // only its lowest 300 px.
                if (scanLineGirdDraRect.top < 0) {
                    scanLineGirdDraRect.top = 0;
                    scanLineDrawRect.top = scanLineDrawRect.bottom - scanLineGirdDraRect.height();
                }
                canvas.drawBitmap(mScanLineBitmap,scanLineGirdDraRect,scanLineDrawRect,mPaint);
            } else {
                RectF mScanLineBitmapDrawRect = new RectF(mScanRect.left + mHalfCornerStrokeSize + mScanLineMargin,
                        mScanLineTop,
                        mScanRect.right - mHalfCornerStrokeSize - mScanLineMargin,
                        mScanLineTop + mScanLineBitmap.getHeight()
                );
                // A null source rect draws the whole bitmap scaled into the destination.
                canvas.drawBitmap(mScanLineBitmap,null,mScanLineBitmapDrawRect,mPaint);
            }
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mScanLineColor);
            canvas.drawRect(mScanRect.left + mHalfCornerStrokeSize + mScanLineMargin,
                    mScanLineTop,
                    mScanRect.right - mHalfCornerStrokeSize - mScanLineMargin,
                    mScanLineTop + mScanLineStrokeSize,
                    mPaint);
        }
    }

    /**开始扫描线动画
     *
     */
    private void moveScanLine() {
        // Moves mScanLineTop by one step and keeps it inside the rect, then asks for a redraw of
        // the scan rect after mScanDelayTime ms. That redraw calls onDraw and this method again.
        // Grid mode always wraps back to the start once the line passes bottom minus half a
        // stroke.
        if (isGridScanLineMode) {
            mScanLineTop = mScanLineTop + mScanLineMoveStep;
            if (mScanLineTop > mScanRect.bottom - mHalfCornerStrokeSize) {
                mScanLineTop = mScanRect.top + mHalfCornerStrokeSize + 0.5f;
            }
        } else {
            mScanLineTop = mScanLineTop + mScanLineMoveStep;
            int scanLineHeight = mScanLineStrokeSize;
            // The bounds test uses the bitmap height when a bitmap is set, otherwise the stroke
            // size.
            if (mScanLineBitmap != null) {
                scanLineHeight = mScanLineBitmap.getHeight();
            }
            if (isScanLineNeedReverse) {
                if (mScanLineTop + scanLineHeight > mScanRect.bottom - mHalfCornerStrokeSize || mScanLineTop < mScanRect.top + mHalfCornerStrokeSize) {
                    // Only the step's sign flips, so the line is already one step past the limit
                    // this frame and comes back on the next. For example, with bottom 1210 and
                    // half stroke 4.5 the limit is 1205.5; a 3 px line moving from 1201 to 1205
                    // gives 1208 > 1205.5, the step becomes −4, and the next frame is at 1201.
                    mScanLineMoveStep = -mScanLineMoveStep;
                }
            } else {
                if (mScanLineTop + scanLineHeight > mScanRect.bottom - mHalfCornerStrokeSize) {
                    // Without reversal the line jumps back to the same start position drawScanRect
                    // uses.
                    mScanLineTop = mScanRect.top + mHalfCornerStrokeSize + 0.5f;
                }
            }
        }
        // The delay sets the animation speed; the loop keeps running for as long as the view keeps
        // being drawn.
        postInvalidateDelayed(mScanDelayTime,mScanRect.left,mScanRect.top,mScanRect.right,mScanRect.bottom);
    }

    private void drawScanRect() {
        // The rect is always centred horizontally. Vertically it is centred only when
        // isScanRectCenter is set, and then mScanRectMarginTop is overwritten with the computed
        // margin. For example, a 500×500 rect in a 1080×1920 view gives left 290, right 790, top
        // 710 and bottom 1210.
        int scanRectLeft = (getWidth() - mScanRectWidth) / 2;
        int scanRectRight = scanRectLeft + mScanRectWidth;
        if (isScanRectCenter) {
            mScanRectMarginTop = (getHeight() - mScanRectHeight) / 2;
        }
        int scanRectBottom =  mScanRectMarginTop + mScanRectHeight;
        mScanRect = new Rect(scanRectLeft, mScanRectMarginTop, scanRectRight,scanRectBottom);
        // The line starts half a corner stroke plus 0.5 px below the rect top, the same position
        // moveScanLine resets to.
        mScanLineTop = mScanRect.top + mHalfCornerStrokeSize + 0.5f;
    }

    /**初始化画笔和默认值
     * @param context
     */
    private void init(Context context) {
        // Dimension defaults go through QRScannerHelper.dp2px, except the 500×500 rect size, which
        // is raw pixels. mScanTime is the time in milliseconds for one sweep across the rect
        // height.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);

        mMaskColor = Color.parseColor("#33FFFFFF");
        mCornerColor = Color.parseColor("#0000FF");
        mScanLineColor = Color.parseColor("#0000FF");
        mCornerStrokeSize = QRScannerHelper.dp2px(context, 3);
        mCornerlength = QRScannerHelper.dp2px(context, 20);
        mScanLineStrokeSize = QRScannerHelper.dp2px(context, 1);
        mScanLineMoveStep = QRScannerHelper.dp2px(context, 2);
        mScanRectMarginTop = QRScannerHelper.dp2px(context, 150);
        mScanRectHeight = 500;
        mScanRectWidth = 500;
        mScanTime = 2000;
    }

    /**初始化自定义属性
     * @param context
     * @param attrs
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        // Because init runs first, attributes absent from the XML keep its defaults; the loop
        // visits only attributes that were actually set.
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScannerStyleView);
        int index_max = a.getIndexCount();
        for(int index = 0; index < index_max; index++) {
            int attr = a.getIndex(index);
            initAttr(attr,a);
        }
        //每次扫描延迟时间 = 扫描时长 * 每次移动的px / 扫描框高度
        mScanDelayTime = (int)(mScanTime * 1.0f * mScanLineMoveStep / mScanRectHeight);
        // Derived values come after the loop so overridden attributes feed them. The delay line
        // above gives time × step / height truncated to int; for example, 2000 × 4 / 500 = 16 ms,
        // so 125 steps of 4 px cross 500 px in about 2000 ms.
        mHalfCornerStrokeSize = mCornerStrokeSize / 2.0f;
        // The TypedArray must not be read after recycle, so every value is taken before this call.
        a.recycle();
    }

    /**
     * Maps one attribute index to its field, passing the field's current value as the default.
     */
    private void initAttr(int attr , TypedArray typedArray) {
        if (attr == R.styleable.ScannerStyleView_dhscanner_scanRectWidth) {
            mScanRectWidth = typedArray.getDimensionPixelSize(attr, mScanRectWidth);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanRectHeight) {
            mScanRectHeight = typedArray.getDimensionPixelSize(attr, mScanRectHeight);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanRectMarginTop) {
            mScanRectMarginTop = typedArray.getDimensionPixelSize(attr, mScanRectMarginTop);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanRectInCenter) {
            isScanRectCenter = typedArray.getBoolean(attr, isScanRectCenter);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_cornerColor) {
            mCornerColor = typedArray.getColor(attr, mCornerColor);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_cornerStrokeSize) {
            mCornerStrokeSize = typedArray.getDimensionPixelSize(attr, mCornerStrokeSize);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_cornerLineLength) {
            mCornerlength = typedArray.getDimensionPixelSize(attr, mCornerlength);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanMaskColor) {
            mMaskColor = typedArray.getColor(attr, mMaskColor);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineColor) {
            mScanLineColor = typedArray.getColor(attr, mScanLineColor);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineStrokeSize) {
            mScanLineStrokeSize = typedArray.getDimensionPixelSize(attr, mScanLineStrokeSize);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineMoveTime) {
            mScanTime = typedArray.getInteger(attr, mScanTime);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineDrawable) {
            mScanLineDrawable = typedArray.getDrawable(attr);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineNeedReverse) {
            isScanLineNeedReverse = typedArray.getBoolean(attr, isScanLineNeedReverse);
        } else if (attr == R.styleable.ScannerStyleView_dhscanner_scanLineIsGrid) {
            isGridScanLineMode = typedArray.getBoolean(attr, isGridScanLineMode);
        }
        // This runs after every attribute, so the bitmap is picked up once the drawable has been
        // read. The drawable must be a BitmapDrawable, otherwise the cast throws
        // ClassCastException.
        if (mScanLineDrawable != null) {
            mScanLineBitmap = ((BitmapDrawable) mScanLineDrawable).getBitmap();
        }
    }

    /**
     * Scales mScanRect from view pixels to camera pixels with the axes swapped: view width is
     * matched to cameraResolution.y and view height to cameraResolution.x. For example, with a
     * 1080×1920 view and a 1280×720 camera both scales are about 0.667, so left 290 becomes 193,
     * since compound assignment truncates to int.
     */
    public Rect getScanRect(Point viewSize, Point cameraResolution) {
        // Works on a copy so scaling leaves the drawn rectangle untouched.
        Rect result = new Rect(mScanRect);
        float xScale = cameraResolution.y * 1.0f / getWidth();
        float yScale = cameraResolution.x * 1.0f / getHeight();
        result.left *= xScale;
        result.right *= xScale;
        result.top *= yScale;
        result.bottom *= yScale;
        return result;
    }

    /**
     * Order matters: the mask goes first so the corners and line paint over it, and moveScanLine
     * goes last so it advances state for the next frame and schedules it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
        drawCornerLine(canvas);
        drawScanLine(canvas);
        moveScanLine();
    }

    public int getScanRectWidth() {
        return mScanRectWidth;
    }

    /**
     * Read only by drawScanRect, so the new width applies on the next size change.
     */
    public void setScanRectWidth(int scanRectWidth) {
        mScanRectWidth = scanRectWidth;
    }

    public int getScanRectHeight() {
        return mScanRectHeight;
    }

    public void setScanRectHeight(int scanRectHeight) {
        mScanRectHeight = scanRectHeight;
    }

    public int getScanRectMarginTop() {
        return mScanRectMarginTop;
    }

    /**
     * Ignored while isScanRectCenter is true, because drawScanRect overwrites it.
     */
    public void setScanRectMarginTop(int scanRectMarginTop) {
        mScanRectMarginTop = scanRectMarginTop;
    }

    public boolean isScanRectCenter() {
        return isScanRectCenter;
    }

    public void setScanRectCenter(boolean scanRectInCenter) {
        isScanRectCenter = scanRectInCenter;
    }

    public int getCornerColor() {
        return mCornerColor;
    }

    public void setCornerColor(int cornerColor) {
        mCornerColor = cornerColor;
    }

    public int getCornerStrokeSize() {
        return mCornerStrokeSize;
    }

    public void setCornerStrokeSize(int cornerStrokeSize) {
        mCornerStrokeSize = cornerStrokeSize;
    }

    public int getCornerlength() {
        return mCornerlength;
    }

    public void setCornerlength(int cornerlength) {
        mCornerlength = cornerlength;
    }

    public int getMaskColor() {
        return mMaskColor;
    }

    /**
     * Color.TRANSPARENT turns the mask off entirely.
     */
    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    public int getScanLineColor() {
        return mScanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        mScanLineColor = scanLineColor;
    }

    public boolean isGridScanLineMode() {
        return isGridScanLineMode;
    }

    /**
     * Grid drawing needs a scan line bitmap; without one drawScanLine draws the plain bar while
     * moveScanLine still wraps instead of reversing.
     */
    public void setGridScanLineMode(boolean gridScanLineMode) {
        isGridScanLineMode = gridScanLineMode;
    }

    public boolean isScanLineNeedReverse() {
        return isScanLineNeedReverse;
    }

    /**
     * Has no effect in grid mode, which always wraps to the top.
     */
    public void setScanLineNeedReverse(boolean scanLineNeedReverse) {
        isScanLineNeedReverse = scanLineNeedReverse;
    }

    public int getScanTime() {
        return mScanTime;
    }

    public void setScanTime(int scanTime) {
        mScanTime = scanTime;
        mScanDelayTime = (int)(mScanTime * 1.0f * Math.abs(mScanLineMoveStep) / mScanRectHeight);
    }

    public Drawable getScanLineDrawable() {
        return mScanLineDrawable;
    }

    public void setScanLineDrawable(Drawable scanLineDrawable) {
        mScanLineDrawable = scanLineDrawable;
        mScanLineBitmap = scanLineDrawable == null ? null : ((BitmapDrawable) scanLineDrawable).getBitmap();
    }

    public int getScanLineStrokeSize() {
        return mScanLineStrokeSize;
    }

    public void setScanLineStrokeSize(int scanLineStrokeSize) {
        mScanLineStrokeSize = scanLineStrokeSize;
    }
}
