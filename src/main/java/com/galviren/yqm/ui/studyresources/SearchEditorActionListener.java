package com.galviren.yqm.ui.studyresources;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key in the study-resource search field: the list starts again from the
 * first page with the typed name.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final StudyResourcesActivity activity;

    public SearchEditorActionListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.page = StudyResourcesActivity.INITIAL_PAGE;
        activity.loadResources();
        return true;
    }
}
