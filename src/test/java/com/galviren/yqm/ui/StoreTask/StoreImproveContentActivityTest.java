/*
 * Opens StoreImproveContentActivity on a record built in the test, with status "1", whose id comes
 * from yesterday's date. A store account sees the item to correct, picks a picture, writes a
 * remark and submits; the history endpoint then holds the new round and the to-do fragment no
 * longer lists the record. A reviewing account sees the history with submit and tips hidden, and a
 * correction stops at twenty pictures. The After method resets AppConfig.roleFlag, a static that
 * sign-in sets.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.net.result.ListByStatusResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.todo.ToDoStoreTasksFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** StoreImproveContentActivity as Android starts it: the corrections a task record asks for. */
@RunWith(RobolectricTestRunner.class)
public class StoreImproveContentActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void signIn() throws Exception {
        // Runs before each test: signs in as admin and grants storage, camera and audio recording
        // permissions so no prompt interrupts.
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void reset() {
        // roleFlag is static and would otherwise carry the clerk's role into the next test.
        AppConfig.roleFlag = false;
    }

    /** Yesterday's record of the opening check at People's Square, which has an item to correct. */
    static String recordId() {
        // Appends the previous calendar day, as yyyy-MM-dd in the ROOT locale, to r-m1-s1-.
        // Calendar.add rolls month and year, so on the first of a month the id uses the last day
        // of the month before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return "r-m1-s1-" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime());
    }

    private static StoreImproveContentActivity start(String status) {
        // Only the id, mission name and store name are set. The activity loads the rest by id.
        ListByStatusResult.ContentBean record = new ListByStatusResult.ContentBean();
        record.setId(recordId());
        record.setMissionName("Opening check");
        record.setStoreName("People's Square");
        Intent intent = new Intent().putExtra("ContentBean", record).putExtra("status", status);
        return Robolectric.buildActivity(StoreImproveContentActivity.class, intent).setup().get();
    }

    private static ViewGroup rounds(StoreImproveContentActivity activity) {
        // The captures layout of the first row in rl_improve, which holds picture cells, text
        // fields and, last, the add cell.
        return activity.rl_improve.getChildAt(0).findViewById(R.id.layout_captures);
    }

    private static View seat(StoreImproveContentActivity activity) {
        ViewGroup rounds = rounds(activity);
        return rounds.getChildAt(rounds.getChildCount() - 1);
    }

    @Test
    public void aCorrectionWithItsPictureIsSubmitted() throws Exception {
        // The store's account (a store's role, as its sign-in reports it) writes the correction.
        backend.signIn("clerk", "clerk123", 1);
        // The clerk's sign-in sets roleFlag, which is the store-side role this test needs.
        assertTrue(AppConfig.roleFlag);
        StoreImproveContentActivity activity = start("1");
        // The item loads asynchronously, so the test waits for its one entry before reading it.
        await(() -> activity.adapter.items.size() == 1);
        assertEquals("Storefront", activity.adapter.items.get(0).getMissionItemName());
        assertFalse(activity.tv_submit.isEnabled());

        pickerReady();
        click(seat(activity));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File file = folder.newFile("front.jpg");
        // A real 64 by 48 JPEG, unlike three-byte files, so the picked picture can decode into a
        // BitmapDrawable below.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setMimeType("image/jpeg");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // The picker intent is answered with RESULT_OK in the same form PictureSelector itself
        // returns.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        assertTrue(activity.tv_submit.isEnabled());
        // The round being written shows the picked picture before its add cell.
        await(() -> ((android.widget.ImageView) rounds(activity).getChildAt(rounds(activity).getChildCount() - 2)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
        // Every text field in the round gets "Cleaned", the remark the server is later expected to
        // report.
        for (int i = 0; i < rounds(activity).getChildCount(); i++) {
            if (rounds(activity).getChildAt(i) instanceof EditText) {
                ((EditText) rounds(activity).getChildAt(i)).setText("Cleaned");
            }
        }

        click(activity.tv_submit);
        await(activity::isFinishing);
        List<ImproveItemResult.HistoryListBean> corrected =
                RetrofitManager.instance(true).historyByMissionRecordId(recordId(), "2").execute().body().getData();
        // The reviewer test shows one round already exists, so the one just submitted sits at
        // index 1.
        ImproveItemResult.HistoryListBean.HistoryItemListBean round = corrected.get(0).getHistoryItemList().get(1);
        assertEquals("Cleaned", round.getRemark());
        String url = round.getPictureList().get(0).getUrl();
        assertTrue(url.startsWith(backend.url + "oss/yqm/store-task/improvement/"));
        // Equal lengths mean the whole file reached the server.
        assertEquals(file.length(), backend.server.stored(url).length);

        // The corrected record has left the to-do page's records to improve.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // Sets the theme on the bare host before setup creates it, so the fragment inflates under
        // LegacyTheme.
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        ToDoStoreTasksFragment todo = new ToDoStoreTasksFragment();
        // commitNow attaches the fragment at once. settle is then called before its improve list
        // is read.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, todo).commitNow();
        LegacyBackend.settle();
        assertTrue(todo.improveAdapter.getData().isEmpty());
    }

    @Test
    public void aReviewerSeesTheHistoryWithoutSubmitting() {
        // admin (signed in before each test) holds a reviewing role.
        assertFalse(AppConfig.roleFlag);
        StoreImproveContentActivity activity = start("1");
        await(() -> activity.adapter.items.size() == 1);
        assertEquals(View.GONE, activity.tv_submit.getVisibility());
        assertEquals(View.GONE, activity.tv_tips.getVisibility());
        // Before any correction the item has exactly one history round.
        assertEquals(1, activity.adapter.items.get(0).getHistoryItemList().size());
    }

    @Test
    public void noMoreThanTwentyPicturesGoInOneCorrection() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        StoreImproveContentActivity activity = start("1");
        await(() -> activity.adapter.items.size() == 1);
        click(seat(activity));
        // Fills the round with twenty pictures directly, without the picker.
        for (int i = 0; i < 20; i++) {
            activity.addPicture("/sdcard/p" + i + ".jpg", "");
        }
        // Drops any picker intent the earlier click started, so the final null proves the
        // twenty-first tap opened nothing.
        shadowOf(activity).clearNextStartedActivities();
        click(seat(activity));
        assertEquals(activity.getString(R.string.text_picture_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** PictureSelector opens once per 800 ms (a double-tap guard): lets an earlier opening age out. */
    static void pickerReady() throws InterruptedException {
        // 850 ms leaves a 50 ms margin past the 800 ms guard.
        Thread.sleep(850);
    }
}
