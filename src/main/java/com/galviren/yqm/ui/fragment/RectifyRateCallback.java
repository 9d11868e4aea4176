/*
 * Turns the rectification summary response into MainFragment's pie chart and its adapter rows in
 * one pass over parallel arrays, so index i ties together a count, a rate, a label, a colour and a
 * row. A failed or empty response ends the loading and shows the message or the `query_fail`
 * string.
 */
package com.galviren.yqm.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The rectification figures of the period: the pie chart shows the completed, to-audit,
 * to-rectify and uncompleted shares around the total, and the list beside it each figure's count
 * and rate.
 */
public final class RectifyRateCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<DataSummaryPatrolResult.RectifyDataDTO>> {
    /**
     * One colour per slice, in the same order as the counts; it must stay at four entries, or the
     * loop indexes past its end.
     */
    private static final int[] COLORS = {0xFF2DB36B, 0xFF1E6FFF, 0xFFF5A623, 0xFFE04848};
    public final MainFragment fragment;

    public RectifyRateCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A count missing from the response is read as 0.
     */
    private static int count(Integer value) {
        return value == null ? 0 : value;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<DataSummaryPatrolResult.RectifyDataDTO> result) {
        // The loading is closed first, whatever the outcome.
        fragment.dismissLoading();
        DataSummaryPatrolResult.RectifyDataDTO data = result.getData();
        if (!result.isSuccess() || data == null) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.query_fail) : result.getMessage());
            return;
        }
        // This order (complete, to-audit, to-rectify, uncompleted) must match `COLORS`, `rates`
        // and `labels`.
        int[] counts = {count(data.getCompleteCount()), count(data.getToAuditCount()), count(data.getToRectifyCount()), count(data.getUncompletedCount())};
        // Rates are used as the server sends them, as strings, with no conversion.
        String[] rates = {data.getCompleteRate(), data.getToAuditRate(), data.getToRectifyRate(), data.getUnCompletedRate()};
        int[] labels = {R.string.rectify_complete, R.string.rectify_to_audit, R.string.rectify_to_rectify, R.string.rectify_uncompleted};
        List<PieEntry> entries = new ArrayList<>();
        List<DictDetailResult.ContentBean> rows = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(entries);
        for (int i = 0; i < counts.length; i++) {
            // Slice sizes follow the counts, e.g. counts 6, 2, 1, 1 make slices of 6/10, 2/10,
            // 1/10 and 1/10 of the pie.
            entries.add(new PieEntry(counts[i]));
            dataSet.getColors().add(COLORS[i]);
            // The row's second value is its 1-based position as a string, "1" to "4".
            rows.add(new DictDetailResult.ContentBean(fragment.getString(labels[i]), String.valueOf(i + 1), counts[i], rates[i]));
        }
        dataSet.getValueColors().add(Color.WHITE);
        // The centre text uses the server's `rectifyTotal` (null read as 0), not the sum of the
        // four counts.
        fragment.pie_chart.setCenterText(fragment.getString(R.string.rectify_total, count(data.getRectifyTotal())));
        fragment.pie_chart.setData(new PieData(dataSet));
        // The adapter's rows are replaced with the four new rows.
        fragment.rectificationAdapter.setNewData(rows);
    }

    @Override
    public void onResponseFailure(String message) {
        // A failed request ends the loading and shows the message, or `query_fail` when it is
        // empty.
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.query_fail) : message);
    }
}
