/*
 * The correction histories of a task record: each history shows its item name and its rounds,
 * each round with its remark and pictures (each loaded from its address). Tapping a picture goes
 * to the screen's callback. In the round being written (the last one, ending in the "seat" add
 * button) the remark is typed in and a long press removes a picture not yet uploaded.
 */
package com.galviren.yqm.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ImproveItemResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each history row is built by hand on every bind: its rounds go into one LinearLayout, one remark
 * view for each round followed by one view for each of its pictures.
 */
public class ImproveContentAdapter extends RecyclerView.Adapter<ImproveContentAdapter.HistoryHolder> {

    public final ImproveItemCallbacks.ImproveItemCallback callback;
    /**
     * Holds the very list handed to setItems, so remarks typed and pictures removed here change
     * the same objects the outer code holds.
     */
    public List<ImproveItemResult.HistoryListBean> items = new ArrayList<>();

    public ImproveContentAdapter(ImproveItemCallbacks.ImproveItemCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<ImproveItemResult.HistoryListBean> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // checks; every row is then rebound.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        final ImproveItemResult.HistoryListBean history = items.get(position);
        holder.name.setText(history.getMissionItemName());
        // The tv_remark view of the header carries the history's creation time, not a remark.
        holder.remark.setText(history.getCreateTime());
        // Holders are reused, so the round views of the history last bound here must be cleared,
        // or they would stay in front of the new ones.
        holder.rounds.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // This list and each round's picture list must not be null, since size() is called on
        // them; an empty list shows no rounds.
        List<ImproveItemResult.HistoryListBean.HistoryItemListBean> rounds = history.getHistoryItemList();
        for (int r = 0; r < rounds.size(); r++) {
            final ImproveItemResult.HistoryListBean.HistoryItemListBean round = rounds.get(r);
            final List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> pictures = round.getPictureList();
            // Only the last round whose last picture is a "seat" is editable. For example, with 3
            // rounds whose last has pictures [photo, photo, seat], round 2 is written and rounds 0
            // and 1 are read-only. A last round with no pictures is never editable.
            boolean writing = r == rounds.size() - 1 && !pictures.isEmpty()
                    && "seat".equals(pictures.get(pictures.size() - 1).getType());
            if (writing) {
                // The EditText is inflated fresh on each bind, so each one gets a single watcher
                // and watchers never pile up on a reused view.
                EditText remark = (EditText) inflater.inflate(R.layout.item_task_remark, holder.rounds, false);
                // The text is set before the watcher is added, so filling in the stored remark
                // does not write it back to the round.
                remark.setText(round.getRemark());
                remark.addTextChangedListener(new RemarkWatcher(round));
                holder.rounds.addView(remark);
            } else {
                TextView remark = (TextView) inflater.inflate(R.layout.item_task_text, holder.rounds, false);
                remark.setText(round.getRemark());
                holder.rounds.addView(remark);
            }
            for (final ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean picture : pictures) {
                View view;
                // The "seat" cell shows the add_capture text in place of an image.
                if ("seat".equals(picture.getType())) {
                    view = inflater.inflate(R.layout.item_task_text, holder.rounds, false);
                    ((TextView) view).setText(R.string.add_capture);
                } else {
                    ImageView image = (ImageView) inflater.inflate(R.layout.item_attachment, holder.rounds, false);
                    Glide.with(image).load(picture.getUrl()).into(image);
                    view = image;
                }
                // Every cell, "seat" included, goes to the same callback, which tells them apart
                // by the picture's type.
                view.setOnClickListener(v -> callback.onPictureClick(picture, history));
                // A long press is armed only in the editable round and only on real pictures not
                // yet uploaded; uploaded pictures and earlier rounds keep none.
                if (writing && !"seat".equals(picture.getType()) && !picture.isUploaded()) {
                    view.setOnLongClickListener(v -> {
                        // The picture is removed from the round's own list, then all rows are
                        // rebound so its cell disappears. Returning true consumes the long press,
                        // so the tap callback does not also run.
                        pictures.remove(picture);
                        notifyDataSetChanged();
                        callback.onDelete();
                        return true;
                    });
                }
                holder.rounds.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView remark;
        final LinearLayout rounds;

        HistoryHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            remark = view.findViewById(R.id.tv_remark);
            rounds = view.findViewById(R.id.layout_captures);
        }
    }

    /** Keeps the typed remark in the round being written. */
    static final class RemarkWatcher implements TextWatcher {
        private final ImproveItemResult.HistoryListBean.HistoryItemListBean round;

        RemarkWatcher(ImproveItemResult.HistoryListBean.HistoryItemListBean round) {
            this.round = round;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            round.setRemark(s.toString());
        }
    }
}
