/*
 * Binds the fragment's views by id from the inflated root onto the matching fields of target;
 * findRequiredView makes every one of these ids mandatory in the layout. Only tv_update_progress
 * gets a click handler, an UpdateClickListener that forwards clicks to target.onClick. That view
 * is kept in updateProgressView so unbind can detach the listener later. unbind clears only that
 * listener and leaves the target's view fields set.
 */
package com.galviren.yqm.ui.store;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvara.mobile.utility.R;
import com.github.mikephil.charting.charts.PieChart;

public class ProgressManagementFragment_ViewBinding implements Unbinder {

    public final View updateProgressView;

    public ProgressManagementFragment_ViewBinding(ProgressManagementFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tv_update_progress, "field 'tv_update_progress' and method 'onClick'");
        target.tv_update_progress = Utils.castView(view, R.id.tv_update_progress, "field 'tv_update_progress'", TextView.class);
        // Kept only so unbind can reach the same view again.
        updateProgressView = view;
        // Clicks pass through the debouncing listener, so rapid repeat taps do not start
        // ProgressAddActivity more than once.
        view.setOnClickListener(new UpdateClickListener(target));
        target.pie_progress = Utils.castView(Utils.findRequiredView(source, R.id.pie_progress, "field 'pie_progress'"), R.id.pie_progress, "field 'pie_progress'", PieChart.class);
        target.rl_progress = Utils.castView(Utils.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'"), R.id.rl_progress, "field 'rl_progress'", RecyclerView.class);
        target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
        target.tv_period = Utils.castView(Utils.findRequiredView(source, R.id.tv_period, "field 'tv_period'"), R.id.tv_period, "field 'tv_period'", TextView.class);
        target.tv_foreman = Utils.castView(Utils.findRequiredView(source, R.id.tv_foreman, "field 'tv_foreman'"), R.id.tv_foreman, "field 'tv_foreman'", TextView.class);
        target.tv_supervision = Utils.castView(Utils.findRequiredView(source, R.id.tv_supervision, "field 'tv_supervision'"), R.id.tv_supervision, "field 'tv_supervision'", TextView.class);
        target.tv_process_estimation = Utils.castView(Utils.findRequiredView(source, R.id.tv_process_estimation, "field 'tv_process_estimation'"), R.id.tv_process_estimation, "field 'tv_process_estimation'", TextView.class);
    }

    @Override
    public void unbind() {
        updateProgressView.setOnClickListener(null);
    }
}
