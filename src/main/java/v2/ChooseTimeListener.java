/*
 * A time picked on one of the Hik live screen's time rulers (kind 3 the portrait one, 4 the
 * landscape one): the other ruler follows, and the record at that time is played.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;

import java.util.Calendar;

public final class ChooseTimeListener implements TimeRulerView.ChooseTimeListener {
    public final int kind;
    public final HKPatrolFragment fragment;

    public ChooseTimeListener(int kind, HKPatrolFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChooseTime(Calendar calendar) {
        if (kind == 3) {
            HKPatrolFragment.onTimeRulerSelected(fragment, calendar);
        } else {
            fragment.portraitTimeRuler.setTime(calendar);
            if (fragment.recordFiles != null) {
                fragment.recordPresenter.selectRecordAt(calendar.getTimeInMillis(), fragment.recordFiles);
            }
        }
    }
}
