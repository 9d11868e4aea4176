package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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

        click(activity.findViewById(R.id.img_close));
        await(() -> activity.adapter.getData().size() == 2);
        click(activity.tv_clean_all);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(() -> activity.adapter.getData().isEmpty());
        assertFalse(activity.tv_clean_all.isEnabled());
        assertEquals(0, RetrofitManager.instance(true).queryMonitorRecordDraft(0, 10, "", "").execute().body().getData().getTotalElements());
    }
}
