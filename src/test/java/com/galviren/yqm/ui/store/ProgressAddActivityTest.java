/*
 * Runs the add-progress screen end to end, signed in as an admin, against the backend the
 * LegacyBackend rule serves. The first pass fills the step, foreman, supervisor, period, remark
 * and one photo, submits, and reads the saved record back through RetrofitManager's page query and
 * detail calls. The second pass starts the same screen with that record as "contentDTO", changes
 * only the step, and checks that the same record id now holds 100. Submit stays disabled until the
 * period is chosen. RecyclerViews are measured and laid out by hand because holders exist only for
 * laid-out children.
 */
package com.galviren.yqm.ui.store;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PageQueryResult;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;
import com.haibin.calendarview.Calendar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dialogs.ProgressPickerDialog;

/** A store's construction progress as Android starts the screen: added, then updated. */
@RunWith(RobolectricTestRunner.class)
public class ProgressAddActivityTest {
    /**
     * Shared by both passes, so the record saved by the first pass is the one the second pass
     * updates.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Builds a calendar-library day. A month of 3 shows as 03 in the period text checked below.
     */
    private static Calendar day(int year, int month, int date) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(date);
        return day;
    }

    /**
     * Focuses the autocomplete field and types into it, waits until its adapter holds exactly one
     * suggestion, then fires the item click for position 0 as a tap on that suggestion would. The
     * typed text only has to narrow the list to one entry. The saved record later holds the picked
     * user's name, not the typed digits.
     */
    private static void pickUser(com.galviren.yqm.view.CustomAutoTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        await(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * Reads the store's first progress record through the page query, or null when the page has no
     * content. It expects both the body and its data to be present.
     */
    private static PageQueryResult.ContentDTO record(String store) throws Exception {
        BaseCodeResult<PageQueryResult> page = RetrofitManager.instance(true).pageQuery(store).execute().body();
        return page.getData().getContent().isEmpty() ? null : page.getData().getContent().get(0);
    }

    @Test
    public void addsAStoresProgressThenUpdatesIt() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProgressAddActivity.class)
                .putExtra("storeID", "s1").putExtra("storeName", "人民广场店");
        // With no "contentDTO" extra the screen opens in add mode, as its title shows.
        ProgressAddActivity add = Robolectric.buildActivity(ProgressAddActivity.class, start).setup().get();
        assertEquals(add.getString(R.string.page_store_add_progress), add.tv_title.getText().toString());
        // The progress options reach the screen after it starts, so the picker is opened only once
        // progressParams is set.
        await(() -> add.progressParams != null);

        click(add.findViewById(R.id.ll_construction_progress));
        ProgressPickerDialog picker = (ProgressPickerDialog) ShadowDialog.getLatestDialog();
        RecyclerView steps = picker.findViewById(R.id.rv_progress_steps);
        // The dialog's list has no size until it is measured and laid out. Without that,
        // findViewHolderForAdapterPosition finds no holder to click.
        steps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        steps.layout(0, 0, 1080, 1920);
        // Position 1 is the step the field is expected to show with 40 percent.
        click(steps.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("水电（40%）", add.tv_construction_progress.getText().toString());

        pickUser(add.et_foreman, "张");
        pickUser(add.et_supervision, "1390000000" + "6");
        // Both users are chosen but the period is not, so submit must still be disabled.
        assertFalse(add.tv_submit.isEnabled());

        click(add.findViewById(R.id.tv_canlendar));
        // Sets the calendar selection directly, and the start-date button then takes it. The same
        // is done for the end day. Confirm writes both days into the period field, joined by the
        // separator the assertion shows.
        add.calendarView.setSelectCalendarRange(day(2026, 3, 1), day(2026, 3, 1));
        click(add.calendarDialog.findViewById(R.id.tv_start_date));
        add.calendarView.setSelectCalendarRange(day(2026, 6, 30), day(2026, 6, 30));
        click(add.calendarDialog.findViewById(R.id.tv_end_date));
        click(add.calendarDialog.findViewById(R.id.iv_confirm));
        assertEquals("2026-03-01 —— 2026-06-30", add.tv_time.getText().toString());
        // The period was the last required field, so submit is now enabled.
        assertTrue(add.tv_submit.isEnabled());

        add.et_remark.setText("按期进场");
        // The selected media points at this file, so the path handed back to the screen exists.
        // Its bytes only need to be there.
        File picture = new File(add.getCacheDir(), "site.jpg");
        Files.write(picture.toPath(), "site".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/jpeg");
        add.rl_picture.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        add.rl_picture.layout(0, 0, 1080, 300);
        // Tapping position 0 of the picture list starts the picker for a result. That result is
        // fed back as PictureSelector's own result intent holding the one file.
        click(add.rl_picture.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals(2, add.pictureAdapter.getData().size());
        click(add.tv_submit);
        // The test takes the screen finishing as the end of the submit.
        await(add::isFinishing);
        PageQueryResult.ContentDTO saved = record("s1");
        assertEquals("张工", saved.getForemanUserName());
        assertEquals("李监理", saved.getSupervisionUserName());
        assertEquals(40, saved.getConstructionProgress());
        // The saved plan end time is the chosen end day with 23:59:59 added, so the whole last day
        // falls inside the period.
        assertEquals("2026-06-30 23:59:59", saved.getPlanEndTime());
        ConstructionStoreDetailResult detail = RetrofitManager.instance(true).constructionStoreDetail(saved.getId()).execute().body().getData().get(0);
        // The message argument prints the stored URL if the check fails. The URL must contain the
        // "/yqm/" path segment.
        assertTrue(detail.getPicList().get(0).getPictureUrl(), detail.getPicList().get(0).getPictureUrl().contains("/yqm/"));

        // Copying the start intent keeps storeID and storeName and adds the saved record, which
        // switches the screen to edit mode.
        ProgressAddActivity update = Robolectric.buildActivity(ProgressAddActivity.class,
                new Intent(start).putExtra("contentDTO", saved)).setup().get();
        assertEquals(update.getString(R.string.page_store_edit_progress), update.tv_title.getText().toString());
        // Edit mode restores the saved step. With every field already filled, submit is enabled at
        // once.
        await(() -> update.selectedProgress != null);
        assertTrue(update.tv_submit.isEnabled());
        click(update.findViewById(R.id.ll_construction_progress));
        picker = (ProgressPickerDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's callback directly with item 3 instead of laying the list out again.
        // That item is expected to store 100 percent.
        picker.callBack.onSelect(picker.adapter.getItem(3));
        click(update.tv_submit);
        await(update::isFinishing);
        assertEquals(100, record("s1").getConstructionProgress());
        // The id is the same before and after, so the edit updated the record instead of adding a
        // second one.
        assertEquals(saved.getId(), record("s1").getId());
    }
}
