/*
 * Exercises StoreFeedbackListActivity, started with the first store task the backend rule lists
 * for store s1, whose steps are filled through the picker, a camera result or the header add
 * button. start builds the launch intent, seat finds a step's last capture cell, photo and
 * photoTaken supply a camera shot, and pick runs PictureSelectorActivity itself and returns its
 * answer. The tests cover submitting a full day and reading it back, the permission prompt before
 * the picker, a second submission of the same day, a monthly task with an oversized video, and the
 * add button needing a chosen step.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.start.DownloadsProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.DeviceLocationPopup;

/** StoreFeedbackListActivity as Android starts it: a store's day of a task fed back, step by step. */
@RunWith(RobolectricTestRunner.class)
public class StoreFeedbackListActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void signIn() throws Exception {
        // Runs before each test: signs in as admin and grants storage and camera permissions up
        // front, so picker and camera paths do not stop at a prompt. One test revokes them again.
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // An activity the manifest doesn't declare can't be started, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private static StoreTaskResult.ContentBean task() throws Exception {
        // Fetches synchronously with execute and returns the first task. Each call builds a new
        // object, which is how the refusal test gets two separate tasks and how the first test
        // reads the day's new status after submitting.
        return RetrofitManager.instance(true).queryAll(0, 10, "0", "s1").execute().body().getData().getContent().get(0);
    }

    private static StoreFeedbackListActivity start(StoreTaskResult.ContentBean task) {
        // The activity reads the task, the store id and the task's latest mission record id from
        // these extras. setup runs the whole lifecycle, so the step rows are laid out before seat
        // looks for them.
        Intent intent = new Intent().putExtra("ContentBean", task).putExtra("storeId", "s1")
                .putExtra("missionRecordId", task.getLatestStoreMissionRecordId());
        return Robolectric.buildActivity(StoreFeedbackListActivity.class, intent).setup().get();
    }

    private static TextView seat(StoreFeedbackListActivity activity, int step) {
        // Takes the row at index step among the recycler's laid-out children, so that row must be
        // on screen. Its captures layout's last child is the cell the tests tap to add to that
        // step.
        ViewGroup captures = activity.rl_task.getRecyclerView().getChildAt(step).findViewById(R.id.layout_captures);
        return (TextView) captures.getChildAt(captures.getChildCount() - 1);
    }

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        // Three arbitrary bytes: the file exists with a known length but is not a decodable image.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    /** The camera screen's answer: the path of the photo it took. */
    private static void photoTaken(StoreFeedbackListActivity activity, String path) {
        // Calls onActivityResult directly with request code 0, result code 110 and the path extra,
        // so no camera activity ever starts.
        activity.onActivityResult(0, 110, new Intent().putExtra("path", path));
    }

    /** The picker's own activity, started as asked: the picture is chosen and its OK answers with it. */
    private static void pick(Activity activity, String path) {
        // Building the picker from the exact intent the activity started carries every option the
        // activity set. bindSelectData marks the one item selected, the OK click must finish the
        // picker, and its own result code and intent are handed back to the activity as the
        // answer.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked).setup().get();
        LocalMedia picked = new LocalMedia();
        picked.setPath(path);
        picked.setMimeType("image/jpeg");
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        ((PictureImageGridAdapter) grid.getAdapter()).bindSelectData(Collections.singletonList(picked));
        click(picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void eachStepGetsAPictureAndTheDayIsFedBack() throws Exception {
        StoreTaskResult.ContentBean task = task();
        StoreFeedbackListActivity activity = start(task);
        assertEquals("Opening check", activity.tv_title.getText().toString());
        assertFalse(activity.tv_submit.isEnabled());

        // From Android 10 the picker names a gallery picture by its media store address.
        DownloadsProvider gallery = DownloadsProvider.install(folder.newFolder("media"));
        // Adds one picture to the gallery. The content address ending in 1 that is picked below,
        // and fileOf(1) read after upload, both refer to it.
        gallery.picture("front.jpg");
        // The upload client is initialised with the activity before anything is picked, since
        // submitting uploads the picked file through it.
        AliOssUtils.getInstance().init(activity);
        // Waited out before each click that should open the picker.
        pickerReady();
        click(seat(activity, 0));
        // Tapping the add cell shows a DeviceLocationPopup. Choosing its first row is what starts
        // the picker here.
        DeviceLocationPopup choice = (DeviceLocationPopup) ShadowDialog.getLatestDialog();
        click(choice.recyclerView.getChildAt(0));
        pick(activity, "content://media/external/images/media/1");
        assertEquals(2, task.getPlanModelItems().size());
        // After one picked picture, step 0's capture list holds 2 entries. The header test's two
        // photos give 3 entries, so the count tracks the pictures added.
        assertEquals(2, activity.content.getPlanModelItems().get(0).getCaptureList().size());
        // The step shows the picked picture before its add cell.
        await(() -> ((android.widget.ImageView) ((ViewGroup) activity.rl_task.getRecyclerView().getChildAt(0)
                .findViewById(R.id.layout_captures)).getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Submit stays off while step 1 is still empty. It turns on only once both steps have
        // something.
        assertFalse(activity.tv_submit.isEnabled());

        click(seat(activity, 1));
        photoTaken(activity, photo("desk.jpg"));
        assertTrue(activity.tv_submit.isEnabled());

        click(activity.tv_submit);
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // task() refetches, so the "1" day status comes from the backend after submitting.
        assertEquals("1", task().getStoreDayCompleteStatus());
        String stored = activity.content.getPlanModelItems().get(0).getCaptureList().get(0).getImagePath();
        // The stored address must sit under the backend's draft prefix. Its byte length must equal
        // the gallery file's, so the whole file reached the server.
        assertTrue(stored.startsWith(backend.url + "oss/yqm/store-task/draft/"));
        assertEquals(gallery.fileOf(1).length(), backend.server.stored(stored).length);

        // The step's record reads back as fed, not as a seeded one.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // Asks for mission m1 at s1 from midnight today up to today and takes the first item
        // record.
        StoreDateStatisticsResult.MissionItemRecordDtoListBean item = RetrofitManager.instance(true)
                .storeDateStatistics("m1", "s1", today + " 00:00:00", today).execute().body().getData().get(0)
                .getMissionItemRecordDtoList().get(0);
        StoreImproveItemActivity detail = Robolectric.buildActivity(StoreImproveItemActivity.class, new Intent()
                .putExtra("ContentBean", task).putExtra("storeId", "s1").putExtra("missionItem", item)).setup().get();
        // The detail screen loads asynchronously, so the test waits for its first picture. An
        // empty history then shows that the record is the one just fed back.
        await(() -> detail.pictureAdapter.getData().size() > 0);
        assertEquals(stored, detail.pictureAdapter.getItem(0).getPictureUrl());
        assertTrue(detail.historyAdapter.getData().isEmpty());
    }

    @Test
    public void afterAllowThePickerListsTheGallery() throws Exception {
        StoreFeedbackListActivity activity = start(task());
        DownloadsProvider gallery = DownloadsProvider.install(folder.newFolder("media"));
        gallery.picture("front.jpg");
        // Permissions are revoked after the activity starts, so the picker click must raise the
        // runtime prompt first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The permission prompt is Android's own activity, not the app's.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        pickerReady();
        click(seat(activity, 0));
        click(((DeviceLocationPopup) ShadowDialog.getLatestDialog()).recyclerView.getChildAt(0));

        // The user allows what the prompt asks for.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        // Grants exactly the permissions the prompt names, both in the shadow application and in
        // the answer, so the two agree.
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length]; // each PERMISSION_GRANTED
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));

        // After the grant the activity opens the picker. Built from that intent, its grid is
        // awaited until it has loaded the single gallery picture, named front.jpg.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, opened).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        await(() -> ((PictureImageGridAdapter) grid.getAdapter()).getSize() == 1);
        assertEquals("front.jpg", ((PictureImageGridAdapter) grid.getAdapter()).getData().get(0).getFileName());
    }

    @Test
    public void aDayAlreadyFedBackIsRefusedWithItsMessage() throws Exception {
        StoreTaskResult.ContentBean task = task();
        // Two screens on the same task and day, each with its own fetched copy of the task.
        StoreFeedbackListActivity first = start(task);
        StoreFeedbackListActivity second = start(task());
        for (StoreFeedbackListActivity activity : new StoreFeedbackListActivity[]{first, second}) {
            click(seat(activity, 0));
            // The hashCode keeps the file names apart, since TemporaryFolder.newFile refuses a
            // name that already exists.
            photoTaken(activity, photo("front" + activity.hashCode() + ".jpg"));
            click(seat(activity, 1));
            photoTaken(activity, photo("desk" + activity.hashCode() + ".jpg"));
        }
        click(first.tv_submit);
        // The first submission must complete before the second is tried.
        await(first::isFinishing);

        click(second.tv_submit);
        // The second submission for the same day gets the server's message as a toast, and that
        // screen stays open.
        await(() -> "already fed back".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void aMonthlyTaskWithNoDaysShowsItsDeadlineAndAnOversizedVideoLeavesTheOtherPicks() throws Exception {
        StoreTaskResult.ContentBean task = task();
        // Frequency type "1" with no frequency set must show the monthly label and the task's end
        // time.
        task.setFrequencyType("1");
        task.setFrequency(null);
        StoreFeedbackListActivity activity = start(task);
        assertEquals(String.format(activity.getString(R.string.feedback_frequency_format),
                activity.getString(R.string.frequency_monthly), task.getTaskEndTime()), activity.tv_location.getText().toString());

        click(seat(activity, 0));
        LocalMedia picture = new LocalMedia();
        picture.setPath(photo("front.jpg"));
        picture.setMimeType("image/jpeg");
        File walk = folder.newFile("walk.mp4");
        try (RandomAccessFile file = new RandomAccessFile(walk, "rw")) {
            // 51 << 20 is 51 × 1,048,576 = 53,477,376 bytes, just above 50 MiB. setLength sizes
            // the file without writing any data.
            file.setLength(51L << 20); // over the 50 MB a video may have
        }
        LocalMedia video = new LocalMedia();
        video.setPath(walk.getPath());
        video.setMimeType("video/mp4");
        // Delivers the picture and the video together under request code 188. The video is refused
        // with the text_video_limit toast, while the picture still goes in, leaving step 0 at 2
        // entries.
        activity.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picture, video))));
        assertEquals(activity.getString(R.string.text_video_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.content.getPlanModelItems().get(0).getCaptureList().size());
    }

    @Test
    public void theHeadersAddWaitsForAStepAndThenAddsToIt() throws Exception {
        StoreFeedbackListActivity activity = start(task());
        click(activity.findViewById(R.id.btn_add));
        // With no step chosen yet, the header button must open nothing.
        assertNull(ShadowDialog.getLatestDialog());

        click(seat(activity, 0));
        photoTaken(activity, photo("front.jpg"));
        // Once step 0 has been chosen through its cell, the header button adds to it, so the
        // second photo brings step 0 to 3 entries.
        click(activity.findViewById(R.id.btn_add));
        photoTaken(activity, photo("door.jpg"));
        assertEquals(3, activity.content.getPlanModelItems().get(0).getCaptureList().size());
    }

    /** PictureSelector opens once per 800 ms (a double-tap guard): lets an earlier opening age out. */
    static void pickerReady() throws InterruptedException {
        // 850 ms leaves a 50 ms margin past the 800 ms guard.
        Thread.sleep(850);
    }
}
