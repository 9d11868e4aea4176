/*
 * Draws a four-way pad with a draggable handle and turns touches into PTZDirection values for an
 * IPTZMotorManager. Touches are read in one of two places. On the handle, raw positions are
 * compared with the handle's centre. On the pad, local positions are compared with the view's
 * centre. Both paths put the handle at a fixed radius, pick a direction from the larger axis
 * offset, and show that direction's highlight only when the manager accepts the move. Release
 * snaps the handle back, and the manager's move-response LiveData swaps the highlight drawables
 * while the view is attached.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.bean.IPTZMotorManager;
import com.jaltatia.smbcloudsdk.bean.PTZDirection;

import kotlin.Pair;

public class PTZMotorJoyStick extends FrameLayout {
    /**
     * Handle travel radius in dp; translateByCircle always places the handle exactly this far from
     * rest, however far the finger moves.
     */
    private static final float DEFAULT_HANDLE_TRANSITION_HEIGHT = 44;
    /**
     * Milliseconds for the handle's spring-back animation on release.
     */
    private static final int HANDLE_CANCEL_DURATION = 150;
    /**
     * Defaults in dp, used when no attribute is given; initData converts them to pixels.
     */
    private static final int DEFAULT_JOYSTICK_HEIGHT = 160;
    private static final int DEFAULT_JOYSTICK_WIDTH = 160;
    /**
     * Idle opacity of the pad; only a press on the pad itself raises it to 1 until the next reset.
     */
    private static final float DEFAULT_ALPHA = 1f;

    private int mJoyStickWidth;
    private int mJoyStickHeight;
    private float mAlpha;

    private FrameLayout mTouchPad;
    private ConstraintLayout mJoyStick;
    private AppCompatImageView mUpBg;
    private AppCompatImageView mDownBg;
    private AppCompatImageView mLeftBg;
    private AppCompatImageView mRightBg;
    private AppCompatImageView mHandleBg;
    /**
     * Handle centre in global visible-rect coordinates, compared with raw touch positions; stays 0
     * until a posted refresh runs.
     */
    private float mHandleCenterX;
    private float mHandleCenterY;
    /**
     * View-local centre set in onLayout, compared with the pad listener's local touch positions.
     */
    private int mCenterX;
    private int mCenterY;
    private int mCurrentX;
    private int mCurrentY;
    /**
     * Zero until the first layout, so before then any handle movement passes the slop test.
     */
    private int mTouchSlop;
    private IPTZMotorManager ptzMotorManager;

    /**
     * Reacts to the manager's move responses by swapping the drawables of all four highlights.
     */
    private final Observer<Pair<PTZDirection, Integer>> ptzMotorErrorObserver = pair -> {
        int errorCode = pair.getSecond();
        // Code -64304 selects the _end drawables, 0 restores the normal ones, and any other code
        // leaves them unchanged.
        if (errorCode == -64304) {
            showDirectionViewBg(true);
        } else if (errorCode == 0) {
            showDirectionViewBg(false);
        }
    };

    /**
     * Each constructor runs initData before initJoyStickViewElement, because resetJoyStick inside
     * the latter needs the size and alpha computed first.
     */
    public PTZMotorJoyStick(Context context) {
        super(context);
        initData(context, null);
        initJoyStickViewElement();
    }

    public PTZMotorJoyStick(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
        initJoyStickViewElement();
    }

    public PTZMotorJoyStick(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
        initJoyStickViewElement();
    }

    private void initData(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            mAlpha = DEFAULT_ALPHA;
            mJoyStickWidth = DEFAULT_JOYSTICK_WIDTH;
            mJoyStickHeight = DEFAULT_JOYSTICK_HEIGHT;
        } else {
            // Sizes are read as plain integers counted in dp, not as dimensions with units.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PTZMotorJoyStick);
            mAlpha = typedArray.getFloat(R.styleable.PTZMotorJoyStick_joyStickAlpha, DEFAULT_ALPHA);
            mJoyStickWidth = typedArray.getInt(R.styleable.PTZMotorJoyStick_joystickWidth, DEFAULT_JOYSTICK_WIDTH);
            mJoyStickHeight = typedArray.getInt(R.styleable.PTZMotorJoyStick_joystickHeight, DEFAULT_JOYSTICK_HEIGHT);
            typedArray.recycle();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Cast truncates: 160 dp at density 2.0 gives 320 px, at density 1.5 gives 240 px.
        mJoyStickWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mJoyStickWidth, displayMetrics));
        mJoyStickHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mJoyStickHeight, displayMetrics));
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initJoyStickViewElement() {
        removeAllViews();
        // The inflater is taken from the view's context, so wrapped contexts work too.
        // With attachToRoot true, inflate returns this view, so mTouchPad is
        // the joystick itself, and its touch coordinates share onLayout's mCenterX/mCenterY frame.
        mTouchPad = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.smbcloudsdk_view_joystick, this, true);
        mJoyStick = mTouchPad.findViewById(R.id.joystick_pad);
        mUpBg = mTouchPad.findViewById(R.id.joystick_up_press);
        mDownBg = mTouchPad.findViewById(R.id.joystick_down_press);
        mLeftBg = mTouchPad.findViewById(R.id.joystick_left_press);
        mRightBg = mTouchPad.findViewById(R.id.joystick_right_press);
        mHandleBg = mTouchPad.findViewById(R.id.joystick_handle_press);

        // Posted so the rect is read on a later main-loop pass, once the handle has had a chance
        // to be laid out.
        mHandleBg.post(() -> refreshHandleCenter());

        // Applies the idle size, alpha, disabled state and hidden highlights before any touch
        // arrives.
        resetJoyStick();
        mHandleBg.setOnTouchListener((view, event) -> {
            // Requested on every event so a scrolling parent cannot take over the drag midway.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandleBg.setPressed(true);
                    if (ptzMotorManager != null) {
                        ptzMotorManager.onActionDown();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // Any action other than down or move, such as pointer events, is handled as a
                // release.
                default:
                    mHandleBg.setPressed(false);
                    mHandleBg.animate().translationX(0).translationY(0).setDuration(HANDLE_CANCEL_DURATION);
                    resetJoyStick();
                    if (ptzMotorManager != null) {
                        ptzMotorManager.onActionCancel();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    double dx = event.getRawX() - mHandleCenterX;
                    double dy = event.getRawY() - mHandleCenterY;
                    // With a slop of 8 px, a move to dx=5, dy=-6 is ignored and neither the handle
                    // nor the manager is updated.
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        translateByCircle(dx, dy);
                        PTZDirection direct = joyStickTouchDirectionByMode(dx, dy);
                        // The highlight changes only when the manager accepts the move; the
                        // earlier one is hidden first so at most one shows, and other directions
                        // show none.
                        if (ptzMotorManager != null && ptzMotorManager.onActionMove(direct)) {
                            resetDirectionView();
                            switch (direct) {
                                case UP:
                                    setVisibility(VISIBLE, mUpBg);
                                    break;
                                case RIGHT:
                                    setVisibility(VISIBLE, mRightBg);
                                    break;
                                case DOWN:
                                    setVisibility(VISIBLE, mDownBg);
                                    break;
                                case LEFT:
                                    setVisibility(VISIBLE, mLeftBg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
            }
            // Consuming every event keeps the gesture on the handle, so the pad listener does not
            // also receive it.
            return true;
        });

        // Handles presses on the pad outside the handle, with no slop test, so every move is
        // reported.
        mTouchPad.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mJoyStick.setAlpha(1f);
                    mJoyStick.setEnabled(true);
                    if (ptzMotorManager != null) {
                        ptzMotorManager.onActionDown();
                    }
                // A press has no break and falls into this case, so the first touch already moves
                // the handle and reports a direction.
                case MotionEvent.ACTION_MOVE:
                    mCurrentX = (int) event.getX();
                    mCurrentY = (int) event.getY();
                    // Example: a 320 px square pad has centre (160,160); a touch at (200,150)
                    // gives dx=40, dy=-10 and direction RIGHT.
                    double dx = mCurrentX - mCenterX;
                    double dy = mCurrentY - mCenterY;
                    translateByCircle(dx, dy);
                    PTZDirection direct = joyStickTouchDirectionByMode(dx, dy);
                    if (ptzMotorManager != null && ptzMotorManager.onActionMove(direct)) {
                        resetDirectionView();
                        switch (direct) {
                            case UP:
                                setVisibility(VISIBLE, mUpBg);
                                break;
                            case RIGHT:
                                setVisibility(VISIBLE, mRightBg);
                                break;
                            case DOWN:
                                setVisibility(VISIBLE, mDownBg);
                                break;
                            case LEFT:
                                setVisibility(VISIBLE, mLeftBg);
                                break;
                            default:
                                break;
                        }
                    }
                    mTouchPad.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                default:
                    if (ptzMotorManager != null) {
                        ptzMotorManager.onActionCancel();
                    }
                    resetJoyStick();
                    // Snaps the handle back after the manager is told to cancel.
                    mHandleBg.animate().translationX(0).translationY(0).setDuration(HANDLE_CANCEL_DURATION);
                    mTouchPad.invalidate();
                    break;
           }
            return true;
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Integer division, so a 321 px width gives a centre of 160.
        mCenterX = width / 2;
        mCenterY = height / 2;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the handle centre after this view or an ancestor changes visibility, since
        // its global position may have moved.
        mHandleBg.post(() -> refreshHandleCenterOnVisible());
    }

    private void refreshHandleCenterOnVisible() {
        if (mHandleBg != null) {
            Rect rect = new Rect();
            mHandleBg.getGlobalVisibleRect(rect);
            mHandleCenterX = 0.5F * (rect.left + rect.right);
            mHandleCenterY = 0.5F * (rect.top + rect.bottom);
        }
    }

    /**
     * Moves the observer from the previous manager's LiveData to the new one; passing null only
     * detaches. observeForever is not bound to a lifecycle, so the observer must be removed
     * explicitly, as here and on detach.
     */
    public void setPtzMotorManager(IPTZMotorManager ptzMotorManager) {
        if (this.ptzMotorManager != null) {
            this.ptzMotorManager.getPtzMotorMoveResponseLiveData().removeObserver(ptzMotorErrorObserver);
        }
        this.ptzMotorManager = ptzMotorManager;
        if (this.ptzMotorManager != null) {
            this.ptzMotorManager.getPtzMotorMoveResponseLiveData().observeForever(ptzMotorErrorObserver);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ptzMotorManager != null) {
            // If setPtzMotorManager already added this observer, LiveData ignores adding the same
            // forever observer again.
            ptzMotorManager.getPtzMotorMoveResponseLiveData().observeForever(ptzMotorErrorObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ptzMotorManager != null) {
            ptzMotorManager.getPtzMotorMoveResponseLiveData().removeObserver(ptzMotorErrorObserver);
            // Detaching also cancels a held press. The manager stays usable, and the observer is
            // re-added on reattach.
            ptzMotorManager.onActionCancel();
        }
    }

    private void refreshHandleCenter() {
        if (mHandleBg != null) {
            Rect rect = new Rect();
            mHandleBg.getGlobalVisibleRect(rect);
            mHandleCenterX = 0.5F * (rect.left + rect.right);
            mHandleCenterY = 0.5F * (rect.top + rect.bottom);
        }
    }

    /**
     * Ties go to the vertical axis: dx=10, dy=-10 gives UP, and a zero offset also gives UP
     * because dy > 0 is false.
     */
    private PTZDirection joyStickTouchDirectionByMode(double dx, double dy) {
        if (Math.abs(dx) > Math.abs(dy)) {   // 取值在+-45度之间
            return dx > 0 ? PTZDirection.RIGHT : PTZDirection.LEFT;
        } else {
            return dy > 0 ? PTZDirection.DOWN : PTZDirection.UP;
        }
    }

    private void resetDirectionView() {
        setVisibility(GONE, mUpBg, mDownBg, mLeftBg, mRightBg);
    }

    private void resetJoyStick() {
        // New params on each reset pin the pad to the configured pixel size and centre it;
        // mJoyStick must already be found.
        LayoutParams layoutParams = new LayoutParams(mJoyStickWidth, mJoyStickHeight);
        layoutParams.gravity = Gravity.CENTER;
        mJoyStick.setLayoutParams(layoutParams);
        mJoyStick.setAlpha(mAlpha);
        mJoyStick.setEnabled(false);
        // Restores the normal drawables, so an earlier _end response does not carry over to the
        // next gesture.
        showDirectionViewBg(false);
        resetDirectionView();
    }

    private static void setImageSource(ImageView imageView, int drawableId) {
        if (imageView != null) {
            imageView.setImageResource(drawableId);
        }
    }

    /**
     * Skips null entries, so it can be called before every highlight view exists.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private void showDirectionViewBg(boolean show) {
        if (show) {
            setImageSource(mRightBg, R.drawable.ptz_bg_active_right_end);
            setImageSource(mLeftBg, R.drawable.ptz_bg_active_left_end);
            setImageSource(mDownBg, R.drawable.ptz_bg_active_down_end);
            setImageSource(mUpBg, R.drawable.ptz_bg_active_up_end);
        } else {
            setImageSource(mRightBg, R.drawable.ptz_bg_active_right);
            setImageSource(mLeftBg, R.drawable.ptz_bg_active_left);
            setImageSource(mDownBg, R.drawable.ptz_bg_active_down);
            setImageSource(mUpBg, R.drawable.ptz_bg_active_up);
        }
    }

    /**
     * 按照视觉效果产生在圆内符合圆周运动移动的位移动画
     * @param dx x轴位移
     * @param dy y轴位移
     */
    private void translateByCircle(double dx, double dy) {
        // Only the angle of the offset is used. For dx=30, dy=-40, cos is 0.6 and sin is -0.8, so
        // at density 1 the handle moves to (26.4, -35.2). For dx=dy=0, atan2 gives 0 and the
        // handle moves the full radius to the right.
        double angl = Math.atan2(dy, dx);
        float jsHandleLengthBaseSystem = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HANDLE_TRANSITION_HEIGHT, getResources().getDisplayMetrics());
        float jsCurrentX = (float) Math.abs(jsHandleLengthBaseSystem * Math.cos(angl));
        float jsCurrentY = (float) Math.abs(jsHandleLengthBaseSystem * Math.sin(angl));
        // Magnitudes come from absolute values and each branch restores the signs of one quadrant;
        // offsets on an axis take the first branch whose test holds.
        if (dx >= 0 && dy <= 0) {
            mHandleBg.setTranslationX(jsCurrentX);
            mHandleBg.setTranslationY(-jsCurrentY);
        } else if (dx <= 0 && dy <= 0) {
            mHandleBg.setTranslationX(-jsCurrentX);
            mHandleBg.setTranslationY(-jsCurrentY);
        } else if (dx <= 0 && dy >= 0) {
            mHandleBg.setTranslationX(-jsCurrentX);
            mHandleBg.setTranslationY(jsCurrentY);
        } else if (dx >= 0 && dy >= 0) {
            mHandleBg.setTranslationX(jsCurrentX);
            mHandleBg.setTranslationY(jsCurrentY);
        }
    }
}
