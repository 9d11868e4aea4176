/*
 * Runs the study-resources list after signing in. It loads three resources, filters them by
 * keyword through both the keyboard search action and the search icon, narrows them by a group
 * picked in the filter dialog, and checks what opening a resource starts. A video opens as an
 * ACTION_VIEW on its file URL, while a document opens the in-app preview with name and URL extras.
 * The last test builds the preview on its own and closes it through its page bridge.
 */
package com.galviren.yqm.ui.studyresources;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.StudyResources;

import dialog.ResourceFilterDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The study resources as Android starts their screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyResourcesActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * This calls the adapter's item listener directly, so no layout is needed. The list itself is
     * passed as the clicked view.
     */
    private static void open(StudyResourcesActivity activity, int position) {
        activity.adapter.mOnItemClickListener.onItemClick(activity.adapter, activity.rv, position);
    }

    @Test
    public void searchesPicksAGroupAndOpensAResource() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StudyResourcesActivity activity = Robolectric.buildActivity(StudyResourcesActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 3);

        activity.et_search.setText("收银");
        // This imitates the keyboard's search key, which cuts the list from 3 to 1.
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.adapter.getData().size() == 1);
        open(activity, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        // The one match opens as an ACTION_VIEW on its video file rather than in the preview.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://files.example/r2.mp4", video.getDataString());

        // The keyword is cleared so that only the chosen group decides the next list.
        activity.et_search.setText("");
        click(activity.tv_select_group);
        await(() -> ShadowDialog.getLatestDialog() instanceof ResourceFilterDialog);
        ResourceFilterDialog picker = (ResourceFilterDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, picker.parentAdapter.getData().size());
        // Choosing parent row 1 fills the child list, and its first entry's label is checked. The
        // view argument is unused here and is passed as null.
        picker.parentAdapter.mOnItemClickListener.onItemClick(picker.parentAdapter, null, 1);
        assertEquals("卫生规范", picker.childAdapter.getData().get(0).getLabel());
        click(picker.findViewById(R.id.tv_resource_confirm));
        // Confirming the group reloads the list with that group's 2 resources and shows the
        // group's name on the button.
        await(() -> activity.adapter.getData().size() == 2);
        assertEquals("食品安全", activity.tv_select_group.getText().toString());

        open(activity, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // A document row opens OfficePreviewActivity with extras, not an ACTION_VIEW intent.
        assertEquals(OfficePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("洗手规范.pdf", preview.getStringExtra("resource_name"));
        assertEquals("https://files.example/r1.pdf", preview.getStringExtra("resource_url"));
    }

    @Test
    public void theSearchButtonFilters() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StudyResourcesActivity activity = Robolectric.buildActivity(StudyResourcesActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 3);
        activity.et_search.setText("洗手");
        // The search icon runs the same keyword filter as the keyboard action, taking 3 rows down
        // to 1.
        click(activity.findViewById(R.id.img_search));
        await(() -> activity.adapter.getData().size() == 1);
    }

    @Test
    public void thePreviewShowsTheDocumentPageAndCloses() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OfficePreviewActivity.class);
        // The type goes in as the string form of the int constant.
        intent.putExtra("resource_type", String.valueOf(StudyResources.RESOURCE_TYPE_OFFICE_PDF));
        intent.putExtra("resource_url", "https://files.example/r1.pdf");
        intent.putExtra("resource_name", "洗手规范.pdf");
        OfficePreviewActivity preview = Robolectric.buildActivity(OfficePreviewActivity.class, intent).setup().get();
        assertEquals("洗手规范.pdf", preview.tv_title.getText().toString());
        assertEquals("file:///android_asset/office/LearningOfficePreview.html", shadowOf(preview.webView).getLastLoadedUrl());
        // The page's bridge closes the preview, and idling the looper lets any posted finish run
        // before the check.
        preview.new JsBridge().onFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }
}
