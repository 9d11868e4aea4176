/*
 * Robolectric tests of the problem search screen for one shop, run against the LegacyBackend rule,
 * which supplies the signed-in session and the shop's four items. Each test starts the screen with
 * a shop number and a list of items already chosen, waits for the load, and reads what the submit
 * button returns through the activity's result. The first test filters by text and ticks what
 * remains. The second ticks nothing and checks that an earlier choice survives the round trip.
 */
package com.galviren.yqm.ui.mxorder;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.SubStandardResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderQuestionSearchActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void filtersTheShopsItemsAndHandsTheTickedOnesBack() throws Exception {
        // Sign-in comes before the activity is built, since the item load that await waits on
        // starts during setup.
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderQuestionSearchActivity.class)
                .putExtra("shopNumber", "SH001").putExtra("selectList", new ArrayList<SubStandardResult.DataBean>());
        OrderQuestionSearchActivity activity = Robolectric.buildActivity(OrderQuestionSearchActivity.class, intent).setup().get();
        // The load is asynchronous, so await polls until all four of the shop's items are in the
        // adapter before the filter is typed.
        await(() -> activity.adapter.getData().size() == 4);

        ((EditText) activity.findViewById(R.id.et_search)).setText("价签");
        RecyclerView list = activity.rl_question.getRecyclerView();
        // A RecyclerView creates its child rows only on layout, so it is measured at 1080 wide and
        // up to 1920 high and laid out by hand; without this getChildCount would stay at zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows left VISIBLE by the filter are counted and clicked, so exactly one match
            // ticks exactly one item.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(1, shown);

        // Idling the main looper runs work the clicks posted before submit reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_submit).performClick();
        // The selection comes back as a serializable list under selectList, with result code 5.
        assertEquals(5, shadowOf(activity).getResultCode());
        List<SubStandardResult.DataBean> chosen = (List<SubStandardResult.DataBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("selectList");
        assertEquals(1, chosen.size());
        assertEquals("q2", chosen.get(0).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemsChosenBeforeComeBackTicked() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Gson builds the earlier choice from JSON holding just an id and a name.
        SubStandardResult.DataBean earlier = new com.google.gson.Gson().fromJson("{\"id\":\"q3\",\"name\":\"灯箱不亮\"}",
                SubStandardResult.DataBean.class);
        ArrayList<SubStandardResult.DataBean> chosen = new ArrayList<>();
        chosen.add(earlier);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderQuestionSearchActivity.class)
                .putExtra("shopNumber", "SH001").putExtra("selectList", chosen);
        OrderQuestionSearchActivity activity = Robolectric.buildActivity(OrderQuestionSearchActivity.class, intent).setup().get();
        await(() -> activity.adapter.getData().size() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is clicked here, so q3 coming back alone shows the incoming selection stayed
        // ticked once the items loaded.
        activity.findViewById(R.id.tv_submit).performClick();
        List<SubStandardResult.DataBean> back = (List<SubStandardResult.DataBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("selectList");
        assertEquals(1, back.size());
        assertEquals("q3", back.get(0).getId());
    }
}
