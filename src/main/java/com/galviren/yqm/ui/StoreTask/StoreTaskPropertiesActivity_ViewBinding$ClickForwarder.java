/*
 * Keeps the properties activity and, in the doClick override, passes each clicked view to its
 * onClick, where a view with the ibtn_back id finishes the activity.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StoreTaskPropertiesActivity_ViewBinding$ClickForwarder extends DebouncingOnClickListener
{
    public final StoreTaskPropertiesActivity activity;
    public StoreTaskPropertiesActivity_ViewBinding$ClickForwarder(StoreTaskPropertiesActivity storetaskpropertiesactivity)
    {
        activity = storetaskpropertiesactivity;
    }

    @Override
    public void doClick(View view)
    {
        activity.onClick(view);
    }
}
