/*
 * Starts the local open-API server before each test and stops it after, so getSdcardStatus queries
 * that server for the device. The test reads the status the server holds, changes that server-side
 * field and reads it again. It then swaps only the sub-account token in TokenHelper and expects a
 * BusinessException that carries the server's error code.
 */
package com.lc.playback.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorreno.opensdk.LcCloud;
import com.mm.android.mobilecommon.AppConsume.BusinessException;
import com.mm.android.mobilecommon.openapi.OpenApiServer;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SD card status query of the open-API module, with the sub-account token. */
@RunWith(RobolectricTestRunner.class)
public class RecordInfoOpenApiManagerTest {
    private OpenApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LcCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sdcardStatusIsTheDevicesAndAStaleTokenFails() throws Exception {
        assertEquals("normal", RecordInfoOpenApiManager.getSdcardStatus(LcCloud.DEVICE));
        // The second call must return the changed value, so the status is asked of the server on
        // each call and not kept from the first reply.
        server.device(LcCloud.DEVICE).sdStatus = "recovering";
        assertEquals("recovering", RecordInfoOpenApiManager.getSdcardStatus(LcCloud.DEVICE));

        // LcCloud.start set both tokens to the one the server knows. Replacing just the
        // sub-account token is enough to make this query fail.
        TokenHelper.getInstance().subAccessToken = "stale";
        try {
            RecordInfoOpenApiManager.getSdcardStatus(LcCloud.DEVICE);
            fail("a stale token must fail");
        } catch (BusinessException e) {
            // The description also serves as the assertion message, so a wrong code is shown when
            // the check fails.
            assertTrue(e.getErrorDescription(), e.getErrorDescription().startsWith("TK1002"));
        }
    }
}
