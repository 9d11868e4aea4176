/*
 * Draws a horizontal range selector: a strip between validLeft and validRight with top and bottom
 * borders, a handle bitmap outside each end, translucent masks beyond the handles, a cursor line
 * kept inside the range, and a bubble with the active side's boundary text. Callers set the
 * vertical extent with setValidVerticalPosition. The horizontal range starts centred after
 * measuring or resizing, and then moves by touch or by setValidHorizontalPosition. On ACTION_DOWN,
 * onTouchEvent picks a handle by hit zone; on ACTION_MOVE it moves that handle within the side
 * limits and a minimum width. It reports positions to the listener measured from
 * getMinimumValidLeftBoundaryX. The fields touchMode, dragPhase and currentDragerDirection carry
 * state from touch handling to onDraw.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectionRect extends View {
    /**
     * This is also the starting value of minSelectLength.
     */
    public static final int DEFAULT_VALID_TOUCH_THRESHOLD = SMBCloudSDKCommonUtils.dp2px(40);

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int SINGLE_TOUCH = 0;
    public static final int MULTI_TOUCH = 1;
    public static final int NONE = 2;

    private onTouchActionListener touchListener;

    private final String logTag = SelectionRect.class.getSimpleName();

    private final int defaultBoundaryValueColor = R.color.black_60;
    private final int defaultBorderColor = R.color.black;
    private final int defaultCursorColor = R.color.yellow;
    private final int defaultBoundaryValueSize = SMBCloudSDKCommonUtils.dp2px(9);
    private final int defaultBorderWidth = SMBCloudSDKCommonUtils.dp2px(2);
    private final int defaultHorizontalSpace = SMBCloudSDKCommonUtils.dp2px(12);
    private final int textOffset = SMBCloudSDKCommonUtils.dp2px(2);
    private final int cursorStrokeWidth = SMBCloudSDKCommonUtils.dp2px(3);
    private final int defaultInset = SMBCloudSDKCommonUtils.dp2px(2);

    /**
     * Each handle's hit zone is this wide, counted from the handle's outer edge. The narrowest
     * selection a drag allows is 2 * (minSelectLength - dragerIconWidth).
     */
    private int minSelectLength = DEFAULT_VALID_TOUCH_THRESHOLD;

    private int viewWidth;
    private int viewHeight;

    /**
     * 有效区域左边界的横坐标
     */
    private int validLeft;
    /**
     * 有效区域右边界的横坐标
     */
    private int validRight;
    /**
     * 有效区域上边界的纵坐标
     */
    private int validTop;
    /**
     * 有效区域下边界的纵坐标
     */
    private int validBottom;
    /**
     * Clamped into [validLeft, validRight] only inside onDraw, so getCursorPosition returns a
     * clamped value only after a draw.
     */
    private int cursorPosition;

    private int borderColor;
    /**
     * 上下边框的线宽
     */
    private int borderWidth;

    /**
     * 拖动条与视图左右边缘的水平间距
     */
    private int horizontalSpace;
    private int boundaryValueColor;
    private int boundaryValueSize;
    private int cursorColor;
    private int cursorWidth;


    /**
     * 图片加载
     */
    private Bitmap textContainerBitmap, leftDragerBitmap, rightDragerBitmap;
    /**
     * Read from the left handle bitmap and used as the width of both handles in every drawing and
     * hit-test offset.
     */
    private int dragerIconWidth;
    /**
     * LEFT or RIGHT: the handle grabbed last. It decides which boundary ACTION_MOVE changes and
     * which bubble is drawn.
     */
    private int currentDragerDirection;
    private Paint borderPaint, bitmapPaint, textContainerPaint, boundaryTextPaint, maskPaint, cursorPaint;

    /**
     * Shown in the bubble as given. Setting them does not trigger a redraw.
     */
    private String leftBoundaryValue, rightBoundaryValue;
    /**
     * Distance from the touch point to the grabbed boundary, taken at ACTION_DOWN, so the handle
     * keeps that distance instead of jumping under the finger.
     */
    private float leftTouchOffset, rightTouchOffset;

    public SelectionRect(Context context) {
        this(context, null);
    }

    public SelectionRect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectionRect);
        // Defaults are assigned first, so only attributes present in the XML override them.
        borderColor = getResources().getColor(defaultBorderColor);
        borderWidth = defaultBorderWidth;
        horizontalSpace = defaultHorizontalSpace;
        boundaryValueColor = getResources().getColor(defaultBoundaryValueColor);
        boundaryValueSize = defaultBoundaryValueSize;
        cursorColor = getResources().getColor(defaultCursorColor);
        // Iterates only the indices actually set in the XML, not every index of the styleable.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.SelectionRect_borderColor) {
                borderColor = typedArray.getColor(attr, getResources().getColor(defaultBorderColor));
            } else if (attr == R.styleable.SelectionRect_borderWidth) {
                borderWidth = typedArray.getDimensionPixelOffset(attr, defaultBorderWidth);
            } else if (attr == R.styleable.SelectionRect_horizontalSpace) {
                horizontalSpace = typedArray.getDimensionPixelOffset(attr, defaultHorizontalSpace);
            } else if (attr == R.styleable.SelectionRect_boundaryValueColor) {
                boundaryValueColor = typedArray.getColor(attr, getResources().getColor(defaultBoundaryValueColor));
            } else if (attr == R.styleable.SelectionRect_boundaryValueSize) {
                boundaryValueSize = typedArray.getDimensionPixelOffset(attr, defaultBoundaryValueSize);
            } else if (attr == R.styleable.SelectionRect_cursorColor) {
                cursorColor = typedArray.getColor(attr, getResources().getColor(defaultCursorColor));
            }
        }
        typedArray.recycle();

        // The left handle starts in its pressed image and the right in its normal image, matching
        // currentDragerDirection = LEFT below.
        leftDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_left_drager_prs);
        rightDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_right_drager_nor);
        textContainerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_text_container);
        dragerIconWidth = leftDragerBitmap.getWidth();
        cursorWidth = cursorStrokeWidth;

        borderPaint = new Paint(Paint.DITHER_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
        textContainerPaint = new Paint(Paint.DITHER_FLAG);
        textContainerPaint.setAntiAlias(true);
        boundaryTextPaint = new Paint(Paint.DITHER_FLAG);
        boundaryTextPaint.setAntiAlias(true);
        boundaryTextPaint.setColor(boundaryValueColor);
        boundaryTextPaint.setTextSize(boundaryValueSize);
        maskPaint = new Paint(Paint.DITHER_FLAG);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(getResources().getColor(R.color.white_60));
        cursorPaint = new Paint(Paint.DITHER_FLAG);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(cursorStrokeWidth);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);

        currentDragerDirection = LEFT;

        // MULTI_TOUCH as touchMode hides the bubble until the first handle is grabbed.
        touchMode = MULTI_TOUCH;
        dragPhase = NONE;

        leftBoundaryValue = "";
        rightBoundaryValue = "";

        leftTouchOffset = 0;
        rightTouchOffset = 0;

    }

    public int getCurrentDragerDirection() {
        return currentDragerDirection;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public int getDragerIconWidth() {
        return dragerIconWidth;
    }

    public int getMinimumValidLeftBoundaryX(){
        // The lowest validLeft a drag can reach when paddingLeft is 0. Every listener value is a
        // boundary minus this, e.g. horizontalSpace 12 and icon 20 give 32, so validLeft 100 is
        // reported as 68.
        return horizontalSpace + dragerIconWidth;
    }

    public int getValidLeftBoundaryX(){
        return validLeft;
    }

    public int getValidRightBoundaryX(){
        return validRight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw draggers
        canvas.drawBitmap(leftDragerBitmap, validLeft - dragerIconWidth, validTop - borderWidth, bitmapPaint);
        canvas.drawBitmap(rightDragerBitmap, validRight, validTop - borderWidth, bitmapPaint);

        // draw borders
        canvas.drawRect(validLeft, validTop - borderWidth, validRight, validTop, borderPaint);
        canvas.drawRect(validLeft, validBottom, validRight, validBottom + borderWidth, borderPaint);

        // draw mask
        canvas.drawRect(0, validTop, validLeft - dragerIconWidth, validBottom, maskPaint);
        canvas.drawRect(validRight + dragerIconWidth, validTop, viewWidth, validBottom, maskPaint);

        // draw cursor
        cursorPosition = Math.max(validLeft, cursorPosition);
        cursorPosition = Math.min(validRight, cursorPosition);
        canvas.drawLine(cursorPosition, validTop, cursorPosition, validBottom, cursorPaint);

        // draw boundary text

        if (touchMode == SINGLE_TOUCH || touchMode == NONE) {
            // top is negative and bottom positive, so -(top + bottom) / 2 moves the baseline so
            // that the glyphs are centred on the target y.
            float textCapitalOffset = boundaryTextPaint.getFontMetrics().top;
            float textAscentOffset = boundaryTextPaint.getFontMetrics().bottom;

            if (currentDragerDirection == LEFT) {
                // The bubble is centred on the boundary and sits textOffset above the top border.
                // The text is centred horizontally on the boundary and vertically on a point 3/7
                // down the bubble, e.g. 30 px down in a 70 px bubble.
                canvas.drawBitmap(textContainerBitmap, validLeft - textContainerBitmap.getWidth() / 2, validTop - borderWidth - textContainerBitmap.getHeight() - textOffset, textContainerPaint);
                canvas.drawText(leftBoundaryValue, validLeft - boundaryTextPaint.measureText(leftBoundaryValue) / 2,
                        -(textCapitalOffset + textAscentOffset) / 2 + validTop - borderWidth - textContainerBitmap.getHeight() + textContainerBitmap.getHeight() * 3 / 7 - textOffset, boundaryTextPaint);
            } else if (currentDragerDirection == RIGHT) {
                canvas.drawBitmap(textContainerBitmap, validRight - textContainerBitmap.getWidth() / 2, validTop - borderWidth - textContainerBitmap.getHeight() - textOffset, textContainerPaint);
                canvas.drawText(rightBoundaryValue, validRight - boundaryTextPaint.measureText(rightBoundaryValue) / 2,
                        -(textCapitalOffset + textAscentOffset) / 2 + validTop - borderWidth - textContainerBitmap.getHeight() + textContainerBitmap.getHeight() * 3 / 7 - textOffset, boundaryTextPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Only a change of width counts. Remeasuring at the same width keeps the current
        // selection.
        boolean resized = width != viewWidth;
        viewHeight = height;
        viewWidth = width;

        // Starts with a centred selection 2 * (minSelectLength - dragerIconWidth) wide. Example:
        // width 400, minSelectLength 60, icon 20 gives 160..240. Only a measure pass at a new width
        // resets this; one at the same width keeps the dragged or set selection.
        if (resized) {
            validLeft = viewWidth / 2 - minSelectLength + dragerIconWidth;
            validRight = viewWidth / 2 + minSelectLength - dragerIconWidth;
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // Unlike onMeasure, this recentres the selection on every size change, including a change
        // of height only. Example: w 400, minSelectLength 60, icon 20 gives 160..240.
        validLeft = w / 2 - minSelectLength + dragerIconWidth;
        validRight = w / 2 + minSelectLength - dragerIconWidth;
    }

    // touchMode decides whether the boundary text is drawn, dragPhase tracks the pointer count
    private int touchMode;
    /**
     * Set to SINGLE_TOUCH when a handle is grabbed, MULTI_TOUCH when a second pointer lands during
     * that grab, and NONE when that pointer lifts. After that, moves drive the handle again.
     */
    private int dragPhase;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 设置多点触摸模式
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragPhase == SINGLE_TOUCH) {
                    dragPhase = MULTI_TOUCH;
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (dragPhase == MULTI_TOUCH) {
                    dragPhase = NONE;
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A press outside the box around both handles and the strip (borders included)
                // goes to View without changing any state, and this view neither redraws nor
                // forces consumption.
                if (event.getX() < validLeft - dragerIconWidth
                        || event.getX() > validRight + dragerIconWidth
                        || event.getY() < validTop - borderWidth
                        || event.getY() > (validBottom + borderWidth)) {
                    return super.onTouchEvent(event);
                }

                // The left zone is minSelectLength wide from the left handle's outer edge, and the
                // right zone mirrors it. Where they overlap, left wins because it is tested first.
                // E.g. 160..240, icon 20, minSelectLength 60 gives a left zone of 140..200 and a
                // right zone of 200..260, so x = 200 grabs left.
                if ((event.getX() >= (validLeft - dragerIconWidth) && event.getX() <= (validLeft - dragerIconWidth + minSelectLength))) {
                    currentDragerDirection = LEFT;
                    if(touchListener != null){
                        // Reports the current position as soon as the handle is grabbed, before
                        // any movement.
                        touchListener.onLeftBoundaryChanging(validLeft - getMinimumValidLeftBoundaryX());
                    }
                    touchMode = SINGLE_TOUCH;
                    // Decodes the bitmaps again on every grab to swap the pressed image to the
                    // grabbed side.
                    leftDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_left_drager_prs);
                    rightDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_right_drager_nor);
                    // E.g. validLeft 160 and a touch at 150 give an offset of 10, so a move to x =
                    // 170 puts validLeft at 180.
                    leftTouchOffset = validLeft - event.getX();
                } else if ((event.getX() >= (validRight + dragerIconWidth - minSelectLength) && event.getX() <= (validRight + dragerIconWidth))) {
                    currentDragerDirection = RIGHT;
                    if(touchListener != null){
                        touchListener.onRightBoundaryChanging(validRight - getMinimumValidLeftBoundaryX());
                    }
                    touchMode = SINGLE_TOUCH;
                    leftDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_left_drager_nor);
                    rightDragerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_delay_right_drager_prs);
                    rightTouchOffset = validRight - event.getX();
                } else {
                    return super.onTouchEvent(event);
                }

                // Reached only when a handle was grabbed. Presses inside the strip but outside
                // both zones returned above.
                dragPhase = SINGLE_TOUCH;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is ignored while a second pointer is down.
                if (dragPhase == MULTI_TOUCH) {
                    return super.onTouchEvent(event);
                }

                if (currentDragerDirection == LEFT) {
                    // Each limit is tested on the finger position minus the offset, so the
                    // would-be boundary is what gets clamped. E.g. padding 0, space 12, icon 20,
                    // minSelectLength 60 and validRight 240 keep validLeft within 32..160.
                    if (event.getX() <= getPaddingLeft() + horizontalSpace + dragerIconWidth - leftTouchOffset) {
                        validLeft = getPaddingLeft() + horizontalSpace + dragerIconWidth;
                    } else if (event.getX() >= (validRight - (minSelectLength - dragerIconWidth) * 2 - leftTouchOffset)) {
                        validLeft = validRight - (minSelectLength - dragerIconWidth) * 2;
                    } else {
                        validLeft = (int) (event.getX() + leftTouchOffset);
                    }
                    if(touchListener != null){
                        touchListener.onLeftBoundaryChanging(validLeft - getMinimumValidLeftBoundaryX());
                    }
                } else if (currentDragerDirection == RIGHT) {
                    // Mirrors the left case: the upper limit is viewWidth - paddingRight -
                    // horizontalSpace - dragerIconWidth (368 for width 400 with the values above),
                    // and the lower limit is validLeft + 2 * (minSelectLength - dragerIconWidth).
                    if (event.getX() >= (viewWidth - getPaddingRight() - horizontalSpace - dragerIconWidth - rightTouchOffset)) {
                        validRight = viewWidth - getPaddingRight() - horizontalSpace - dragerIconWidth;
                    } else if (event.getX() <= (validLeft + (minSelectLength - dragerIconWidth) * 2 - rightTouchOffset)) {
                        validRight = validLeft + (minSelectLength - dragerIconWidth) * 2;
                    } else {
                        validRight = (int) (event.getX() + rightTouchOffset);
                    }
                    if(touchListener != null){
                        // The right boundary is reported from the same origin as the left one, so
                        // both values share one scale.
                        touchListener.onRightBoundaryChanging(validRight - getMinimumValidLeftBoundaryX());
                    }
                }

                // NONE keeps the bubble visible while dragging.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MULTI_TOUCH;
                // Reports the final position of whichever handle was grabbed last.
                if(currentDragerDirection == LEFT && touchListener != null){
                    touchListener.onLeftDragerRelease(validLeft - getMinimumValidLeftBoundaryX());
                }else if (currentDragerDirection == RIGHT && touchListener != null){
                    touchListener.onRightDragerRelease(validRight - getMinimumValidLeftBoundaryX());
                }
                break;

            default:
                break;
        }
        // Every event that reaches here, including ACTION_CANCEL and other actions, redraws and is
        // consumed.
        invalidate();
        return true;
    }


    /**
     * Pass refresh as false to defer the redraw. Out-of-range positions are clamped at draw time
     * either way.
     */
    public void setCursorPosition(int position, boolean refresh) {
        cursorPosition = position;
        if (refresh) {
            invalidate();
        }
    }

    public void setLeftBoundaryValue(String leftValue) {
        leftBoundaryValue = leftValue;
    }


    /**
     * Non-positive lengths are ignored. The new length applies to touch zones at once and to the
     * initial selection on the next measure at a new width.
     */
    public void setMinSelectLength(int length) {
        if (length <= 0) {
            return;
        }

        // The stored value adds the icon width, so the given length counts from the handle's inner
        // edge. E.g. 40 with icon 20 stores 60, making the hit zones 60 wide and the narrowest
        // selection 2 * (60 - 20) = 80.
        minSelectLength = length + dragerIconWidth;
    }

    public void setOnTouchActionListener(onTouchActionListener listener){
        touchListener = listener;
    }

    public void setRightBoundaryValue(String rightValue) {
        rightBoundaryValue = rightValue;
    }

    public void setValidHorizontalPosition(int left, int right) {
        // Taken as given, with no ordering or range check. The drag limits apply only to later
        // touch moves.
        validLeft = left;
        validRight = right;
        cursorPosition = validLeft;
        invalidate();
    }

    public void setValidVerticalPosition(int top, int bottom) {
        validTop = top;
        validBottom = bottom;
        invalidate();
    }

    /**
     * Each callback gets the boundary's x minus getMinimumValidLeftBoundaryX: the Changing calls
     * while grabbing and moving, the Release calls on ACTION_UP.
     */
    public interface onTouchActionListener{
        void onLeftBoundaryChanging(int move);
        void onRightBoundaryChanging(int move);
        void onLeftDragerRelease(int left);
        void onRightDragerRelease(int right);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchMode {
    }


}
