/*
 * AiListActivity's filter of the AI alarms: the area (one of selectedTrees, the store groups
 * listed with every level), the problem type, the camera location, and the capture days from
 * storeFilter to deviceFilter ("yyyy-MM-dd", the range the alarm list asks for as captureTimeList).
 * Confirming hands every choice to confirmListener.
 */
package dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.RegionListAdapter;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The lists start empty and the dialog never fills them. The pickers show whatever is put into
 * these public fields. Confirm reads the fields as they stand when it is tapped, and cancel leaves
 * every choice in place for the next opening.
 */
public class FilterDialog extends Dialog {
    /** Told of every choice when the filter is confirmed. */
    public interface ConfirmListener {
        /**
         * Any part not chosen arrives as it was initialised. An unpicked problem type or location
         * arrives as "", an unpicked day as null, and an unpicked area as null.
         */
        void onConfirm(AllTree selectedTree, List<AllTree> selectedTrees, String problemValue, String locationValue,
                       String storeFilter, String deviceFilter);
    }

    public final Context context;
    public AllTree selectedTree;
    /**
     * Only the entries in this list are cleared when an area is tapped. The area adapter's rows
     * come from the adapter's own data.
     */
    public List<AllTree> selectedTrees = new ArrayList<>();
    public List<DictDetailResult.ContentBean> problemTypes = new ArrayList<>();
    public List<DeviceLocationResult.DataBean> locations = new ArrayList<>();
    public String problemValue = "";
    public String locationValue = "";
    public String storeFilter;
    public String deviceFilter;
    public ConfirmListener confirmListener;
    public final RegionListAdapter treeAdapter = new RegionListAdapter(1);
    public final TextView problemText;
    public final TextView locationText;
    public final TextView storeText;
    public final TextView deviceText;

    public FilterDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        setContentView(R.layout.dialog_ai_filter);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView areas = findViewById(R.id.rv_area);
        areas.setLayoutManager(new LinearLayoutManager(context));
        areas.setAdapter(treeAdapter);
        // Areas are a single choice. Every entry of selectedTrees is cleared, then the tapped item
        // is marked and kept as selectedTree. An item outside selectedTrees is still marked. Every
        // row is then redrawn.
        treeAdapter.onItemSelectListener = (position, item) -> {
            for (AllTree tree : selectedTrees) {
                tree.setFilterItemSelected(false);
            }
            item.setFilterItemSelected(true);
            selectedTree = item;
            treeAdapter.notifyDataSetChanged();
        };
        problemText = findViewById(R.id.tv_problem);
        locationText = findViewById(R.id.tv_location);
        // storeText and deviceText are the start-time and end-time views. Their picks are stored
        // in storeFilter and deviceFilter.
        storeText = findViewById(R.id.tv_start_time);
        deviceText = findViewById(R.id.tv_end_time);
        problemText.setOnClickListener(v -> chooseProblem());
        locationText.setOnClickListener(v -> chooseLocation());
        storeText.setOnClickListener(v -> chooseDay(storeText, true));
        deviceText.setOnClickListener(v -> chooseDay(deviceText, false));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Dismissing comes first, then the listener receives the current fields.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(selectedTree, selectedTrees, problemValue, locationValue, storeFilter, deviceFilter);
            }
        });
    }

    private void chooseProblem() {
        // The labels are rebuilt on every tap, so changes to problemTypes show on the next
        // opening. An empty list gives a picker with no items.
        String[] labels = new String[problemTypes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = problemTypes.get(i).getLabel();
        }
        // which indexes labels and problemTypes alike, because both come from the same list at
        // this moment.
        new AlertDialog.Builder(context).setItems(labels, (list, which) -> {
            for (DictDetailResult.ContentBean type : problemTypes) {
                type.setSelected(false);
            }
            // Only the picked type stays selected. For example, picking the second of three types
            // stores that entry's getValue in problemValue and shows its label.
            problemTypes.get(which).setSelected(true);
            problemValue = problemTypes.get(which).getValue();
            problemText.setText(labels[which]);
        }).show();
    }

    private void chooseLocation() {
        String[] labels = new String[locations.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = locations.get(i).getLabel();
        }
        // Works like chooseProblem, over locations, and fills locationValue.
        new AlertDialog.Builder(context).setItems(labels, (list, which) -> {
            for (DeviceLocationResult.DataBean location : locations) {
                location.setSelected(false);
            }
            locations.get(which).setSelected(true);
            locationValue = locations.get(which).getValue();
            locationText.setText(labels[which]);
        }).show();
    }

    /** The first (start) or last (end) capture day. */
    private void chooseDay(TextView text, boolean start) {
        // The picker opens on today every time, not on a day picked before.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, day) -> {
            // The picker gives months counted from 0, so 1 is added. Month 0 and day 9 become
            // "-01-09", with the year padded to four digits.
            String picked = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
            if (start) {
                storeFilter = picked;
            } else {
                deviceFilter = picked;
            }
            // The view shows the same "yyyy-MM-dd" text that was stored.
            text.setText(picked);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
