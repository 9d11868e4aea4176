/*
 * Starts the store navigation page under Robolectric with a store in its intent, then drives its
 * JavaScript bridge as the loaded page's script would. A route request for a map app that is not
 * installed shows a toast and starts nothing. Once that package is registered with the shadow
 * package manager, the same kind of call starts a view intent carrying the route URI. The finish
 * call then closes the page.
 */
package com.galviren.yqm.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store navigation page as Android starts it: a map app opens the route, a missing one is told. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Builds the page through create, start and resume, with only the store name set on the bean
     * that the page receives as the "contentBean" serializable extra.
     */
    private static NavigationActivity start() {
        PatrolResult.ContentBean store = new PatrolResult.ContentBean();
        store.setStoreName("人民广场店");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        intent.putExtra("contentBean", store);
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    /**
     * Registers a bare package with Robolectric's shadow package manager, so that package lookups
     * for this name succeed from then on.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void opensTheRouteInAnInstalledMapAppAndTellsOfAMissingOne() {
        NavigationActivity activity = start();
        // At startup the page loads its bundled HTML asset. The bridge below stands for that
        // page's script calling back into the activity.
        assertEquals("file:///android_asset/navigation/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // JsBridge is an inner class, so it is built on this activity instance, which gives it the
        // activity's toast and startActivity.
        NavigationActivity.JsBridge bridge = activity.new JsBridge();

        // No package is installed yet, so this request must end in the not-installed toast and no
        // started activity.
        bridge.openMap("2", "baidumap://map/direction?destination=latlng:31.2,121.4");
        // Idling runs whatever the bridge posted to the main looper, so the toast and the started
        // intent can be read. The same idle follows each bridge call below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dialog_navigation_unload), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With this package installed, the type "1" request below is opened instead of refused.
        install("com.autonavi.minimap");
        bridge.openMap("1", "androidamap://route?dlat=31.2&dlon=121.4");
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("androidamap://route?dlat=31.2&dlon=121.4", route.getDataString());

        // After the posted work runs, onFinish leaves the activity finishing.
        bridge.onFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
