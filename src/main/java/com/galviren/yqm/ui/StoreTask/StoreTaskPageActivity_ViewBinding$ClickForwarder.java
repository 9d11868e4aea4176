/*
 * Holds the page activity and, in the doClick override, hands every clicked view to its onClick,
 * which finishes the activity only for the ibtn_back id.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StoreTaskPageActivity_ViewBinding$ClickForwarder extends DebouncingOnClickListener
{
    public final StoreTaskPageActivity activity;
    public StoreTaskPageActivity_ViewBinding$ClickForwarder(StoreTaskPageActivity storetaskpageactivity)
    {
        activity = storetaskpageactivity;
    }

    @Override
    public void doClick(View view)
    {
        activity.onClick(view);
    }
}
