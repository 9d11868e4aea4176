/*
 * The top bar of an evaluation: one tab a top-level category of the model. The tab tapped becomes
 * the selected one and the select listener hears its position.
 */
package com.galviren.yqm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;

import java.util.ArrayList;
import java.util.List;

public class TopBarAdapter extends RecyclerView.Adapter<TopBarAdapter.TabHolder> {
    /** Hears the tab chosen. */
    public interface OnTabSelectListener {
        void onSelect(int index);
    }

    /**
     * Holds the shown tabs. setData copies into it instead of keeping the caller's list, so later
     * changes to that list do not reach the bar.
     */
    public final List<EvaluationResult> data = new ArrayList<>();
    public OnTabSelectListener selectListener;

    /**
     * A null list leaves the bar empty rather than failing.
     */
    public void setData(List<EvaluationResult> tabs) {
        data.clear();
        if (tabs != null) {
            data.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    /** Marks the tab at index as the selected one. */
    public void select(int index) {
        // The selected flag lives on each EvaluationResult, so it survives rebinding. An index
        // outside 0 to size-1, such as -1, clears every tab.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setTopLevelTabSelected(i == index);
        }
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        EvaluationResult tab = data.get(position);
        holder.name.setText(tab.getItemName());
        // Reflects the flag set by select, so a recycled row cannot keep another tab's selection.
        holder.name.setSelected(tab.isTopLevelTabSelected());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tab is tapped, not captured from the bind parameter,
            // since rows can shift after binding.
            int index = holder.getAdapterPosition();
            // Marking the tab before the listener runs means the bar already shows the new
            // selection when onSelect is called.
            select(index);
            if (selectListener != null) {
                selectListener.onSelect(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the tab's TextView so each bind skips the view lookup.
     */
    static final class TabHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TabHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_tab_name);
        }
    }
}
