/*
 * Tests LCOpenSDK_Talk and LCOpenSDK_Download against the local server. setUp starts the server
 * and sets static listeners on both classes that append every callback to one shared events list.
 * Each test starts an operation, waits with LcCloud.await for its final event and compares the
 * whole list. It then clears the list before the failure case.
 */
package com.lorreno.opensdk.media;

import static org.junit.Assert.assertEquals;

import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Talk and record download: their events and what the download writes. */
@RunWith(RobolectricTestRunner.class)
public class TalkAndDownloadTest {
    private OpenApiServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LcCloud.start();
        // The listeners are set on the classes, so each setUp replaces the previous test's
        // listeners instead of adding to them.
        LCOpenSDK_Talk.setListener(new LCOpenSDK_TalkerListener() {
            @Override
            public void onTalkPlayReady() {
                events.add("ready");
            }

            @Override
            public void onTalkBegan() {
                events.add("began");
            }

            @Override
            public void onTalkResult(String error, int type) {
                events.add("talk " + error + " " + type);
            }
        });
        LCOpenSDK_Download.setListener(new LCOpenSDK_DownloadListener() {
            @Override
            public void onDownloadState(int index, String code, int type, String path) {
                events.add("download " + code + " " + type);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LCOpenSDK_ParamTalk talk(String deviceId) {
        // Only the device id differs between the talk calls; every other argument is the same.
        return new LCOpenSDK_ParamTalk(LcCloud.TOKEN, deviceId, 0, "key", "", true, "talk", "", false);
    }

    @Test
    public void talkBeginsOnAnOnlineDeviceOnly() throws Exception {
        LCOpenSDK_Talk.playTalk(talk(LcCloud.DEVICE));
        LcCloud.await(() -> events.contains("talk 4 0"));
        // A talk on the online device gives ready, then began, then the result event "4 0".
        assertEquals("[ready, began, talk 4 0]", events.toString());

        events.clear();
        // With the device marked offline on the server, the same call gives only a result event,
        // carrying the open-API code and result source 99, with no ready.
        server.device(LcCloud.DEVICE).online = false;
        LCOpenSDK_Talk.playTalk(talk(LcCloud.DEVICE));
        LcCloud.await(() -> !events.isEmpty());
        assertEquals("[talk DV1007 99]", events.toString());
    }

    @Test
    public void downloadWritesTheRecordSpanAndReportsDone() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The record runs from now-60 to now-57, three seconds.
        server.device(LcCloud.DEVICE).addRecord("r3", "0", "NormalRecord", now - 60, now - 57);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r3.mp4");
        LCOpenSDK_Download.startDeviceDownload(0, LcCloud.TOKEN, "", LcCloud.DEVICE, file.getPath(), "r3", "key",
                0, 1, 2.0f, "", false, 0);
        LcCloud.await(() -> events.contains("download 5 0"));
        // "1 0" followed by "5 0" is the whole event list of a successful download.
        assertEquals("[download 1 0, download 5 0]", events.toString());
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("LCREC 1920x1080 from " + (now - 60), lines.get(0));
        // The file starts with a header naming the resolution and the record's start second, and
        // this three-second record fills five lines in all.
        assertEquals(5, lines.size());

        events.clear();
        // A record id the server lacks yields DV1046 with result source 99 and no "1 0" event.
        LCOpenSDK_Download.startDeviceDownload(0, LcCloud.TOKEN, "", LcCloud.DEVICE, file.getPath(), "gone", "key",
                0, 1, 2.0f, "", false, 0);
        LcCloud.await(() -> !events.isEmpty());
        assertEquals("[download DV1046 99]", events.toString());
    }
}
