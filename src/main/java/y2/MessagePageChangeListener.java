/*
 * Each page change stores the new index in the title adapter, then redraws the titles.
 */
package y2;

import androidx.viewpager.widget.ViewPager;

import com.galviren.yqm.ui.message.MessageNotificationActivity;

/**
 * Marks the title of the page the message pager moves to.
 */
public class MessagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MessageNotificationActivity activity;

    public MessagePageChangeListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleAdapter.selectedPosition = position;
        // Redraws the whole list, not just the new title, so the previously marked one is redrawn
        // too.
        activity.titleAdapter.notifyDataSetChanged();
    }
}
