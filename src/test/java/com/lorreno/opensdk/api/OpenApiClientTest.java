/*
 * Tests the SDK's open-API client against the server LcCloud starts for each test.
 * LCOpenSDK_Api.request returns a parsed DeviceInfo.Response. The RunnableRest request methods
 * leave the last request's code in mErrorCode. The static checkServerConfig and checkPlayTokenKey
 * keep results per token across calls. playToken encrypts a play token so the test can check that
 * LCOpenSDK_DeviceInfo_Util.PlayTokenToObject opens it with the right key and only that key.
 */
package com.lorreno.opensdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;
import com.lorreno.opensdk.media.rest.RunnableRest;
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The SDK's open-API requests: signing and body encryption, reply parsing, error state, tokens. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiClientTest {
    private OpenApiServer server;

    /** A RunnableRest to call the request methods on, as the play tasks do. */
    private static final class Requests extends RunnableRest {
        @Override
        public void run(long breakPointTime) {
        }

        String errorCode() {
            return mErrorCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LcCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deviceInfoComesBackParsedThroughTheEncryptedClient() throws Exception {
        // Renaming channel 1 on the server means the parsed channel list must carry a name that
        // only this test set.
        server.device(LcCloud.DEVICE).channelNames.put("1", "Back door");
        DeviceInfo request = new DeviceInfo();
        request.data.token = LcCloud.TOKEN;
        request.data.deviceId = LcCloud.DEVICE;
        // The reply is cast to DeviceInfo.Response, the type this request's reply is parsed into.
        DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(request, 10000);
        assertEquals(200, response.getCode());
        assertEquals("0", response.getApiRetCode());
        assertEquals(1, response.data.status);
        // Two channels, at indexes 0 and 1; index 1 is the one renamed above.
        assertEquals(2, response.data.channels.size());
        assertEquals("Back door", response.data.channels.get(1).channelName);
        assertTrue(response.data.channels.get(1).channelOnline);
    }

    @Test
    public void deviceStatusKeepsTheErrorOfTheLastRequest() {
        Requests requests = new Requests();
        Device device = requests.getDeviceStatus(LcCloud.TOKEN, LcCloud.DEVICE, "");
        // "0" is the code after a success. Each later call replaces it, so every assertion below
        // reads only the most recent request's outcome.
        assertEquals("0", requests.errorCode());
        assertTrue("HSEncrypt in the ability list makes the device encrypted", device.isEncrypt());
        assertEquals(2, device.getPlatForm());

        requests.getDeviceStatus(LcCloud.TOKEN, "NOSUCHDEVICE", "");
        assertEquals("DV1002", requests.errorCode());

        // A token the server does not know gives TK1002, the same code
        // RecordInfoOpenApiManagerTest expects for a stale sub-account token.
        requests.getDeviceStatus("expired", LcCloud.DEVICE, "");
        assertEquals("TK1002", requests.errorCode());

        // A request signed and encrypted with another secret than the app's is refused: the
        // server's HTTP status, not a network error.
        LCOpenSDK_Api.setSystem("lcapp", "other");
        requests.getDeviceStatus(LcCloud.TOKEN, LcCloud.DEVICE, "");
        // setSystem changes SDK-wide state, but setUp calls LcCloud.start again before the next
        // test, which restores the matching secret.
        assertEquals("400", requests.errorCode());
    }

    @Test
    public void rejectedTokenIsRememberedForAnHour() {
        // The first check fails because the server does not know the token yet. After addToken
        // makes it valid, the second check still fails because the refusal was kept. The known
        // LcCloud token is judged on its own.
        assertFalse(RunnableRest.checkServerConfig("refused-token"));
        server.addToken("refused-token");
        assertFalse("the rejection is cached", RunnableRest.checkServerConfig("refused-token"));
        assertTrue("another token asks again", RunnableRest.checkServerConfig(LcCloud.TOKEN));
    }

    @Test
    public void tokenWhoseFetchFailedIsNotTakenForTheLastTokensSuccess() {
        // After a success for one token, stopping the server leaves the next check unable to
        // fetch. The repeat shows that nothing was stored for the new token and that the earlier
        // token's success was not reused.
        assertTrue(RunnableRest.checkServerConfig(LcCloud.TOKEN));
        server.stop();
        assertFalse(RunnableRest.checkServerConfig("unreached-token"));
        assertFalse("its config was never fetched", RunnableRest.checkServerConfig("unreached-token"));
    }

    @Test
    public void playTokenKeyIsFetchedOnTheFirstCheckAndUsedLater() throws Exception {
        String token = "key-check-token";
        server.addToken(token);
        // The first check returns false even for a valid token, but it fetches and stores the key
        // in LCOpenSDK_Strore, so the next check finds it.
        assertFalse(RunnableRest.checkPlayTokenKey(token));
        assertNotNull(LCOpenSDK_Strore.getInstance().getKey(token));
        assertTrue(RunnableRest.checkPlayTokenKey(token));
    }

    /**
     * Encrypts with AES-CBC and PKCS5 padding. The key is the MD5 of the key string, 16 bytes and
     * so AES-128, and the IV is the MD5 of the device id, also 16 bytes. The result is
     * Base64-encoded. Because the IV comes from the device id, the same JSON gives a different
     * token for each device.
     */
    private static String playToken(String json, String deviceId, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(MessageDigest.getInstance("MD5").digest(deviceId.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void playTokenOpensWithTheAccountKeyOnly() throws Exception {
        // platForm, productId, channelId and streamAddr are the fields checked below; the other
        // entries fill out streamInfo.
        String json = "{\"platForm\":3,\"devLoginName\":\"admin\",\"devLoginPassword\":\"pw\",\"ability\":\"RTSV1\","
                + "\"encryptMode\":1,\"productId\":\"P1\",\"streamInfo\":{\"videoLimit\":0,\"deviceType\":\"IPC\","
                + "\"skipAuth\":\"0\",\"rtspToken\":\"t\",\"timeLimit\":false,\"requestType\":\"real\",\"encrypt\":\"0\","
                + "\"type\":\"\",\"endTime\":\"\",\"owner\":\"\",\"duration\":\"\",\"windowNum\":\"1\",\"recordId\":\"\","
                + "\"startTime\":\"\",\"ownerType\":\"\",\"channelId\":2,\"streamId\":\"0\",\"streamAddr\":\"127.0.0.1:9\"}}";
        String token = playToken(json, LcCloud.DEVICE, "account-key");
        // With the same device id and key the fields come back. channelId goes in as the number 2
        // and comes out as the string "2".
        Device device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(token, LcCloud.DEVICE, "account-key");
        assertEquals(3, device.getPlatForm());
        assertEquals("P1", device.getProductId());
        assertEquals("2", device.getStreamInfo().channelId);
        assertEquals("127.0.0.1:9", device.getStreamInfo().streamAddr);
        // Opening the token with a different key yields null.
        assertNull(LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(token, LcCloud.DEVICE, "other-key"));
    }
}
