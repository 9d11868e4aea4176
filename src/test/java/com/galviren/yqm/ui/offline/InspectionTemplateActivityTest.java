/*
 * Robolectric tests of the first template screen, which holds a template's items both grouped by
 * problem type and as a flat list. start signs in, fetches template m1's items over Retrofit,
 * opens the screen with them and waits until the template list is in. The local click helper idles
 * the main looper on both sides of a click. One test searches and selects an item, switches to
 * template m2 through the wheel picker and its confirmation, and reads the returned items; the
 * other switches with nothing selected and expects no confirmation.
 */
package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionTemplateActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Idling before the click runs anything still queued, and idling after runs what the click
     * posted, so assertions see the settled screen.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InspectionTemplateActivity start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // execute runs the call synchronously, so the items are ready before the screen is built.
        List<EvaluationResult> items = RetrofitManager.instance(true).evaluationItem("m1").execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTemplateActivity.class)
                .putExtra("evaluation", (Serializable) items).putExtra("modelId", "m1");
        InspectionTemplateActivity activity = Robolectric.buildActivity(InspectionTemplateActivity.class, intent).setup().get();
        // The template list loads asynchronously after setup, so the test waits until models has
        // entries before using it.
        await(() -> !activity.models.isEmpty());
        return activity;
    }

    @Test
    public void choosesItemsSwitchesTemplateAndHandsTheItemsBack() throws Exception {
        InspectionTemplateActivity activity = start();
        assertEquals("门店日常巡检", activity.tv_model.getText().toString());
        assertEquals(2, activity.typeResults.size());
        assertEquals("2", activity.typeResults.get(0).getProblemType());
        assertEquals(3, activity.flatItems.size());

        // The question tab: search for an item and choose it.
        click(activity.findViewById(R.id.ll_evaluation));
        assertEquals(View.VISIBLE, activity.ll_question.getVisibility());
        ((EditText) activity.findViewById(R.id.et_search)).setText("价签");
        click(activity.findViewById(R.id.img_search));
        RecyclerView list = activity.findViewById(R.id.rl_search);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Laying out the search list creates its rows; each visible result is clicked, and only
        // the third flat item should end up selected.
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.flatItems.get(2).isSelect());
        assertFalse(activity.flatItems.get(0).isSelect());

        // Another template, confirmed since an item was chosen.
        click(activity.findViewById(R.id.ll_model));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_cities)).turn(1);
        click(picker.findViewById(R.id.tv_confirm));
        // The latest dialog is now the confirmation, which appears because an item was already
        // selected.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(com.mm.android.deviceaddmodule.R.id.tv_ok));
        // Confirming reloads the items for m2 asynchronously, so the test waits for its two flat
        // items.
        await(() -> activity.flatItems.size() == 2);
        assertEquals("食品安全检查", activity.tv_model.getText().toString());
        assertEquals(1, activity.typeResults.size());

        // The screen's own tv_ok returns the items with result code 4, the template id under
        // ModelId and the items under evaluation.
        click(activity.findViewById(com.mm.android.deviceaddmodule.R.id.tv_ok));
        assertEquals(4, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("m2", result.getStringExtra("ModelId"));
        List<EvaluationResult> back = (List<EvaluationResult>) result.getSerializableExtra("evaluation");
        assertEquals("m2-a", back.get(0).getEvaluationItemId());
    }

    @Test
    public void switchingWithoutChosenItemsNeedsNoConfirmation() throws Exception {
        InspectionTemplateActivity activity = start();
        click(activity.findViewById(R.id.ll_model));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_cities)).turn(1);
        click(picker.findViewById(R.id.tv_confirm));
        // With nothing selected, the picker closes on confirm and the switch goes ahead directly.
        assertFalse(picker.isShowing());
        await(() -> activity.flatItems.size() == 2);
        assertEquals("m2", activity.modelId);
        // No shown dialog may hold tv_content, the view this test uses to recognise the
        // confirmation dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.tv_content));
        }
    }
}
