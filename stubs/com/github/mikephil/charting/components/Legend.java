/*
 * Stand-in for MPAndroidChart's Legend (not served): a is whether it is shown.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public boolean a = true;
}
