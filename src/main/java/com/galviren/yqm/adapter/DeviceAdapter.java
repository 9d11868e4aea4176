/*
 * The installation audit's rows: one per device of the store, with its name and serial and the
 * picture taken of it (or a note that one is still needed); tapping a row, or its replace action,
 * tells the listener its position.
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreDevicesResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps its own list. setData copies the given rows into it, so later changes to the
 * caller's list do not show until setData is called again.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);

        /** The row's replace action: a scanned device is to take this row's place. */
        void onReplaceClick(int position);
    }

    public final List<StoreDevicesResult.DevicesBean> devices = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public void setData(List<StoreDevicesResult.DevicesBean> data) {
        // Clearing first means a null or empty argument leaves no rows at all instead of keeping
        // the old ones.
        devices.clear();
        if (data != null) {
            devices.addAll(data);
        }
        // Every row is redrawn, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public StoreDevicesResult.DevicesBean getItem(int position) {
        return devices.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audit_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StoreDevicesResult.DevicesBean device = devices.get(position);
        holder.name.setText(device.getDeviceName());
        holder.serial.setText(device.getMonitorDeviceSn());
        String picture = device.getPictureUrl();
        // A picture counts as missing when its URL is null, empty or the literal "error". Such a
        // row shows the needed note and no image.
        boolean missing = TextUtils.isEmpty(picture) || "error".equals(picture);
        holder.state.setText(missing ? R.string.audit_picture_needed : R.string.audit_picture_taken);
        if (missing) {
            // Clearing the drawable keeps a recycled row from showing the previous device's
            // picture.
            holder.picture.setImageDrawable(null);
        } else {
            Glide.with(holder.picture).load(picture).into(holder.picture);
        }
        // The listeners are set again on each bind. They read the listener field and the holder's
        // binding position only when tapped, so a listener set after binding still hears taps and
        // a moved row reports where it is now. A row already removed reports
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
        // The replace action is its own view inside the row, so its tap goes to onReplaceClick and
        // not to onItemClick.
        holder.replace.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onReplaceClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The row's views are looked up once here, so binding does not search the layout again each
     * time.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView serial;
        final TextView state;
        final ImageView picture;
        final TextView replace;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_device_name);
            serial = view.findViewById(R.id.tv_device_sn);
            state = view.findViewById(R.id.tv_picture_state);
            picture = view.findViewById(R.id.img_device_picture);
            replace = view.findViewById(R.id.tv_replace);
        }
    }
}
