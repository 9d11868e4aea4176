/*
 * Tests DraftActivity's list of evaluation drafts, which each test first saves to the backend
 * rule's server through RetrofitManager after signing in. The first test covers order, search,
 * recovering a draft into SceneEvaluationActivity2, clearing the search and deleting every draft
 * through the confirm dialog. The second checks that showing the last row of a ten-draft first
 * page loads the remaining two.
 */
package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Saves one draft with an empty item list for the given store; the list shows later saves
     * first.
     */
    private void saveDraft(String storeId, String storeName) throws Exception {
        SaveRecordBody body = new SaveRecordBody(storeId, storeName, "0", "1", new ArrayList<>());
        RetrofitManager.instance(true).saveMonitorRecordDraftV201(body).execute();
    }

    @Test
    public void listsSearchesRecoversAndClearsTheDrafts() throws Exception {
        backend.signIn("admin", "admin123", 1);
        saveDraft("s1", "N01 Keyuan");
        saveDraft("s2", "N02 Binhai");
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        // Two drafts: s2 was saved after s1, so it leads the list.
        await(() -> activity.adapter.getData().size() == 2);
        // Newest first.
        assertEquals("N02 Binhai", activity.adapter.getData().get(0).getStoreName());

        activity.et_search.setText("Keyuan");
        click(activity.img_search);
        await(() -> activity.adapter.getData().size() == 1);

        // Recover takes the draft's store to the evaluation screen.
        activity.startEvaluationFromDraft(activity, activity.adapter.getData().get(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2", next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("storeId"));
        assertEquals("N01 Keyuan", next.getStringExtra("storeName"));

        // Closing the search brings both drafts back.
        click(activity.findViewById(R.id.img_close));
        await(() -> activity.adapter.getData().size() == 2);
        click(activity.tv_clean_all);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(() -> activity.adapter.getData().isEmpty());
        // With the list empty, clean-all is disabled.
        assertFalse(activity.tv_clean_all.isEnabled());
        // The server agrees: page 0 of size 10 with empty filters totals zero drafts.
        assertEquals(0, RetrofitManager.instance(true).queryMonitorRecordDraft(0, 10, "", "").execute().body().getData().getTotalElements());
    }

    @Test
    public void reachingTheEndOfTheListLoadsTheNextPage() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Names are zero-padded by %02d, e.g. i=3 gives "N03", so twelve drafts run N01 to N12.
        for (int i = 1; i <= 12; i++) {
            saveDraft("s" + i, String.format("N%02d", i));
        }
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        // The first page holds ten of the twelve drafts.
        await(() -> activity.adapter.getData().size() == 10);
        // Every row of the first page is shown, the last one too.
        RecyclerView list = activity.rl_draft.recyclerView;
        // A 10000-pixel height lets all ten rows bind, the last one included, which is what
        // triggers the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        await(() -> activity.adapter.getData().size() == 12);
        // Newest first across both pages: N12 at index 0 and N01 at index 11.
        assertEquals("N12", activity.adapter.getData().get(0).getStoreName());
        assertEquals("N01", activity.adapter.getData().get(11).getStoreName());
    }
}
