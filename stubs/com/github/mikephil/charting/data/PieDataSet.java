/*
 * Stand-in for MPAndroidChart's PieDataSet (not served): the slices with their colours, under the
 * field names the app's code writes: a the slice colours, b the value label colours, m the space
 * between slices in pixels; R0() turns the value labels off.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public List<Integer> a = new ArrayList<>();
    public List<Integer> b = new ArrayList<>();
    public float m;
    public boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public void R0() {
        drawValues = false;
    }

    /** The colour of slice n, the colours taken in turn. */
    public int colorAt(int n) {
        return a.isEmpty() ? 0xFF1E6FFF : a.get(n % a.size());
    }
}
