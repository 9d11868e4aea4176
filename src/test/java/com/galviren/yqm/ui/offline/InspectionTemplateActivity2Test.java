/*
 * Robolectric tests of the second template screen, where a template's items form a three-level
 * tree shown as top tabs, a path line and rows. start signs in, opens the screen for template m1
 * with an optional list of earlier evaluations, and waits for the tree to load. layout forces
 * RecyclerViews to build their rows so the tests can click them. One test moves between
 * categories, swaps the template through the dialog and ticks a row as a problem; the other checks
 * that problems passed in are kept.
 */
package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.tools.EvaluationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionTemplateActivity2Test {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Width is exact and height capped at 1920, then the list is laid out at its measured height;
     * a RecyclerView has no child views until it is laid out.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /**
     * The controller is returned rather than the activity so each test can destroy the screen when
     * done.
     */
    private ActivityController<InspectionTemplateActivity2> start(List<EvaluationResult> items) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // A null items list is passed as is; the cast to Serializable only picks the putExtra
        // overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTemplateActivity2.class)
                .putExtra("modelId", "m1").putExtra("evaluation", (Serializable) items);
        ActivityController<InspectionTemplateActivity2> controller = Robolectric.buildActivity(InspectionTemplateActivity2.class, intent).setup();
        // The null check keeps the poll from failing before the list exists.
        await(() -> controller.get().oneLevelList != null && !controller.get().oneLevelList.isEmpty());
        return controller;
    }

    @Test
    public void marksProblemsOfTheChosenTemplateAndHandsThemBack() throws Exception {
        ActivityController<InspectionTemplateActivity2> controller = start(null);
        InspectionTemplateActivity2 activity = controller.get();
        assertEquals("门店日常巡检", activity.tv_template.getText().toString());
        assertEquals(3, activity.oneLevelList.size());
        assertEquals("环境卫生 > 卖场 > 地面清洁", activity.tv_crumbs.getText().toString());

        // The tab of the second category takes the list (and the path line) to its first item.
        RecyclerView tabs = activity.findViewById(R.id.rl_top_bar);
        layout(tabs);
        click(tabs.getChildAt(1));
        assertEquals("陈列 > 价签 > 价签完整", activity.tv_crumbs.getText().toString());

        // Another template from the dialog: its items replace the list.
        click(activity.findViewById(R.id.tv_template));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView models = dialog.findViewById(R.id.rl_models);
        layout(models);
        click(models.getChildAt(1));
        // Switching template reloads the items asynchronously, so the test waits for modelId to
        // become m2 before reading the new name.
        await(() -> "m2".equals(activity.modelId));
        assertEquals("食品安全检查", activity.tv_template.getText().toString());

        RecyclerView rows = activity.findViewById(R.id.rl_evaluation);
        layout(rows);
        // Ticking the check image of the second row marks that item, and the returned problem ids
        // must be exactly that item's id.
        click(rows.getChildAt(1).findViewById(R.id.img_check));
        click(activity.findViewById(com.mm.android.deviceaddmodule.R.id.tv_ok));
        // The caller gets result code 4, the template id under ModelId and the evaluation list
        // under evaluation.
        assertEquals(4, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("m2", result.getStringExtra("ModelId"));
        List<EvaluationResult> back = (List<EvaluationResult>) result.getSerializableExtra("evaluation");
        assertEquals(Collections.singletonList(activity.oneLevelList.get(1).getEvaluationItemId()),
                EvaluationUtils.getProblemItemIds(back));
        // Destroying the controller ends the activity's lifecycle within this test.
        controller.destroy();
    }

    @Test
    public void keepsTheProblemsItWasOpenedWith() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The item tree of m1 is fetched synchronously through Retrofit to build the evaluation
        // list the screen is opened with.
        ModelItemDetailResult detail = RetrofitManager.instance(true).modelItem("m1").execute().body().getData();
        List<EvaluationResult> items = detail.getItemList();
        // Setting qualified to "0" on the first grandchild of the second top item marks it; the
        // check below shows it counted as the one problem, m1-b1-1.
        items.get(1).getChildren().get(0).getChildren().get(0).setQualified("0");
        ActivityController<InspectionTemplateActivity2> controller = start(items);
        InspectionTemplateActivity2 activity = controller.get();
        assertEquals(Arrays.asList("m1-b1-1"), EvaluationUtils.getProblemItemIds(activity.evaluationList));

        controller.destroy();
    }
}
