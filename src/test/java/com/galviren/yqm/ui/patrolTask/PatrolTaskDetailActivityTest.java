/*
 * Robolectric tests for a patrol task's detail screen. The screen loads the task and three status
 * pages, and a tap on a store either opens the store's patrol or evaluation, or is turned down.
 * start() signs in, sets the user name, grants location permissions and simulates a GPS fix, then
 * builds the activity with a task bean that names only the id and inspector. It waits until the
 * task is loaded and all three fragments exist, and keeps the controller so that tearDown can
 * destroy the screen. The tests cover the header texts and tab count, the remote patrol for t1 and
 * the evaluation for t3, the no-device confirm that moves a store to status "3", the inspector
 * check, and a location fix that arrives after the screen is destroyed.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.evaluation.EvaluationActivity2;
import com.galviren.yqm.ui.video.PatrolActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PatrolTaskDetailActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /** The started screen, destroyed after each test so that it hears no later test's events. */
    private ActivityController<PatrolTaskDetailActivity> controller;

    /**
     * The isDestroyed check skips a screen that a test has already destroyed itself, as
     * aPlaceFoundAfterTheUserLeftOpensNothing does.
     */
    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private PatrolTaskDetailActivity start(String taskId, String inspector) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The user name is set to Admin. A task whose inspector is Admin lets this user start
        // stores, while a task with Clerk gets the not-inspector toast in
        // onlyTheTasksInspectorMayStartAStore.
        AppConfig.userName = "Admin";
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, and GPS is enabled with a fixed position, before
        // the screen is built. A store tap then has a known place and raises no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        // Only the id and inspector are set on the bean. The rest arrives from the backend, which
        // is why start waits for activity.task.
        PatrolTaskResult.DataBean.ContentBean task = new PatrolTaskResult.DataBean.ContentBean();
        task.setPatrolTaskId(taskId);
        task.setInspector(inspector);
        Intent intent = new Intent(app, PatrolTaskDetailActivity.class).putExtra("BEAN", task);
        controller = Robolectric.buildActivity(PatrolTaskDetailActivity.class, intent).setup();
        PatrolTaskDetailActivity activity = controller.get();
        await(() -> activity.task != null && activity.fragments.size() == 3);
        return activity;
    }

    @Test
    public void showsTheTaskAndItsStoresAndStartsAStoresPatrol() throws Exception {
        PatrolTaskDetailActivity activity = start("t1", "Admin");
        // The header shows the task name, progress as done/total (1 of 3 stores here) and the
        // status text.
        assertEquals("12月远程巡检", activity.tv_task_name.getText().toString());
        assertEquals("1/3", activity.tv_progress.getText().toString());
        assertEquals("进行中", activity.tv_status.getText().toString());
        CurrentStatusFragment waiting = (CurrentStatusFragment) activity.fragments.get(0);
        // The waiting page's two stores and its tab label "(2)" come from separate updates, so
        // each is awaited on its own.
        await(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        await(() -> "待巡检(2)".equals(activity.rb_status1.getText().toString()));

        // The first store has a camera: its remote patrol opens with the task's store.
        waiting.adapter.getOnItemClickListener().onItemClick(waiting.adapter, null, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent patrol = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolActivity.class.getName(), patrol.getComponent().getClassName());
        // The patrol screen receives the store's detail id d11 and store id s1.
        assertEquals("d11", patrol.getStringExtra("taskDetailId"));
        assertEquals("s1", patrol.getStringExtra("storeId"));
    }

    @Test
    public void theTabsAndPagesShowBelowTheHeaderAndAnEvaluationTasksStoreOpensItsRemoteEvaluation() throws Exception {
        PatrolTaskDetailActivity activity = start("t3", "Admin");
        CurrentStatusFragment waiting = (CurrentStatusFragment) activity.fragments.get(0);
        await(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        // getGlobalVisibleRect returns false for a view with no visible area. Together with the
        // positive pager height, this checks that the tabs and pages are actually laid out below
        // the header.
        assertTrue(activity.rb_status1.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(activity.preview_pager.getHeight() > 0);

        // t3 is an evaluation task, so the same tap on its first store opens EvaluationActivity2
        // with detail id d31.
        waiting.adapter.getOnItemClickListener().onItemClick(waiting.adapter, null, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent evaluation = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationActivity2.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("d31", evaluation.getStringExtra("taskDetailId"));
    }

    @Test
    public void aStoreWithoutCamerasIsMarkedAsNeedingNoHandling() throws Exception {
        PatrolTaskDetailActivity activity = start("t1", "Admin");
        // 西湖店's one camera moved to another store first.
        com.galviren.yqm.net.RetrofitManager.instance(true).changeStore(
                new com.galviren.yqm.net.body.PutMonitorDeviceBody("L1", "SN-BACK", "c2", "s1")).execute();
        CurrentStatusFragment waiting = (CurrentStatusFragment) activity.fragments.get(0);
        await(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        // The shown list asks for its next page too: that answer lands before the pages load again.
        LegacyBackend.settle();
        // Position 1 is the store that has no camera. Tapping it shows a confirm dialog instead of
        // starting a patrol.
        waiting.adapter.getOnItemClickListener().onItemClick(waiting.adapter, null, 1);
        // Both the dialog's type and isShowing are checked, because getLatestDialog can still
        // return an earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof dialog.ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        dialog.ConfirmDialog confirm = (dialog.ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.patrol_store_no_device), confirm.messageView.getText().toString());
        // Confirming marks the store as needing no handling, and the pages reload.
        LegacyBackend.click(confirm.confirmView);

        // The pages load again: the store has left the waiting page for the "no handling" one.
        await(() -> shown(activity, "3") != null && shown(activity, "3").adapter.getData().size() == 1
                && shown(activity, "0").adapter.getData().size() == 1);
        // The reloaded pages are looked up through the fragment manager with shown() for each
        // status, not through the fragments list captured in start.
        PatrolTaskDetailResult.DataBean.ContentBean store = (PatrolTaskDetailResult.DataBean.ContentBean)
                shown(activity, "3").adapter.getData().get(0);
        // The moved store is d12, now the only row on the status "3" page, while the waiting page
        // keeps one store.
        assertEquals("d12", store.getTaskDetailId());
    }

    /** The status page the pager shows for a status. */
    private static CurrentStatusFragment shown(PatrolTaskDetailActivity activity, String status) {
        // A fragment counts only if it is added, has the status asked for and already has an
        // adapter; the first match wins. Otherwise shown() returns null, and the caller's await
        // keeps polling.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CurrentStatusFragment && fragment.isAdded() && status.equals(((CurrentStatusFragment) fragment).status)
                    && ((CurrentStatusFragment) fragment).adapter != null) {
                return (CurrentStatusFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void onlyTheTasksInspectorMayStartAStore() throws Exception {
        // Clerk differs from the signed-in name Admin set in start.
        PatrolTaskDetailActivity activity = start("t1", "Clerk");
        CurrentStatusFragment waiting = (CurrentStatusFragment) activity.fragments.get(0);
        await(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        waiting.adapter.getOnItemClickListener().onItemClick(waiting.adapter, null, 0);
        await(() -> activity.getString(R.string.patrol_not_inspector).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After the toast, nothing may have been started.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void aPlaceFoundAfterTheUserLeftOpensNothing() throws Exception {
        PatrolTaskDetailActivity activity = start("t1", "Admin");
        CurrentStatusFragment waiting = (CurrentStatusFragment) activity.fragments.get(0);
        await(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        // No place is known yet: the tap waits for the next fix, and the user leaves meanwhile.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off and no last known fix on GPS or passive, the tap has no
        // place and must wait for a new fix.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        waiting.adapter.getOnItemClickListener().onItemClick(waiting.adapter, null, 0);
        // The screen is destroyed while the tap is still waiting for a fix.
        controller.pause().stop().destroy();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // The fix now reaches a destroyed screen. After settle, nothing may have been started from
        // it.
        shadowOf(manager).simulateLocation(here);
        LegacyBackend.settle();
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
