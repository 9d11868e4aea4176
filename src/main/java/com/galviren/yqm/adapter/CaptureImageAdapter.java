/*
 * The attachments gathered on the rectification capture screen, two to a row: each picture or
 * clip shown by its file, a clip marked as such (or as recording while it is being taken).
 * RectificationCaptureActivity adds to the front, replaces the list with one handed back by a
 * playback screen and reads the list back on submit.
 */
package com.galviren.yqm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.ArrayList;
import java.util.List;

public class CaptureImageAdapter extends RecyclerView.Adapter<CaptureImageAdapter.Holder> {
    /** Told of the list's changes by the screen that holds it. */
    public interface OnCaptureChangeListener {
    }

    public List<CaptureImageBody> data = new ArrayList<>();
    /** The host's recording flag: the entry being recorded is shown as such. */
    public boolean recording;
    public OnCaptureChangeListener captureListener;

    public void add(int position, CaptureImageBody body) {
        data.add(position, body);
    }

    public CaptureImageBody getItem(int position) {
        return data.get(position);
    }

    public void setItems(List<CaptureImageBody> items) {
        data = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capture_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CaptureImageBody item = data.get(position);
        boolean clip = CaptureImageBody.PICTURE_TYPE.equals(item.getType());
        holder.type.setVisibility(clip ? View.VISIBLE : View.GONE);
        holder.type.setText(recording && item.isRecording() ? R.string.rectification_recording : R.string.rectification_videotape);
        if (item.getImagePath() != null && !item.isRecording()) {
            Glide.with(holder.itemView).load(item.getImagePath()).into(holder.image);
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView type;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_capture);
            type = view.findViewById(R.id.tv_capture_type);
        }
    }
}
