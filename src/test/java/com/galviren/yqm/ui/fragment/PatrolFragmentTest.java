/*
 * Drives the patrol tab inside a bare host activity against the backend rule, with the phone's
 * location fixed before each test. The `show` helper attaches the fragment, and `store` and
 * `choose` read its list and feed its filter tab. A single test then runs through listing, search
 * with history, the collected filter and collecting, in that order. Each step waits on the
 * adapter's size before the next, because every change reloads the list from the server.
 */
package com.galviren.yqm.ui.fragment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** The patrol tab in the screen that hosts it: the stores near the phone, search with history, filters, collecting. */
@RunWith(RobolectricTestRunner.class)
public class PatrolFragmentTest {
    /**
     * Backend rule: the test signs in through it, and the static `await` and `click` helpers come
     * from the same class.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void phoneAtPeoplesSquare() {
        // Grants both location permissions, turns GPS on and feeds one fix at latitude 31.2304,
        // longitude 121.4737. The distance checks below depend on this fix, because the server
        // measures each store from the position the fragment sends.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        location.simulateLocation(here);
    }

    private static PatrolFragment show() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before `setup()` because the fragment's views inflate during setup and
        // need the theme's attributes.
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        PatrolFragment fragment = new PatrolFragment();
        // `commitNow` attaches the fragment synchronously, so its views and adapters exist when
        // `show` returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Linear search of the adapter's current rows by store id. It returns null when no row
     * matches, so callers that dereference the result fail at once if the store is missing.
     */
    private static PatrolResult.ContentBean store(PatrolFragment fragment, String id) {
        for (PatrolResult.ContentBean store : fragment.patrolAdapter.getData()) {
            if (id.equals(store.getStoreId())) {
                return store;
            }
        }
        return null;
    }

    /**
     * Builds one filter choice as the filter tab would deliver it: popup index 2, sort key and id.
     * It hands the choice straight to `onFilterResult`, which triggers a reload without opening
     * any popup.
     */
    private static void choose(PatrolFragment fragment, String key, String id) {
        BaseFilterBean option = new BaseFilterBean();
        option.setFilterSortKey(key);
        option.setFilterId(id);
        FilterResultBean result = new FilterResultBean();
        result.setPopupIndex(2);
        result.setFilterBean(option);
        fragment.ftb_filter.onFilterResult("筛选", 2, 3, Collections.singletonList(result));
    }

    @Test
    public void listsSearchesFiltersAndCollectsStores() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // This permission code is what makes the add-store button visible, as checked below.
        AppConfig.permissionCodes.add("PASM00000001");
        PatrolFragment fragment = show();
        await(() -> fragment.patrolAdapter.getData().size() == 3);
        assertEquals("共3家门店", fragment.tv_stores_number.getText().toString());
        assertEquals(View.VISIBLE, fragment.tv_add_store.getVisibility());
        // The phone stands at the first store: the server measures from the longitude and latitude sent.
        assertEquals("0.00", store(fragment, "s1").getDistance());
        // `s2` lies elsewhere, so its distance must be greater than 100 (the value is parsed from
        // the server's string).
        assertTrue(Double.parseDouble(store(fragment, "s2").getDistance()) > 100);

        fragment.et_search.setText("西湖");
        click(fragment.img_search);
        await(() -> fragment.patrolAdapter.getData().size() == 1);
        assertEquals("s2", fragment.patrolAdapter.getData().get(0).getStoreId());
        // History suggestions match by prefix: "西" brings back the saved "西湖", while "人民" matches
        // no saved search.
        fragment.et_search.setText("西");
        assertEquals(Collections.singletonList("西湖"), fragment.historyAdapter.getData());
        fragment.et_search.setText("人民");
        assertTrue(fragment.historyAdapter.getData().isEmpty());
        // Closing the search clears it, and the full list of three stores loads again.
        click(fragment.img_close);
        await(() -> fragment.patrolAdapter.getData().size() == 3);

        // Collected only ("1") leaves the one collected store; choosing "0" brings all three back.
        choose(fragment, "isCollected", "1");
        await(() -> fragment.patrolAdapter.getData().size() == 1);
        choose(fragment, "isCollected", "0");
        await(() -> fragment.patrolAdapter.getData().size() == 3);

        RecyclerView list = fragment.rl_patrol.getRecyclerView();
        // The list is measured and laid out at 1080×1920 so that view holders exist;
        // `findViewHolderForAdapterPosition` finds none before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int row = fragment.patrolAdapter.getData().indexOf(store(fragment, "s1"));
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_store_collect));
        await(() -> "1".equals(store(fragment, "s1").getIsCollected()));
        // Reads the store back from the server to show that the collect reached it and was not
        // only changed locally.
        assertEquals("1", RetrofitManager.instance(true).monitorDeviceV2("s1", "", "", "1").execute().body().getData().getContent().get(0).getIsCollected());
        // With `s1` now collected too, the collected filter yields two stores.
        choose(fragment, "isCollected", "1");
        await(() -> fragment.patrolAdapter.getData().size() == 2);
    }
}
