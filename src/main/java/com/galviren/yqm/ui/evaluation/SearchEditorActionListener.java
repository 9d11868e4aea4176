package com.galviren.yqm.ui.evaluation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key in the draft box's search field: the list loads again from the first
 * page with the typed store name or number.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final DraftActivity activity;

    public SearchEditorActionListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.rl_draft.pullLayout.setToRefreshDirectly(DraftActivity.FIRST_PAGE_INDEX);
        return true;
    }
}
