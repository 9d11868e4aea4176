/*
 * Checks MainActivity after a sign-in made through the LegacyBackend rule. Its tabs switch
 * currentFragment, and the to-do badge adds up the counts from the server. A LoginTimeOut posted
 * on the default EventBus clears the session and opens LoginActivity. A second back press within
 * two seconds calls System.exit. ExitTrap turns that exit into a SecurityException, so the call
 * can be asserted without ending the test JVM.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.fragment.MainFragment;
import com.galviren.yqm.ui.fragment.MyFragment;
import com.galviren.yqm.ui.fragment.ToDoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The main screen as sign-in opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The two MATD codes go into the static permission set after sign-in and before the activity
     * is built, so they are present from its first setup.
     */
    private MainActivity signedIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("MATD0000");
        AppConfig.permissionCodes.add("MATD0200");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsSwitchTheirPagesAndTheToDoBadgeCounts() throws Exception {
        MainActivity activity = signedIn();
        assertTrue(activity.currentFragment instanceof MainFragment);
        // Four inspections to do (one task, two to rectify, one to review) and four store tasks.
        await(() -> activity.todoButton.badgeNumber == 8);

        click(activity.findViewById(R.id.tab_my));
        assertTrue(activity.currentFragment instanceof MyFragment);
        click(activity.todoButton);
        assertTrue(activity.currentFragment instanceof ToDoFragment);
        click(activity.findViewById(R.id.tab_main));
        assertTrue(activity.currentFragment instanceof MainFragment);
        // The fragment at index 1 of the manager's list must be hidden once the main tab is back.
        assertFalse(activity.getSupportFragmentManager().getFragments().get(1).isVisible());
    }

    @Test
    public void aLoginTimeoutSignsOut() throws Exception {
        MainActivity activity = signedIn();
        EventBus.getDefault().post(new LoginTimeOut());
        // Nothing is awaited after the post, so these checks rely on the event being handled
        // during post itself.
        assertFalse(activity.loggedIn);
        assertEquals(0, AppConfig.authToken.length());
        // The login screen is read from the application's shadow, not the activity's, so it is
        // recorded as started on the application.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** System.exit as a signal the test can catch. */
    static final class ExitTrap extends SecurityManager {
        /**
         * System.exit consults the security manager first; throwing here unwinds out of exit, with
         * the status in the message, e.g. exit 0.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Every other permission check passes, so installing this manager blocks nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        MainActivity activity = signedIn();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.hint_press_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Moving the last press 2.1 s into the past puts this press outside the two-second window,
        // so it counts as a first press again and must not finish the activity.
        activity.lastBackPressTime = System.currentTimeMillis() - 2100;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The previous manager is kept and restored in finally, so the trap does not outlive this
        // test even when fail throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            activity.onBackPressed();
            fail("the second press within 2 s ends the app");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // isFinishing is already true after the exception, so finish runs before exit is reached.
        assertTrue(activity.isFinishing());
    }
}
