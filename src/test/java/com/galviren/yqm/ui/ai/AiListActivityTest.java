/*
 * Drives AiListActivity under Robolectric against the server of the LegacyBackend rule, judging
 * each step by the alarm ids the list adapter holds. start signs in, builds the activity and waits
 * for the first loads, and filterArea opens the filter dialog and selects an area in it. Search,
 * area and day filters are checked by polling with await until the id list matches. Rectification
 * is checked through the intent sent to PictureEditActivity and the bytes of the picture file it
 * carries. The last test calls showLoadingImage directly and inspects the activity's image
 * handler.
 */
package com.galviren.yqm.ui.ai;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.AiAlarmResult;
import com.galviren.yqm.ui.rectification.PictureEditActivity;
import com.telvalia.filtertab.FilterBean.AllTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dialog.FilterDialog;

/** The AI alarms listed, searched and filtered, and one opened for rectification. */
@RunWith(RobolectricTestRunner.class)
public class AiListActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Sign-in comes before setup so the activity's first requests are made for a signed-in user;
     * the await holds until three alarms, four locations and four problem types are loaded, the
     * state both list tests begin from.
     */
    private ActivityController<AiListActivity> start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<AiListActivity> controller = Robolectric.buildActivity(AiListActivity.class).setup();
        AiListActivity activity = controller.get();
        await(() -> activity.adapter.getData().size() == 3 && activity.locations.size() == 4 && activity.problemTypes.size() == 4);
        return controller;
    }

    /**
     * Collects ids in adapter order, so comparing with a list checks order as well as which alarms
     * are shown.
     */
    private static List<String> ids(AiListActivity activity) {
        List<String> ids = new ArrayList<>();
        for (AiAlarmResult.ContentBean alarm : activity.adapter.getData()) {
            ids.add(alarm.getId());
        }
        return ids;
    }

    /** Opens the filter (the area tree is asked for first) and picks the area with this id. */
    private static FilterDialog filterArea(AiListActivity activity, String areaId) {
        click(activity.tv_screen);
        await(() -> activity.filterDialog != null && activity.filterDialog.isShowing());
        FilterDialog dialog = activity.filterDialog;
        // Every tree whose id matches goes through the adapter's select listener, as a row tap
        // would; with no match nothing is selected and the dialog is returned as it opened.
        for (int i = 0; i < dialog.selectedTrees.size(); i++) {
            AllTree tree = dialog.selectedTrees.get(i);
            if (tree.getId().equals(areaId)) {
                dialog.treeAdapter.onItemSelectListener.onItemSelect(i, tree);
            }
        }
        return dialog;
    }

    @Test
    public void alarmsAreSearchedFilteredAndOneIsRectified() throws Exception {
        ActivityController<AiListActivity> controller = start();
        AiListActivity activity = controller.get();
        assertEquals(Arrays.asList("a1", "a2", "a3"), ids(activity));
        // "HZ001" narrows the list to a3 only once the search icon is clicked; emptying the field
        // then brings back all three without another click.
        activity.et_search.setText("HZ001");
        click(activity.findViewById(R.id.img_search));
        await(() -> ids(activity).equals(Arrays.asList("a3")));
        activity.et_search.setText("");
        await(() -> ids(activity).size() == 3);

        // Area g2 leaves a3 alone, and the activity keeps the chosen id in areaId.
        FilterDialog dialog = filterArea(activity, "g2");
        click(dialog.findViewById(R.id.tv_confirm));
        await(() -> ids(activity).equals(Arrays.asList("a3")));
        assertEquals("g2", activity.areaId);

        // The RecyclerView is measured at 1080 wide (up to 4000 tall) and laid out here so its
        // rows are created and getChildAt(0) returns the a3 row.
        RecyclerView list = activity.rl_store.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        click(list.getChildAt(0).findViewById(R.id.tv_rectification));
        ShadowActivity shadow = shadowOf(activity);
        // peek waits without consuming the started intent; the get on the next line takes it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PictureEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2", intent.getStringExtra("storeInfoId"));
        CaptureImageBody capture = ((ArrayList<CaptureImageBody>) intent.getSerializableExtra("captureList")).get(0);
        // The file handed to the editor must hold exactly the bytes the server stored under the
        // selected alarm's picture URL.
        assertArrayEquals(backend.server.stored(activity.selectedAlarm.getPictureUrl()),
                Files.readAllBytes(new File(capture.getImagePath()).toPath()));
        controller.pause().stop().destroy();
    }

    @Test
    public void anAreaTakesTheGroupsBelowItAndDaysBoundTheCaptures() throws Exception {
        ActivityController<AiListActivity> controller = start();
        AiListActivity activity = controller.get();
        // Area g1 gives a1 and a2, a different result from g2's a3 in the first test.
        FilterDialog dialog = filterArea(activity, "g1");
        click(dialog.findViewById(R.id.tv_confirm));
        await(() -> ids(activity).equals(Arrays.asList("a1", "a2")));

        dialog = filterArea(activity, "g1");
        // Both day fields are set to the same day with g1 still chosen, and only a2 remains, so
        // the days narrow the area's list further.
        dialog.storeFilter = "2026-12-14";
        dialog.deviceFilter = "2026-12-14";
        click(dialog.findViewById(R.id.tv_confirm));
        await(() -> ids(activity).equals(Arrays.asList("a2")));
        controller.pause().stop().destroy();
    }

    /** A picture read within the millisecond its download began is still handed on to the editor. */
    @Test
    public void aDownloadEndingInItsFirstMillisecondStillHandsThePictureOn() throws Exception {
        // Built without setup, so no lifecycle runs and nothing is loaded; only the fields and
        // handler are used.
        AiListActivity activity = Robolectric.buildActivity(AiListActivity.class).get();
        File picture = File.createTempFile("alarm", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        activity.imagePath = File.createTempFile("alarm", ".jpg").getPath();
        Handler handler = activity.imageHandler;
        // Repeated twenty times because a local file URI downloads fast enough to end within its
        // first millisecond; each pass must leave message 200 queued and removes it so the next
        // pass checks afresh.
        for (int i = 0; i < 20; i++) {
            activity.showLoadingImage(picture.toURI().toString());
            assertTrue(handler.hasMessages(200));
            handler.removeMessages(200);
        }
    }
}
