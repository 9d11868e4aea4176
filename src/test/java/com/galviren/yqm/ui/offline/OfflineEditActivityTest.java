/*
 * Robolectric tests of the offline inspection edit screen, run against the LegacyBackend rule.
 * start signs in, points an intent the test built at the screen and sets it up, so each test only
 * sets the extras it needs. One test reopens a saved draft and checks which pictures and fields go
 * on to the picture edit screen. The other two press patrol-ok and check either the saved record
 * and task progress, or the refusal for an unknown store.
 */
package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineEditActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private OfflineEditActivity start(Intent intent) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Setting the class on the given intent keeps every extra the test put on it.
        intent.setClass(RuntimeEnvironment.getApplication(), OfflineEditActivity.class);
        return Robolectric.buildActivity(OfflineEditActivity.class, intent).setup().get();
    }

    @Test
    public void aReopenedDraftShowsItsPicturesAndHandsItsContentOnToTheEditScreen() throws Exception {
        // The draft has two pictures, with only a.jpg selected, plus users, date, remark, record
        // id and template for the screen to forward.
        SaveDraftResult.DataBean draft = new Gson().fromJson("{\"id\": \"d1\", \"storeId\": \"s1\", \"storeName\": \"N01\","
                + " \"contentData\": {\"modelId\": \"m1\", \"evaluationList\": [], \"dateStr\": \"2026-12-20\","
                + " \"captureImageBody\": [{\"imagePath\": \"/sdcard/capture/a.jpg\", \"selected\": true},"
                + " {\"imagePath\": \"/sdcard/capture/b.jpg\", \"selected\": false}],"
                + " \"rectifyUsers\": [\"u2\"], \"checkUsers\": [\"u5\"], \"copyUsers\": [], \"remark\": \"dusty shelf\","
                + " \"monitorRecordId\": \"mr1\"}}", SaveDraftResult.DataBean.class);
        OfflineEditActivity activity = start(new Intent().putExtra("isDraft", true).putExtra("DraftData", draft));
        TextView count = activity.findViewById(R.id.tv_capture_library);
        // The counter follows the selected flags in the draft: one picture of two.
        assertEquals("问题拍照（已选 1 / 2）", count.getText().toString());

        click(activity.findViewById(R.id.tv_submit));
        // getNextStartedActivity removes the intent it returns, so the later call sees only what
        // the second submit started.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.galviren.yqm.ui.rectification.PictureEditActivity.class.getName(), edit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CaptureImageBody> sent = (List<CaptureImageBody>) edit.getSerializableExtra("captureList");
        assertEquals(1, sent.size());
        assertEquals("/sdcard/capture/a.jpg", sent.get(0).getImagePath());
        assertEquals(Collections.singletonList("u2"), edit.getStringArrayListExtra("rectifyUsers"));
        assertEquals(Collections.singletonList("u5"), edit.getStringArrayListExtra("checkUsers"));
        assertEquals("2026-12-20", edit.getStringExtra("dateStr"));
        assertEquals("dusty shelf", edit.getStringExtra("remark"));
        assertEquals("mr1", edit.getStringExtra("monitorRecordId"));
        assertEquals("m1", edit.getStringExtra("modelId"));
        // The screen supplies type itself, since the draft JSON carries none.
        assertEquals("3", edit.getStringExtra("type"));

        // "All" selects every picture, and again none; with none selected nothing is handed on.
        click(activity.findViewById(R.id.tv_all));
        assertEquals("问题拍照（已选 2 / 2）", count.getText().toString());
        // The second press clears every selection, so the following submit starts nothing and
        // shows a toast instead.
        click(activity.findViewById(R.id.tv_all));
        click(activity.findViewById(R.id.tv_submit));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先选择问题图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patrolOkSavesARecordWithoutProblemsAndClosesTheScreen() throws Exception {
        OfflineEditActivity activity = start(new Intent().putExtra("storeId", "s1").putExtra("storeName", "N01")
                .putExtra("taskDetailId", "td1"));
        click(activity.findViewById(R.id.tv_patrol_ok));
        // Saving is asynchronous, so the test waits for the screen to finish itself.
        await(activity::isFinishing);
        // Only td2 is left for task t1, so saving took td1, the taskDetailId passed in, off the
        // stores still to visit.
        TaskStoreResult left = RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body();
        assertEquals(Arrays.asList("td2"), Arrays.asList(left.getData().get(0).getTaskDetailId()));
        assertEquals(1, left.getData().size());
        // The record lists as an on-site patrol: problems (patrolType "0"), at the store (patrolMode "1").
        MonitorRecordResult.ContentBean saved = RetrofitManager.instance(true).monitorRecord(0, 1, "", "createTime,desc", "",
                "", "", "", "", "", "", "").execute().body().getData().getContent().get(0);
        assertEquals("0/1", saved.getPatrolType() + "/" + saved.getPatrolMode());
    }

    @Test
    public void aRefusedPatrolOkKeepsTheScreenAndSaysWhy() throws Exception {
        OfflineEditActivity activity = start(new Intent().putExtra("storeId", "nowhere").putExtra("storeName", "N99"));
        click(activity.findViewById(R.id.tv_patrol_ok));
        // getTextOfLatestToast returns a CharSequence that may be null; String.valueOf turns it
        // into a String so equals can match the backend's message for an unknown store.
        await(() -> "门店不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the screen stays open and the fragment's uploading flag is cleared.
        assertFalse(activity.isFinishing());
        assertFalse(activity.inspectionFragment.isUploading);
    }
}
