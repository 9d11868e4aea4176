/*
 * The problem items of a rectification record (PictureEditActivity): one row an item, numbered.
 * A tap opens the template page where the items are chosen.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;

public class ProblemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProblemAdapter() {
        super(R.layout.item_problem);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_problem_name, (helper.getAdapterPosition() + 1) + ". " + item);
    }
}
