/*
 * The roles (duties) a configuration may draw users from, in a row; the selected one is marked.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.RoleResult;

public class DutyAdapter extends BaseQuickAdapter<RoleResult, BaseViewHolder> {
    public int selectedPosition = 0;

    public DutyAdapter() {
        super(R.layout.item_duty);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleResult item) {
        helper.setText(R.id.tv_duty, item.getRoleName());
        helper.getView(R.id.tv_duty).setSelected(getData().indexOf(item) == selectedPosition);
    }
}
