/*
 * The scoring list of EvaluationFragment2 scrolled: the crumbs name the first row shown, and the
 * top bar marks the tab (the root of the item tree) that row belongs to.
 */
package com.galviren.yqm.ui.evaluation;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.EvaluationUtils;

import java.util.List;

public final class EvaluationScrollListener extends RecyclerView.OnScrollListener {
    public final EvaluationFragment2 fragment;

    public EvaluationScrollListener(EvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = fragment.topLayoutManager.findFirstVisibleItemPosition();
        if (first < 0 || first >= fragment.oneLevelResults.size()) {
            return;
        }
        fragment.updateCrumbs(first);
        List<EvaluationResult> tabs = fragment.topBarAdapter.data;
        EvaluationResult node = fragment.oneLevelResults.get(first);
        EvaluationResult parent;
        while ((parent = EvaluationUtils.findParent(tabs, node)) != null) {
            node = parent;
        }
        int tab = tabs.indexOf(node);
        if (tab >= 0) {
            fragment.topBarAdapter.select(tab);
            fragment.rl_top_bar.scrollToPosition(tab);
        }
    }
}
