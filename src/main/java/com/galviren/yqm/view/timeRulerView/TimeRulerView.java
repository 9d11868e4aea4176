/*
 * A time ruler: the cursor (the centre line) stands at the current time, the stretches that have
 * records are marked, and dragging the ruler picks another time, told to the listener when the
 * finger lifts. totalCellNum cells of ten minutes are in view. While the user drags, or after
 * setCanSetTime(false), the player's setTime calls leave the cursor alone.
 */
package com.galviren.yqm.view.timeRulerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeRulerView extends View {

    /** Hears the time the user picked on the ruler. */
    public interface ChooseTimeListener {
        void onChooseTime(Calendar calendar);
    }

    /** One recorded stretch, from start to end. */
    public static class TimeInfo {
        public Calendar start;
        public Calendar end;

        public TimeInfo(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
        }
    }

    private static final long CELL_MILLIS = 10 * 60 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimeInfo> timeInfos = new ArrayList<>();
    private Calendar time = Calendar.getInstance();
    private int totalCellNum = 24;
    private boolean canSetTime = true;
    private boolean dragging;
    private float lastX;
    private ChooseTimeListener listener;

    public TimeRulerView(Context context) {
        super(context);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChooseTimeListener(ChooseTimeListener listener) {
        this.listener = listener;
    }

    /** Moves the cursor to calendar, unless the user is choosing a time. */
    public void setTime(Calendar calendar) {
        if (calendar == null || dragging || !canSetTime) {
            return;
        }
        time = (Calendar) calendar.clone();
        invalidate();
    }

    public Calendar getTime() {
        return (Calendar) time.clone();
    }

    public void setCanSetTime(boolean canSetTime) {
        this.canSetTime = canSetTime;
    }

    public void setTotalCellNum(int totalCellNum) {
        if (totalCellNum > 0) {
            this.totalCellNum = totalCellNum;
            invalidate();
        }
    }

    public int getTotalCellNum() {
        return totalCellNum;
    }

    public void setTimeInfos(List<TimeInfo> infos) {
        timeInfos.clear();
        if (infos != null) {
            timeInfos.addAll(infos);
        }
        invalidate();
    }

    public List<TimeInfo> getTimeInfos() {
        return timeInfos;
    }

    /** Drops the record marks. */
    public void clearTimeInfos() {
        timeInfos.clear();
        invalidate();
    }

    /** Drops the record marks and puts the cursor back at now. */
    public void reset() {
        timeInfos.clear();
        canSetTime = true;
        time = Calendar.getInstance();
        invalidate();
    }

    /** The record that holds millis, or null. */
    public TimeInfo infoAt(long millis) {
        for (TimeInfo info : timeInfos) {
            if (info.start.getTimeInMillis() <= millis && millis <= info.end.getTimeInMillis()) {
                return info;
            }
        }
        return null;
    }

    private long visibleMillis() {
        return totalCellNum * CELL_MILLIS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    long delta = (long) ((lastX - event.getX()) / getWidth() * visibleMillis());
                    time.setTimeInMillis(time.getTimeInMillis() + delta);
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                performClick();
                if (listener != null) {
                    listener.onChooseTime((Calendar) time.clone());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0) {
            return;
        }
        long from = time.getTimeInMillis() - visibleMillis() / 2;
        float perMilli = (float) w / visibleMillis();
        paint.setColor(0xFF3F8CFF);
        for (TimeInfo info : timeInfos) {
            float left = (info.start.getTimeInMillis() - from) * perMilli;
            float right = (info.end.getTimeInMillis() - from) * perMilli;
            if (right >= 0 && left <= w) {
                canvas.drawRect(Math.max(0, left), h / 2f, Math.min(w, right), h, paint);
            }
        }
        paint.setColor(0xFF888888);
        long firstCell = (from / CELL_MILLIS + 1) * CELL_MILLIS;
        for (long t = firstCell; t < from + visibleMillis(); t += CELL_MILLIS) {
            float x = (t - from) * perMilli;
            canvas.drawLine(x, 0, x, h / 4f, paint);
        }
        paint.setColor(0xFFFF4444);
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
    }
}
