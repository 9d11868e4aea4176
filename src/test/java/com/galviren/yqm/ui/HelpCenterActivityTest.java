/*
 * Opens HelpCenterActivity with a serial number, a verify code and a device type as extras, then
 * reads its text views. The YSY_IPC type shows the serial and the verify code. The TP type shows
 * tips that name the camera's own app and leave out the verify-code line.
 */
package com.galviren.yqm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.galviren.yqm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help a live-video screen opens for its camera: a cloud camera's verify code, a TP-Link camera's own app. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {
    /**
     * Each call builds a separate activity, so two can be compared within one test.
     */
    private static HelpCenterActivity open(String sn, String sc, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)
                .putExtra("SN", sn).putExtra("SC", sc).putExtra("deviceType", type);
        return Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
    }

    private static String text(HelpCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHelpNamesTheCameraAndWhatToCheck() {
        HelpCenterActivity cloud = open("C10000002", "QWERTY", "YSY_IPC");
        assertEquals(cloud.getString(R.string.help_center), text(cloud, R.id.tv_title));
        assertTrue(text(cloud, R.id.tv_help_sn).contains("C10000002"));
        assertTrue(text(cloud, R.id.tv_help_tips).contains("QWERTY"));

        HelpCenterActivity tp = open("TP0001", "", "TP");
        assertTrue(text(tp, R.id.tv_help_tips).contains("TP-Link"));
        // getString with an empty argument gives the help_tip_code text with no code filled in;
        // its absence shows the TP tips drop that line altogether.
        assertFalse(text(tp, R.id.tv_help_tips).contains(cloud.getString(R.string.help_tip_code, "")));

        // The back button is expected to finish the activity.
        cloud.findViewById(R.id.btn_back).performClick();
        assertTrue(cloud.isFinishing());
    }
}
