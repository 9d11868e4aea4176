/*
 * Connects a StoreTaskDetailContractorActivity to its inflated views in one constructor pass. Six
 * required views are found under source, cast to their declared types and written into the
 * activity's fields. Four more views then each get their own click forwarder. All four forwarders
 * call the same activity onClick, so that method has to tell the views apart itself. The four
 * clickable views stay in this object's fields, and unbind does nothing, so neither fields nor
 * listeners are released here.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.haibin.calendarview.CalendarView;


public class StoreTaskDetailContractorActivity_ViewBinding implements Unbinder
{
    public final View backView;
    public final View previousMonthView;
    public final View nextMonthView;
    public final View moreView;

    /**
     * Fields are assigned before any listener is set, so no forwarder can reach the activity while
     * one of its bound fields is still unset.
     */
    public StoreTaskDetailContractorActivity_ViewBinding(final StoreTaskDetailContractorActivity target, View source)
    {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_location = Utils.castView(Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);
        target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
        target.calendarView = Utils.castView(Utils.findRequiredView(source, R.id.calendarView, "field 'calendarView'"), R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.rl_task = Utils.castView(Utils.findRequiredView(source, R.id.rl_task, "field 'rl_task'"), R.id.rl_task, "field 'rl_task'", BridgeRecyclerView.class);
        target.tv_tips = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'", TextView.class);
        // Each forwarder class is attached to exactly one view: the back, previous-month,
        // next-month and more views in that order.
        backView = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClick'");
        backView.setOnClickListener(new StoreTaskDetailContractorActivity_ViewBinding$BackClickListener(target));
        previousMonthView = Utils.findRequiredView(source, R.id.img_left, "method 'onClick'");
        previousMonthView.setOnClickListener(new StoreTaskDetailContractorActivity_ViewBinding$PreviousMonthClickListener(target));
        nextMonthView = Utils.findRequiredView(source, R.id.img_right, "method 'onClick'");
        nextMonthView.setOnClickListener(new StoreTaskDetailContractorActivity_ViewBinding$NextMonthClickListener(target));
        moreView = Utils.findRequiredView(source, R.id.img_more, "method 'onClick'");
        moreView.setOnClickListener(new StoreTaskDetailContractorActivity_ViewBinding$MoreClickListener(target));
    }

    @Override
    public void unbind()
    {
    }
}
