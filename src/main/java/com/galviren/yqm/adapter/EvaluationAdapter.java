/*
 * A template's evaluation items grouped by problem type ("2", "1", other): per group its heading
 * and its items down to the third level, indented; a tap on an item (itemType "0") chooses it or
 * takes the choice back.
 */
package com.galviren.yqm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.EvaluationTypeResult;

/**
 * Each group is a single card. Its items are inflated by hand into a LinearLayout instead of being
 * rows of their own in the list.
 */
public class EvaluationAdapter extends BaseQuickAdapter<EvaluationTypeResult, BaseViewHolder> {
    public final AdapterCallbacks.Callback callback;

    public EvaluationAdapter(AdapterCallbacks.Callback callback) {
        super(R.layout.item_evaluation_group);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationTypeResult group) {
        int title;
        // Problem types "2" and "1" have their own headings. Null or any other value, "0"
        // included, uses the problem_type_0 heading.
        if ("2".equals(group.getProblemType())) {
            title = R.string.problem_type_2;
        } else if ("1".equals(group.getProblemType())) {
            title = R.string.problem_type_1;
        } else {
            title = R.string.problem_type_0;
        }
        helper.setText(R.id.tv_group, helper.itemView.getContext().getString(title));
        LinearLayout items = helper.getView(R.id.ll_items);
        // Rows are removed first because a recycled group card still holds the item views of the
        // group it showed before.
        items.removeAllViews();
        for (EvaluationResult item : group.getEvaluationResultList()) {
            addItem(items, item, 0);
        }
    }

    /**
     * Adds the item's row, then its children depth-first right under it, so the flat LinearLayout
     * reads like a tree.
     */
    private void addItem(LinearLayout parent, EvaluationResult item, int level) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_choice, parent, false);
        TextView name = row.findViewById(R.id.tv_item_name);
        name.setText(item.getItemName());
        // The left padding grows with depth. With a layout padding of 16px, levels 0, 1 and 2 get
        // 16, 32 and 48px.
        row.setPadding(row.getPaddingLeft() * (level + 1), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        View check = row.findViewById(R.id.img_check);
        if ("0".equals(item.getItemType())) {
            check.setVisibility(View.VISIBLE);
            check.setSelected(item.isSelect());
            // A tap flips the item's own select flag, so the choice lives in the data and survives
            // a rebind. The callback then hears the item and that the data changed.
            row.setOnClickListener(v -> {
                item.setSelect(!item.isSelect());
                callback.onItemClick(item);
                callback.onDataChanged();
            });
        } else {
            check.setVisibility(View.GONE);
        }
        parent.addView(row);
        // Recursion stops at level 2, so the children of a third-level item are never shown.
        if (level < 2) {
            for (EvaluationResult child : item.getChildren()) {
                addItem(parent, child, level + 1);
            }
        }
    }
}
