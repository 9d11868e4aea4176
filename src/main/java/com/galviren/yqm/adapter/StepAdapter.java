/*
 * The steps of an on-site evaluation in a strip: each step's number and name; a step done
 * (selected) and the current one are marked. A tap tells the click listener the step's position.
 */
package com.galviren.yqm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain RecyclerView.Adapter rather than BaseQuickAdapter, so it keeps its own list and inflates
 * its own holders.
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepHolder> {
    /** Hears the step tapped. */
    public interface StepClickListener {
        void onItemClick(int position);
    }

    /**
     * Final and refilled in place by setItems, so any caller holding this list sees the same
     * object.
     */
    public final List<DeviceLocationResult.DataBean> items = new ArrayList<>();
    /**
     * A plain field: changing it redraws nothing until notifyDataSetChanged runs, for example
     * through setItems.
     */
    public int currentStep;
    public StepClickListener clickListener;

    /**
     * Copies the given steps into items rather than keeping that list; a null list makes addAll
     * throw.
     */
    public void setItems(List<DeviceLocationResult.DataBean> steps) {
        items.clear();
        items.addAll(steps);
        notifyDataSetChanged();
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        DeviceLocationResult.DataBean step = items.get(position);
        // The label fills the number view and the value fills the name view. The number is marked
        // by the step's own selected flag; the name is marked only when its position equals
        // currentStep.
        holder.number.setText(step.getLabel());
        holder.name.setText(step.getValue());
        holder.number.setSelected(step.isSelected());
        holder.name.setSelected(position == currentStep);
        // A new listener is set on every bind. It reads getAdapterPosition when tapped, not the
        // bound position, so it stays right after rows move; during a removal that can be
        // NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class StepHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;

        StepHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_step_number);
            name = view.findViewById(R.id.tv_step_name);
        }
    }
}
