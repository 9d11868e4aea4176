/*
 * Robolectric test of the capture browser for store s1. It waits for the store's three locations
 * and checks that today has no captures. It then sets a day through the filter dialog, narrows the
 * list by location to the one cashier picture, opens that picture's detail with the filtered list,
 * and downloads the picture into the editor. drain and settle are called at the points where a
 * later page answer could land on the screen's current page, so the counts asserted after them are
 * stable. The download check compares the saved file's bytes with what the backend server holds
 * under that url.
 */
package com.galviren.yqm.ui.pictureCheck;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.AutoPictureResult;
import com.galviren.yqm.ui.rectification.PictureEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureCheckActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void filtersAStoresCapturesByDayAndLocationAndOpensOne() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureCheckActivity.class)
                .putExtra("storeId", "s1").putExtra("storeName", "人民广场店").putExtra("storeInfoAddress", "人民大道1号");
        PictureCheckActivity activity = Robolectric.buildActivity(PictureCheckActivity.class, intent).setup().get();
        // Three locations come with the store, and the test waits for them before anything else.
        await(() -> activity.locationAdapter.getData().size() == 3);
        // Today's pictures land before the filter asks for another day's (the screen takes a late answer for its current page).
        LegacyBackend.drain();
        assertEquals("人民广场店", activity.tv_title.getText().toString());
        // Today has no captures.
        assertEquals(0, activity.pictureAdapter.getData().size());

        // The filter: all kinds, the 15th of December.
        LegacyBackend.click(activity.img_more);
        // The date is set straight on the dialog's field instead of through its picker, and
        // tv_confirm applies the filter.
        activity.filterDialog.date = "2026-12-15";
        LegacyBackend.click(activity.filterDialog.findViewById(R.id.tv_confirm));
        // Two captures exist for 2026-12-15.
        await(() -> activity.pictureAdapter.getData().size() == 2);
        // The list's next page, asked for once these show, lands first: the screen takes an answer for its current page.
        LegacyBackend.settle();
        LegacyBackend.drain();

        // The cashier's location only.
        activity.locationAdapter.getOnItemClickListener().onItemClick(activity.locationAdapter, null, 1);
        await(() -> activity.pictureAdapter.getData().size() == 1);
        assertEquals("p2", ((AutoPictureResult.DataBean) activity.pictureAdapter.getItem(0)).getPictureId());

        activity.pictureAdapter.getOnItemClickListener().onItemClick(activity.pictureAdapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s1", opened.getStringExtra("storeInfoId"));
        // BEAN carries the picture list as a Serializable. It holds one entry, matching the
        // filtered list.
        assertEquals(1, ((List<?>) opened.getSerializableExtra("BEAN")).size());

        // 下载编辑: the picture is downloaded from the stand-in's storage and opens in the editor.
        String url = ((AutoPictureResult.DataBean) activity.pictureAdapter.getItem(0)).getPictureUrl();
        // The url itself is the assertion message, so a failure shows what was returned instead of
        // the oss prefix.
        assertTrue(url, url.startsWith(backend.url + "oss/"));
        // Write permission is granted and the capture folder under the external cache is made
        // before the detail screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "capture").mkdirs();
        // The detail screen is built from the exact intent the list produced.
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, opened).setup().get();
        await(() -> detail.imagePath != null);
        LegacyBackend.click(detail.downloadButton);
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(PictureEditActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Byte-for-byte equality shows that the file at imagePath is the downloaded picture.
        assertArrayEquals(backend.server.stored(url), Files.readAllBytes(new File(detail.imagePath).toPath()));
    }
}
