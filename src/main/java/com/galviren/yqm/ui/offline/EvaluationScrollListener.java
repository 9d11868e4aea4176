/*
 * Keeps InspectionTemplateActivity2's path line and top bar on the item at the top of its list
 * while the list scrolls: the crumbs show that item's path, the tab of its top category is
 * selected.
 */
package com.galviren.yqm.ui.offline;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.net.result.EvaluationResult;

import java.util.List;

public final class EvaluationScrollListener extends RecyclerView.OnScrollListener {
    public final InspectionTemplateActivity2 activity;

    public EvaluationScrollListener(InspectionTemplateActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        List<EvaluationResult> rows = activity.oneLevelList;
        int position = activity.layoutManager.getTopPosition();
        if (rows == null || position < 0 || position >= rows.size()) {
            return;
        }
        activity.updateCrumbs(position);
        List<EvaluationResult> tabs = activity.topTabAdapter.data;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) == rows.get(position) || contains(tabs.get(i), rows.get(position))) {
                if (!tabs.get(i).isTopLevelTabSelected()) {
                    activity.topTabAdapter.select(i);
                    activity.rl_top_bar.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private static boolean contains(EvaluationResult node, EvaluationResult item) {
        if (node.getChildren() == null) {
            return false;
        }
        for (EvaluationResult child : node.getChildren()) {
            if (child == item || contains(child, item)) {
                return true;
            }
        }
        return false;
    }
}
