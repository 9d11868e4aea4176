/*
 * Lays the selector out at 400 by 100, sets its valid range to 50 and 300, then runs a second
 * measure and layout at the same size. The range must be set after the first layout, so the view
 * already has its width when it receives the boundaries.
 */
package com.jaltatia.smbcloudsdk.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record delay range selector: its handles' region as the time axis sets it and lays it out. */
@RunWith(RobolectricTestRunner.class)
public class SelectionRectTest {
    @Test
    public void aRelayoutAtTheSameSizeKeepsTheChosenRange() {
        SelectionRect rect = new SelectionRect(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        rect.measure(width, height);
        rect.layout(0, 0, 400, 100);
        rect.setValidHorizontalPosition(50, 300);
        // requestLayout makes the next measure and layout pass run instead of being skipped. The
        // assertions then fail if that pass resets or rescales the boundaries chosen above.
        rect.requestLayout();
        rect.measure(width, height);
        rect.layout(0, 0, 400, 100);
        assertEquals(50, rect.getValidLeftBoundaryX());
        assertEquals(300, rect.getValidRightBoundaryX());
    }
}
