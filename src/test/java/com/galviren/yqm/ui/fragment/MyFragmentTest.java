/*
 * Tests MyFragment inside a bare AppCompatActivity after the backend rule signs in. It checks the
 * user details shown, the manager area controlled by the static permission codes, the screens its
 * entries start, and sign-out. show sets the theme, sets the host up, then attaches the fragment
 * synchronously so its views can be read at once.
 */
package com.galviren.yqm.ui.fragment;

import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.store.LabelManagementActivity;
import com.galviren.yqm.ui.store.StoreManagementActivity;
import com.galviren.yqm.ui.video.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The profile page as the main screen shows it: who is signed in, the screens it opens, signing out. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private static MyFragment show() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the host's views, and the fragment later added to them,
        // inflate under LegacyTheme.
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment synchronously, so its views exist as soon as show
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheUserAndOpensLabelsAndStoreManagers() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Adding APP_Store_Manager to the static codes is what makes the manager area visible.
        AppConfig.permissionCodes.add("APP_Store_Manager");
        MyFragment fragment = show();
        assertEquals("Admin", fragment.tv_name.getText().toString());
        assertEquals("admin", fragment.tv_user_account.getText().toString());
        assertEquals("Galviren Retail", fragment.tv_current_company_name.getText().toString());
        assertEquals(View.VISIBLE, fragment.cl_manager.getVisibility());

        click(fragment.cl_label);
        Intent labels = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(LabelManagementActivity.class.getName(), labels.getComponent().getClassName());
        click(fragment.getView().findViewById(R.id.tv_store_manager));
        Intent managers = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(StoreManagementActivity.class.getName(), managers.getComponent().getClassName());
    }

    @Test
    public void signingOutEndsTheSessionAndOpensTheSplash() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // With every permission code removed, the manager area is hidden.
        AppConfig.permissionCodes.clear();
        MyFragment fragment = show();
        assertEquals(View.GONE, fragment.cl_manager.getVisibility());
        click(fragment.getView().findViewById(R.id.tv_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming sign-out closes the dialog, empties the auth token and starts SplashActivity.
        click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        assertEquals(0, AppConfig.authToken.length());
        Intent splash = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }
}
