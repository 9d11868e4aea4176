/*
 * Stand-in for MPAndroidChart's Description (not served): a is whether it is shown.
 */
package com.github.mikephil.charting.components;

public class Description {
    public boolean a = true;
}
