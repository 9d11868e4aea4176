/*
 * Handles the existing branch tree for StoreAddActivity: the tree is kept for the branch picker,
 * with its first root chosen and named in the subtitle.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.net.RetrofitManager;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.List;

public final class BranchTreeCallback extends RetrofitManager.SimpleCallback<List<AllTree>> {
    public final StoreAddActivity activity;

    public BranchTreeCallback(StoreAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(List<AllTree> tree) {
        activity.dismissLoading();
        if (tree != null && !tree.isEmpty()) {
            activity.treeList = tree;
            activity.rootTree = tree.get(0);
            activity.subtitleText.setText(activity.rootTree.getLabel());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
