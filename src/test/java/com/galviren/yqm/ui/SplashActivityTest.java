/*
 * Runs SplashActivity from a fresh start against the backend rule, seeding shared preferences and
 * AppConfig's static fields first. With the agreement read and a known saved token, the splash
 * restores the server and token, fills permissions and company name, and opens the class named by
 * SilenceCallback.MAIN_SCREEN. With an unknown token it removes the saved one and opens
 * LoginActivity. With nothing saved it shows the agreement dialog first and reaches LoginActivity
 * only after OK and a looper advance.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.video.SplashActivity;

import e3.SilenceCallback;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start screen as Android starts it: agreement, saved server and token, silent sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void restoresTheServerAndTokenAndSignsInSilently() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        // The signed-in token is copied out and the shared buffer emptied, so the token can only
        // return through the TOKEN preference.
        String token = AppConfig.authToken.toString();
        AppConfig.authToken.setLength(0);
        // A different server address is set here, so the later equality with backend.url proves
        // the splash replaced it.
        AppConfig.serviceIpV1 = "https://api.example/";
        PrefsUtil.putBoolean(app, "READ_AGREEMENT", true);
        PrefsUtil.putString(app, "TOKEN", token);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes asynchronously, so the test waits until it does before reading the
        // started intent.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilenceCallback.MAIN_SCREEN, next.getComponent().getClassName());
        assertEquals(backend.url, AppConfig.serviceIpV1);
        assertEquals(token, AppConfig.authToken.toString());
        // A permission code and the company name can only have arrived through the silent sign-in,
        // so these asserts prove it ran.
        assertTrue(AppConfig.hasPermission("PAMD00000002"));
        assertEquals("Galviren Retail", AppConfig.companyName);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsGoesOnToSignIn() {
        PrefsUtil.putBoolean(app, "READ_AGREEMENT", true);
        PrefsUtil.putString(app, "TOKEN", "expired");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The rejected token must be erased from preferences, not merely left unused.
        assertEquals("", PrefsUtil.get(app, "TOKEN", ""));
    }

    @Test
    public void theAgreementComesFirstAndWithoutATokenSignInFollows() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until a dialog exists and has the OK view, since at first the latest dialog may be
        // null or lack it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.findViewById(R.id.tv_ok));
        // Tapping OK must store READ_AGREEMENT as true before anything else is checked.
        assertEquals(true, PrefsUtil.get(app, "READ_AGREEMENT", false));
        // Advances the main looper clock by 1.5 seconds so work the splash posted with a delay
        // runs. Without this, isFinishing would still be false.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
