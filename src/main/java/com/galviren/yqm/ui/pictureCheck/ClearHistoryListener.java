/*
 * StoreChoiceActivity's confirmation to clear the search history: the kept words are dropped.
 */
package com.galviren.yqm.ui.pictureCheck;

import dialog.ConfirmDialog;

public final class ClearHistoryListener implements ConfirmDialog.ConfirmCallback {
    public final StoreChoiceActivity activity;

    public ClearHistoryListener(StoreChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.historyAdapter.clearHistory();
    }
}
