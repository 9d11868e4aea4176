/*
 * Robolectric tests for LabelManagementActivity, which lists store labels from the backend and
 * adds new ones through a dialog. The addLabel helper drives the add button and the dialog's
 * confirm, then returns the dialog so tests can check whether it closed. Server results arrive
 * asynchronously and are awaited on the adapter or on the latest toast.
 */
package com.galviren.yqm.ui.store;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store labels as Android starts their screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LabelManagementActivityTest {
    /**
     * A fresh rule for each test; signIn is called before the activity is built.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * After the add tap, the latest dialog is the label dialog; the name is typed into its field
     * and then confirmed.
     */
    private static Dialog addLabel(LabelManagementActivity activity, String name) {
        click(activity.findViewById(R.id.add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_label_name)).setText(name);
        click(dialog.findViewById(R.id.tv_label_confirm));
        return dialog;
    }

    @Test
    public void listsTheLabelsAndAddsOne() throws Exception {
        backend.signIn("admin", "admin123", 1);
        LabelManagementActivity activity = Robolectric.buildActivity(LabelManagementActivity.class).setup().get();
        // The backend starts with two labels.
        await(() -> activity.adapter.getData().size() == 2);
        assertEquals("旗舰店", activity.adapter.getData().get(0).getLabelName());

        // Leading and trailing spaces are trimmed, so the label is stored without them and
        // appended as the third row. The dialog closes on success.
        Dialog dialog = addLabel(activity, "  夜宵店 ");
        await(() -> activity.adapter.getData().size() == 3);
        assertEquals("夜宵店", activity.adapter.getData().get(2).getLabelName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyOrTakenNameIsRefusedWithItsMessage() throws Exception {
        backend.signIn("admin", "admin123", 1);
        LabelManagementActivity activity = Robolectric.buildActivity(LabelManagementActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 2);
        // A name of only spaces counts as empty and is refused at once with the string resource's
        // message, without any wait. The dialog stays open for another try.
        Dialog dialog = addLabel(activity, "   ");
        assertEquals(activity.getString(R.string.label_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_label_name)).setText("社区店");
        click(dialog.findViewById(R.id.tv_label_confirm));
        // A name already in use is refused only after the request returns, hence the await. The
        // message is shown as a toast, the dialog stays open and the list keeps its two rows.
        await(() -> "标签已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(2, activity.adapter.getData().size());
    }
}
