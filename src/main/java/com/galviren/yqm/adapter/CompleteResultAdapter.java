/*
 * The items of an evaluation once it is complete: each item's name and its answer.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;

public class CompleteResultAdapter extends BaseQuickAdapter<EvaluationResult, BaseViewHolder> {
    public CompleteResultAdapter() {
        super(R.layout.item_complete_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationResult item) {
        helper.setText(R.id.tv_item_name, item.getItemName());
        int answer;
        // isQualified holds a string code: "1" is qualified, "0" unqualified and "2" improper.
        // Null or any other value, such as "3", falls through to not evaluated.
        if ("1".equals(item.isQualified())) {
            answer = R.string.qualified;
        } else if ("0".equals(item.isQualified())) {
            answer = R.string.unqualified;
        } else if ("2".equals(item.isQualified())) {
            answer = R.string.improper;
        } else {
            answer = R.string.not_evaluated;
        }
        // The string is looked up through the row's own context, so it comes from the app's
        // current locale resources.
        helper.setText(R.id.tv_item_answer, helper.itemView.getContext().getString(answer));
    }
}
