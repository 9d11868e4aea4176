/*
 * Stand-in for MPAndroidChart's PieChart (not served): draws the data set's slices as a ring (the
 * hole a share of the radius) with the centre text inside.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart {
    private CharSequence centerText = "";
    private float centerTextSizeSp = 12f;
    private float holeRadiusPercent = 50f;
    public boolean rotationEnabled = true;
    public boolean highlightPerTapEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float sp) {
        centerTextSizeSp = sp;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /**
     * Both this flag and the tap-highlight one are only stored; with no touch handling, this stub
     * never rotates or highlights, unlike the library.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Unlike MPAndroidChart, no value labels, slice spacing, legend, description or highlight are
     * drawn; only the slices, the hole and the centre text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (mData == null || size <= 0) {
            return;
        }
        PieDataSet set = mData.dataSet;
        float total = 0;
        for (PieEntry entry : set.entries) {
            total += entry.getValue();
        }
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        paint.setStyle(Paint.Style.FILL);
        for (int n = 0; n < set.entries.size() && total > 0; n++) {
            float sweep = set.entries.get(n).getValue() / total * 360f;
            paint.setColor(set.colorAt(n));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadiusPercent / 100f, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(centerTextSizeSp * getResources().getDisplayMetrics().scaledDensity);
        String[] lines = centerText.toString().split("\n");
        float y = oval.centerY() - (lines.length - 1) * paint.getTextSize() / 2;
        for (String line : lines) {
            canvas.drawText(line, oval.centerX(), y, paint);
            y += paint.getTextSize();
        }
    }
}
