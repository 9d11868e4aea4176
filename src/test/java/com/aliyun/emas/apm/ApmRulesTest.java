/*
 * Checks three rules of the APM library under Robolectric: how reports are signed, checked against
 * a local ApmGateway that accepts or refuses each report; how TagLogger's level filters lines even
 * with verbose on; and which defaults LagRuleTransform fills in. The log level and the gateway
 * system property are shared by the whole process, so each test changes them freely and tearDown
 * puts both back.
 */
package com.aliyun.emas.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.aliyun.emas.apm.crash.lag.LagRule;
import com.aliyun.emas.apm.crash.lag.LagRuleTransform;
import com.aliyun.emas.apm.gateway.ApmGateway;
import com.aliyun.emas.apm.report.ReportData;
import com.aliyun.emas.apm.report.Sdk;
import com.aliyun.emas.apm.util.HmacUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules the APM's jobs rest on: the report signature, log level filtering and the lag rule. */
@RunWith(RobolectricTestRunner.class)
public class ApmRulesTest {
    /**
     * Read when JUnit builds the instance for each test, before that test changes the shared
     * level, so tearDown restores the value that was there before.
     */
    private final int savedLevel = LogBackend.level;

    @After
    public void tearDown() {
        // Both steps undo process-wide state, so a later test in the same JVM does not inherit a
        // raised log level or a URL that points at a closed gateway.
        LogBackend.level = savedLevel;
        System.clearProperty("apm.gateway.online");
    }

    @Test
    public void signatureIsTheHmacOfTheAppKeyAndTheBodysMd5UnderTheSecret() throws Exception {
        // RFC 4231, test case 2, and RFC 1321's "abc".
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                HmacUtils.getHmac("what do ya want for nothing?", "Jefe"));
        // The expected digest is lower-case hex, the form the helper returns for the body.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HmacUtils.getMD5String("abc".getBytes(StandardCharsets.UTF_8)));

        try (ApmGateway gateway = new ApmGateway()) {
            // Both apps are registered under the secret "right", so k2's reporter, which signs
            // with "wrong", is known to the gateway but cannot match its signature.
            gateway.addApp("k1", "right");
            gateway.addApp("k2", "right");
            // Set before the reporters are built, so both reports below go to this in-process
            // gateway.
            System.setProperty("apm.gateway.online", gateway.urlOf("online"));
            Application app = RuntimeEnvironment.getApplication();
            ReportData signed = reporter(app, "k1", "right").reportSync(data());
            assertTrue(signed.getErrorMsg(), signed.getSuccess());
            // One stored report proves the correctly signed one was accepted.
            assertEquals(1, gateway.reports.size());

            ReportData wrongSecret = reporter(app, "k2", "wrong").reportSync(data());
            assertFalse(wrongSecret.getSuccess());
            assertTrue(wrongSecret.getErrorMsg().contains("signature"));
            // Only the refused counter rises, and the error text names the signature as the cause.
            assertEquals(1, gateway.refused);
        }
    }

    /**
     * Each reporter gets a new session, logger and startup time, so the two reports share no
     * state.
     */
    private static ReportManager reporter(Application app, String key, String secret) {
        ApmOptions options = new ApmOptions.Builder().setAppKey(key).setAppSecret(secret).setApplication(app).build();
        return new ReportManager(app, options, new ApmSession(), new TagLogger("Test"), new StartupTime());
    }

    private static ReportData data() throws Exception {
        return new ReportData("probe", 1L, null, new JSONObject("{\"n\":1}"), new Sdk("1", "test"), null,
                1f, null, null, null, null, false, null);
    }

    @Test
    public void loggerLevelDropsLowerLinesAndOutranksTheVerboseSwitch() {
        ShadowLog.clear();
        TagLogger logger = new TagLogger("Rules");
        // The level is set through the companion rather than on this instance, so it also governs
        // the child loggers created below.
        TagLogger.Companion.setLevel(Log.WARN);
        // Verbose is on, yet the WARN level still drops the debug and info lines.
        logger.setVerbose(true);
        logger.d("debug line");
        logger.i("info line");
        logger.w("warn line");
        logger.e("error line", new IllegalStateException("x"));
        logger.getLogger("Child").i("child info");
        logger.getLogger("Child").e("child error");

        List<String> lines = ShadowLog.getLogsForTag("Rules").stream().map(line -> line.msg).collect(Collectors.toList());
        assertEquals(2, lines.size());
        assertEquals("warn line", lines.get(0));
        // The throwable is appended after a newline as its class name and message, so only the
        // start of the line is compared.
        assertTrue(lines.get(1).startsWith("error line\njava.lang.IllegalStateException: x"));
        // A child logs under the parent tag joined to its name with "-", and only its error line
        // passes the WARN level.
        assertEquals(1, ShadowLog.getLogsForTag("Rules-Child").size());
    }

    @Test
    public void lagRuleNeedsTheSwitchAndASampleRateAndDefaultsTo2000Ms() throws Exception {
        // A null JSON object still yields a rule: it is disabled and keeps the 2000 ms default
        // threshold.
        LagRule absent = (LagRule) new LagRuleTransform().transformRule(null);
        assertFalse(absent.isLagEnabled());
        assertEquals(2000L, absent.getThreshold());

        LagRule rule = (LagRule) new LagRuleTransform().transformRule(new JSONObject("{\"threshold\": 1500}"));
        assertEquals(1500L, rule.getThreshold());
        // Enabling alone is not enough; isLagEnabled is true only once a sample rate is also set,
        // and turning the switch off disables it again.
        rule.setEnable(true);
        assertFalse(rule.isLagEnabled());
        rule.setSampleRate(0.3f);
        assertTrue(rule.isLagEnabled());
        rule.setEnable(false);
        assertFalse(rule.isLagEnabled());

        // A threshold of 0 is not kept but replaced by the 2000 ms default.
        LagRule zero = (LagRule) new LagRuleTransform().transformRule(new JSONObject("{\"threshold\": 0}"));
        assertEquals(2000L, zero.getThreshold());
    }
}
