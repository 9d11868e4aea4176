/*
 * Tests CloudOpenSDK's init and controlPTZ. Each test starts a com.sun HttpServer on the loopback
 * address at a free port and points the hik.cloud.api system property at it. CloudOpenSDK's
 * account-info request then lands in a handler that records the Authorization header and replies
 * with the current httpStatus and body fields; tearDown stops the server and restores the
 * property. init and ptz each call the SDK with a callback that appends "ok" or the exception to a
 * list, pump the main looper until something arrives or 10 s pass, and assert exactly one outcome.
 * Tests change body and httpStatus between calls to drive success and each failure code.
 */
package com.hikvision.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.sun.net.httpserver.HttpServer;
import com.videogo.cloud.VirtualCloud;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CloudOpenSDK's initialisation through the account API, and its PTZ control. */
@RunWith(RobolectricTestRunner.class)
public class CloudOpenSDKTest {
    private HttpServer server;
    private String savedHost;
    /**
     * An AtomicReference is used because the server handler writes it on its own thread while the
     * test thread reads it.
     */
    private final AtomicReference<String> authorization = new AtomicReference<>();
    /**
     * Volatile for the same reason: tests change the status and body between init calls, and the
     * handler thread must see the new values.
     */
    private volatile int httpStatus = 200;
    private volatile String body = "";

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        // Port 0 lets the system choose a free port on the loopback address; a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ApiCst.OBLATIX_ACCOUNT_INFO, exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the body's byte count. For an empty body this is 0, which HttpServer
            // treats as a chunked response of any length.
            exchange.sendResponseHeaders(httpStatus, bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The previous value is saved so tearDown can restore it, or clear the property if none
        // was set.
        savedHost = System.getProperty("hik.cloud.api");
        // Points the SDK at the local server on the chosen port, with a trailing slash before the
        // API path.
        System.setProperty("hik.cloud.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (savedHost == null) {
            System.clearProperty("hik.cloud.api");
        } else {
            System.setProperty("hik.cloud.api", savedHost);
        }
    }

    /** Runs init and waits for its callback on the main thread: "ok" or the exception. */
    private Object init(String oauthToken) throws InterruptedException {
        // A plain list is enough because the callbacks are expected on the main looper, which this
        // same thread runs by calling idle.
        List<Object> outcome = new ArrayList<>();
        CloudOpenSDK.getInstance().init(RuntimeEnvironment.getApplication(), oauthToken, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailed(Exception e) {
                outcome.add(e);
            }
        });
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        // Each pass runs ready main-looper messages, then sleeps 10 ms so the HTTP exchange on
        // other threads can finish.
        while (outcome.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one outcome is required. None means the 10 s wait ran out; two would mean a
        // second callback fired before the loop saw the first.
        assertEquals(1, outcome.size());
        return outcome.get(0);
    }

    @Test
    public void initSetsUpTheEzSdkWithTheAccountsKeyAndToken() throws Exception {
        body = "{\"code\":200,\"data\":{\"appKey\":\"app-1\",\"token\":\"at-1\"}}";
        assertEquals("ok", init("oauth-1"));
        // The OAuth token is sent with a lowercase "bearer " prefix.
        assertEquals("bearer oauth-1", authorization.get());
        // init stores the application context it was given.
        assertEquals(RuntimeEnvironment.getApplication(), CloudOpenSDK.getInstance().getApplicationContext());
        // The EZ SDK now answers with the account's token.
        assertNotNull(CloudOpenSDK.getEZDeviceInfo("C10000001"));
    }

    @Test
    public void initFailuresCarryTheirCodeAndMessage() throws Exception {
        // A refusing body: SDK_INIT_ERROR with the server's message appended after a comma.
        body = "{\"code\":401,\"message\":\"bad token\"}";
        BaseException refused = (BaseException) init("oauth-2");
        assertEquals(CloudErrorCode.SDK_INIT_ERROR.getCode(), refused.getErrorCode());
        // The expected message is SDK_INIT_ERROR's text, a comma, then the server's message field.
        assertEquals(CloudErrorCode.SDK_INIT_ERROR.getMsg() + ",bad token", refused.getMessage());
        // Success code but neither token nor appKey.
        body = "{\"code\":0,\"data\":{}}";
        BaseException empty = (BaseException) init("oauth-2");
        assertEquals(CloudErrorCode.SDK_INIT_ERROR.getCode(), empty.getErrorCode());
        // With code 0 but no appKey or token, the failure keeps SDK_INIT_ERROR's code and carries
        // its own message.
        assertEquals("accessToken or appKey is null", empty.getMessage());
        // HTTP failure and an unreadable body.
        httpStatus = 503;
        // A 503 status maps to HTTP_ERROR whatever the body holds.
        assertEquals(CloudErrorCode.HTTP_ERROR.getCode(), ((BaseException) init("oauth-2")).getErrorCode());
        httpStatus = 200;
        body = "not json";
        // A 200 whose body is not JSON maps to DATA_PARSE_ERROR.
        assertEquals(CloudErrorCode.DATA_PARSE_ERROR.getCode(), ((BaseException) init("oauth-2")).getErrorCode());
    }

    @Test
    public void ptzControlReportsSuccessOrTheDevicesError() throws Exception {
        body = "{\"code\":200,\"data\":{\"appKey\":\"app-1\",\"token\":\"at-1\"}}";
        assertEquals("ok", init("oauth-1"));
        // init runs first so the SDK holds the account's token before the PTZ call.
        assertEquals("ok", ptz("C10000001", PTZCommand.LEFT, PTZAction.START));
        // The warehouse camera has no PTZ: the device's error code and message reach the callback.
        BaseException error = (BaseException) ptz("C10000002", PTZCommand.UP, PTZAction.START);
        assertEquals(VirtualCloud.ERROR_NOT_SUPPORTED, error.getErrorCode());
        // Both the VirtualCloud code and its message text reach the callback unchanged.
        assertEquals("设备不支持云台控制", error.getMessage());
    }

    /**
     * Sends the command with 1 for both integer arguments and waits for the result the same way
     * init does.
     */
    private Object ptz(String serial, PTZCommand command, PTZAction action) throws InterruptedException {
        List<Object> outcome = new ArrayList<>();
        CloudOpenSDK.getInstance().controlPTZ(serial, 1, command, action, 1, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailed(Exception e) {
                outcome.add(e);
            }
        });
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (outcome.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, outcome.size());
        return outcome.get(0);
    }
}
