/*
 * Stand-in for MPAndroidChart's highlight (not served): the first slice highlighted.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    public final int index = 0;
}
