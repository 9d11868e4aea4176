/*
 * Assigns the seven text views of StoreTaskPropertiesActivity from source by their R ids, casting
 * each to TextView. It then attaches a click forwarder to the ibtn_back view, so its clicks reach
 * the activity's onClick, which finishes the activity. Fields are set before the listener is
 * attached, and unbind leaves both in place.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;


public class StoreTaskPropertiesActivity_ViewBinding implements Unbinder
{
    public final View backView;

    public StoreTaskPropertiesActivity_ViewBinding(StoreTaskPropertiesActivity target, View source)
    {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_period = Utils.castView(Utils.findRequiredView(source, R.id.tv_period, "field 'tv_period'"), R.id.tv_period, "field 'tv_period'", TextView.class);
        target.tv_execute_cycle = Utils.castView(Utils.findRequiredView(source, R.id.tv_execute_cycle, "field 'tv_execute_cycle'"), R.id.tv_execute_cycle, "field 'tv_execute_cycle'", TextView.class);
        target.tv_feedback = Utils.castView(Utils.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback'"), R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
        target.tv_publisher = Utils.castView(Utils.findRequiredView(source, R.id.tv_publisher, "field 'tv_publisher'"), R.id.tv_publisher, "field 'tv_publisher'", TextView.class);
        target.tv_release_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_release_time, "field 'tv_release_time'"), R.id.tv_release_time, "field 'tv_release_time'", TextView.class);
        // The view is kept in a field after its listener is set; ibtn_back is the only id the
        // activity's onClick acts on.
        backView = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClick'");
        backView.setOnClickListener(new StoreTaskPropertiesActivity_ViewBinding$ClickForwarder(target));
    }

    @Override
    public void unbind()
    {
    }
}
