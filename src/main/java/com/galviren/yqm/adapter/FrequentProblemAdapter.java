/*
 * Fills one two-column summary row per problem. The name column numbers each problem from its
 * adapter position, so the first row reads "1. " followed by the problem. The value column shows
 * the unqualified count as the server gives it.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;

/**
 * The home page's most frequent problems: rank, problem and how often it was found unqualified.
 */
public class FrequentProblemAdapter extends BaseQuickAdapter<DataSummaryPatrolResult.FrequentProblemRankDTO, BaseViewHolder> {

    public FrequentProblemAdapter() {
        super(R.layout.item_summary_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataSummaryPatrolResult.FrequentProblemRankDTO item) {
        helper.setText(R.id.tv_row_name, (helper.getAdapterPosition() + 1) + ". " + item.getProblem());
        helper.setText(R.id.tv_row_value, item.getUnqualifiedCount());
    }
}
