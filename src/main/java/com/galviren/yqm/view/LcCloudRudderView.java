/*
 * The round pan-tilt pad: a press in one of its four quarters starts a move that way, lifting the
 * finger (or leaving the pad) stops it. Disabled, it ignores touches.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Allows at most one running move at a time. current holds the direction last sent through onMove,
 * and onStop for that direction always comes before another onMove.
 */
public class LcCloudRudderView extends View {

    /** Hears a move start and stop. */
    public interface RudderListener {
        void onMove(Direction direction);

        void onStop(Direction direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RudderListener listener;
    private boolean rudderEnabled = true;
    /**
     * Null while no move runs; stop() checks and clears it, so each move's onStop is sent once.
     */
    private Direction current;

    public LcCloudRudderView(Context context) {
        super(context);
    }

    public LcCloudRudderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRudderListener(RudderListener listener) {
        this.listener = listener;
    }

    public void setRudderEnabled(boolean enabled) {
        rudderEnabled = enabled;
        if (!enabled) {
            // Stopping first matters because a disabled pad returns false from onTouchEvent, so a
            // running move would never get its onStop from a later lift.
            stop();
        }
        invalidate();
    }

    public boolean isRudderEnabled() {
        return rudderEnabled;
    }

    /** The quarter of the pad that (x, y) lies in, measured from its centre. */
    public Direction directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // Ties go horizontal: dx 30, dy -30 counts as Right, while dx 10, dy -40 is Up. Screen y
        // grows downward, so a negative dy means above the centre.
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Up : Direction.Down;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rudderEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A finger dragged off the pad stops the move but keeps the gesture. Sliding back
                // in starts a move again, since current is then null and differs from the new
                // direction.
                if (event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth() || event.getY() > getHeight()) {
                    stop();
                    return true;
                }
                Direction direction = directionAt(event.getX(), event.getY());
                // Moves within one quarter send nothing; crossing into another quarter stops the
                // old move before the new one is reported.
                if (direction != current) {
                    stop();
                    current = direction;
                    if (listener != null) {
                        listener.onMove(direction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stop();
                // Calling performClick on lift, with the override below, keeps the pad usable as a
                // click target by accessibility services.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void stop() {
        if (current != null) {
            Direction stopped = current;
            current = null;
            if (listener != null) {
                listener.onStop(stopped);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the smaller side, so the circle fits centred in a non-square view;
        // the colour is dimmer when disabled.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(rudderEnabled ? 0x99FFFFFF : 0x55888888);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
