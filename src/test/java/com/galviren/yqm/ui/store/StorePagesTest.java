/*
 * Checks that the web-based store add and store info pages load their bundled HTML, and that they
 * hand the page the server address, token and map key once loading finishes. Each page must also
 * answer the page's location request with the phone's position. phoneAt grants location
 * permissions and simulates a GPS fix before every test. lastCall idles the main looper and parses
 * the JSON argument of the last script a WebView evaluated. The edit test also switches location
 * off to check the failure reply, the toast and the jump to the system location settings.
 */
package com.galviren.yqm.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.tools.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The store pages (add, edit) as Android starts them: the page gets the server and the phone's place. */
@RunWith(RobolectricTestRunner.class)
public class StorePagesTest {
    /**
     * The shadow is kept in a field so that a test can switch location off after setup.
     */
    private ShadowLocationManager location;

    @Before
    public void phoneAt() {
        Context context = RuntimeEnvironment.getApplication();
        // Both levels of location permission are granted on the application before any page is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Location is switched on overall and for the GPS provider, so the fix below is reported
        // under GPS. The edit test later turns the overall switch off.
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates come back as the strings "31.23" and "121.47" in the endLocation
        // reply.
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        location.simulateLocation(here);
    }

    private static JSONObject lastCall(android.webkit.WebView view, String function) {
        // Idling the main looper runs any queued work first, so the last evaluated script is the
        // one the preceding call produced.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // Passing js as the message shows the actual script when some other function was called
        // last.
        assertTrue(js, js.startsWith(function + "("));
        // This strips the function name, the "(" and the final ")". For example,
        // updateUrlAndToken('{"token":"t0k"}') leaves '{"token":"t0k"}'.
        String arg = js.substring(function.length() + 1, js.length() - 1);
        // The add page takes the JSON in quotes, the edit page as a JSON string literal.
        return JSONObject.parseObject(arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : JSONObject.parseObject("{\"a\":" + arg + "}").getString("a"));
    }

    @Test
    public void theAddPageGetsTheServerAndThePlace() {
        // authToken is a shared StringBuilder. Emptying it before appending keeps text left by
        // other tests out of the expected token.
        AppConfig.authToken.setLength(0);
        AppConfig.authToken.append("t0k");
        AppConfig.amapKey = "k1";
        AddStoreActivity add = Robolectric.buildActivity(AddStoreActivity.class).setup().get();
        assertEquals("file:///android_asset/addStore/index.html", shadowOf(add.webView).getLastLoadedUrl());
        AddStoreActivity.StoreWebViewClient client = (AddStoreActivity.StoreWebViewClient) shadowOf(add.webView).getWebViewClient();
        // Both callbacks are invoked by hand instead of waiting for the asset to load.
        // onPageFinished is what sends updateUrlAndToken to the page.
        client.onPageStarted(add.webView, "file:///android_asset/addStore/index.html", null);
        client.onPageFinished(add.webView, "file:///android_asset/addStore/index.html");
        JSONObject config = lastCall(add.webView, "updateUrlAndToken");
        assertEquals("t0k", config.getString("token"));
        assertEquals("k1", config.getString("amapKey"));
        assertEquals(AppConfig.serviceIpV1, config.getString("url"));

        // The bridge is an inner class, so it is created on the activity and called as the page
        // would call it. A status of "200" marks a found position.
        add.new JavascriptBridge().location();
        JSONObject place = lastCall(add.webView, "endLocation");
        assertEquals("200", place.getString("status"));
        assertEquals("31.23", place.getString("latitude"));
        assertEquals("121.47", place.getString("longitude"));

        add.new JavascriptBridge().onFinish();
        // The looper is idled so that any work the bridge posted to the main thread has run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }

    @Test
    public void theEditPageGetsItsStoreAndWithLocationOffOpensTheSettings() {
        StoreInfoEditActivity edit = Robolectric.buildActivity(StoreInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreInfoEditActivity.class).putExtra("StoreId", "s7")).setup().get();
        assertEquals("file:///android_asset/storeInfo/index.html", shadowOf(edit.webView).getLastLoadedUrl());
        StoreInfoEditActivity.MapPageClient client = (StoreInfoEditActivity.MapPageClient) shadowOf(edit.webView).getWebViewClient();
        client.onPageStarted(edit.webView, "file:///android_asset/storeInfo/index.html", null);
        client.onPageFinished(edit.webView, "file:///android_asset/storeInfo/index.html");
        // The StoreId extra reaches the page as storeInfoId.
        assertEquals("s7", lastCall(edit.webView, "updateUrlAndToken").getString("storeInfoId"));

        edit.new JsBridge().location();
        JSONObject place = lastCall(edit.webView, "endLocation");
        assertEquals("31.23", place.getString("latitude"));
        assertEquals("121.47", place.getString("longitude"));

        // With location off overall, the same call replies with status "400", shows the
        // location-permission toast and starts the location settings screen.
        location.setLocationEnabled(false);
        edit.new JsBridge().location();
        assertEquals("400", lastCall(edit.webView, "endLocation").getString("status"));
        assertEquals(edit.getString(com.galviren.yqm.R.string.yqm_location_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(edit).getNextStartedActivity().getAction());
    }
}
