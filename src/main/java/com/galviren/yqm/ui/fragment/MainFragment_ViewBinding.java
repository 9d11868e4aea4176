/*
 * Wires MainFragment's widgets to its layout in one pass. The constructor looks up each view by
 * numeric id under the given root, checks it against the field's declared type through
 * bindingutil.ViewFinder, and assigns it straight into the fragment's field. Six views also get a
 * click listener. Each listener is its own small class that holds the fragment and forwards to
 * MainFragment.onClick, so that one method receives every click and has to tell the views apart by
 * id. Only those six clickable views are kept on this binding object.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.github.mikephil.charting.charts.PieChart;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * tvMonthView, tvPatrolMonthView and imgMessageView are the same objects assigned to the
     * fragment's tv_month, tv_patrol_month and img_message fields, so each pair of references
     * points at one view.
     */
    public final View tvMonthView;
    public final View tvPatrolMonthView;
    public final View imgMessageView;
    /**
     * storeInfoView, patrolInfoView and closeExpiredView have no matching fragment field, so these
     * are the only references the shown code keeps to them. They are typed as plain View because
     * no widget class is checked for them.
     */
    public final View storeInfoView;
    public final View patrolInfoView;
    public final View closeExpiredView;

    /**
     * Precondition: view must be the fragment's inflated root and contain every id looked up
     * below. The constructor writes mainFragment's fields directly from this separate class, so
     * those fields cannot be private to MainFragment.
     */
    public MainFragment_ViewBinding(MainFragment mainFragment, View view) {
        // Pattern for a field-only view: requireView finds the id under view, then requireViewAs
        // takes that found view, the same id and the expected class (TextView here), and its
        // result is stored. The quoted string names the field being bound.
        mainFragment.tv_name = Utils.castView(Utils.findRequiredView(view, 2131297959, "field 'tv_name'"), 2131297959, "field 'tv_name'", TextView.class);
        mainFragment.img_new_message = Utils.castView(Utils.findRequiredView(view, 2131296893, "field 'img_new_message'"), 2131296893, "field 'img_new_message'", ImageView.class);
        // The class passed here is the app's own WrapContentHeightViewPager, so the fragment field
        // main_pager is declared with that type rather than a platform pager.
        mainFragment.main_pager = Utils.castView(Utils.findRequiredView(view, 2131297208, "field 'main_pager'"), 2131297208, "field 'main_pager'", WrapContentHeightViewPager.class);
        // Four RecyclerView fields are bound the same way: rl_main_pager, rl_rectification,
        // rl_problem and rl_workload. A PieChart from the MPAndroidChart library sits between the
        // first and the others.
        mainFragment.rl_main_pager = Utils.castView(Utils.findRequiredView(view, 2131297498, "field 'rl_main_pager'"), 2131297498, "field 'rl_main_pager'", RecyclerView.class);
        mainFragment.pie_chart = Utils.castView(Utils.findRequiredView(view, 2131297363, "field 'pie_chart'"), 2131297363, "field 'pie_chart'", PieChart.class);
        mainFragment.rl_rectification = Utils.castView(Utils.findRequiredView(view, 2131297512, "field 'rl_rectification'"), 2131297512, "field 'rl_rectification'", RecyclerView.class);
        mainFragment.rl_problem = Utils.castView(Utils.findRequiredView(view, 2131297506, "field 'rl_problem'"), 2131297506, "field 'rl_problem'", RecyclerView.class);
        mainFragment.rl_workload = Utils.castView(Utils.findRequiredView(view, 2131297527, "field 'rl_workload'"), 2131297527, "field 'rl_workload'", RecyclerView.class);
        // For a view that is both a field and a click target, the lookup runs once, and its
        // description names both the field and the method onClick, covering both uses.
        View monthView = Utils.findRequiredView(view, 2131297954, "field 'tv_month' and method 'onClick'");
        // The already found view is passed to requireViewAs instead of searching the root again,
        // so the field, the stored reference and the listener target are one object.
        mainFragment.tv_month = Utils.castView(monthView, 2131297954, "field 'tv_month'", TextView.class);
        this.tvMonthView = monthView;
        // Each clickable view gets a fresh listener instance holding mainFragment. Clicks on
        // tv_month reach MainFragment.onClick(View) with this view as the argument.
        monthView.setOnClickListener(new TvMonthClickListener(mainFragment));
        // tv_patrol_month repeats the same four steps as tv_month: one lookup, the typed field,
        // the stored reference, then a TvPatrolMonthClickListener.
        View patrolMonthView = Utils.findRequiredView(view, 2131297986, "field 'tv_patrol_month' and method 'onClick'");
        mainFragment.tv_patrol_month = Utils.castView(patrolMonthView, 2131297986, "field 'tv_patrol_month'", TextView.class);
        this.tvPatrolMonthView = patrolMonthView;
        patrolMonthView.setOnClickListener(new TvPatrolMonthClickListener(mainFragment));
        // From here to tv_patrol_rate_difference, views come in triples per metric: a number
        // TextView, an ImageView and a difference TextView. For example, the store metric is
        // tv_store_num, img_store_num and tv_store_num_difference.
        mainFragment.tv_store_num = Utils.castView(Utils.findRequiredView(view, 2131298113, "field 'tv_store_num'"), 2131298113, "field 'tv_store_num'", TextView.class);
        mainFragment.img_store_num = Utils.castView(Utils.findRequiredView(view, 2131296951, "field 'img_store_num'"), 2131296951, "field 'img_store_num'", ImageView.class);
        mainFragment.tv_store_num_difference = Utils.castView(Utils.findRequiredView(view, 2131298114, "field 'tv_store_num_difference'"), 2131298114, "field 'tv_store_num_difference'", TextView.class);
        mainFragment.tv_staff_num = Utils.castView(Utils.findRequiredView(view, 2131298091, "field 'tv_staff_num'"), 2131298091, "field 'tv_staff_num'", TextView.class);
        mainFragment.img_staff_num = Utils.castView(Utils.findRequiredView(view, 2131296943, "field 'img_staff_num'"), 2131296943, "field 'img_staff_num'", ImageView.class);
        mainFragment.tv_staff_num_difference = Utils.castView(Utils.findRequiredView(view, 2131298092, "field 'tv_staff_num_difference'"), 2131298092, "field 'tv_staff_num_difference'", TextView.class);
        mainFragment.tv_device_num = Utils.castView(Utils.findRequiredView(view, 2131297857, "field 'tv_device_num'"), 2131297857, "field 'tv_device_num'", TextView.class);
        mainFragment.img_device_num = Utils.castView(Utils.findRequiredView(view, 2131296868, "field 'img_device_num'"), 2131296868, "field 'img_device_num'", ImageView.class);
        mainFragment.tv_device_num_difference = Utils.castView(Utils.findRequiredView(view, 2131297858, "field 'tv_device_num_difference'"), 2131297858, "field 'tv_device_num_difference'", TextView.class);
        mainFragment.tv_patrol_store = Utils.castView(Utils.findRequiredView(view, 2131297994, "field 'tv_patrol_store'"), 2131297994, "field 'tv_patrol_store'", TextView.class);
        mainFragment.img_patrol_store = Utils.castView(Utils.findRequiredView(view, 2131296904, "field 'img_patrol_store'"), 2131296904, "field 'img_patrol_store'", ImageView.class);
        mainFragment.tv_patrol_store_difference = Utils.castView(Utils.findRequiredView(view, 2131297996, "field 'tv_patrol_store_difference'"), 2131297996, "field 'tv_patrol_store_difference'", TextView.class);
        mainFragment.tv_patrol_num = Utils.castView(Utils.findRequiredView(view, 2131297988, "field 'tv_patrol_num'"), 2131297988, "field 'tv_patrol_num'", TextView.class);
        mainFragment.img_patrol_num = Utils.castView(Utils.findRequiredView(view, 2131296902, "field 'img_patrol_num'"), 2131296902, "field 'img_patrol_num'", ImageView.class);
        mainFragment.tv_patrol_num_difference = Utils.castView(Utils.findRequiredView(view, 2131297989, "field 'tv_patrol_num_difference'"), 2131297989, "field 'tv_patrol_num_difference'", TextView.class);
        mainFragment.tv_patrol_rate = Utils.castView(Utils.findRequiredView(view, 2131297992, "field 'tv_patrol_rate'"), 2131297992, "field 'tv_patrol_rate'", TextView.class);
        mainFragment.img_patrol_rate = Utils.castView(Utils.findRequiredView(view, 2131296903, "field 'img_patrol_rate'"), 2131296903, "field 'img_patrol_rate'", ImageView.class);
        mainFragment.tv_patrol_rate_difference = Utils.castView(Utils.findRequiredView(view, 2131297993, "field 'tv_patrol_rate_difference'"), 2131297993, "field 'tv_patrol_rate_difference'", TextView.class);
        // Next come two LinearLayout containers, then six *_compared TextViews, one for each
        // metric triple above.
        mainFragment.ll_store_overview = Utils.castView(Utils.findRequiredView(view, 2131297169, "field 'll_store_overview'"), 2131297169, "field 'll_store_overview'", LinearLayout.class);
        mainFragment.ll_patrol_overview = Utils.castView(Utils.findRequiredView(view, 2131297133, "field 'll_patrol_overview'"), 2131297133, "field 'll_patrol_overview'", LinearLayout.class);
        mainFragment.tv_store_compared = Utils.castView(Utils.findRequiredView(view, 2131298108, "field 'tv_store_compared'"), 2131298108, "field 'tv_store_compared'", TextView.class);
        mainFragment.tv_staff_compared = Utils.castView(Utils.findRequiredView(view, 2131298090, "field 'tv_staff_compared'"), 2131298090, "field 'tv_staff_compared'", TextView.class);
        mainFragment.tv_device_compared = Utils.castView(Utils.findRequiredView(view, 2131297852, "field 'tv_device_compared'"), 2131297852, "field 'tv_device_compared'", TextView.class);
        mainFragment.tv_patrol_store_compared = Utils.castView(Utils.findRequiredView(view, 2131297995, "field 'tv_patrol_store_compared'"), 2131297995, "field 'tv_patrol_store_compared'", TextView.class);
        mainFragment.tv_patrol_compared = Utils.castView(Utils.findRequiredView(view, 2131297985, "field 'tv_patrol_compared'"), 2131297985, "field 'tv_patrol_compared'", TextView.class);
        mainFragment.tv_rate_compared = Utils.castView(Utils.findRequiredView(view, 2131298027, "field 'tv_rate_compared'"), 2131298027, "field 'tv_rate_compared'", TextView.class);
        // img_message is the third field-plus-click view, handled like tv_month but typed as
        // ImageView and given an ImgMessageClickListener. It is a different view from
        // img_new_message, which is bound earlier.
        View messageView = Utils.findRequiredView(view, 2131296889, "field 'img_message' and method 'onClick'");
        mainFragment.img_message = Utils.castView(messageView, 2131296889, "field 'img_message'", ImageView.class);
        this.imgMessageView = messageView;
        messageView.setOnClickListener(new ImgMessageClickListener(mainFragment));
        mainFragment.ll_title = Utils.castView(Utils.findRequiredView(view, 2131297179, "field 'll_title'"), 2131297179, "field 'll_title'", LinearLayout.class);
        mainFragment.cl_expired = Utils.castView(Utils.findRequiredView(view, 2131296482, "field 'cl_expired'"), 2131296482, "field 'cl_expired'", ConstraintLayout.class);
        mainFragment.tv_last_day = Utils.castView(Utils.findRequiredView(view, 2131297932, "field 'tv_last_day'"), 2131297932, "field 'tv_last_day'", TextView.class);
        mainFragment.tv_expired_tips = Utils.castView(Utils.findRequiredView(view, 2131297882, "field 'tv_expired_tips'"), 2131297882, "field 'tv_expired_tips'", TextView.class);
        // qprl receives the QMUI library's QMUIPullRefreshLayout. This class only binds it and
        // attaches no listener to it.
        mainFragment.qprl = Utils.castView(Utils.findRequiredView(view, 2131297418, "field 'qprl'"), 2131297418, "field 'qprl'", QMUIPullRefreshLayout.class);
        // The last three views are click-only: requireView is called without requireViewAs, the
        // description mentions only the method, and no fragment field is written.
        this.storeInfoView = Utils.findRequiredView(view, 2131298115, "method 'onClick'");
        // These three listeners each wrap the same fragment, so their clicks end up in the same
        // onClick as the three listeners above.
        this.storeInfoView.setOnClickListener(new MainFragmentStoreInfoClickListener(mainFragment));
        this.patrolInfoView = Utils.findRequiredView(view, 2131297991, "method 'onClick'");
        this.patrolInfoView.setOnClickListener(new MainFragmentPatrolInfoClickListener(mainFragment));
        this.closeExpiredView = Utils.findRequiredView(view, 2131296859, "method 'onClick'");
        this.closeExpiredView.setOnClickListener(new MainFragmentCloseExpiredClickListener(mainFragment));
    }

    @Override
    public void unbind() {
    }
}
