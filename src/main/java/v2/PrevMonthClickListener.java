/*
 * The Hik live screen's calendar arrow: shows the month before the one shown.
 */
package v2;

import android.view.View;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;

public final class PrevMonthClickListener implements View.OnClickListener {
    public final HKPatrolFragment fragment;

    public PrevMonthClickListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.calendarView.scrollToPre();
    }
}
