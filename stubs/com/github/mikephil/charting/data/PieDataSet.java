/*
 * Stand-in for MPAndroidChart's PieDataSet (not served): the slices with their colours, the value
 * label colours, the space between slices (set in dp, kept in pixels) and whether the value labels
 * are drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    protected List<Integer> mColors = new ArrayList<>();
    protected List<Integer> mValueColors = new ArrayList<>();
    private float mSliceSpace;
    public boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public List<Integer> getValueColors() {
        return mValueColors;
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    /** The space between slices in dp, from 0 to 20. */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp)));
    }

    /** The space between slices in pixels. */
    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** The colour of slice n, the colours taken in turn. */
    public int colorAt(int n) {
        return mColors.isEmpty() ? 0xFF1E6FFF : mColors.get(n % mColors.size());
    }
}
