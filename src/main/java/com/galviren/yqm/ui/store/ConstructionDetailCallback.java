/*
 * A store's construction records (constructionStore/detail) for ProgressManagementFragment's list.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;

import java.util.List;

/**
 * Hands the records straight to the adapter; no loading indicator is dismissed and no toast is
 * shown.
 */
public final class ConstructionDetailCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<ConstructionStoreDetailResult>>> {
    public final ProgressManagementFragment fragment;

    public ConstructionDetailCallback(ProgressManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<ConstructionStoreDetailResult>> result) {
        // Replies that arrive before the adapter exists, and refused replies, are dropped
        // silently, so the old list stays.
        if (result.isSuccess() && fragment.progressAdapter != null) {
            fragment.progressAdapter.setNewData(result.getData());
        }
    }
}
