/*
 * Robolectric tests drive the offline inspection screen for task t1, with the backend rule signing
 * in and answering its requests. start() opens the screen at store page 0 and waits until the
 * first store's code is in the title, so each test begins on a loaded store. pickFirstMenuItem
 * opens the menu dialog, lays out its list and taps the first row. One test follows camera
 * pictures through the inspection fragment to the edit screen and checks which pictures and ids
 * travel with them. The other picks the first menu entry once per store until no store is left,
 * then checks that the screen finishes and the server has no stores left for the task.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineInspectionTaskActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * setup() runs create, start and resume. Waiting for SH001 ensures the store list has answered
     * and the first store is on screen before a test touches any view.
     */
    private OfflineInspectionTaskActivity start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineInspectionTaskActivity.class)
                .putExtra("TaskId", "t1").putExtra("StorePage", 0);
        OfflineInspectionTaskActivity activity = Robolectric.buildActivity(OfflineInspectionTaskActivity.class, intent).setup().get();
        await(() -> "SH001".contentEquals(activity.tv_title.getText()));
        return activity;
    }

    /**
     * A RecyclerView in a Robolectric window has no children until it is measured and laid out, so
     * without these two calls getChildAt(0) returns null. The AT_MOST height of 2000 lets the list
     * take only the height its rows need.
     */
    private static void pickFirstMenuItem(OfflineInspectionTaskActivity activity) {
        click(activity.findViewById(R.id.menuView));
        // The menu tap shows a dialog, and getLatestDialog returns the most recently shown one,
        // which is that menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView list = menu.findViewById(R.id.rl_labels);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        click(list.getChildAt(0));
    }

    @Test
    public void aPhotoOfAStoreGoesToTheEditScreenWithTheTaskStore() throws Exception {
        OfflineInspectionTaskActivity activity = start();
        // The screen's own camera area starts the watermark camera for a result, so the intent is
        // read with getNextStartedActivityForResult.
        click(activity.findViewById(R.id.cameraLayout));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WatermarkCameraActivity.class.getName(), camera.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/capture/door.jpg");
        media.setMimeType("image/jpeg");
        // receiveResult hands the packed LocalMedia list back as if the camera had returned OK.
        // The fragment then holds one capture, and the empty-state tip is hidden.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        InspectionFragment fragment = activity.inspectionFragment;
        assertEquals(1, fragment.captureList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        // The fragment's own camera button: the picture comes back to it, once.
        click(activity.findViewById(R.id.img_photograph));
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WatermarkCameraActivity.class.getName(), second.getComponent().getClassName());
        // The same LocalMedia object is reused with a new path. After the second result the
        // fragment's list must hold two captures.
        media.setPath("/sdcard/capture/shelf.jpg");
        shadowOf(activity).receiveResult(second, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals(2, fragment.captureList.size());
        // Only the first picture goes on.
        RecyclerView pictures = activity.findViewById(R.id.rl_capture);
        // Measured at exactly 1080 by 300 so that both picture rows exist. The tap on child 1, the
        // shelf picture, is what leaves only door.jpg in the list that is sent on.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 300);
        click(pictures.getChildAt(1));

        // Submit opens PictureEditActivity with a plain start, not for a result.
        click(activity.findViewById(R.id.tv_submit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.galviren.yqm.ui.rectification.PictureEditActivity.class.getName(), edit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CaptureImageBody> sent = (List<CaptureImageBody>) edit.getSerializableExtra("captureList");
        assertEquals(1, sent.size());
        assertEquals("/sdcard/capture/door.jpg", sent.get(0).getImagePath());
        assertEquals("s1", edit.getStringExtra("storeInfoId"));
        assertEquals("td1", edit.getStringExtra("taskDetailId"));
        assertEquals("3", edit.getStringExtra("type"));
    }

    @Test
    public void storesMarkedAsNeedingNoInspectionLeaveTheTaskUntilItCloses() throws Exception {
        OfflineInspectionTaskActivity activity = start();
        // Picking the first menu entry removes the current store from the task, and the screen
        // moves on to HZ001.
        pickFirstMenuItem(activity);
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        // The backend is asked directly, so the removal is checked on the server: of the task's
        // two stores, only td2 is left.
        TaskStoreResult left = RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body();
        assertEquals(1, left.getData().size());
        assertEquals("td2", left.getData().get(0).getTaskDetailId());

        // The second pick removes the last store. The activity finishes, shows the all-inspected
        // toast, and the left-store query comes back empty.
        pickFirstMenuItem(activity);
        await(activity::isFinishing);
        assertEquals("任务门店已全部巡检", ShadowToast.getTextOfLatestToast());
        assertTrue(RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body().getData().isEmpty());
    }
}
