/*
 * Drives StoreChoiceActivity under Robolectric against the LegacyBackend rule's server. The start
 * helper signs in, grants location permissions, feeds a simulated GPS fix and launches the chooser
 * with a status extra. Each test then waits for the store adapter to fill before it searches or
 * taps a row. A tap is checked through the Intent the activity starts next, which depends on the
 * status: a store's task page for "6", and an evaluation screen carrying monitor devices for "0".
 */
package com.galviren.yqm.ui.pictureCheck;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.StoreTask.StoreTaskPageActivity;
import com.galviren.yqm.ui.evaluation.EvaluationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreChoiceActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Setup shared by both tests. Sign-in comes first because the chooser fills its store list
     * from the backend once it is built.
     */
    private StoreChoiceActivity start(String status) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Permissions are granted and the GPS provider is enabled before the activity is built.
        // Any location lookup the chooser makes then finds a permitted provider and a simulated
        // fix to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreChoiceActivity.class).putExtra("status", status);
        return Robolectric.buildActivity(StoreChoiceActivity.class, intent).setup().get();
    }

    @Test
    public void searchesTheStoresKeepsTheWordAndOpensAStoresTasks() throws Exception {
        // The chooser starts on the stores with cameras.
        StoreChoiceActivity activity = start("6");
        // Stores arrive asynchronously, so the test polls with await rather than reading the
        // adapter right after setup. The count label is checked only once both stores are in.
        await(() -> activity.storeAdapter.getData().size() == 2);
        assertEquals("共2家门店", activity.tv_stores_number.getText().toString());

        // The search is triggered by the keyboard's search action, not by the typed text alone.
        // This word matches no store, so the list empties, yet the word still goes into the search
        // history.
        activity.et_search.setText("南京");
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.storeAdapter.getData().isEmpty());
        assertTrue(activity.historyAdapter.getData().contains("南京"));

        activity.et_search.setText("人民");
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.storeAdapter.getData().size() == 1);
        // The click listener is called directly with a null view. Position 0 is the single store
        // left after the second search.
        activity.storeAdapter.getOnItemClickListener().onItemClick(activity.storeAdapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreTaskPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s1", opened.getStringExtra("storeId"));
        assertEquals("人民广场店", opened.getStringExtra("storeName"));
    }

    @Test
    public void aRemoteEvaluationOffersStoresWithCamerasAndHandsThemOn() throws Exception {
        StoreChoiceActivity activity = start("0");
        await(() -> activity.storeAdapter.getData().size() == 2);
        PatrolResult.ContentBean store = activity.storeAdapter.getItem(0);
        assertEquals("s1", store.getStoreId());

        activity.storeAdapter.getOnItemClickListener().onItemClick(activity.storeAdapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, ((List<?>) opened.getSerializableExtra("MonitorDevice")).size());
    }
}
