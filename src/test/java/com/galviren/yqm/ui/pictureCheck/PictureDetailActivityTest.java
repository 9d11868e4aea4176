/*
 * Robolectric test of the picture detail pager that runs without the backend rule. Two captures
 * are parsed from JSON with Gson: an HK device on channel "1" and an LC device with an empty
 * channel. They are passed in as BEAN with position 0. After paging to the second capture, the
 * playback button must open LcPlayBackActivity with recordType 2 and that capture's time as a
 * timestamp. It must also leave the device serial, the channel and the store id in DateUtils'
 * static fields. signOut clears the permission codes added here, so later tests start without
 * them.
 */
package com.galviren.yqm.ui.pictureCheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.AutoPictureResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {
    @After
    public void signOut() {
        AppConfig.permissionCodes.clear();
    }

    @Test
    public void pagesThroughCapturesAndOpensTheCamerasPlaybackAtTheirTime() {
        // The code is added before the screen starts, and the next assertion expects the playback
        // button to be visible with it.
        AppConfig.permissionCodes.add("PAMD00000004");
        // A TypeToken is needed because a plain class literal cannot carry the ArrayList's element
        // type.
        ArrayList<AutoPictureResult.DataBean> pictures = new Gson().fromJson("["
                + "{\"deviceName\":\"Front door\",\"monitorId\":\"m1\",\"monitorDeviceSn\":\"G12345678\",\"channelNo\":\"1\",\"type\":\"HK\","
                + "\"createTime\":\"2026-12-15 09:00:00\",\"pictureUrl\":\"pictures/p1.jpg\"},"
                + "{\"deviceName\":\"Cashier\",\"monitorId\":\"m2\",\"monitorDeviceSn\":\"L98765432\",\"channelNo\":\"\",\"type\":\"LC\","
                + "\"createTime\":\"2026-12-15 11:30:00\",\"pictureUrl\":\"pictures/p2.jpg\"}]",
                new TypeToken<ArrayList<AutoPictureResult.DataBean>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class)
                .putExtra("BEAN", pictures).putExtra("position", 0).putExtra("storeInfoId", "s1").putExtra("shopNO", "人民广场店");
        PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.playbackButton.getVisibility());

        // Moving to index 1 updates the device name and currentPosition without any waiting.
        activity.viewPager.setCurrentItem(1);
        assertEquals("Cashier", activity.tvDeviceName.getText().toString());
        assertEquals(1, activity.currentPosition);

        activity.playbackButton.performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(LcPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(2, playback.getIntExtra("recordType", 0));
        // The timestamp must equal DateUtils' own conversion of the second capture's time, 11:30,
        // not the first capture's 09:00.
        assertEquals(DateUtils.toTimestamp("2026-12-15 11:30:00"), playback.getLongExtra("DATE", 0));
        assertEquals("L98765432", DateUtils.deviceSn);
        // The channel comes out as 1 even though this LC capture's channelNo string is empty.
        assertEquals(1, DateUtils.channelNo);
        assertEquals("s1", DateUtils.storeInfoId);
    }
}
