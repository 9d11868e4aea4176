package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.OfflineLocationResult;
import com.galviren.yqm.tools.LocationHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OfflinePageActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private OfflinePageActivity start(boolean locationOn) throws Exception {
        // LocationHelper keeps the first application it was given; each test has its own.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(locationOn);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.541);
        here.setLongitude(113.955);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(OfflinePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflinePageActivity.class)).setup().get();
    }

    private static RecyclerView list(OfflinePageActivity activity) {
        RecyclerView list = activity.rl_patrol.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void nearbyStoresAreListedNearestFirstAndOneOpensItsOfflineInspection() throws Exception {
        OfflinePageActivity activity = start(true);
        await(() -> activity.storeAdapter.getData().size() == 2);
        assertEquals("离线巡检", activity.tv_title.getText().toString());
        OfflineLocationResult.DataBean nearest = activity.storeAdapter.getItem(0);
        assertEquals("N01", nearest.getShopNumber());
        assertEquals("N02", activity.storeAdapter.getItem(1).getShopNumber());

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("西湖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.storeAdapter.getData().size() == 1);
        assertEquals("N02", activity.storeAdapter.getItem(0).getShopNumber());

        click(list(activity).getChildAt(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("s2", edit.getStringExtra("storeId"));
        assertEquals("西湖店（N02）", edit.getStringExtra("storeName"));
        assertEquals("8 Shennan Rd", edit.getStringExtra("storeInfoAddress"));
    }

    @Test
    public void withTheLocationServiceOffItAsksForItAndLoadsNothing() throws Exception {
        OfflinePageActivity activity = start(false);
        assertEquals("请打开定位服务", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, activity.storeAdapter.getData().size());
    }
}
