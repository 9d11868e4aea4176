/*
 * Shared set-up for the SDK tests. start resets VirtualLan and starts the local open-API server,
 * then points the host property, the CONST environment, both TokenHelper tokens and LCOpenSDK_Api
 * at its address, all with one app id, secret and token. Tests call it first and stop the returned
 * server when done. await polls a condition while running the Robolectric main looper, so
 * callbacks posted there arrive on the test thread.
 */
package com.lorreno.opensdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.company.NetSDK.VirtualLan;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.mm.android.mobilecommon.openapi.CONST;
import com.mm.android.mobilecommon.openapi.OpenApiServer;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test set-up: the open-API stand-in on this machine, the SDK initialised against it as the monitor does. */
public final class LcCloud {
    /**
     * The token the server accepts in these tests; start sets both TokenHelper tokens to it.
     */
    public static final String TOKEN = "lctoken";
    public static final String DEVICE = "LC0000000001";

    private LcCloud() {
    }

    public static OpenApiServer start() throws Exception {
        // Resetting first keeps devices and changes made by an earlier test from carrying over.
        VirtualLan.reset();
        OpenApiServer server = OpenApiServer.start();
        System.setProperty("lc.openapi.host", server.address());
        CONST.makeEnv("https://" + server.address(), "lcapp", "lcsecret");
        TokenHelper.getInstance().accessToken = TOKEN;
        TokenHelper.getInstance().subAccessToken = TOKEN;
        // The app id and secret must match those given to makeEnv. OpenApiClientTest shows that a
        // different secret makes the server refuse requests.
        LCOpenSDK_Api.setSystem("lcapp", "lcsecret");
        LCOpenSDK_Api.initOpenApi(new InitParams(RuntimeEnvironment.getApplication(), server.address(), TOKEN));
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns at once
        // without idling the looper. Each pass checks the deadline, idles the main looper to run
        // posted callbacks, then sleeps 20 ms so worker threads can progress.
        long until = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
