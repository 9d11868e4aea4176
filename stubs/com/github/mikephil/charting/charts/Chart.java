/*
 * Stand-in for MPAndroidChart's Chart (not served): a view with data (b), a legend, a description
 * and the highlighted entry; j(highlight, callListener) sets or clears the highlight.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public abstract class Chart extends View {
    public PieData b;
    public Object highlighted;
    private final Legend legend = new Legend();
    private final Description description = new Description();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        b = data;
        invalidate();
    }

    public PieData getData() {
        return b;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void j(Object highlight, boolean callListener) {
        highlighted = highlight;
        invalidate();
    }
}
