/*
 * Passes a tap on the search view to StudyResourcesActivity.onClick; the ButterKnife debouncing
 * base drops a further tap that comes before the first has been handled.
 */
package com.galviren.yqm.ui.studyresources;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SearchClickListener extends DebouncingOnClickListener {
    public final StudyResourcesActivity activity;

    public SearchClickListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
