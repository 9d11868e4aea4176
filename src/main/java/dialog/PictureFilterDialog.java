/*
 * PictureCheckActivity's filter: the kind of capture (one of options, shown in locationText) and the
 * day (dateText, picked on the screen's calendar). Confirming hands both to itemSelectListener.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.CalendarView;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocationResult;

import java.util.List;
import java.util.Locale;

/**
 * options must be set and non-empty before the location text is tapped or confirm is pressed,
 * since both read it directly.
 */
public class PictureFilterDialog extends Dialog {
    /** Told of the chosen kind and day. */
    public interface ItemSelectListener {
        void itemSelect(DeviceLocationResult.DataBean locationOption, String date);
    }

    public List<DeviceLocationResult.DataBean> options;
    /**
     * The value of the option last picked from the list; while it is null no option matches, so
     * selected() falls back to the first option.
     */
    public String selectedValue;
    /**
     * Day picked on the calendar as year-month-day; it stays null until the calendar first
     * changes, and confirm hands it on as it is.
     */
    public String date;
    public ItemSelectListener itemSelectListener;
    public final TextView locationText;
    public final TextView dateText;
    public final Dialog dateDialog;
    public final CalendarView calendarView;

    public PictureFilterDialog(Context context, Dialog dateDialog, CalendarView calendarView) {
        super(context);
        this.dateDialog = dateDialog;
        this.calendarView = calendarView;
        setContentView(R.layout.dialog_picture_filter);
        locationText = findViewById(R.id.tv_location);
        dateText = findViewById(R.id.tv_date);
        locationText.setOnClickListener(v -> chooseOption());
        dateText.setOnClickListener(v -> dateDialog.show());
        // CalendarView months count from 0, so month + 1 gives the calendar month: month 0 with
        // day 5 is written as "-01-05". Picking a day also closes dateDialog.
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
            dateText.setText(date);
            dateDialog.dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog closes before the listener runs, and it closes even when no listener is
            // set.
            dismiss();
            if (itemSelectListener != null) {
                itemSelectListener.itemSelect(selected(), date);
            }
        });
    }

    /** The option of selectedValue (the first when none matches). */
    public DeviceLocationResult.DataBean selected() {
        // equals is called on each option's value, so a null selectedValue matches nothing and the
        // first option is returned; with an empty options list get(0) throws.
        for (DeviceLocationResult.DataBean option : options) {
            if (option.getValue().equals(selectedValue)) {
                return option;
            }
        }
        return options.get(0);
    }

    private void chooseOption() {
        // labels follow the order of options, so the index `which` from the list picks the same
        // entry in both arrays.
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i).getLabel();
        }
        new AlertDialog.Builder(getContext()).setItems(labels, (list, which) -> {
            selectedValue = options.get(which).getValue();
            locationText.setText(labels[which]);
        }).show();
    }
}
