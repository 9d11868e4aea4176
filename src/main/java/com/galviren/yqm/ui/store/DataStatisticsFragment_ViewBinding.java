/*
 * Wires DataStatisticsFragment's view fields to an already inflated layout. The constructor looks
 * up each id under source, checks the view against the field's type (PieChart, RecyclerView,
 * TextView or ImageView) and stores it straight into the target's field. The binding keeps no
 * references of its own, so from then on the fragment owns every view it was given.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.github.mikephil.charting.charts.PieChart;


public class DataStatisticsFragment_ViewBinding implements Unbinder {
    /**
     * Every lookup uses findRequiredView, so the layout passed in as source is expected to contain
     * all fifteen ids bound below.
     */
    public DataStatisticsFragment_ViewBinding(DataStatisticsFragment target, View source) {
        // Every line follows the same two steps: find the view by id, then cast it to the field's
        // class. Each call also gets the id and a quoted label naming the field being filled.
        target.pie_chart = Utils.castView(Utils.findRequiredView(source, R.id.pie_chart, "field 'pie_chart'"), R.id.pie_chart, "field 'pie_chart'", PieChart.class);
        // rl_rectification and rl_problem are both RecyclerViews and only their ids tell them
        // apart, so swapping the ids would silently swap the two lists.
        target.rl_rectification = Utils.castView(Utils.findRequiredView(source, R.id.rl_rectification, "field 'rl_rectification'"), R.id.rl_rectification, "field 'rl_rectification'", RecyclerView.class);
        target.rl_problem = Utils.castView(Utils.findRequiredView(source, R.id.rl_problem, "field 'rl_problem'"), R.id.rl_problem, "field 'rl_problem'", RecyclerView.class);
        // The patrol, scoring and pass groups each bind a value TextView, an ImageView and a
        // second TextView, and each gets a *_compared TextView at the end. Keep ids and fields
        // paired when editing a group.
        target.tv_patrol_num = Utils.castView(Utils.findRequiredView(source, R.id.tv_patrol_num, "field 'tv_patrol_num'"), R.id.tv_patrol_num, "field 'tv_patrol_num'", TextView.class);
        target.img_patrol_num = Utils.castView(Utils.findRequiredView(source, R.id.img_patrol_num, "field 'img_patrol_num'"), R.id.img_patrol_num, "field 'img_patrol_num'", ImageView.class);
        target.tv_patrol_num_difference = Utils.castView(Utils.findRequiredView(source, R.id.tv_patrol_num_difference, "field 'tv_patrol_num_difference'"), R.id.tv_patrol_num_difference, "field 'tv_patrol_num_difference'", TextView.class);
        target.tv_scoring_rate = Utils.castView(Utils.findRequiredView(source, R.id.tv_scoring_rate, "field 'tv_scoring_rate'"), R.id.tv_scoring_rate, "field 'tv_scoring_rate'", TextView.class);
        target.img_scoring = Utils.castView(Utils.findRequiredView(source, R.id.img_scoring, "field 'img_scoring'"), R.id.img_scoring, "field 'img_scoring'", ImageView.class);
        target.tv_scoring_difference = Utils.castView(Utils.findRequiredView(source, R.id.tv_scoring_difference, "field 'tv_scoring_difference'"), R.id.tv_scoring_difference, "field 'tv_scoring_difference'", TextView.class);
        target.tv_pass_rate = Utils.castView(Utils.findRequiredView(source, R.id.tv_pass_rate, "field 'tv_pass_rate'"), R.id.tv_pass_rate, "field 'tv_pass_rate'", TextView.class);
        target.img_pass = Utils.castView(Utils.findRequiredView(source, R.id.img_pass, "field 'img_pass'"), R.id.img_pass, "field 'img_pass'", ImageView.class);
        target.tv_pass_num = Utils.castView(Utils.findRequiredView(source, R.id.tv_pass_num, "field 'tv_pass_num'"), R.id.tv_pass_num, "field 'tv_pass_num'", TextView.class);
        // Each assignment is independent of the others, so the order of these lines has no effect
        // on the result.
        target.tv_patrol_compared = Utils.castView(Utils.findRequiredView(source, R.id.tv_patrol_compared, "field 'tv_patrol_compared'"), R.id.tv_patrol_compared, "field 'tv_patrol_compared'", TextView.class);
        target.tv_scoring_compared = Utils.castView(Utils.findRequiredView(source, R.id.tv_scoring_compared, "field 'tv_scoring_compared'"), R.id.tv_scoring_compared, "field 'tv_scoring_compared'", TextView.class);
        target.tv_pass_compared = Utils.castView(Utils.findRequiredView(source, R.id.tv_pass_compared, "field 'tv_pass_compared'"), R.id.tv_pass_compared, "field 'tv_pass_compared'", TextView.class);
    }

    public void unbind() {
    }
}
