/*
 * Drives the offline-inspection store list against the LegacyBackend rule. Each test signs in,
 * grants both location permissions and sets the shadow LocationManager's location switch and GPS
 * provider together. It also gives the GPS provider a fixed last-known position and builds the
 * activity with an optional "status" extra. Tests wait for the asynchronous store load to fill
 * storeAdapter, then lay out the RecyclerView so its rows exist to click. They read the Intent
 * that was started, the latest toast or the screen's loading and error views.
 */
package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OfflinePageActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The reset, sign-in, permissions and location setup all come before buildActivity, because
     * setup() takes the activity through create, start and resume, and its location check and
     * first load begin on the way. Clearing the static "instance" field by reflection makes the
     * LocationHelper used in this test be built against this test's application.
     */
    private OfflinePageActivity start(boolean locationOn, String status) throws Exception {
        // LocationHelper keeps the first application it was given; each test has its own.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // One flag drives both the overall location switch and the GPS provider, so false leaves
        // the activity with location services off.
        shadowOf(manager).setLocationEnabled(locationOn);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // The same last-known GPS position in every test keeps the set of stores in range and
        // their order the same from run to run.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(OfflinePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflinePageActivity.class).putExtra("status", status)).setup().get();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. Forcing it to
     * exactly 1080 wide and at most 2000 tall makes getChildAt(i) return the i-th visible row for
     * the tests to click.
     */
    private static RecyclerView list(OfflinePageActivity activity) {
        RecyclerView list = activity.rl_patrol.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void theStoresNearbyAreListedAndOneOpensItsOfflineInspection() throws Exception {
        // At 人民广场店 (store_seed.json's place): it is listed first, then 南京路店 nearby; 西湖店 in Hangzhou is out of range.
        OfflinePageActivity activity = start(true, null);
        // The store list arrives asynchronously, so the count is awaited; checked at once after
        // start, the adapter would still be empty.
        await(() -> activity.storeAdapter.getData().size() == 2);
        assertEquals("离线巡检", activity.tv_title.getText().toString());
        assertEquals("SH001", activity.storeAdapter.getItem(0).getShopNumber());

        // Row 0 is SH001. Its Intent carries the store id, the store name followed by the shop
        // number in full-width parentheses, and the address.
        click(list(activity).getChildAt(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("s1", edit.getStringExtra("storeId"));
        assertEquals("人民广场店（SH001）", edit.getStringExtra("storeName"));
        assertEquals("上海市黄浦区人民大道1号", edit.getStringExtra("storeInfoAddress"));
    }

    @Test
    public void theOnSiteEvaluationOfANearbyStoreShowsItsDistance() throws Exception {
        // The "status" extra is "2" here, and the row click's Intent is passed straight to a
        // SceneEvaluationActivity2 controller. That screen is therefore built from the extras the
        // list put in it.
        OfflinePageActivity activity = start(true, "2");
        await(() -> activity.storeAdapter.getData().size() == 2);
        // Row 1 is the second store in range, and its distance from the fixed position comes out
        // as 1.00km on the evaluation screen.
        click(list(activity).getChildAt(1));
        ActivityController<SceneEvaluationActivity2> onSite = Robolectric.buildActivity(SceneEvaluationActivity2.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("距离1.00km", ((TextView) onSite.get().findViewById(R.id.tv_store_distance)).getText().toString());
        // The evaluation screen runs on its own controller, so its lifecycle is ended here
        // explicitly.
        onSite.pause().stop().destroy();
    }

    @Test
    public void withTheLocationServiceOffItAsksForItAndLoadsNothing() throws Exception {
        // With location off, the toast, the settings Intent and the empty adapter are all checked
        // straight after setup, with no wait.
        OfflinePageActivity activity = start(false, null);
        assertEquals("请打开定位服务", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, activity.storeAdapter.getData().size());
    }

    @Test
    public void aPullThatFindsNoPlaceEndsTheLoadingAndOffersTheRetry() throws Exception {
        OfflinePageActivity activity = start(true, null);
        await(() -> activity.storeAdapter.getData().size() == 2);
        // The location service stays on, but no provider has a place any more.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location service itself stays enabled, but with both GPS and network providers off,
        // no provider can report a place.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // setToRefreshDirectly(0) starts the pull-to-refresh as a user's pull would. The failure
        // toast is awaited because the lookup reports back asynchronously.
        activity.rl_patrol.pullLayout.setToRefreshDirectly(0);
        await(() -> "定位失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup has to both dismiss the loading dialog and make the list's error view
        // visible; the error view is what offers the retry.
        assertFalse("the loading still covers the screen", activity.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, activity.rl_patrol.errorView.getVisibility());
    }
}
