/*
 * The cards of a day's records (start time and length); the selected one (the one playing) is
 * marked, and selecting one by time tells the listener so the lists can scroll to it.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CardAdapter extends BaseQuickAdapter<TimeRulerView.TimeInfo, BaseViewHolder> {

    /** Hears the card selected by time. */
    public interface CardSelectListener {
        void onCardSelected(int position);
    }

    public int selectedPosition = -1;
    private final CardSelectListener listener;

    public CardAdapter(CardSelectListener listener) {
        super(R.layout.item_card);
        this.listener = listener;
    }

    /** Selects the record that holds millis (or the first after it) and tells the listener. */
    public void selectByTime(long millis) {
        int found = -1;
        for (int i = 0; i < getData().size(); i++) {
            TimeRulerView.TimeInfo info = getData().get(i);
            if (info.end.getTimeInMillis() >= millis) {
                found = i;
                break;
            }
        }
        selectedPosition = found;
        notifyDataSetChanged();
        if (found >= 0 && listener != null) {
            listener.onCardSelected(found);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeRulerView.TimeInfo item) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        long seconds = (item.end.getTimeInMillis() - item.start.getTimeInMillis()) / 1000;
        helper.setText(R.id.tv_card_time, format.format(item.start.getTime()));
        helper.setText(R.id.tv_card_length, String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        helper.itemView.setSelected(getData().indexOf(item) == selectedPosition);
    }
}
