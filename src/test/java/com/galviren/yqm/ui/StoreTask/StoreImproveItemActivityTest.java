/*
 * Starts StoreImproveItemActivity with a task and one of yesterday's mission items, both fetched
 * through RetrofitManager after sign-in, and checks the item's name, remark, picture and
 * correction history. The picture is checked twice: the rule's server must hold its URL, and its
 * cell must end up with a BitmapDrawable. Tapping the first correction round must start
 * StoreImproveItemContentActivity. That started intent is then used to build the history screen
 * itself, so the second half of the test depends on the extras the first tap produced.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;
import com.galviren.yqm.net.result.StoreTaskResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StoreImproveItemActivity as Android starts it: an item fed back, its pictures and its correction rounds. */
@RunWith(RobolectricTestRunner.class)
public class StoreImproveItemActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
    }

    @Test
    public void showsTheItemAndOpensItsCorrectionHistory() throws Exception {
        // Fetches the first task of store s1 through the same client the activity uses, so it only
        // works after the sign-in in signIn has run.
        StoreTaskResult.ContentBean task = RetrofitManager.instance(true).queryAll(0, 10, "0", "s1").execute().body().getData().getContent().get(0);
        // The statistics query asks for yesterday. The day is formatted with Locale.ROOT so its
        // digits and layout stay yyyy-MM-dd under any default locale, and the start argument is
        // that day with 00:00:00 appended.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime());
        StoreDateStatisticsResult.MissionItemRecordDtoListBean item = RetrofitManager.instance(true)
                .storeDateStatistics("m1", "s1", day + " 00:00:00", day).execute().body().getData().get(0)
                .getMissionItemRecordDtoList().get(0);
        // These three extras are all the activity is given here: the task, the store id and the
        // single mission item whose pictures and history it shows.
        Intent intent = new Intent().putExtra("ContentBean", task).putExtra("storeId", "s1").putExtra("missionItem", item);
        StoreImproveItemActivity activity = Robolectric.buildActivity(StoreImproveItemActivity.class, intent).setup().get();
        // The history list loads asynchronously, so no view is read until it holds its one round.
        await(() -> activity.historyAdapter.getData().size() == 1);
        assertEquals("Storefront", activity.tv_name.getText().toString());
        assertEquals("Front from the street", activity.tv_remark.getText().toString());
        assertEquals(1, activity.pictureAdapter.getData().size());
        // the seeded picture is answered at the object storage's address, which holds it
        assertNotNull(backend.server.stored(activity.pictureAdapter.getItem(0).getPictureUrl()));
        // and its cell shows it
        await(() -> ((ImageView) activity.rl_picture.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        // A tap on the first correction round must start the content screen with a title made of
        // the task name and the item name joined by a slash.
        click(activity.rl_improve.getChildAt(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreImproveItemContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Opening check/Storefront", open.getStringExtra("title"));

        // Building the content screen from the captured intent shows that its extras alone are
        // enough to display the title and history round h1 with its one entry.
        StoreImproveItemContentActivity history = Robolectric.buildActivity(StoreImproveItemContentActivity.class, open).setup().get();
        assertEquals("Opening check/Storefront", history.tv_title.getText().toString());
        assertEquals("h1", history.adapter.items.get(0).getId());
        assertEquals(1, history.adapter.items.get(0).getHistoryItemList().size());
    }
}
