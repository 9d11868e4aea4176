package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A store's model items scored under its camera, the draft saved and restored, the record submitted. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /** The store's Hik camera, as the store screens hand it on. */
    private static ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices() {
        ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices = new ArrayList<>();
        devices.add(new Gson().fromJson("{\"monitorId\":\"c1\",\"monitorDeviceSn\":\"C10000001\",\"displayName\":\"Front door\","
                + "\"deviceType\":\"HK\",\"hkDeviceCode\":\"ABCDEF\",\"channelNo\":\"1\",\"storeInfoId\":\"s1\"}",
                PatrolResult.ContentBean.MonitorDeviceDtosBean.class));
        return devices;
    }

    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> answers(EvaluationActivity activity, int id) {
        return LegacyBackend.viewsIn(activity.evaluationFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    @Test
    public void scoresTheStoreSavesTheDraftRestoresItAndSubmits() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("MonitorDevice", devices()).putExtra("storeName", "Galviren Nanshan")
                .putExtra("storeInfoAddress", "1 Keyuan Rd").putExtra("storeId", "s1").putExtra("ModelId", "m1");
        ActivityController<EvaluationActivity> first = Robolectric.buildActivity(EvaluationActivity.class, intent).setup();
        EvaluationActivity activity = first.get();
        await(() -> activity.modelBean != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.pageAdapter.getItem(0) instanceof HKPatrolFragment);

        // One item scored: the others missing stop the submit.
        click(answers(activity, R.id.tv_qualified).get(0));
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("还有评估项未评分", ShadowToast.getTextOfLatestToast());

        // The draft with the one score is kept by the backend.
        click(activity.findViewById(R.id.tv_collect));
        await(activity::isFinishing);
        JsonObject draft = firstDraft();
        assertEquals("Galviren Nanshan", draft.get("storeName").getAsString());

        // Restored from the draft (with the store's cameras): the score is there; scored through, submitted.
        JsonObject content = JsonParser.parseString(draft.get("content").getAsString()).getAsJsonObject();
        content.add("beanList", new Gson().toJsonTree(devices()));
        JsonObject data = new JsonObject();
        data.add("id", draft.get("id"));
        data.addProperty("storeId", "s1");
        data.add("contentData", content);
        Intent again = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("isDraft", true).putExtra("DraftData", new Gson().fromJson(data, SaveDraftResult.DataBean.class));
        first.pause().stop().destroy();
        ActivityController<EvaluationActivity> second = Robolectric.buildActivity(EvaluationActivity.class, again).setup();
        EvaluationActivity restored = second.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交(40.0分)", restored.tv_submit.getText().toString());
        for (int i = 1; i < answers(restored, R.id.tv_qualified).size(); i++) {
            click(answers(restored, R.id.tv_qualified).get(i));
        }
        click(restored.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(restored::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        second.pause().stop().destroy();
    }

    private JsonObject firstDraft() throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url + "api/tenant-patrol/monitorRecordDraft/query/V2")
                .header(RetrofitManager.TOKEN_HEADER, com.galviren.yqm.tools.AppConfig.authToken.toString()).build()).execute();
        return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject();
    }
}
