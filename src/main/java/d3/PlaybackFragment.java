/*
 * The Hik playback screen's day and its records: the day before or after, or one picked in the
 * calendar (where the days of the month that hold video are marked, as the backend tells them);
 * the records the camera keeps for the day are listed, and a tap plays one. When a record has
 * played to its end, the next one of the day plays.
 */
package d3;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.VideoExistByMonthResult;
import com.galviren.yqm.tools.DateUtils;
import com.haibin.calendarview.CalendarView;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.YearChangeListener;

/**
 * The host activity must implement ConstructionDetailCallback, and the arguments must hold
 * DEVICE_SERIAL, with CHANNEL_NO and DATE optional.
 */
public class PlaybackFragment extends Fragment {
    public String deviceSerial;
    public int channelNo;
    /** The day shown, "yyyy-MM-dd". */
    public String day;
    public TextView dateText;
    public TextView emptyText;
    public final RecordAdapter adapter = new RecordAdapter();
    public Dialog calendarDialog;
    /**
     * The calendar view and month title exist only after openCalendar has built the dialog once;
     * until then they are null, which showMonth's reply checks for.
     */
    public CalendarView calendarView;
    public TextView monthText;
    /**
     * Handler on the main looper: the record search runs on its own thread and posts its result
     * back through it, since views may only change on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The day's records, the one playing selected. */
    public static final class RecordAdapter extends BaseQuickAdapter<EZDeviceRecordFile, BaseViewHolder> {
        /**
         * -1 means no row is selected; showDay resets it whenever a new day loads, and play sets
         * it to the tapped row.
         */
        public int selectedPosition = -1;

        public RecordAdapter() {
            super(R.layout.item_playback_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, EZDeviceRecordFile item) {
            // A new formatter for each row; times are shown as hours, minutes and seconds in the
            // device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            helper.setText(R.id.tv_record_time, format.format(item.getStartTime().getTime()) + " - "
                    + format.format(item.getStopTime().getTime()));
            // The row is matched by indexOf, which uses equals, so if two records are equal both
            // rows take the selection state of the first one.
            helper.itemView.setSelected(getData().indexOf(item) == selectedPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must not be null here; CHANNEL_NO falls back to 1, and a DATE of 0 means
        // today.
        deviceSerial = args.getString("DEVICE_SERIAL");
        channelNo = args.getInt("CHANNEL_NO", 1);
        long date = args.getLong("DATE", 0);
        dateText = view.findViewById(R.id.tv_playback_date);
        emptyText = view.findViewById(R.id.tv_playback_empty);
        RecyclerView list = view.findViewById(R.id.rv_playback_records);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> play(position));
        // The previous and next day are worked out from the day string shown, so the arrows step
        // one day at a time from wherever the list is.
        view.findViewById(R.id.img_playback_prev_day).setOnClickListener(v -> showDay(DateUtils.previousDay(day)));
        view.findViewById(R.id.img_playback_next_day).setOnClickListener(v -> showDay(DateUtils.nextDay(day)));
        dateText.setOnClickListener(v -> openCalendar());
        // Registered here and unregistered in onDestroyView, so finished-record events only reach
        // a fragment that has a view to update.
        EventBus.getDefault().register(this);
        showDay(DateUtils.formatDay(date == 0 ? System.currentTimeMillis() : date));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private ConstructionDetailCallback host() {
        // Throws ClassCastException when the host activity does not implement
        // ConstructionDetailCallback.
        return (ConstructionDetailCallback) getActivity();
    }

    /** Shows a day: what plays stops, and the camera's records of the day are asked for. */
    public void showDay(String newDay) {
        // The day is stored first because the search's reply compares against it to drop answers
        // for a day no longer shown.
        day = newDay;
        dateText.setText(day);
        if (calendarDialog != null) {
            calendarDialog.dismiss();
        }
        // Playback stops before the list is cleared, since the record playing belongs to the old
        // day's list.
        host().onStopPlayback();
        adapter.selectedPosition = -1;
        adapter.setNewData(new ArrayList<>());
        // The range starts at the instant parseDate gives for the day and ends one day later minus
        // one second; for a day parsed to 00:00:00 the end is 23:59:59 of the same day.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateUtils.parseDate(day));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        end.add(Calendar.SECOND, -1);
        // Captures the day asked for, since day itself may change before the reply comes.
        String asked = day;
        new Thread(() -> {
            List<EZDeviceRecordFile> files;
            try {
                files = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNo, start, end);
            } catch (Exception e) {
                files = new ArrayList<>();
            }
            List<EZDeviceRecordFile> found = files;
            main.post(() -> {
                // The reply is dropped when the view is gone or another day is shown; tapping next
                // twice quickly makes the first day's reply arrive stale and be ignored.
                if (getView() == null || !asked.equals(day)) {
                    return;
                }
                adapter.setNewData(found);
                emptyText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** Plays the record at position of the list. */
    public void play(int position) {
        // The whole list is redrawn so the row selected before loses its selected state as well.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // Asks the host to play the record, through ConstructionDetailCallback.
        host().onDeviceRecordSelected(adapter.getItem(position));
    }

    /** A record played to its end: the next one of the day plays. */
    @Subscribe
    public void onRecordFinished(EZDeviceRecordFile finished) {
        // indexOf uses equals; a record not in the list gives -1 and the last record has no next,
        // so in both cases nothing more plays.
        int index = adapter.getData().indexOf(finished);
        if (index >= 0 && index + 1 < adapter.getData().size()) {
            play(index + 1);
        }
    }

    /** The calendar on the day shown, with the days of its month that hold video marked. */
    public void openCalendar() {
        // The dialog and its listeners are built on the first opening only and reused after that.
        if (calendarDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_calendar, null, false);
            calendarDialog = new Dialog(getContext(), R.style.dialog_style);
            calendarDialog.setContentView(view);
            calendarView = view.findViewById(R.id.calendarView);
            monthText = view.findViewById(R.id.tv_time);
            calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                }

                @Override
                public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                    // Only a tap loads a day; selections made in code, such as scrollToCalendar
                    // below, come with isClick false and so do not call showDay again.
                    if (isClick) {
                        showDay(DateUtils.formatDay(calendar.getTimeInMillis()));
                    }
                }
            });
            // Each month the user pages to gets its own marks asked for.
            calendarView.setOnMonthChangeListener((year, month) -> showMonth(year, month));
            calendarView.setOnYearChangeListener(new YearChangeListener());
            // These two views page the calendar one month back and one month forward.
            view.findViewById(R.id.tv_close).setOnClickListener(v -> calendarView.scrollToPre());
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> calendarView.scrollToNext());
            // The arrows move one year back or forward from the selected date, keeping its month
            // and landing on day 1.
            view.findViewById(R.id.img_left).setOnClickListener(v ->
                    calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear() - 1, calendarView.getSelectedCalendar().getMonth(), 1));
            view.findViewById(R.id.img_right).setOnClickListener(v ->
                    calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear() + 1, calendarView.getSelectedCalendar().getMonth(), 1));
            // The dialog sits at the bottom of the screen, full width and as tall as its content.
            Window window = calendarDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(DateUtils.parseDate(day));
        // Calendar.MONTH counts from 0 while the calendar view counts from 1, so 1 is added (MONTH
        // 0 becomes month 1).
        calendarView.scrollToCalendar(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, shown.get(Calendar.DATE));
        // Called directly so the marks load on each opening, also when the month shown does not
        // change.
        showMonth(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
        calendarDialog.show();
    }

    /** The month's title, and its days that hold video asked for and marked. */
    public void showMonth(int year, int month) {
        // The month is padded to two digits: 3 becomes "03", while 12 stays "12".
        monthText.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        // The month is sent as a four-digit year and a two-digit month joined by a dash; Locale.US
        // keeps the digits ASCII on any device.
        RetrofitManager.instance(true).queryVideoExistByMonth(deviceSerial, channelNo + "",
                String.format(Locale.US, "%04d-%02d", year, month), "2", "HK").enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object response) {
                VideoExistByMonthResult result = (VideoExistByMonthResult) response;
                // A code other than "200" leaves the marks as they were; calendarView is checked
                // because the reply may come back later than the views.
                if (!"200".equals(result.getCode()) || calendarView == null) {
                    return;
                }
                Map<String, com.haibin.calendarview.Calendar> marks = new HashMap<>();
                Calendar date = Calendar.getInstance();
                for (VideoExistByMonthResult.DataBean bean : result.getData()) {
                    // Only entries whose local flag is "1" get marked.
                    if ("1".equals(bean.getLocal())) {
                        date.setTimeInMillis(DateUtils.parseDate(bean.getRecDay()));
                        com.haibin.calendarview.Calendar mark = new com.haibin.calendarview.Calendar();
                        mark.setYear(date.get(Calendar.YEAR));
                        mark.setMonth(date.get(Calendar.MONTH) + 1);
                        mark.setDay(date.get(Calendar.DATE));
                        // An opaque green, written as ARGB.
                        mark.setSchemeColor(0xFF2E7D32);
                        mark.setScheme("1");
                        // Keyed by the mark's toString, as setSchemeDate matches days by that
                        // string; a day listed twice ends up with one mark.
                        marks.put(mark.toString(), mark);
                    }
                }
                // The new map replaces the marks set before, so marks of a month shown earlier do
                // not stay.
                calendarView.setSchemeDate(marks);
            }
        });
    }
}
