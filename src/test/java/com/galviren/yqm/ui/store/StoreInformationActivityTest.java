/*
 * Opens the store page the way the patrol tab does: it taps a store's row in a hosted
 * PatrolFragment and builds StoreInformationActivity from the intent that tap starts. It then
 * checks the page's header, tabs, actions and shortcuts against the backend the LegacyBackend rule
 * serves. Before each test the location permissions are granted and the phone is placed at one
 * spot. Teardown cancels outstanding calls, destroys the page held in controller and restores the
 * store distance limit. Tests that close a page themselves clear controller first, and several
 * pass only if late answers reach a closed page without throwing.
 */
package com.galviren.yqm.ui.store;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static com.galviren.yqm.net.LegacyBackend.cancelCalls;
import static com.galviren.yqm.net.LegacyBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.body.CertStoreBody;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.evaluation.EvaluationActivity2;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;
import com.galviren.yqm.ui.fragment.PatrolFragment;
import com.galviren.yqm.ui.video.PatrolActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import dialog.ConfirmDialog;
import dialog.DeviceLocationPopup;
import event.RefreshEvent;

/** The store page as the patrol tab opens it: its header, tabs, actions and shortcuts on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreInformationActivityTest {
    /**
     * The backend each test's requests reach. Its server also takes handlers for single routes and
     * can be held by synchronizing on it.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /**
     * The open store page. It is null when no page is open or when a test has already closed the
     * page itself.
     */
    private ActivityController<StoreInformationActivity> controller;

    /**
     * Location permissions are granted first so the page can read the simulated position.
     */
    @Before
    public void phoneAtPeoplesSquare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        phoneAt(31.2304, 121.4737);
    }

    /**
     * Turns on location and the GPS provider on the shadow location manager and feeds it one GPS
     * position. Tests call it again to move the phone.
     */
    private static void phoneAt(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        location.simulateLocation(here);
    }

    /**
     * Replaces the permission codes with a fixed set. Some tests add one more code afterwards to
     * get an extra tab.
     */
    private void signIn(String account, String password) throws Exception {
        backend.signIn(account, password, 1);
        AppConfig.permissionCodes.clear();
        AppConfig.permissionCodes.addAll(Arrays.asList("MASI0201", "PASM02000002", "PASM02000003", "MASM0300",
                "MASI0101", "MASI0104"));
    }

    @After
    public void close() {
        if (controller != null) {
            // No answer comes once the page is closed (the statistics tab's, asked for as it opened).
            cancelCalls();
            controller.pause().stop().destroy();
        }
        // Some tests lower this limit, so it is set back to 500 for the next test.
        AppConfig.maxStoreDistance = 500;
    }

    /** The store's row tapped in the patrol tab; the page Android starts from what the row hands over. */
    private StoreInformationActivity open(String store) {
        // The patrol tab needs a themed host, and the theme must be set before setup.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        PatrolFragment patrolTab = new PatrolFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, patrolTab).commitNow();
        // This account's patrol list holds three stores. The loop taps the row whose store id
        // matches the one asked for.
        await(() -> patrolTab.patrolAdapter.getData().size() == 3);
        for (int i = 0; i < 3; i++) {
            if (store.equals(patrolTab.patrolAdapter.getItem(i).getStoreId())) {
                // Calls the list's click listener directly, as a tap on that row would, with a
                // null view.
                patrolTab.patrolAdapter.getOnItemClickListener().onItemClick(patrolTab.patrolAdapter, null, i);
            }
        }
        // The started intent is taken first, then the host is destroyed so that only the store
        // page stays open.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();
        // The page is built from the row's own intent, so it gets exactly what the row hands over.
        controller = Robolectric.buildActivity(StoreInformationActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void showsTheStoreItsTabsAndOpensWhatItsActionsName() throws Exception {
        signIn("admin", "admin123");
        StoreInformationActivity screen = open("s1");
        // Under the admin account this store has two patrol tasks.
        await(() -> screen.patrolTaskFragment.adapter.getData().size() == 2);
        assertEquals("人民广场店(SH001)", screen.tv_device_name.getText().toString());
        assertEquals("09:00-22:00", screen.tv_time.getText().toString());
        assertEquals("营业中", screen.tv_status.getText().toString());
        assertEquals("上海市黄浦区人民大道1号", screen.tv_location.getText().toString());
        // The phone sits where the store is, so the distance reads 0.00 km.
        assertEquals("距离0.00km", screen.tv_navigation_distance.getText().toString());
        // The base permission codes give three tab titles. A fourth tab appears only when a test
        // adds a further code.
        assertEquals(3, screen.titleItems.size());
        assertEquals(2, screen.menuAdapter.getData().size());

        // The statistics tab: today's figures against yesterday's; another period reloads them.
        DataStatisticsFragment statistics = screen.statisticsFragment;
        await(() -> "3".equals(statistics.tv_patrol_num.getText().toString()));
        assertEquals("2", statistics.tv_patrol_num_difference.getText().toString());
        assertEquals("86.5%", statistics.tv_scoring_rate.getText().toString());
        // The pie centre puts the total rectification count above its label.
        assertEquals("4\n整改总数", statistics.pie_chart.getCenterText().toString());
        assertEquals(2, statistics.problemAdapter.getData().size());
        click(screen.tv_month);
        DeviceLocationPopup periods = (DeviceLocationPopup) ShadowDialog.getLatestDialog();
        // There are four period choices. Picking index 1 reloads the figures, after which the
        // patrol count reads 20 and the period label and comparison wording change.
        assertEquals(4, periods.adapter.getItemCount());
        periods.selectCallback.onSelect((DictDetailResult.ContentBean) periods.adapter.items.get(1));
        await(() -> "20".equals(statistics.tv_patrol_num.getText().toString()));
        assertEquals("上月", screen.tv_month.getText().toString());
        assertEquals("较上期", statistics.tv_patrol_compared.getText().toString());

        // The device tab shows the store's cameras as its row listed them.
        StoreDeviceFragment devices = (StoreDeviceFragment) screen.fragments.get(2);
        // Index 2 of the page's fragment list is the device tab.
        assertEquals(1, devices.deviceAdapter.getData().size());
        // Its sync asks the cloud, then shows the cameras the backend lists for the store now.
        click(devices.findView(R.id.btn_refresh));
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> devices.deviceAdapter.getData().size() == 1);

        // Collecting the store turns its star; its managers are listed.
        click(screen.img_collection);
        // The star state is read back from storeInfo, which turns to "1" after the collect call.
        await(() -> "1".equals(screen.storeInfo.getIsCollected()));
        click(screen.findViewById(R.id.btn_match));
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The manager dialog joins each manager's name and phone with a space.
        assertEquals("王芳 13800000001", ((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());

        // Navigation, the store's details and its certificates open for this store.
        click(screen.findViewById(R.id.tv_navigation));
        // Each action passes the store id in a different form: inside the whole bean under
        // "contentBean", as the "StoreId" string, and inside a certificate body under "DATA".
        assertEquals("s1", ((PatrolResult.ContentBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("contentBean")).getStoreId());
        click(screen.ll_info);
        assertEquals("s1", shadowOf(screen).getNextStartedActivity().getStringExtra("StoreId"));
        click(screen.findViewById(R.id.btn_file));
        assertEquals("s1", ((CertStoreBody) shadowOf(screen).getNextStartedActivity().getSerializableExtra("DATA")).getStoreId());

        // The waiting remote patrol task opens the patrol of this store's cameras.
        StorePatrolTaskFragment patrol = screen.patrolTaskFragment;
        // Row 0 is the remote patrol task. It starts PatrolActivity with its task detail id and
        // the store id.
        patrol.adapter.getOnItemClickListener().onItemClick(patrol.adapter, null, 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatrolActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("d11", started.getStringExtra("taskDetailId"));
        assertEquals("s1", started.getStringExtra("storeId"));
        // workMode is static state on DateUtils, which the remote patrol sets to "1".
        assertEquals("1", DateUtils.workMode);
        // The waiting remote evaluation task opens the store's remote evaluation.
        patrol.adapter.getOnItemClickListener().onItemClick(patrol.adapter, null, 1);
        started = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluationActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("d31", started.getStringExtra("taskDetailId"));

        // A shortcut opens its screen for this store.
        screen.menuAdapter.getOnItemClickListener().onItemClick(screen.menuAdapter, null, 1);
        started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SceneEvaluationActivity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theOnSiteShortcutShowsTheStoresDistance() throws Exception {
        signIn("admin", "admin123");
        StoreInformationActivity screen = open("s3");
        // The distance is worked out after the page opens, hence the wait. Store s3 lies 1.04 km
        // from the phone.
        await(() -> "1.04".equals(screen.storeInfo.getDistance()));
        screen.menuAdapter.getOnItemClickListener().onItemClick(screen.menuAdapter, null, 1);
        // The on-site screen is built from the intent the shortcut started, so it shows the
        // distance that intent carries.
        ActivityController<SceneEvaluationActivity2> onSite = Robolectric.buildActivity(SceneEvaluationActivity2.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        assertEquals("距离1.04km", ((TextView) onSite.get().findViewById(R.id.tv_store_distance)).getText().toString());
        // Teardown closes only the store page, so this screen's calls are cancelled and the screen
        // destroyed here.
        cancelCalls();
        onSite.pause().stop().destroy();
    }

    @Test
    public void theRecordsTabListsTheStoresOwnRecords() throws Exception {
        signIn("admin", "admin123");
        // This extra code adds the records tab, which is the last tab in the list.
        AppConfig.permissionCodes.add("PASM02000004");
        StoreInformationActivity screen = open("s1");
        StoreRecordsFragment records = (StoreRecordsFragment) screen.fragments.get(screen.fragments.size() - 1);
        await(() -> records.adapter.getData().size() == 1);
        // The single row is the store's own record, named after the store.
        assertEquals("人民广场店", records.adapter.getItem(0).getPatrolName());
    }

    @Test
    public void aFarStoreWithoutCamerasOpensNeitherOnSiteNorRemoteWork() throws Exception {
        signIn("admin", "admin123");
        // A limit of 100 puts the store out of range, so the on-site shortcut must be refused.
        AppConfig.maxStoreDistance = 100;
        // Its one camera moved to another store first.
        com.galviren.yqm.net.RetrofitManager.instance(true).changeStore(
                new com.galviren.yqm.net.body.PutMonitorDeviceBody("L1", "SN-BACK", "c2", "s1")).execute();
        StoreInformationActivity screen = open("s2");
        // Each menu entry carries a flag as its second value: true for the first shortcut, false
        // for the on-site one.
        await(() -> screen.menuEntries.size() == 2);
        assertTrue(screen.menuEntries.get(0).getSecond());
        assertFalse(screen.menuEntries.get(1).getSecond());
        screen.menuAdapter.getOnItemClickListener().onItemClick(screen.menuAdapter, null, 1);
        // Nothing starts. A dialog names the store's distance instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString().contains(screen.storeInfo.getDistance()));

        // Its remote patrol task needs cameras it has none of: once agreed, the store needs no handling.
        await(() -> screen.patrolTaskFragment.adapter.getData().size() == 2);
        StorePatrolTaskFragment patrol = screen.patrolTaskFragment;
        // With no cameras, the remote patrol row opens a dialog instead of a screen.
        patrol.adapter.getOnItemClickListener().onItemClick(patrol.adapter, null, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        ConfirmDialog noDevice = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.patrol_store_no_device), noDevice.messageView.getText().toString());
        // Confirming drops that task, which leaves one row.
        click(noDevice.confirmView);
        await(() -> patrol.adapter.getData().size() == 1);

        // A store without figures reads zero.
        await(() -> "0".equals(screen.statisticsFragment.tv_patrol_num.getText().toString()));
    }

    @Test
    public void anOnSiteTaskOpensItsEvaluationOnlyNearTheStore() throws Exception {
        // The clerk account sees only the store's on-site task.
        signIn("clerk", "clerk123");
        StoreInformationActivity near = open("s1");
        await(() -> near.patrolTaskFragment.adapter.getData().size() == 1 && near.storeInfo.getDistance() != null);
        near.patrolTaskFragment.adapter.getOnItemClickListener().onItemClick(near.patrolTaskFragment.adapter, null, 0);
        Intent started = shadowOf(near).getNextStartedActivity();
        assertEquals(SceneEvaluationActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("d21", started.getStringExtra("taskDetailId"));
        // On-site work sets the shared mode to "2", where the remote patrol set "1".
        assertEquals("2", DateUtils.workMode);
        await(() -> "3".equals(near.statisticsFragment.tv_patrol_num.getText().toString()));
        // The page is closed here and the field cleared, so the page opened next is the one
        // teardown closes.
        controller.pause().stop().destroy();
        controller = null;

        // With the phone moved far away and the limit at 100, the task's distance exceeds the
        // limit.
        phoneAt(30.259, 120.163);
        AppConfig.maxStoreDistance = 100;
        StoreInformationActivity far = open("s1");
        await(() -> far.patrolTaskFragment.adapter.getData().size() == 1 && far.storeInfo.getDistance() != null
                && Float.parseFloat(far.patrolTaskFragment.patrolContent.getDistance()) > 100);
        far.patrolTaskFragment.adapter.getOnItemClickListener().onItemClick(far.patrolTaskFragment.adapter, null, 0);
        assertNull(shadowOf(far).getNextStartedActivity());
        // The refusal text is the too-far string resource filled in with the page's distance.
        assertEquals(far.getString(R.string.patrol_too_far, far.storeInfo.getDistance()),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        // The statistics tab still loads on the far page.
        await(() -> "3".equals(far.statisticsFragment.tv_patrol_num.getText().toString()));
    }

    @Test
    public void theShownTabHearsThePagesRefreshAgainAfterAPause() throws Exception {
        signIn("admin", "admin123");
        StoreInformationActivity screen = open("s1");
        StorePatrolTaskFragment patrol = screen.patrolTaskFragment;
        await(() -> patrol.adapter.getData().size() == 2);
        // A prompt or another screen on top, then back: the tab shown is visible again and hears the pull's RefreshEvent.
        controller.pause().resume();
        // Being registered again after resume is what lets the tab receive the next RefreshEvent.
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(patrol));
    }

    @Test
    public void aClosedStorePageHearsNoLaterPull() throws Exception {
        signIn("admin", "admin123");
        StoreInformationActivity closed = open("s1");
        DataStatisticsFragment statistics = closed.statisticsFragment;
        await(() -> "3".equals(statistics.tv_patrol_num.getText().toString()));
        // 数据统计, 门店设备, 数据统计 tapped, then back: the page is destroyed.
        int shown = closed.fragments.indexOf(statistics);
        for (int tab : new int[] {shown, shown + 1, shown}) {
            closed.titleAdapter.getOnItemClickListener().onItemClick(closed.titleAdapter, null, tab);
        }
        // Switching back left the statistics tab registered, and destroying the page must undo
        // that.
        assertTrue(EventBus.getDefault().isRegistered(statistics));
        // Outstanding calls are cancelled first, so the closed page gets no answers to what it
        // asked before.
        cancelCalls();
        controller.pause().stop().destroy();
        controller = null;

        // Another store's page pulled down: its RefreshEvent reaches none of the closed page's tabs (the
        // statistics tab asked for its store's figures again, and the answer met a detached fragment: NPE).
        StoreInformationActivity other = open("s2");
        await(() -> other.patrolTaskFragment.adapter.getData().size() == 2);
        // Posted on the default bus, as a pull on the other page would post it.
        EventBus.getDefault().post(new RefreshEvent());
        settle();
        for (Fragment tab : closed.fragments) {
            // None of the closed page's tabs may still be registered.
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
        // The other page still shows its own store.
        assertEquals("西湖店", other.storeInfo.getStoreName());
    }

    @Test
    public void theTabsComeBackWhenThePageIsMadeAgain() throws Exception {
        signIn("admin", "admin123");
        // With this code the page has four tabs, and the second one is progress.
        AppConfig.permissionCodes.add("PASM02000001");
        open("s2");
        // The first instance's calls are cancelled before recreate tears it down.
        cancelCalls();
        // Turned: Android makes the page and its four tabs again from its saved state.
        controller.recreate();
        // After recreate, the fragment manager holds the restored tabs in order: patrol tasks,
        // progress, statistics, devices.
        java.util.List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        StorePatrolTaskFragment patrol = (StorePatrolTaskFragment) tabs.get(0);
        ProgressManagementFragment progress = (ProgressManagementFragment) tabs.get(1);
        DataStatisticsFragment statistics = (DataStatisticsFragment) tabs.get(2);
        StoreDeviceFragment devices = (StoreDeviceFragment) tabs.get(3);
        // Each restored tab loads again. Store s2 has a progress record and no figures.
        await(() -> patrol.adapter.getData().size() == 2 && "张工".equals(progress.tv_foreman.getText().toString())
                && "0".equals(statistics.tv_patrol_num.getText().toString()));
        assertEquals(1, devices.deviceAdapter.getData().size());
    }

    @Test
    public void aPageLeftBeforeItsFiguresComeTakesTheirLateAnswer() throws Exception {
        signIn("admin", "admin123");
        StoreInformationActivity screen = open("s1");
        await(() -> "3".equals(screen.statisticsFragment.tv_patrol_num.getText().toString()));
        // Earlier work is drained first, so that only the period reload is outstanding when the
        // page goes.
        LegacyBackend.drain();
        // Another period picked, then back before the backend (held) answers for it.
        synchronized (backend.server) {
            click(screen.tv_month);
            DeviceLocationPopup periods = (DeviceLocationPopup) ShadowDialog.getLatestDialog();
            periods.selectCallback.onSelect((DictDetailResult.ContentBean) periods.adapter.items.get(1));
            controller.pause().stop().destroy();
            controller = null;
        }
        // The test passes if that late answer is handled without throwing.
        LegacyBackend.drain();
    }

    @Test
    public void aPageLeftBeforeItsSyncedCamerasComeTakesTheirLateRefusal() throws Exception {
        signIn("admin", "admin123");
        // Counted down only after the page is closed, which releases the held camera-list answer.
        CountDownLatch left = new CountDownLatch(1);
        // The camera list, asked for again after a sync, refused without a message once the page is left.
        backend.server.signedIn("GET /api/tenant-system/monitor/device/listMonitorDevice", call -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // An interrupt fails the handler instead of sending the refusal.
                throw new IllegalStateException(e);
            }
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 500);
            return refused;
        });
        StoreInformationActivity screen = open("s1");
        click(((StoreDeviceFragment) screen.fragments.get(2)).findView(R.id.btn_refresh));
        // The success toast comes from the sync itself. The camera-list request that follows is
        // the one being held.
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();
        controller = null;
        // Releases the refusal after destroy. The drain then lets it reach the closed page.
        left.countDown();
        LegacyBackend.drain();
    }

    @Test
    public void withoutAPlaceThePageKeepsTheStoreItWasGiven() throws Exception {
        signIn("admin", "admin123");
        Context context = RuntimeEnvironment.getApplication();
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Both the GPS and passive providers are off, so the page gets no position.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        StoreInformationActivity screen = open("s1");
        // The failed location is reported by toast, and the loading dialog is closed.
        await(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals("人民广场店(SH001)", screen.tv_device_name.getText().toString());
        // Without a position the store from the intent stays in place, with no distance and the
        // distance label hidden.
        assertNull(screen.storeInfo.getDistance());
        assertEquals(android.view.View.GONE, screen.tv_navigation_distance.getVisibility());
        // The figures still load without a location.
        await(() -> "3".equals(screen.statisticsFragment.tv_patrol_num.getText().toString()));
    }
}
