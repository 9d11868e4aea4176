/*
 * Robolectric tests for PictureEditActivity, started as the inspection screens start it, with a
 * list of captures plus store and user extras. Each test builds the activity through start, which
 * signs in and writes a real JPEG so uploads have a file to send. Child activities are never
 * launched: their intents are read back from the shadow and answered with receiveResult, and
 * dialogs are reached through ShadowDialog. Results are checked on the activity's fields, on the
 * files the backend stored, and on EventBus events caught by Host. Host is registered before the
 * action under test and unregistered after it.
 */
package com.galviren.yqm.ui.rectification;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.FileChange;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;
import com.galviren.yqm.ui.offline.OfflineEditActivity;
import com.galviren.yqm.ui.pictureCheck.PictureVideoPlayActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureEditActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /** Hears the submission, and a file changed, the way the inspection screens do. */
    public static final class Host {
        /**
         * Filled on the posting thread, since the subscribers use EventBus's default thread mode;
         * tests read them only after unregistering.
         */
        final List<SubmittedSuccessfully> events = new ArrayList<>();
        final List<FileChange> changes = new ArrayList<>();

        @Subscribe
        public void onSubmitted(SubmittedSuccessfully event) {
            events.add(event);
        }

        @Subscribe
        public void onFileChange(FileChange change) {
            changes.add(change);
        }
    }

    /**
     * Writes a 40×30 bitmap that is never drawn on as a JPEG at quality 90 into the app's external
     * cache, and returns its path. Captures therefore point at a real file that can be decoded and
     * uploaded.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Started the way the inspection screens start it, with one picture (then more captures) and the configured users. */
    private ActivityController<PictureEditActivity> start(String storeId, CaptureImageBody... more) throws Exception {
        // start signs in itself, so tests that call it need no separate sign-in.
        backend.signIn("admin", "admin123", 1);
        // The first capture is selected and typed as a JPEG; extra captures follow it in the order
        // given, from index 1 on.
        CaptureImageBody capture = new CaptureImageBody(picture("door.jpg"), "d1", "Door");
        capture.setType("image/jpeg");
        capture.setSelected(true);
        ArrayList<CaptureImageBody> captures = new ArrayList<>(Collections.singletonList(capture));
        captures.addAll(Arrays.asList(more));
        // The users go in as string lists: one rectifier u1, one checker u2 and no copy users.
        // dateStr is the day chosen for the deadline.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class)
                .putExtra("status", 1)
                .putExtra("captureList", captures)
                .putExtra("evaluation", new ArrayList<EvaluationResult>())
                .putExtra("modelId", "").putExtra("storeInfoId", storeId).putExtra("storeName", "Galviren Nanshan")
                .putExtra("type", "0")
                .putStringArrayListExtra("rectifyUsers", new ArrayList<>(Collections.singletonList("u1")))
                .putStringArrayListExtra("checkUsers", new ArrayList<>(Collections.singletonList("u2")))
                .putStringArrayListExtra("copyUsers", new ArrayList<>())
                .putExtra("dateStr", "2026-12-20");
        // Returns the controller rather than the activity, so each test can destroy it at the end.
        return Robolectric.buildActivity(PictureEditActivity.class, intent).setup();
    }

    /** The template page answers with the m1 items, "价签完整" marked as a problem. */
    private static void chooseProblem(PictureEditActivity activity) throws Exception {
        // Tapping the item editor starts the template page for a result; its intent is taken from
        // the shadow and answered directly.
        click(activity.findViewById(R.id.tv_edit_item));
        Intent template = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InspectionTemplateActivity2.class.getName(), template.getComponent().getClassName());
        // Fetches the real m1 items and marks the first grandchild of the second item unqualified
        // with "0".
        List<EvaluationResult> items = RetrofitManager.instance(true).modelItem("m1").execute().body().getData().getItemList();
        items.get(1).getChildren().get(0).getChildren().get(0).setQualified("0");
        // Robolectric looks up the request code from the recorded start; 4 is passed as the result
        // code.
        shadowOf(activity).receiveResult(template, 4,
                new Intent().putExtra("evaluation", (Serializable) items).putExtra("ModelId", "m1"));
    }

    @Test
    public void savesThePicturesAndProblemsAsARectificationRecord() throws Exception {
        Host host = new Host();
        // Registered before the submit so that SubmittedSuccessfully is caught.
        EventBus.getDefault().register(host);
        // The inspection begins on the offline page; the record built here takes that time.
        backend.signIn("admin", "admin123", 1);
        // Starting the offline page sets AppConfig.startTime, and the record saved later must
        // carry that value as its begin time.
        Robolectric.buildActivity(OfflineEditActivity.class, new Intent().putExtra("storeId", "s1").putExtra("storeName", "N01")).setup();
        String begun = AppConfig.startTime;
        ActivityController<PictureEditActivity> controller = start("s1");
        PictureEditActivity activity = controller.get();
        // The roles load asynchronously, and the user names for u1 and u2 show only after they
        // arrive.
        await(() -> !activity.roleList.isEmpty());
        assertEquals("Admin", activity.tv_rectification.getText().toString());
        assertEquals("Clerk", activity.tv_reviewer.getText().toString());
        // No problem item yet: nothing to submit.
        assertFalse(activity.tv_ok.isEnabled());

        chooseProblem(activity);
        // The list shows the item's name; its id goes into the record.
        layout(activity.rl_problem);
        // Rows are numbered from 1 and show the item's name.
        assertEquals("1. 价签完整", ((TextView) activity.rl_problem.getChildAt(0).findViewById(R.id.tv_problem_name)).getText().toString());
        assertTrue(activity.tv_ok.isEnabled());

        click(activity.tv_ok);
        // Submitting uploads the picture and saves the record before the activity finishes, so
        // waiting for it to finish covers the whole chain.
        await(activity::isFinishing);
        EventBus.getDefault().unregister(host);
        assertEquals(1, host.events.size());
        // Exactly one event arrives, and it is flagged as a problem submission.
        assertTrue(host.events.get(0).isProblem());
        SaveRecordBody.DataBean record = activity.recordBody.getRecordList().get(0);
        assertEquals("m1", record.getModelId());
        // The record keeps the model id chosen on the template page and the unqualified flag "0".
        assertEquals("0", record.getIsQualified());
        assertEquals("m1-b1-1", record.getItemIdList().get(0).getItemId());
        assertEquals(begun, activity.recordBody.getDurationBegin());
        // The attachment holds the url returned by the upload rather than the local path, and the
        // server must hold a file under that url.
        String url = record.getAttachList().get(0).getPictureUrl();
        assertNotNull(backend.server.stored(url));
        // The deadline is the chosen day with the end-of-day time 23:59:59 appended.
        assertEquals("2026-12-20 23:59:59", activity.recordBody.getCorrectionDeadline());
        controller.destroy();
    }

    /**
     * Robolectric binds no RecyclerView children until the list is measured and laid out. This
     * measures at an exact width of 1080 with the height capped at 1000, then lays out at the
     * measured height so the rows can be clicked.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Native graphics, so that the saved picture holds the text's pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTappedIsEditedWithTextAndTheEditKept() throws Exception {
        ActivityController<PictureEditActivity> controller = start("s1");
        PictureEditActivity activity = controller.get();
        String original = activity.captureList.get(0).getImagePath();
        RecyclerView pictures = activity.findViewById(R.id.rl_picture);
        layout(pictures);
        click(pictures.getChildAt(0));
        // The editor dialog appears after the tap; the wait lasts until the latest dialog is the
        // one holding the save button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_image_edit_save) != null);
        Dialog editor = ShadowDialog.getLatestDialog();
        // 文字: a white text typed in the text dialog is laid on the picture (a black one)
        click(editor.findViewById(R.id.tv_image_edit_text));
        // The text tool opens its own dialog, which is now the latest one.
        Dialog text = ShadowDialog.getLatestDialog();
        ((TextView) text.findViewById(R.id.et_sticker_text)).setText("WET FLOOR");
        click(text.findViewById(R.id.tv_text_done));
        click(editor.findViewById(R.id.tv_image_edit_save));
        // Saving writes a new file ending in _edit.jpg and points the capture at it, while the
        // original file is kept.
        String edited = activity.captureList.get(0).getImagePath();
        assertTrue(edited.endsWith("_edit.jpg"));
        assertTrue(new File(edited).isFile());
        assertTrue(new File(original).isFile());
        // The text is in the saved picture, across its middle.
        Bitmap before = BitmapFactory.decodeFile(original);
        Bitmap after = BitmapFactory.decodeFile(edited);
        // Counts the pixels on the middle row whose red channel rose by more than 64 over the
        // original. Light text on the black picture raises red far above that, while small
        // differences between the two decoded files stay under the margin.
        int lit = 0;
        for (int x = 0; x < after.getWidth(); x++) {
            if (Color.red(after.getPixel(x, after.getHeight() / 2)) - Color.red(before.getPixel(x, before.getHeight() / 2)) > 64) {
                lit++;
            }
        }
        assertTrue("text pixels across the middle of the saved picture: " + lit, lit > 0);
        controller.destroy();
    }

    @Test
    public void aVideoTappedPlaysOnTheVideoPageAndItsMarkedTakeStaysAVideo() throws Exception {
        // A live screen's recording, as the inspection screens hand it over.
        String path = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "hik_take.mp4").getPath();
        // The take is typed as PICTURE_TYPE and its file is never written; only its path is passed
        // on, at index 1.
        CaptureImageBody take = new CaptureImageBody(path, "d1", "Door");
        take.setType(CaptureImageBody.PICTURE_TYPE);
        ActivityController<PictureEditActivity> controller = start("s1", take);
        PictureEditActivity activity = controller.get();
        // Registered after start, so only the FileChange caused by the result is caught.
        Host host = new Host();
        EventBus.getDefault().register(host);
        RecyclerView pictures = activity.findViewById(R.id.rl_picture);
        layout(pictures);
        // Tapping this tile opens the video page for a result, with the path under video_path,
        // rather than the picture editor.
        click(pictures.getChildAt(1));
        Intent played = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureVideoPlayActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(path, played.getStringExtra("video_path"));
        // The video page answers with the take it marked.
        String marked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "watermark_take.mp4").getPath();
        // 88 goes in as the result code; the answer carries the new path and isChange set to true.
        shadowOf(activity).receiveResult(played, 88, new Intent().putExtra("path", marked).putExtra("isChange", true));
        EventBus.getDefault().unregister(host);
        // The capture now points at the marked file and is typed "mp4", and a FileChange names the
        // old path as its source.
        assertEquals(marked, activity.captureList.get(1).getImagePath());
        assertEquals("mp4", activity.captureList.get(1).getType());
        assertEquals(path, host.changes.get(0).getSourceFile());
        controller.destroy();
    }

    @Test
    public void theAddTileTakesPicturesFromTheAlbumThroughTheLibrary() throws Exception {
        ActivityController<PictureEditActivity> controller = start("s1");
        PictureEditActivity activity = controller.get();
        RecyclerView pictures = activity.findViewById(R.id.rl_picture);
        layout(pictures);
        // With one capture, child 1 is the add tile; tapping it shows the library dialog and
        // starts the album picker for a result.
        click(pictures.getChildAt(1));
        Dialog library = ShadowDialog.getLatestDialog();
        assertTrue(library.isShowing());
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(picture("shelf.jpg"));
        media.setMimeType("image/jpeg");
        // The picker's answer is built by the library's own putIntentResult and returned with
        // RESULT_OK.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        RecyclerView rows = library.findViewById(R.id.rv_captures);
        layout(rows);
        // The picked picture is the last row of the dialog's list; tapping it selects it before
        // the confirm.
        click(rows.getChildAt(rows.getChildCount() - 1));
        click(library.findViewById(R.id.tv_confirm));
        // Confirming inserts the picture after the existing one, and a "seat"-typed entry stays
        // last, giving three entries.
        assertEquals(3, activity.captureList.size());
        assertEquals(media.getPath(), activity.captureList.get(1).getImagePath());
        assertEquals("seat", activity.captureList.get(2).getType());
        controller.destroy();
    }

    @Test
    public void aDraftKeepsTheChosenPicturesUploaded() throws Exception {
        ActivityController<PictureEditActivity> controller = start("s1");
        PictureEditActivity activity = controller.get();
        await(() -> !activity.roleList.isEmpty());
        // Saving a draft uploads the chosen pictures and then finishes the activity.
        click(activity.findViewById(R.id.tv_save));
        await(activity::isFinishing);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        // The capture's path is replaced by the uploaded url, which the server holds.
        String url = activity.captureList.get(0).getImagePath();
        assertNotNull(backend.server.stored(url));
        List<?> drafts = RetrofitManager.instance(true).queryMonitorRecordDraft(0, 10, null, null).execute().body().getData().getContent();
        assertEquals(1, drafts.size());
        controller.destroy();
        // The draft box lists it under its store's name.
        com.galviren.yqm.ui.evaluation.DraftActivity box = Robolectric.buildActivity(com.galviren.yqm.ui.evaluation.DraftActivity.class).setup().get();
        // The draft box loads asynchronously; its row takes the store name that was passed in the
        // start intent.
        await(() -> box.adapter.getData().size() == 1);
        assertEquals("Galviren Nanshan", box.adapter.getData().get(0).getStoreName());
    }

    @Test
    public void aDraftWithALiveScreensUntypedCaptureIsSaved() throws Exception {
        // A live screen's capture is made without a type.
        CaptureImageBody capture = new CaptureImageBody(picture("aisle.jpg"), "d1", "Door");
        // setType is never called, yet the draft still uploads this capture and replaces its path
        // at index 1.
        capture.setSelected(true);
        ActivityController<PictureEditActivity> controller = start("s1", capture);
        PictureEditActivity activity = controller.get();
        await(() -> !activity.roleList.isEmpty());
        click(activity.findViewById(R.id.tv_save));
        await(activity::isFinishing);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.server.stored(activity.captureList.get(1).getImagePath()));
        controller.destroy();
    }

    @Test
    public void aRecordTheServerRefusesKeepsTheScreen() throws Exception {
        // Store s9 is refused by the server. A toast already appears during start, and waiting for
        // it keeps it from being mistaken for the submit's message.
        ActivityController<PictureEditActivity> controller = start("s9");
        PictureEditActivity activity = controller.get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        chooseProblem(activity);
        click(activity.tv_ok);
        // The refusal is shown as a toast and the loading dialog is dismissed, while the activity
        // stays open.
        await(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()) && !activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        controller.destroy();
    }
}
