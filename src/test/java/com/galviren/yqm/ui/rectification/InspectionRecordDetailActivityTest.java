/*
 * Robolectric tests that start InspectionRecordDetailActivity with a record in the intent's "DATA"
 * extra and read its text views directly. Records come either from JSON parsed by Gson or from the
 * backend after one is saved. Together they check how fields map onto the screen and how the
 * server returns the record's user lists. The first test also follows the share button into
 * ShareActivity and on to the clipboard. The last two tests run without signing in, because the
 * record travels entirely in the intent.
 */
package com.galviren.yqm.ui.rectification;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.ui.evaluation.ShareActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InspectionRecordDetailActivityTest {
    /**
     * A fresh LegacyBackend rule for each test; signIn is called on it before anything that goes
     * through RetrofitManager.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Maps JSON the way a server reply would be mapped, so tests can set string fields such as
     * statuses, deadlines and user lists without setters.
     */
    private MonitorRecordResult.ContentBean record(String json) {
        return new Gson().fromJson(json, MonitorRecordResult.ContentBean.class);
    }

    @Test
    public void showsARecordAndSharesItsLink() throws Exception {
        // Signing in is needed here because the share flow calls the backend.
        backend.signIn("admin", "admin123", 1);
        MonitorRecordResult.ContentBean record = record("{\"monitorRecordId\":\"r1\",\"patrolName\":\"Galviren Nanshan\","
                + "\"patrolType\":\"1\",\"patrolMode\":\"1\",\"score\":\"85\",\"modelTotalScore\":\"100\",\"rectifyStatus\":\"1\","
                + "\"correctionDeadline\":\"2099-12-20 23:59:59\",\"createTime\":\"2026-12-15 10:30:00\","
                + "\"monitorRecordUsers\":[{\"type\":\"1\",\"username\":\"Admin\"},{\"type\":\"2\",\"username\":\"Clerk\"},"
                + "{\"type\":\"2\",\"username\":\"Zhao\"},{\"type\":\"3\",\"username\":\"Qian\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordDetailActivity.class)
                .putExtra("DATA", record).putExtra("title", "Record");
        InspectionRecordDetailActivity activity = Robolectric.buildActivity(InspectionRecordDetailActivity.class, intent).setup().get();
        // Users are grouped by type: the single type "1" user fills the rectification line, and
        // the two type "2" users are joined in list order with a full-width semicolon. The type
        // "3" user appears in neither line.
        assertEquals("Admin", activity.tv_rectification.getText().toString());
        assertEquals("Clerk；Zhao", activity.tv_examine.getText().toString());
        // With type and mode both "1", the screen shows the on-site label and a total-score line
        // built from modelTotalScore, and the main number is the score rather than a problem
        // count.
        assertEquals("现场评估", activity.tv_type.getText().toString());
        assertEquals("总分100分", activity.tv_total_score.getText().toString());
        assertEquals("85", activity.tv_inspection_num.getText().toString());
        // The creation time loses its seconds and the deadline keeps only its day part.
        assertEquals("2026-12-15 10:30", activity.tv_time.getText().toString());
        assertEquals("2099-12-20", activity.tv_deadline.getText().toString());
        // The deadline lies far in the future, so the overdue badge stays hidden.
        assertEquals(View.GONE, activity.tv_be_overdue.getVisibility());

        activity.findViewById(R.id.tv_share).performClick();
        // Robolectric records the started intent instead of launching it; the record id is the
        // only extra checked.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("r1", share.getStringExtra("monitorRecordId"));

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // Runs the tasks that setup posted to the main looper, so the share screen is ready before
        // the submit tap.
        shadowOf(Looper.getMainLooper()).idle();
        shareActivity.findViewById(R.id.tv_submit).performClick();
        ClipboardManager clipboard = (ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the link lands, because the request completes off the main thread.
        await(() -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link.startsWith("share/"));
        assertEquals("分享链接已复制", ShadowToast.getTextOfLatestToast());
        // Sharing again hands out the same link.
        BaseCodeResult<String> again = RetrofitManager.instance(true)
                .sharePut(new com.galviren.yqm.net.body.WithdrawMissionBody("r1")).execute().body();
        // A second sharePut for the same record id returns the identical link, so the link stays
        // stable for a record.
        assertEquals(link, again.getData());
    }

    @Test
    public void aSavedRecordShowsThePeopleItWasSentWith() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The saved record carries user ids only, and the check users are sent as u5 and then u2.
        SaveRecordBody body = new SaveRecordBody();
        body.setStoreInfoId("s1");
        body.setType("2");
        body.setNoProblems(true);
        body.setRectifyUsers(new ArrayList<>(Arrays.asList("u4")));
        body.setCheckUsers(new ArrayList<>(Arrays.asList("u5", "u2")));
        body.setCopyUsers(new ArrayList<>(Arrays.asList("u1")));
        assertTrue(RetrofitManager.instance(true).saveRecord(body).execute().body().isSuccess());
        // Searching by store name with createTime descending puts the record just saved at index
        // 0.
        MonitorRecordResult.ContentBean record = RetrofitManager.instance(true).monitorRecord(0, 10, null,
                "createTime,desc", "人民广场店", null, null, null, null, null, null, null).execute().body().getData().getContent().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordDetailActivity.class).putExtra("DATA", record);
        InspectionRecordDetailActivity activity = Robolectric.buildActivity(InspectionRecordDetailActivity.class, intent).setup().get();
        // The record read back holds names for the saved ids, and the check names keep the order
        // in which they were sent.
        assertEquals("zhao", activity.tv_rectification.getText().toString());
        assertEquals("qian；clerk", activity.tv_examine.getText().toString());
        assertEquals("admin", activity.tv_copy.getText().toString());
    }

    @Test
    public void aProblemRecordPastItsDeadlineIsOverdue() {
        // Type and mode "0" with a problemCount; the deadline has passed while rectifyStatus is
        // still "1".
        MonitorRecordResult.ContentBean record = record("{\"monitorRecordId\":\"r2\",\"patrolName\":\"Galviren Nanshan\","
                + "\"patrolType\":\"0\",\"patrolMode\":\"0\",\"problemCount\":\"3\",\"rectifyStatus\":\"1\","
                + "\"correctionDeadline\":\"2020-01-01\",\"createTime\":\"2019-12-15 10:30:00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordDetailActivity.class).putExtra("DATA", record);
        InspectionRecordDetailActivity activity = Robolectric.buildActivity(InspectionRecordDetailActivity.class, intent).setup().get();
        // The remote label hides the total-score line, and the main number becomes the problem
        // count with its suffix, "3个问题" for 3.
        assertEquals("远程巡检", activity.tv_type.getText().toString());
        assertEquals(View.GONE, activity.tv_total_score.getVisibility());
        assertEquals("3个问题", activity.tv_inspection_num.getText().toString());
        assertEquals("2020-01-01", activity.tv_deadline.getText().toString());
        // The deadline has passed and the record is not rectified, so the badge shows.
        assertEquals(View.VISIBLE, activity.tv_be_overdue.getVisibility());
    }

    @Test
    public void aRecordRectifiedBeforeItsDeadlineIsNotOverdue() {
        // The same past deadline, but rectifyStatus is "4" and updateTime falls a few days before
        // the deadline.
        MonitorRecordResult.ContentBean record = record("{\"monitorRecordId\":\"r3\",\"patrolName\":\"Galviren Nanshan\","
                + "\"patrolType\":\"0\",\"patrolMode\":\"0\",\"problemCount\":\"1\",\"rectifyStatus\":\"4\","
                + "\"correctionDeadline\":\"2020-01-01\",\"createTime\":\"2019-12-15 10:30:00\",\"updateTime\":\"2019-12-20 09:00:00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordDetailActivity.class).putExtra("DATA", record);
        InspectionRecordDetailActivity activity = Robolectric.buildActivity(InspectionRecordDetailActivity.class, intent).setup().get();
        // An update before the deadline keeps the badge hidden even though the deadline itself is
        // now past.
        assertEquals(View.GONE, activity.tv_be_overdue.getVisibility());
    }
}
