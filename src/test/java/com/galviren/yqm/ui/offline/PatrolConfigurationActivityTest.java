/*
 * Exercises the screen that assigns rectifiers, checkers (reviewers) and copied users for one
 * store. The Intent carries the store id, a preset rectifier list holding "u1", empty checker and
 * copy lists, a date string and isEvaluation. After setup, each test waits for roles to load, then
 * opens addDialog from one of the three headings. Inside the dialog it picks a role in the duty
 * list and people in the people list, then confirms or cancels. Confirming copies the picks into
 * the screen's adapters, and the screen's submit or back button hands the three lists back in the
 * result Intent. Cancelling must undo every flag changed inside the dialog.
 */
package com.galviren.yqm.ui.offline;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.StoreUserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatrolConfigurationActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private PatrolConfigurationActivity start(String storeId) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // These lists are the starting assignment, and the result Intent is later compared against
        // them: u1 as rectifier, no checkers, no copies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolConfigurationActivity.class)
                .putExtra("storeId", storeId)
                .putStringArrayListExtra("rectifyUsers", new ArrayList<>(Arrays.asList("u1")))
                .putStringArrayListExtra("checkUsers", new ArrayList<>())
                .putStringArrayListExtra("copyUsers", new ArrayList<>())
                .putExtra("dateStr", "2026-12-20")
                .putExtra("isEvaluation", true);
        PatrolConfigurationActivity activity = Robolectric.buildActivity(PatrolConfigurationActivity.class, intent).setup().get();
        // Roles come from the backend after setup, and both the adapters and the dialog build on
        // them, so the helper returns only once the roles are loaded.
        await(() -> !activity.roles.isEmpty());
        return activity;
    }

    /** A tap as the user makes it: the click's debounce (shared by all views) has ended before the next. */
    private static void click(View view) {
        // Idling before the click runs whatever earlier clicks posted, including the end of their
        // debounce. Idling after lets the click's own posted work, such as showing a dialog,
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring and laying out the list creates its view holders. findViewHolderForAdapterPosition
     * returns null for a row outside the 1920-pixel height, so position must be among the rows
     * that fit.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void choosesAReviewerFromARoleAndHandsTheChoiceBack() throws Exception {
        PatrolConfigurationActivity activity = start("s1");
        // The single rectifier comes from the Intent's rectifyUsers list, not from the dialog.
        assertEquals(1, activity.rectifyAdapter.getData().size());
        assertEquals("u1", activity.rectifyAdapter.getData().get(0).getUserId());
        assertTrue(activity.reviewerAdapter.getData().isEmpty());

        // tv_reviewer opens addDialog for checkers, and its duty list must hold no role of type
        // "0".
        click(activity.findViewById(R.id.tv_reviewer));
        assertTrue(activity.addDialog.isShowing());
        // Checkers are not drawn from roles of type "0".
        for (RoleResult role : activity.addDialog.dutyAdapter.getData()) {
            assertFalse("0".equals(role.getType()));
        }
        // Duty row 2 selects a role, and its users fill the people list; the first of them belongs
        // to role r2.
        tapRow((RecyclerView) activity.addDialog.findViewById(R.id.rl_duty), 2);
        List<StoreUserResult> supervisors = activity.addDialog.peopleAdapter.getData();
        assertEquals("r2", supervisors.get(0).getRoleId());
        // People row 1 is u4. Its tap marks u4 chosen, and the dialog's tv_submit then copies the
        // chosen users into reviewerAdapter.
        tapRow((RecyclerView) activity.addDialog.findViewById(R.id.rl_people), 1);
        click(activity.addDialog.findViewById(R.id.tv_submit));
        assertEquals(1, activity.reviewerAdapter.getData().size());
        assertEquals("u4", activity.reviewerAdapter.getData().get(0).getUserId());

        // The screen's own submit sets result code 66 and returns the three id lists, with the
        // date passed through unchanged.
        click(activity.findViewById(R.id.tv_submit));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(66, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(Arrays.asList("u1"), result.getStringArrayListExtra("rectifyUsers"));
        assertEquals(Arrays.asList("u4"), result.getStringArrayListExtra("checkUsers"));
        assertTrue(result.getStringArrayListExtra("copyUsers").isEmpty());
        assertEquals("2026-12-20", result.getStringExtra("dateStr"));
    }

    @Test
    public void withNoRoleToReviewTheDialogShowsNobodyAndConfirmsNothing() throws Exception {
        PatrolConfigurationActivity activity = start("s1");
        // The RoleResult objects are changed in place before the dialog opens. The dialog reads
        // them when it opens, so no role is left to draw checkers from.
        for (RoleResult role : activity.roles) {
            role.setType("0");
        }
        click(activity.findViewById(R.id.tv_reviewer));
        assertTrue(activity.addDialog.isShowing());
        assertTrue(activity.addDialog.peopleAdapter.getData().isEmpty());
        click(activity.addDialog.findViewById(R.id.tv_submit));
        assertFalse(activity.addDialog.isShowing());
        assertTrue(activity.reviewerAdapter.getData().isEmpty());
    }

    @Test
    public void theSecondStoreOfATaskHasItsPeopleToo() throws Exception {
        // 西湖店, the remote-evaluation task's second store: its rectifier is one of its people.
        PatrolConfigurationActivity activity = start("s2");
        assertEquals(1, activity.rectifyAdapter.getData().size());
        assertEquals("u1", activity.rectifyAdapter.getData().get(0).getUserId());
    }

    @Test
    public void cancelRevertsTheUsersPickedInTheDialog() throws Exception {
        PatrolConfigurationActivity activity = start("s1");
        // tv_copy opens the dialog for copied users, and tapping people row 0 sets isCcTo on that
        // user object.
        click(activity.findViewById(R.id.tv_copy));
        tapRow((RecyclerView) activity.addDialog.findViewById(R.id.rl_people), 0);
        assertTrue(activity.addDialog.peopleAdapter.getData().get(0).isCcTo());
        // Cancel must clear the flag on the StoreUserResult objects held in activity.roles, not
        // just in the dialog's rows, which is why every role's users are checked.
        click(activity.addDialog.findViewById(R.id.tv_cancel));
        assertFalse(activity.addDialog.isShowing());
        for (RoleResult role : activity.roles) {
            for (StoreUserResult user : role.getUsers()) {
                assertFalse(user.isCcTo());
            }
        }
        // btn_back also leaves a result Intent, and its copyUsers list is empty because the cancel
        // left nobody copied.
        click(activity.findViewById(R.id.btn_back));
        assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra("copyUsers").isEmpty());
    }

    @Test
    public void cancelGivesBackARoleTakenInTheDialog() throws Exception {
        PatrolConfigurationActivity activity = start("s1");
        click(activity.findViewById(R.id.tv_rectification));
        List<StoreUserResult> people = activity.addDialog.peopleAdapter.getData();
        // The loop looks up u1's row rather than assuming its position. If u1 were missing,
        // people.get would throw once the index passed the end.
        int u1 = 0;
        while (!"u1".equals(people.get(u1).getUserId())) {
            u1++;
        }
        // u1, the rectifier given, is taken off in the dialog, then the dialog is cancelled.
        tapRow((RecyclerView) activity.addDialog.findViewById(R.id.rl_people), u1);
        // The tap toggles the flag on the list's own object, so u1 is no longer a rectifier while
        // the dialog is open.
        assertFalse(people.get(u1).isRectifier());
        click(activity.addDialog.findViewById(R.id.tv_cancel));
        // people is the adapter's live list, so the same object shows the flag restored after the
        // cancel.
        assertTrue(people.get(u1).isRectifier());
    }
}
