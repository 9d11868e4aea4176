/*
 * The steps of a store task being fed back: each step shows its name and remark and its captures
 * (each picture loaded from its path).
 * The trailing "seat" capture is the add button, which asks the screen to open the camera for that
 * step; tapping a capture removes it through the screen.
 */
package com.galviren.yqm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.StoreTaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each step row rebuilds its capture views by hand inside a LinearLayout on every bind, instead of
 * nesting another adapter.
 */
public class StoreTaskStepAdapter extends RecyclerView.Adapter<StoreTaskStepAdapter.StepHolder> {

    /** What the screen does for a step. */
    public interface StoreTaskListener {
        void openCamera(StoreTaskResult.ContentBean.PlanModelItemsBean item);

        /**
         * position is the capture's index in that step's getCaptureList.
         */
        void deleteCapture(StoreTaskResult.ContentBean.PlanModelItemsBean item, int position);

        void deleteError(String text);
    }

    public final StoreTaskListener listener;
    /**
     * Not final: setData swaps in the given list itself, so later changes to that list show after
     * the next notify.
     */
    public List<StoreTaskResult.ContentBean.PlanModelItemsBean> items = new ArrayList<>();

    public StoreTaskStepAdapter(StoreTaskListener listener) {
        this.listener = listener;
    }

    public void setData(List<StoreTaskResult.ContentBean.PlanModelItemsBean> data) {
        // A null list becomes an empty one, so getItemCount never meets null.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        final StoreTaskResult.ContentBean.PlanModelItemsBean item = items.get(position);
        holder.name.setText(item.getItemName());
        holder.remark.setText(item.getRemark());
        // Clears the views left from the row's previous step; without this a recycled row would
        // pile up old captures.
        holder.captures.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // getCaptureList must not be null, because the loop reads it on each pass. E.g. [photo,
        // photo, seat] gives three views: two images, then the add text.
        for (int i = 0; i < item.getCaptureList().size(); i++) {
            CaptureImageBody capture = item.getCaptureList().get(i);
            View view;
            // A final copy of i for the click lambda, which cannot capture the changing loop
            // variable.
            final int index = i;
            // The literal is compared first, so a null type falls through to the image branch.
            if ("seat".equals(capture.getType())) {
                // The inflated root is cast to TextView, so item_task_text must keep a TextView as
                // its root.
                view = inflater.inflate(R.layout.item_task_text, holder.captures, false);
                ((TextView) view).setText(R.string.add_capture);
                view.setOnClickListener(v -> listener.openCamera(item));
            } else {
                // Likewise, item_attachment's root must be an ImageView for this cast.
                ImageView image = (ImageView) inflater.inflate(R.layout.item_attachment, holder.captures, false);
                Glide.with(image).load(capture.getImagePath()).into(image);
                view = image;
                // Removal is left to the listener. This adapter neither changes captureList nor
                // redraws, so the redraw has to come from the screen.
                view.setOnClickListener(v -> listener.deleteCapture(item, index));
            }
            holder.captures.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class StepHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView remark;
        final LinearLayout captures;

        StepHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            remark = view.findViewById(R.id.tv_remark);
            captures = view.findViewById(R.id.layout_captures);
        }
    }
}
