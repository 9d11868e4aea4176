/*
 * Tests the device-message screen as Android starts it, with the backend rule standing in for the
 * server. The first test opens a message from its row, waits for it to be marked read, then
 * filters to unread messages. The second test builds the detail screen from the extras a row tap
 * would send. `row` lays the list out so that a position's view exists.
 */
package com.galviren.yqm.ui.message;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.DeviceMessageResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device messages as Android starts their screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The list is measured exactly at 1080×1920 and laid out so that the holder for `position`
     * exists.
     */
    private static View row(DeviceMessageFragment fragment, int position) {
        RecyclerView list = fragment.rl_device.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsMessagesOpensOneAndMarksItRead() throws Exception {
        backend.signIn("admin", "admin123", 1);
        MessageNotificationActivity activity = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        DeviceMessageFragment fragment = (DeviceMessageFragment) activity.fragments.get(0);
        await(() -> fragment.messageAdapter.getData().size() == 3);
        DeviceMessageResult.DataBean first = fragment.messageAdapter.getData().get(0);
        // Status "0" marks the first message unread.
        assertEquals("0", first.getStatus());

        View firstRow = row(fragment, 0);
        assertEquals(activity.getString(R.string.device_offline), ((TextView) firstRow.findViewById(R.id.tv_message_type)).getText().toString());
        // Tapping the row starts the detail screen with the message under "DataBean".
        click(firstRow);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), ((DeviceMessageResult.DataBean) detail.getSerializableExtra("DataBean")).getId());
        // The read mark is set asynchronously, so the test waits for status "1" on the same bean.
        await(() -> "1".equals(first.getStatus()));

        // Only unread messages: the one just opened is no longer among them.
        click(fragment.tv_all_messages);
        assertEquals(View.VISIBLE, fragment.cl_screen.getVisibility());
        fragment.allMessagesAdapter.mOnItemClickListener.onItemClick(fragment.allMessagesAdapter, fragment.rl_screen, 1);
        assertEquals(View.GONE, fragment.cl_screen.getVisibility());
        await(() -> fragment.messageAdapter.getData().size() == 1);
        assertEquals("南京路店", fragment.messageAdapter.getData().get(0).getStoreName());
    }

    @Test
    public void theDetailShowsTheMessage() throws Exception {
        backend.signIn("admin", "admin123", 1);
        MessageNotificationActivity list = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        DeviceMessageFragment fragment = (DeviceMessageFragment) list.fragments.get(0);
        await(() -> fragment.messageAdapter.getData().size() == 3);
        // The detail screen needs both the message and the fragment's type options to show the
        // type label.
        Intent intent = new Intent(list, DeviceMessageDetailActivity.class);
        intent.putExtra("DataBean", fragment.messageAdapter.getData().get(1));
        intent.putExtra("messageTypeList", fragment.typeOptions);
        DeviceMessageDetailActivity detail = Robolectric.buildActivity(DeviceMessageDetailActivity.class, intent).setup().get();
        assertEquals(detail.getString(R.string.device_online), detail.tv_type.getText().toString());
        // The summary joins the store name, its code in full-width brackets and the device name.
        assertEquals("西湖店（HZ001）的设备：后厨摄像机", detail.tv_count.getText().toString());
        // The time is shown to the minute, as yyyy-MM-dd HH:mm.
        assertTrue(detail.tv_time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(detail.findViewById(R.id.btn_back));
        assertTrue(detail.isFinishing());
    }
}
