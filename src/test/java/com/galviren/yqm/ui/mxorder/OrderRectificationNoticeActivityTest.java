/*
 * Robolectric test that walks the rectification notice end to end against the LegacyBackend rule.
 * The notice opens the problem picker, the picker's result is fed back by hand, and the notice is
 * then submitted with a remark. Robolectric does not start the picker on its own, so the test
 * builds it from the intent the notice started and passes its result code and intent back through
 * receiveResult. The outcome is checked by reading the stored project for shop SH001 straight from
 * the backend over HTTP.
 */
package com.galviren.yqm.ui.mxorder;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.tools.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The rectification notice sent with a problem picked through the picker, its picture and its remark. */
@RunWith(RobolectricTestRunner.class)
public class OrderRectificationNoticeActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void theNoticeIsSentWithThePickedProblemPictureAndRemark() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The picture is a real file in the app cache, so the notice has bytes to upload; its
        // content is never checked.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        ArrayList<CaptureImageBody> pictures = new ArrayList<>();
        pictures.add(new CaptureImageBody(shot.getPath(), "m1", "Front door"));
        // An empty MonitorDevice list is passed so the extra is present but holds no devices.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRectificationNoticeActivity.class)
                .putExtra("storeName", "人民广场店").putExtra("shopNumber", "SH001").putExtra("storeId", "s1")
                .putExtra("MonitorDevice", new ArrayList<>()).putExtra("pictureList", pictures);
        OrderRectificationNoticeActivity notice = Robolectric.buildActivity(OrderRectificationNoticeActivity.class, intent).setup().get();

        // The shop's sub-standard items: the second one ticked and handed back to the notice.
        click(notice.findViewById(R.id.tv_status));
        // getNextStartedActivity returns the intent the notice started for the picker, or null if
        // nothing was started.
        Intent pick = shadowOf(notice).getNextStartedActivity();
        assertNotNull("the problem picker opens", pick);
        OrderQuestionSearchActivity picker = Robolectric.buildActivity(OrderQuestionSearchActivity.class, pick).setup().get();
        await(() -> picker.adapter.getData().size() == 4);
        // The item click listener is called directly with a null view; position 1 is the second
        // item, whose id q2 the final check expects.
        picker.adapter.mOnItemClickListener.onItemClick(picker.adapter, null, 1);
        click(picker.findViewById(R.id.tv_submit));
        // The same pick intent is handed back so the notice can match the result to the request it
        // made.
        shadowOf(notice).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, notice.rl_problem.getAdapter().getItemCount());

        notice.et_remark.setText("价签请补齐");
        click(notice.findViewById(R.id.tv_submit));
        // Submitting uploads and saves asynchronously, so await polls until the notice finishes
        // itself.
        await(notice::isFinishing);

        // The token from AppConfig goes in RetrofitManager's header so the backend accepts this
        // direct query.
        String kept = new OkHttpClient().newCall(new Request.Builder().url(backend.url + "api/project/listProject?storeSn=SH001")
                .header(RetrofitManager.TOKEN_HEADER, AppConfig.authToken.toString()).build()).execute().body().string();
        // The body doubles as the failure message, so a failed check prints what was stored; the
        // three parts show the picked problem id, the remark and an uploaded rectification picture
        // path.
        assertTrue(kept, kept.contains("\"kushfield9984\":[\"q2\"]") && kept.contains("价签请补齐")
                && kept.contains("/oss/yqm/store-inspect/rectification/"));
    }
}
