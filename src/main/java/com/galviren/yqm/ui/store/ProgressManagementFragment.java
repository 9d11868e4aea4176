/*
 * Shows the construction progress of one store. A load queries the store's progress records, keeps
 * the first record, fills the foreman, supervision, estimation and period views, and draws a
 * two-slice pie of the percentage done. That record is held in contentDto so the update button can
 * hand it to ProgressAddActivity together with storeId and storeName. Loading runs from initData,
 * on every DataChangeEvent, and on a RefreshEvent only while the resumed flag set by onShow and
 * onHide is true. A result with no records hides the summary block cl_count.
 */
package com.galviren.yqm.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.ProgressAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PageQueryResult;
import com.galviren.yqm.tools.DateUtils;
import com.velvara.mobile.utility.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

import base.BaseFragment;
import event.DataChangeEvent;
import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 工地进度管理
 */
public class ProgressManagementFragment extends BaseFragment {

    @BindView(R.id.tv_update_progress)
    TextView tv_update_progress;

    @BindView(R.id.pie_progress)
    PieChart pie_progress;

    @BindView(R.id.rl_progress)
    RecyclerView rl_progress;

    public ProgressAdapter progressAdapter;

    public TextView emptyText;

    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;

    @BindView(R.id.tv_period)
    TextView tv_period;

    @BindView(R.id.tv_foreman)
    TextView tv_foreman;

    @BindView(R.id.tv_supervision)
    TextView tv_supervision;

    @BindView(R.id.tv_process_estimation)
    TextView tv_process_estimation;

    /**
     * Null until a load returns at least one record; from then on it holds the first record, sent
     * as the contentDTO extra when the update button is clicked.
     */
    public PageQueryResult.ContentDTO contentDto;

    /**
     * Key for the pageQuery request, and sent as the storeID extra to ProgressAddActivity.
     */
    public String storeId;

    public String storeName;

    public ProgressManagementFragment() {
    }

    public ProgressManagementFragment(String storeID, String storeName) {
        this.storeId = storeID;
        this.storeName = storeName;
        // Kept in the arguments too, so a fragment the system recreates from saved state has them.
        Bundle args = new Bundle();
        args.putString("storeId", storeID);
        args.putString("storeName", storeName);
        setArguments(args);
    }

    @Override
    public final void initViews() {
        super.initViews();
        if (storeId == null) {
            storeId = getArguments().getString("storeId");
            storeName = getArguments().getString("storeName");
        }
        ButterKnife.bind(this, rootView);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rl_progress.setLayoutManager(new LinearLayoutManager(getContext()));
        progressAdapter = new ProgressAdapter(new ProgressAdapter.ItemCallback() {
        });
        rl_progress.setAdapter(progressAdapter);

        // The view is inflated without a parent, and emptyText is kept so initListener can attach
        // its click handler; initListener therefore needs initView to have run first, or emptyText
        // is still null.
        final View inflateEmpty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_progress, null);
        emptyText = inflateEmpty.findViewById(R.id.tv_empty_progress_create);
        progressAdapter.setEmptyView(inflateEmpty);

    }

    @OnClick()
    public void onClick(View view) {
        // Clicks from any other view are ignored here. The binding class wires only
        // tv_update_progress to this method, through UpdateClickListener.
        if (view.getId() == R.id.tv_update_progress) {
            Intent intent = new Intent(getContext(), ProgressAddActivity.class);
            intent.putExtra("storeID", storeId);
            intent.putExtra("storeName", storeName);
            // Before the first successful load this extra is null, so the editor gets no record,
            // just as with the empty-view link.
            intent.putExtra("contentDTO", contentDto);
            startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the EventBus step is then guarded by the same e(this) check
        // that initView negates.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // A RefreshEvent is dropped while the fragment is not shown. DataChangeEvent below has no
        // such check and always reloads.
        if (!resumed) {
            return;
        }
        loadProgress();
    }

    public final void loadProgress() {
        // Both callbacks dismiss the loading indicator. On failure nothing else changes, so views
        // from an earlier load stay as they were.
        showLoading();
        RetrofitManager.instance(true).pageQuery(storeId).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public final void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
            }

            @Override
            public final void onResponseSuccess(Object data) {
                BaseCodeResult result = (BaseCodeResult) data;
                dismissLoading();
                if (getContext() == null) {
                    return;
                }
                // The summary is filled only when the call succeeded and the content list is
                // non-null and non-empty; any other reply takes the else branch and hides
                // cl_count.
                if (result.isSuccess() && ((PageQueryResult) result.getData()).getContent() != null && !((PageQueryResult) result.getData()).getContent().isEmpty()) {

                    contentDto = ((PageQueryResult) result.getData()).getContent().get(0);

                    String id = ((PageQueryResult) result.getData()).getContent().get(0).getId();

                    // A second request for the first record's id is sent with its own
                    // ConstructionDetailCallback, while the views below are filled straight from
                    // the record.
                    RetrofitManager.instance(true).constructionStoreDetail(id).enqueue(new ConstructionDetailCallback(ProgressManagementFragment.this));

                    PageQueryResult.ContentDTO contentDTO = ((PageQueryResult) result.getData()).getContent().get(0);

                    tv_foreman.setText(contentDTO.getForemanUserName());

                    tv_supervision.setText(contentDTO.getSupervisionUserName());

                    // The estimation "0" maps to not started, "1" to on schedule, and anything
                    // else, including empty or null, to behind schedule. The text color and
                    // background below use the same three-way choice, so these three statements
                    // must stay in step.
                    tv_process_estimation.setText(!TextUtils.isEmpty(contentDTO.getProcessEstimation()) ? (contentDTO.getProcessEstimation().equals("0") ? R.string.progress_not_start :
                            (contentDTO.getProcessEstimation().equals("1") ? R.string.progress_conform_with_by_schedule : R.string.progress_behind_schedule)) : R.string.progress_behind_schedule);

                    tv_process_estimation.setTextColor(getContext().getColor(!TextUtils.isEmpty(contentDTO.getProcessEstimation()) ? (contentDTO.getProcessEstimation().equals("0") ?  R.color.colorPrimary :
                            (contentDTO.getProcessEstimation().equals("1") ? R.color.color_on_schedule_stroke : R.color.c_333333)) : R.color.c_333333));

                    tv_process_estimation.setBackgroundResource(!TextUtils.isEmpty(contentDTO.getProcessEstimation()) ? (contentDTO.getProcessEstimation().equals("0") ? R.drawable.bg_search_dark :
                            (contentDTO.getProcessEstimation().equals("1") ? R.drawable.bg_search : R.drawable.bg_shop_condition)) : R.drawable.bg_shop_condition);

                    // If either date cannot be formatted, the exception is swallowed and tv_period
                    // is cleared.
                    try {
                        tv_period.setText(DateUtils.formatDate(contentDTO.getPlanStartTime()) + "-" + DateUtils.formatDate(contentDTO.getPlanEndTime()));
                    } catch (Exception e) {
                        tv_period.setText("");
                    }

                    int constructionProgress = contentDTO.getConstructionProgress();
                    String constructionProgressName = contentDTO.getConstructionProgressName();


                    ArrayList<PieEntry> datas = new ArrayList<>();
                    // The two slices always sum to 100: a progress of 35 gives the entries 35 and
                    // 65.
                    datas.add(new PieEntry(constructionProgress));
                    datas.add(new PieEntry(100 - constructionProgress));


                    ArrayList<Integer> colors = new ArrayList<>();
                    // The colors follow entry order: the first color is for the done share and the
                    // second for the remainder.
                    colors.add(getContext().getColor(R.color.color_13DB6B));
                    colors.add(getContext().getColor(R.color.color_dedede));


                    PieDataSet dataSet = new PieDataSet(datas);
                    dataSet.setColors(colors);
                    dataSet.setValueTextColors(colors);
                    dataSet.setSliceSpace(0f);
                    dataSet.setDrawValues(false);

                    PieData pieData = new PieData(dataSet);
                    // For a progress of 35 this gives "35%", a line break, then the progress name.
                    pie_progress.setCenterText(constructionProgress + "%" + "\n" + constructionProgressName);
                    pie_progress.setCenterTextSize(12f);
                    // A hole of 70 percent of the radius leaves a thin ring, with room for the
                    // two-line center text.
                    pie_progress.setHoleRadius(70f);
                    pie_progress.getLegend().setEnabled(false);
                    pie_progress.getDescription().setEnabled(false);
                    pie_progress.setRotationEnabled(false);
                    pie_progress.setHighlightPerTapEnabled(false);
                    pie_progress.setData(pieData);
                    Chart chart = pie_progress;
                    if (chart.getData().getEntryCount() <= 0) {
                        chart.highlightValue(null, false);
                    } else {
                        chart.highlightValue(new Highlight(), false);
                    }
                    // Forces a redraw so the new data and center text show at once.
                    pie_progress.invalidate();

                    // The summary block is shown only once every view in it has been filled.
                    cl_count.setVisibility(View.VISIBLE);
                } else {
                    cl_count.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void initData() {
        loadProgress();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_management_progress;
    }

    @Override
    public final void initListeners() {
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProgressAddActivity.class);
                intent.putExtra("storeID", storeId);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * Gates the RefreshEvent reload. It is false until onShow or onHide first sets it from the
     * base class's visible or hidden state.
     */
    public boolean resumed = false;

    @Override
    public final void onVisible() {
        resumed = visibleToUser;
    }

    @Subscribe
    public void onChange(DataChangeEvent event) {
        loadProgress();
    }

    @Override
    public final void onInvisible() {
        resumed = !isHidden();
    }

}
