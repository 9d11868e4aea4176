/*
 * A list of options over the screen: device locations, dictionary entries or labels. Tapping an
 * option hands it to the select callback (the method for its kind) and closes the list.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The kind of each option is told apart by its runtime type. This decides both the row label and
 * which callback method runs. Any other object is shown with String.valueOf, and tapping it only
 * closes the list.
 */
public class DeviceLocationPopup extends Dialog {

    /** What was chosen, one method per kind of option. */
    public interface LabelSelectCallback {
        /**
         * Called for a DeviceLocationResult.DataBean option.
         */
        void onDeviceLocationSelect(DeviceLocationResult.DataBean bean);

        /**
         * Called for a DictDetailResult.ContentBean option.
         */
        void onSelect(DictDetailResult.ContentBean bean);

        /**
         * Called for a LabelResult.DataBean option.
         */
        void onLabelSelect(LabelResult.DataBean bean);
    }

    /**
     * May stay null. Choosing then only closes the list, and tells onItemClickListener when the
     * option is a location.
     */
    public LabelSelectCallback selectCallback;

    /** Hears a chosen device location's label and value (the video page's share list). */
    public interface OnItemClickListener {
        /**
         * Receives getLabel and getValue of a location option.
         */
        void onItemClick(String label, String value);
    }

    /**
     * Optional, and may be set together with selectCallback. A location option then reaches both,
     * this listener first.
     */
    public OnItemClickListener onItemClickListener;
    public final RecyclerView recyclerView;
    /**
     * Created once and reused by every show call, so each call replaces the options shown before.
     */
    public final OptionAdapter adapter = new OptionAdapter();

    public DeviceLocationPopup(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(recyclerView);
    }

    /** Shows the list with these options. */
    public void show(List<?> options) {
        // The dialog is shown before the adapter is attached and filled. The rows appear once
        // setData notifies the adapter.
        show();
        recyclerView.setAdapter(adapter);
        adapter.setData(options);
    }

    /**
     * Called from a row tap with that row's option. The list closes after the listeners have run,
     * whatever kind the option is.
     */
    final void choose(Object option) {
        if (onItemClickListener != null && option instanceof DeviceLocationResult.DataBean) {
            DeviceLocationResult.DataBean bean = (DeviceLocationResult.DataBean) option;
            onItemClickListener.onItemClick(bean.getLabel(), bean.getValue());
        }
        if (selectCallback != null) {
            if (option instanceof DeviceLocationResult.DataBean) {
                selectCallback.onDeviceLocationSelect((DeviceLocationResult.DataBean) option);
            } else if (option instanceof DictDetailResult.ContentBean) {
                selectCallback.onSelect((DictDetailResult.ContentBean) option);
            } else if (option instanceof LabelResult.DataBean) {
                selectCallback.onLabelSelect((LabelResult.DataBean) option);
            }
        }
        dismiss();
    }

    /** One row per option, showing its label. */
    public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {
        public List<Object> items = new ArrayList<>();

        public void setData(List<?> data) {
            // The data is copied, so later changes to the caller's list do not reach the rows.
            // Null gives an empty list.
            items = data == null ? new ArrayList<>() : new ArrayList<>(data);
            // Redraws every row, with no per-item diff.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts each row's root view to TextView, so the root of
            // item_task_text must be one.
            return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
            // The click lambda captures this option object, not the position. Each bind of a
            // recycled holder gives it a fresh listener for its new option.
            final Object option = items.get(position);
            String label;
            if (option instanceof DeviceLocationResult.DataBean) {
                label = ((DeviceLocationResult.DataBean) option).getLabel();
            } else if (option instanceof DictDetailResult.ContentBean) {
                label = ((DictDetailResult.ContentBean) option).getLabel();
            } else if (option instanceof LabelResult.DataBean) {
                // Label options show getFilterItemName instead of a label.
                label = ((LabelResult.DataBean) option).getFilterItemName();
            } else {
                // A null entry shows as "null".
                label = String.valueOf(option);
            }
            ((TextView) holder.itemView).setText(label);
            holder.itemView.setOnClickListener(v -> choose(option));
        }

        @Override
        public int getItemCount() {
            // The count comes from the copy made in setData.
            return items.size();
        }

        final class OptionHolder extends RecyclerView.ViewHolder {
            OptionHolder(View view) {
                super(view);
            }
        }
    }
}
