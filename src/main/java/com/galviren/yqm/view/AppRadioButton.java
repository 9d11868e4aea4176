package com.galviren.yqm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A tab of the main screen with a count badge: a red disc with the number (99+ above 99) at its
 * top right, moved by badgeOffset (dp, negative moves it in); no badge while the number is 0.
 */
public class AppRadioButton extends AppCompatRadioButton {
    public int badgeNumber;
    public int badgeOffset;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppRadioButton(Context context) {
        this(context, null);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBadgeNumber(int number) {
        badgeNumber = Math.max(number, 0);
        invalidate();
    }

    /** The badge shows this count. */
    public void setCount(int count) {
        setBadgeNumber(count);
    }

    /** The badge's text: the number, or 99+ above 99. */
    public String badgeText() {
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float cx = getWidth() / 2f + 12 * density + badgeOffset * density;
        float cy = radius + 2 * density;
        canvas.drawCircle(cx, cy, radius, discPaint);
        canvas.drawText(badgeText(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
