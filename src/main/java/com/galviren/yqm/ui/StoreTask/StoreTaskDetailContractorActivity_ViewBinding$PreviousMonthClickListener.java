/*
 * Attached by the binding to the previous-month view, it keeps the activity given at construction
 * and, from the doClick override, passes each clicked view unchanged to that activity's onClick.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StoreTaskDetailContractorActivity_ViewBinding$PreviousMonthClickListener extends DebouncingOnClickListener
{
    public final StoreTaskDetailContractorActivity activity;
    public StoreTaskDetailContractorActivity_ViewBinding$PreviousMonthClickListener(StoreTaskDetailContractorActivity storetaskdetailcontractoractivity)
    {
        activity = storetaskdetailcontractoractivity;
    }

    @Override
    public void doClick(View view)
    {
        activity.onClick(view);
    }
}
