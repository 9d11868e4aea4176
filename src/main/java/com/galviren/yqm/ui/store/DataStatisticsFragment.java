/*
 * Shows one store's statistics: the patrol count, the scoring rate and the pass rate, each with
 * its change against a compare summary, plus a rectification pie chart, a per-state rectification
 * list and a frequent problem ranking. loadSummaryData fetches a single summary by storeId and
 * compareType and fills every view from it. It runs once from initViews and again on each
 * RefreshEvent received through EventBus, but only while needsRefresh is true. The visibility
 * callbacks keep needsRefresh up to date.
 */
package com.galviren.yqm.ui.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.FrequentProblemAdapter;
import com.galviren.yqm.adapter.RectificationAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;
import com.galviren.yqm.net.result.DataSummaryStore;
import com.galviren.yqm.net.result.DictDetailResult;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.mm.android.deviceaddmodule.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.RefreshEvent;
import com.github.mikephil.charting.data.PieData;
import base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DataStatisticsFragment extends BaseFragment {
    @BindView(R.id.tv_patrol_num)
    TextView tv_patrol_num;
    @BindView(R.id.img_patrol_num)
    ImageView img_patrol_num;
    @BindView(R.id.tv_patrol_num_difference)
    TextView tv_patrol_num_difference;
    @BindView(R.id.img_scoring)
    ImageView img_scoring;
    @BindView(R.id.tv_scoring_rate)
    TextView tv_scoring_rate;
    @BindView(R.id.tv_scoring_difference)
    TextView tv_scoring_difference;
    @BindView(R.id.img_pass)
    ImageView img_pass;
    @BindView(R.id.tv_pass_rate)
    TextView tv_pass_rate;
    @BindView(R.id.tv_pass_num)
    TextView tv_pass_num;
    @BindView(R.id.rl_rectification)
    RecyclerView rl_rectification;
    @BindView(R.id.pie_chart)
    PieChart pie_chart;
    @BindView(R.id.tv_patrol_compared)
    TextView tv_patrol_compared;
    @BindView(R.id.tv_scoring_compared)
    TextView tv_scoring_compared;
    @BindView(R.id.tv_pass_compared)
    TextView tv_pass_compared;
    @BindView(R.id.rl_problem)
    RecyclerView rl_problem;

    /**
     * Set by the two-argument constructor, or read from the arguments in initViews when the
     * no-argument constructor created the fragment.
     */
    public String storeId;
    public String compareType;
    public RectificationAdapter rectifyAdapter;
    public FrequentProblemAdapter problemAdapter;

    /**
     * Gates RefreshEvent handling; set from visibleToUser in onVisible and from isHidden in
     * onInvisible.
     */
    public boolean needsRefresh;

    /**
     * Used when the system recreates the fragment; storeId stays null until initViews reads it
     * from the arguments.
     */
    public DataStatisticsFragment() {
    }

    public DataStatisticsFragment(String storeId, String compareType) {
        new ArrayList<>();
        new ArrayList<>();
        needsRefresh = false;
        this.storeId = storeId;
        this.compareType = compareType;
        // Kept in the arguments too, so a fragment the system recreates from saved state has them.
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        args.putString("compareType", compareType);
        setArguments(args);
    }

    @Override
    public void initViews() {
        super.initViews();
        // A null storeId means this instance came from the no-argument constructor, so both values
        // are restored from the arguments saved by the other constructor.
        if (storeId == null) {
            storeId = getArguments().getString("storeId");
            compareType = getArguments().getString("compareType");
        }
        ButterKnife.bind(this, rootView);
        rl_rectification.setLayoutManager(new LinearLayoutManager(getContext()));
        rectifyAdapter = new RectificationAdapter();
        rl_rectification.setAdapter(rectifyAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        rl_problem.setNestedScrollingEnabled(false);
        rl_problem.setLayoutManager(manager);
        problemAdapter = new FrequentProblemAdapter();
        rl_problem.setAdapter(problemAdapter);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        problemAdapter.setEmptyView(view);
        // Starts the problem list empty until loadSummaryData supplies the ranking.
        problemAdapter.setNewData(new ArrayList<>());

        // The first load runs as soon as the views are set up, before any RefreshEvent arrives.
        loadSummaryData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_statistics;
    }

    /**
     * The isRegistered check keeps repeated visibility from registering this fragment twice, which
     * EventBus rejects with an exception. Registration happens on the first visibility, so refresh
     * events posted earlier are not received.
     */
    @Override
    public void onVisible() {
        needsRefresh = visibleToUser;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Events are ignored while needsRefresh is false, so no request is sent.
        if (!needsRefresh) {
            return;
        }
        loadSummaryData();
    }


    @Override
    public void onInvisible() {
        // needsRefresh stays true only if the fragment has not been hidden, so a hidden fragment
        // stops reloading on refresh events.
        needsRefresh = !isHidden();


    }

    public void loadSummaryData() {
        // "0" or "2" selects the day comparison label, and any other value, including null,
        // selects the period label; "1" gives the period label.
        if ("0".equals(compareType) || "2".equals(compareType)) {
            tv_patrol_compared.setText(R.string.store_compared_day);
            tv_scoring_compared.setText(R.string.store_compared_day);
            tv_pass_compared.setText(R.string.store_compared_day);
        } else {
            tv_patrol_compared.setText(R.string.store_compared_period);
            tv_scoring_compared.setText(R.string.store_compared_period);
            tv_pass_compared.setText(R.string.store_compared_period);
        }
        showLoading();
        RetrofitManager.instance(true).userDataSummaryStore(storeId, compareType).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<DataSummaryStore>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<DataSummaryStore> result) {
                dismissLoading();
                // The loading indicator is dismissed first, and the method returns if the fragment
                // is no longer attached, so no view or resource is touched after detaching.
                if (getContext() == null) {
                    return;
                }
                if (result.isSuccess()) {
                    tv_patrol_num.setText(result.getData().getCurrentSummary().getPatrolCount() + "");

                    // Current minus compare count: 12 against 15 gives -3, which shows the down
                    // arrow and the text "3". A difference of zero shows the up arrow.
                    int i = result.getData().getCurrentSummary().getPatrolCount() - result.getData().getCompareSummary().getPatrolCount();
                    img_patrol_num.setImageResource(i >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_patrol_num_difference.setText(Math.abs(i) + "");

                    // "0.##" prints at most two decimals and drops trailing zeros: 85.5 gives
                    // "85.5", 85.456 gives "85.46" and 90.0 gives "90".
                    DecimalFormat df = new DecimalFormat("0.##");
                    tv_scoring_rate.setText(df.format(result.getData().getCurrentSummary().getEvaluateScoreRate()) + "%");

                    double v = result.getData().getCurrentSummary().getEvaluateScoreRate() - result.getData().getCompareSummary().getEvaluateScoreRate();
                    img_scoring.setImageResource(v >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_scoring_difference.setText(df.format(Math.abs(v)) + "%");

                    tv_pass_rate.setText(df.format(result.getData().getCurrentSummary().getInspectionPassRate()) + "%");

                    // The pass rate uses the same sign rule as the scoring rate, with the
                    // difference computed once for the arrow and again for the text.
                    img_pass.setImageResource(result.getData().getCurrentSummary().getInspectionPassRate() - result.getData().getCompareSummary().getInspectionPassRate() >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_pass_num.setText(df.format(Math.abs(result.getData().getCurrentSummary().getInspectionPassRate() - result.getData().getCompareSummary().getInspectionPassRate())) + "%");

                    DataSummaryPatrolResult.RectifyDataDTO data = result.getData().getRectifyData();
                    ArrayList<PieEntry> entries = new ArrayList<>();

                    // When all three counts are zero, three equal slices of 1 are drawn so the
                    // ring still appears instead of an empty chart; the center text still shows
                    // the real total.
                    if (data.getCompleteCount() == 0
                            && data.getToRectifyCount() == 0
                            && data.getToAuditCount() == 0) {
                        entries.add(new PieEntry(1));
                        entries.add(new PieEntry(1));
                        entries.add(new PieEntry(1));
                    } else {
                        // Entry order, complete then to rectify then to audit, must match the
                        // color order added below, because colors are applied by position.
                        entries.add(new PieEntry(data.getCompleteCount()));
                        entries.add(new PieEntry(data.getToRectifyCount()));
                        entries.add(new PieEntry(data.getToAuditCount()));
                    }
                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    colors.add(getContext().getColor(R.color.store_chart_complete));
                    colors.add(getContext().getColor(R.color.store_chart_to_rectify));
                    colors.add(getContext().getColor(R.color.store_chart_to_audit));

                    //用PieDataSet装载PieEntry
                    PieDataSet pieDataSet = new PieDataSet(entries);
                    pieDataSet.setColors(colors);
                    pieDataSet.setSliceSpace(0);
                    pieDataSet.setValueTextColors(colors);
                    pieDataSet.setDrawValues(false);
                    PieData pieData = new PieData(pieDataSet);

                    pie_chart.setData(pieData);
                    pie_chart.setRotationEnabled(false);
                    pie_chart.setHighlightPerTapEnabled(false);
                    // The center shows the rectification total on the first line and the label
                    // "total rectifications" on the second.
                    pie_chart.setCenterText(data.getRectifyTotal() + "\n整改总数");
                    // A hole of 70 percent of the radius turns the pie into a thin ring around the
                    // center text.
                    pie_chart.setHoleRadius(70f);
                    pie_chart.getLegend().setEnabled(false);
                    pie_chart.getDescription().setEnabled(false);
                    pie_chart.invalidate();

                    DataSummaryPatrolResult.RectifyDataDTO rectifyData = result.getData().getRectifyData();
                    ArrayList<DictDetailResult.ContentBean> rectifyList = new ArrayList<>();
                    // Each row takes a label, a code, a count and a rate, in the same state order
                    // as the pie slices.
                    rectifyList.add(new DictDetailResult.ContentBean(getString(R.string.store_rectify_complete), "1", rectifyData.getCompleteCount(), rectifyData.getCompleteRate()));
                    rectifyList.add(new DictDetailResult.ContentBean(getString(R.string.store_rectify_to_rectify), "2", rectifyData.getToRectifyCount(), rectifyData.getToRectifyRate()));
                    rectifyList.add(new DictDetailResult.ContentBean(getString(R.string.store_rectify_to_audit), "3", rectifyData.getToAuditCount(), rectifyData.getToAuditRate()));
                    rectifyAdapter.setNewData(rectifyList);

                    problemAdapter.setNewData(result.getData().getFrequentProblemRank());
                } else {
                    // Falls back to the generic failure text when the server sends an empty
                    // message.
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.request_failed) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String errorMsg) {
                super.onResponseFailure(errorMsg);
                dismissLoading();
                if (getContext() == null) {
                    return;
                }
                toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.request_failed) : errorMsg);
            }
        });
    }

}
